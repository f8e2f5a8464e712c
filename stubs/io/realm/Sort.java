// Stand-in for Realm's Sort: the readable name of ao (Sort.ASCENDING / Sort.DESCENDING are ao's constants).
package io.realm;

public class Sort extends ao {
    private Sort() {
        super(true);
    }
}
