/*
 * Reuses FavoritesFragment's screen and tag scheme and replaces only loadItems.
 */
package app.search;

import com.aldatix.models.Item;
import com.aldatix.models.LastPrice;
import com.aldatix.shared.utils.AppHelper;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

/**
 * Lists the items the customer bought before: those in the customer's last prices.
 */
public class PurchasedItemsFragment extends FavoritesFragment {

    public static PurchasedItemsFragment newInstance() {
        // The type value 0 is not used by this loadItems, but it still goes into the fragment tag.
        return withType(new PurchasedItemsFragment(), 0, "PurchasedItems");
    }

    @Override
    protected List<Item> loadItems() {
        // distinct gives one LastPrice per item, so each id appears only once. Items are then
        // matched by id, with deleted ones dropped and the rest sorted by name.
        RealmResults<LastPrice> lastPrices = getRealm().where(LastPrice.class).equalTo("customerId", AppHelper.getCustomerId()).distinct("itemId").findAll();
        String[] itemIds = new String[lastPrices.size()];
        for (int i = 0; i < itemIds.length; i++) {
            itemIds[i] = lastPrices.get(i).itemId;
        }
        return Item.getItemsQuery(getRealm(), false).in("id", itemIds).equalTo("isDeleted", false).sort("name", Sort.ASCENDING).findAll();
    }
}
