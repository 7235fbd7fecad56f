/*
 * Holds a picture URL as a Realm object; PostedLine uses it as the item visual.
 */
package com.aldatix.models;

import io.realm.RealmObject;

public class Visual extends RealmObject {
    public String url;
}
