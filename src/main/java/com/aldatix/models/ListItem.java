package com.aldatix.models;

/** A row of the item lists: 0 a category, 1 an item, 2 a sub-category title. */
public class ListItem {
    public Item item;
    public int type;
    public Category category;
    public String subCategoryName;
}
