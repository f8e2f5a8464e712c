// Stand-in for Realm's RealmQuery under its obfuscated name ae: equality conditions joined by AND, d() starts an OR branch.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class ae<E> {
    final Realm.Store store;
    final Class<E> cls;
    /** OR of AND-groups of {field, value}. */
    private final List<List<Object[]>> any = new ArrayList<>();

    ae(Realm.Store store, Class<E> cls) {
        this.store = store;
        this.cls = cls;
        any.add(new ArrayList<>());
    }

    public RealmQuery<E> a(String field, String value) {
        return where(field, value);
    }

    public RealmQuery<E> a(String field, Long value) {
        return where(field, value);
    }

    public RealmQuery<E> d() {
        any.add(new ArrayList<>());
        return self();
    }

    public RealmResults<E> g() {
        List<List<Object[]>> copy = new ArrayList<>();
        for (List<Object[]> group : any) {
            copy.add(new ArrayList<>(group));
        }
        return new RealmResults<>(store, cls, copy);
    }

    public E i() {
        RealmResults<E> all = g();
        return all.size() == 0 ? null : all.a(0);
    }

    public RealmResults<E> a(String field, ao order) {
        RealmResults<E> all = g();
        all.a(field, order);
        return all;
    }

    private RealmQuery<E> where(String field, Object value) {
        any.get(any.size() - 1).add(new Object[] {field, value});
        return self();
    }

    @SuppressWarnings("unchecked")
    private RealmQuery<E> self() {
        return (RealmQuery<E>) this;
    }
}
