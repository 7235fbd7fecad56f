/*
 * One screen class covers several item lists, and the list type stored in the arguments chooses
 * which one. The factories set that type and a translated title through withType. onCreateView
 * turns whatever loadItems returns into type 1 rows for an ItemListAdapter in a grid. loadItems is
 * protected so subclasses can supply other items, as PurchasedItemsFragment does. The adapter is
 * redrawn, not rebuilt, on basket updates and on resume.
 */
package app.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.aldatix.base.BaseActivity;
import com.aldatix.base.BaseFragment;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.Campaign;
import com.aldatix.models.Item;
import com.aldatix.models.ListItem;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.KotlinUtils;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapter.ItemListAdapter;

/**
 * Lists the liked items, the new items or the discounted items (those of the customer's
 * campaigns) as item rows, the way SearchFragment lists its results.
 */
public class FavoritesFragment extends BaseFragment {

    /**
     * The argument key for the list type, shared with subclass factories through withType.
     */
    protected static final String kListType = "kListType";
    private static final int LIKED_ITEMS = 0;
    private static final int NEW_ITEMS = 1;
    private static final int DISCOUNTED_ITEMS = 2;

    private ItemListAdapter adapter;

    public static FavoritesFragment newInstance() {
        return withType(new FavoritesFragment(), LIKED_ITEMS, "Favorites");
    }

    public static FavoritesFragment newInstanceForNewItems() {
        return withType(new FavoritesFragment(), NEW_ITEMS, "NewItems");
    }

    public static FavoritesFragment newInstanceForDiscountedItems() {
        return withType(new FavoritesFragment(), DISCOUNTED_ITEMS, "DiscountedItems");
    }

    /**
     * Being generic lets subclasses reuse this and get their own type back. The title is
     * translated once, at creation.
     */
    protected static <T extends BaseFragment> T withType(T fragment, int type, String titleKey) {
        Bundle args = new Bundle();
        args.putInt(kListType, type);
        args.putString(BaseFragment.kFragmentTitle, TranslationManager.translate(titleKey));
        fragment.setArguments(args);
        return fragment;
    }

    protected int getListType() {
        // With no arguments, or no type stored, the type comes out as 0, which is LIKED_ITEMS.
        return getArguments() == null ? LIKED_ITEMS : getArguments().getInt(kListType);
    }

    /**
     * The items to list, each once.
     */
    protected List<Item> loadItems() {
        List<Item> items = new ArrayList<>();
        switch (getListType()) {
            case NEW_ITEMS:
                // New items must be flagged new and not deleted, and they come in sortOrder.
                items.addAll(Item.getItemsQuery(getRealm(), false).equalTo("isNew", true).equalTo("isDeleted", false).sort("sortOrder", Sort.ASCENDING).findAll());
                break;
            case DISCOUNTED_ITEMS:
                // Set.add returns false for an id already listed, so two campaigns on one item
                // give a single row. Rows follow the order of the campaigns.
                Set<String> listedIds = new HashSet<>();
                for (Campaign campaign : KotlinUtils.getCampaignsForCustomer(getRealm(), AppHelper.getCustomerId())) {
                    Item item = campaign.getItem(getRealm());
                    if (item != null && !item.isDeleted && listedIds.add(item.id)) {
                        items.add(item);
                    }
                }
                break;
            // Covers LIKED_ITEMS and any unknown type: liked items that are not deleted, sorted by
            // name.
            default:
                items.addAll(Item.getItemsQuery(getRealm(), false).equalTo("isLiked", true).equalTo("isDeleted", false).sort("name", Sort.ASCENDING).findAll());
        }
        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_items, container, false);
        ArrayList<ListItem> listItems = new ArrayList<>();
        for (Item item : loadItems()) {
            ListItem listItem = new ListItem();
            listItem.item = item;
            // Every row is an item row, so this screen has no titles or categories.
            listItem.type = 1;
            listItems.add(listItem);
        }
        adapter = new ItemListAdapter(getActivity(), getRealm(), ((BaseActivity) getActivity()).dialogManager, listItems, false, new ArrayList<String>());
        ((GridView) view.findViewById(R.id.gridView)).setAdapter(adapter);
        return view;
    }

    @Override
    public String getFragmentTag() {
        // For example, "FavoritesFragment1" for new items and "PurchasedItemsFragment0" for the
        // subclass.
        return getClass().getSimpleName() + getListType();
    }

    @Override
    public void onInterceptActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onReceivedBasketUpdated() {
        // Redraws the rows so they show the current basket, without reloading the items.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The basket may have changed on the item card.
        onReceivedBasketUpdated();
    }
}
