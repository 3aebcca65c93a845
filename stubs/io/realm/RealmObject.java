/* Stand-in for io.realm.RealmObject (see Realm.java): the base of the objects a Realm keeps. */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
