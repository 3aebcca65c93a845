package com.lanrirex.neyuktadentasoft.pedoceph;

import io.realm.RealmObject;

/**
 * One saved report, as Database stores it: the whole report text is its name.
 */
public class Spacecraft extends RealmObject {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
