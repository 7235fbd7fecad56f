/*
 * Category tree stored in Realm, where subCategories holds the child links and parentCategories is
 * the reverse link Realm fills in. The methods count visible items and subcategories, build a
 * "parent > child" path by walking up the parents, and put together a description from those
 * counts with translated labels.
 */
package com.aldatix.models;

import com.aldatix.managers.TranslationManager;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class Category extends RealmObject {
    @PrimaryKey
    public String id;
    public String name;
    public String visualUrl;
    public Boolean isHidden = false;

    /**
     * Filled by Realm only for managed objects; an unmanaged category has null here, which
     * getIsMain treats as a main category.
     */
    @LinkingObjects("subCategories")
    public final RealmResults<Category> parentCategories = null;
    public RealmList<Category> subCategories;

    public int itemCount;
    public int sortOrder;

    public RealmResults<Item> getItems(Realm realm) {
        // Items whose subCategoryId is this category's id and that are not hidden, sorted by
        // sortOrder ascending.
        return realm.where(Item.class).equalTo("subCategoryId", id).and().equalTo("isHidden", false).sort("sortOrder", Sort.ASCENDING).findAll();
    }

    /**
     * Null counts as not hidden.
     */
    public Boolean getHidden() {
        if (isHidden == null)
            return false;
        else
            return isHidden;
    }

    /**
     * Recursion that adds the first parent's name in front at each level until it reaches a main
     * category. Called with null on C whose parent P is main, desc becomes C.id, then "P.name >
     * C.id", and it returns at P; the starting segment is the id, not the name.
     */
    public String getParentPath(Category category, String description) {
        String desc = description;

        if (desc == null) {
            desc = category.id;
        }

        if (category.getIsMain())
            return desc;

        // Reached only after getIsMain found a parent, so first() does not fail here.
        if (category.parentCategories.first() != null) {
            desc = category.parentCategories.first().name + " > " + desc;
            return getParentPath(category.parentCategories.first(), desc);
        } else {
            return desc == null ? category.id : desc;
        }
    }

    /**
     * first() on empty results throws, and the catch turns that into true, so a category with no
     * parents counts as main; a category with a parent returns false.
     */
    public Boolean getIsMain() {
        if (parentCategories == null)
            return true;

        try {
            if (parentCategories.first() != null)
                return false;

        } catch (Exception e) {
            return true;
        }

        return false;
    }

    /**
     * Counts visible direct subcategories that have at least one visible item or any subcategories
     * at all, whether hidden or not.
     */
    public int getSubCategorySize(Realm realm) {
        int count = 0;

        for (Category subCategory : subCategories.where().equalTo("isHidden", false).findAll()) {
            int itemCount = subCategory.getItems(realm).size();

            if (itemCount > 0 || subCategory.subCategories.size() > 0) {
                count++;
            }
        }

        return count;
    }

    /**
     * A leaf with 5 items and no brand filter gives "5 Items" (labels translated); a parent with 2
     * items and 3 counted subcategories gives " 2 Items\n 3 Categories", with a leading space.
     */
    public String getSubDescription(Realm realm, ArrayList<String> brands) {
        StringBuilder text = new StringBuilder();

        if (subCategories.size() == 0) {
            if (brands.size() > 0) {
                text.append(haveItemsForFilteredBrands(realm, brands));
            } else {
                text.append(getItems(realm).size());
            }

            text.append(" ").append(TranslationManager.translate("Items"));
        } else {
            if (getItems(realm).size() > 0) {
                text.append(" ");
                if (brands.size() > 0) {
                    text.append(haveItemsForFilteredBrands(realm, brands));
                } else {
                    text.append(getItems(realm).size());
                }

                text.append(" ").append(TranslationManager.translate("Items")).append("\n ").append(getSubCategorySize(realm)).append(" ").append(TranslationManager.translate("Categories"));
            } else {
                text.append(getSubCategorySize(realm)).append(" ").append(TranslationManager.translate("Categories"));
            }
        }

        return text.toString();
    }

    /**
     * Copies the list into an array for Realm's in(), then counts visible items whose brand code
     * is one of them.
     */
    public Long haveItemsForFilteredBrands(Realm realm, ArrayList<String> brands) {
        String[] brandArray = new String[brands.size()];
        for (int i = 0; i < brands.size(); i++) {
            brandArray[i] = brands.get(i);
        }

        return getItems(realm).where().in("brand.code", brandArray).count();
    }
}
