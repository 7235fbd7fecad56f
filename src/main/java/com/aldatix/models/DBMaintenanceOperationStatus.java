package com.aldatix.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** Progress of one database clean-up: "1" expired orders, "2" orphan prices. Dates in seconds. */
public class DBMaintenanceOperationStatus extends RealmObject {
    @PrimaryKey
    public String operationId;
    public long startDate;
    public long endDate;
    public String message;
    public int totalObjectCount;
    public int remainingObjectCount;
}
