/* Stand-in for io.realm.RealmConfiguration (see Realm.java): names the file of the default Realm. */
package io.realm;

public class RealmConfiguration {
    final String name = "default.realm";

    public static class Builder {
        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
