// Stand-in for Realm's Sort: the two sort directions.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
