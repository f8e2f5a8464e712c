// Stand-in for Realm's RealmQuery: equality conditions joined by AND, or() starts an OR branch.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {
    final Realm.Store store;
    final Class<E> cls;
    /** OR of AND-groups of {field, value}. */
    private final List<List<Object[]>> any = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> cls) {
        this.store = store;
        this.cls = cls;
        any.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return where(field, value);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return where(field, value);
    }

    public RealmQuery<E> or() {
        any.add(new ArrayList<>());
        return this;
    }

    public RealmResults<E> findAll() {
        List<List<Object[]>> copy = new ArrayList<>();
        for (List<Object[]> group : any) {
            copy.add(new ArrayList<>(group));
        }
        return new RealmResults<>(store, cls, copy);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.size() == 0 ? null : all.get(0);
    }

    public RealmResults<E> findAllSorted(String field, Sort order) {
        RealmResults<E> all = findAll();
        all.sort(field, order);
        return all;
    }

    /**
     * Any field name is stored unchecked; Realm throws IllegalArgumentException when the model has
     * no such field.
     */
    private RealmQuery<E> where(String field, Object value) {
        any.get(any.size() - 1).add(new Object[] {field, value});
        return this;
    }
}
