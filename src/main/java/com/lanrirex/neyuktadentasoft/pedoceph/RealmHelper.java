/*
 * Stores Spacecraft reports in the Realm passed in and lists their names in findAll order. save
 * wraps copyToRealm in a transaction, because Realm accepts writes only inside one.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import java.util.ArrayList;

import io.realm.Realm;

/**
 * Saves the reports that Database lists, and reads their names back, oldest first.
 */
public class RealmHelper {
    Realm realm;

    public RealmHelper(Realm realm) {
        this.realm = realm;
    }

    public void save(final Spacecraft report) {
        realm.beginTransaction();
        realm.copyToRealm(report);
        realm.commitTransaction();
    }

    public ArrayList<String> retrieve() {
        ArrayList<String> names = new ArrayList<>();
        // findAll runs on the calling thread's Realm.
        for (Spacecraft report : realm.where(Spacecraft.class).findAll()) {
            names.add(report.getName());
        }
        return names;
    }
}
