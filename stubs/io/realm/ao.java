// Stand-in for Realm's Sort under its obfuscated name ao: the two sort directions.
package io.realm;

public class ao {
    public static final ao ASCENDING = new ao(true);
    public static final ao DESCENDING = new ao(false);

    final boolean ascending;

    ao(boolean ascending) {
        this.ascending = ascending;
    }
}
