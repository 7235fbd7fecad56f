package com.aldatix.models;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** A condition the server sets before it takes an order, e.g. the earliest shipment date (threshold "dd-MM-yyyy"). */
public class OrderChallenge {
    public String name;
    public String threshold;
    public String note;

    public static List<OrderChallenge> parseAsList(JsonArray array) {
        return new Gson().fromJson(array, new TypeToken<List<OrderChallenge>>() {}.getType());
    }
}
