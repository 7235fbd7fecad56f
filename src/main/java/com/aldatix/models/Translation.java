package com.aldatix.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** One text key in the app's five languages. */
public class Translation extends RealmObject {
    @PrimaryKey
    public String keyName;
    public String tr;
    public String eng;
    public String i;
    public String fra;
    public String deu;
}
