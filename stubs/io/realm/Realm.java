/*
 * Stand-in for the Realm database (io.realm): Realm's native library is built for Android only and
 * cannot run on a desktop JVM. It holds only the members that Database and RealmHelper call, and
 * keeps the objects of a Realm, oldest first, in a file in the app's files dir, so that they are
 * there again after a restart.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Realm {
    private static Context context;
    private final File file;
    private ArrayList<RealmObject> objects;

    private Realm(File file) {
        this.file = file;
    }

    public static void init(Context context) {
        Realm.context = context.getApplicationContext();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (context == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getInstance");
        }
        return new Realm(new File(context.getFilesDir(), configuration.name));
    }

    public void beginTransaction() {
        objects = load();
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        objects.add(object);
        return object;
    }

    public void commitTransaction() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(objects);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /** Nothing stays open between calls here, so there is nothing to release. */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, load());
    }

    @SuppressWarnings("unchecked")
    private ArrayList<RealmObject> load() {
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (ArrayList<RealmObject>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }
}
