package com.aldatix.models;

import java.util.ArrayList;

/** The prices of one unit of measure, for the price-group list. */
public class PricesListWithMeasureCode {
    private final ArrayList<Prices> prices;
    private final UnitOfMeasure unitOfMeasure;

    public PricesListWithMeasureCode(ArrayList<Prices> prices, UnitOfMeasure unitOfMeasure) {
        this.prices = prices;
        this.unitOfMeasure = unitOfMeasure;
    }

    public ArrayList<Prices> getPrices() {
        return prices;
    }

    public UnitOfMeasure getUnitOfMeasure() {
        return unitOfMeasure;
    }
}
