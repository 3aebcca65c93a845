/* Stand-in for io.realm.RealmQuery (see Realm.java): the objects of one class, oldest first. */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<RealmObject> objects;

    RealmQuery(Class<E> clazz, List<RealmObject> objects) {
        this.clazz = clazz;
        this.objects = objects;
    }

    /**
     * Returns a plain list copied when where was called, unlike Realm's live RealmResults.
     */
    public List<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : objects) {
            if (clazz.isInstance(object)) {
                found.add(clazz.cast(object));
            }
        }
        return found;
    }
}
