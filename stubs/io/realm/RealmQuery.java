// Stand-in for Realm's RealmQuery: the readable name of ae, which does the query work.
package io.realm;

public class RealmQuery<E> extends ae<E> {
    RealmQuery(Realm.Store store, Class<E> cls) {
        super(store, cls);
    }
}
