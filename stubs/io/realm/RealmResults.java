// Stand-in for Realm's RealmResults: live results, re-run after any later change to the store.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Implements no List or Iterable, unlike Realm's RealmResults, so it can't be iterated.
 */
public class RealmResults<E> {
    private final Realm.Store store;
    private final Class<E> cls;
    private final List<List<Object[]>> conditions;
    private Comparator<Object> order;
    private List<E> rows;
    private long seen = -1;

    RealmResults(Realm.Store store, Class<E> cls, List<List<Object[]>> conditions) {
        this.store = store;
        this.cls = cls;
        this.conditions = conditions;
    }

    public int size() {
        return rows().size();
    }

    public E get(int index) {
        return rows().get(index);
    }

    public E first() {
        List<E> r = rows();
        return r.isEmpty() ? null : r.get(0);
    }

    /** Sorts in place (kept when the results are re-run). */
    public void sort(String field, Sort direction) {
        order = Realm.order(field, direction);
        seen = -1;
    }

    public void sort(String field1, Sort direction1, String field2, Sort direction2) {
        order = Realm.order(field1, direction1).thenComparing(Realm.order(field2, direction2));
        seen = -1;
    }

    /** Removes change listeners; results here take none. */
    public void removeChangeListeners() {
    }

    @SuppressWarnings("unchecked")
    private List<E> rows() {
        synchronized (store) {
            if (seen != store.version) {
                List<E> r = new ArrayList<>();
                for (Object o : store.all(cls)) {
                    if (matches(o)) {
                        r.add((E) o);
                    }
                }
                if (order != null) {
                    r.sort(order);
                }
                rows = r;
                seen = store.version;
            }
            return rows;
        }
    }

    private boolean matches(Object o) {
        for (List<Object[]> group : conditions) {
            boolean all = true;
            for (Object[] c : group) {
                all &= Realm.same(Realm.value(o, (String) c[0]), c[1]);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
