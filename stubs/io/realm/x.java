// Stand-in for Realm's change listener under its obfuscated name x; Realm calls a() on the main thread after each commit.
package io.realm;

public interface x {
    void a();
}
