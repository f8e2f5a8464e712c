// Stand-in for Realm's RealmChangeListener: the readable name of x, handing a() on to onChange().
package io.realm;

public interface RealmChangeListener extends x {
    void onChange();

    default void a() {
        onChange();
    }
}
