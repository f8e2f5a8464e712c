// Stand-in for Realm's RealmChangeListener; Realm calls onChange() on the main thread after each commit.
package io.realm;

public interface RealmChangeListener {
    void onChange();
}
