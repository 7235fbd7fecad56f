/*
 * A brand stored in Realm: its code, its description and a picture URL, which the getters return
 * unchanged.
 */
package com.aldatix.models;

import io.realm.RealmObject;

public class Brand extends RealmObject {
    public String code;
    public String description;
    public String visualUrl;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getVisualUrl() {
        return visualUrl;
    }
}
