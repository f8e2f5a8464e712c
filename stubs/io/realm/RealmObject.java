// Stand-in for Realm's RealmObject: base of the stored models; a stored (managed) object keeps its store.
package io.realm;

public abstract class RealmObject {
    transient Realm.Store store;

    /** Removes this stored object from its store (call between Realm.beginTransaction() and commitTransaction()). */
    public void removeFromRealm() {
        // An unmanaged object is ignored here; Realm throws IllegalStateException.
        if (store != null) {
            store.remove(this);
        }
    }
}
