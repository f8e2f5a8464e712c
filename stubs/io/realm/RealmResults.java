// Stand-in for Realm's RealmResults: the readable name of al, which does the results work.
package io.realm;

import java.util.List;

public class RealmResults<E> extends al<E> {
    RealmResults(Realm.Store store, Class<E> cls, List<List<Object[]>> conditions) {
        super(store, cls, conditions);
    }
}
