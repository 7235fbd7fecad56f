/*
 * Builds a flat list of ListItem rows for an ItemListAdapter shown in a grid. Type 0 rows are
 * categories, type 1 rows are items and a type 2 row is a title. The arguments choose the mode:
 * the main-categories flag, or an id that matches no category, gives the root list. Otherwise the
 * screen shows the parent's title and items, then its children. Tapping a category row, through
 * either the grid or the adapter's listener, pushes a new instance for that category. Basket
 * updates and onResume redraw the adapter without rebuilding the list.
 */
package app.categories;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.aldatix.base.BaseActivity;
import com.aldatix.base.BaseFragment;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.Category;
import com.aldatix.models.Item;
import com.aldatix.models.ListItem;

import io.realm.Sort;

import java.util.ArrayList;

import app.adapter.ItemListAdapter;

/**
 * The catalogue: the visible main categories, or, for one category, a title with its own items
 * followed by its visible sub-categories. Category rows open their category and show its item and
 * sub-category counts.
 */
public class CategoriesFragment extends BaseFragment {

    /**
     * Argument keys, read back in prepareListItems and getFragmentTag.
     */
    private static final String kMainCategories = "kMainCategories";
    private static final String kCategoryId = "kCategoryId";

    /**
     * Null until onCreateView runs, which is why the refresh checks for it.
     */
    private ItemListAdapter adapter;

    /**
     * categoryId may be null and then leads to the main list. A null mainCategories throws when it
     * is unboxed into putBoolean.
     */
    public static CategoriesFragment create(Boolean mainCategories, @Nullable String categoryId) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        args.putBoolean(kMainCategories, mainCategories);
        args.putString(kCategoryId, categoryId);
        args.putString(BaseFragment.kFragmentTitle, TranslationManager.translate("Categories"));
        fragment.setArguments(args);
        return fragment;
    }

    private ArrayList<ListItem> prepareListItems() {
        ArrayList<ListItem> listItems = new ArrayList<>();
        // The lookup runs in both modes, so a stale or missing id falls back to the main
        // categories instead of an empty screen.
        Category parent = getRealm().where(Category.class).equalTo("id", getArguments().getString(kCategoryId)).findFirst();
        if (getArguments().getBoolean(kMainCategories) || parent == null) {
            // Every category is read in sortOrder and then filtered here, keeping only main
            // categories that are not hidden.
            for (Category category : getRealm().where(Category.class).sort("sortOrder", Sort.ASCENDING).findAll()) {
                if (category.getIsMain() && !category.getHidden()) {
                    listItems.add(categoryRow(category));
                }
            }
            return listItems;
        }

        // Replaces the "Categories" title with the parent's name.
        setTitle(parent.name);
        addItems(listItems, parent);
        // Sub-categories come after the parent's own items, in sortOrder, with hidden ones
        // skipped.
        for (Category category : parent.subCategories.where().sort("sortOrder", Sort.ASCENDING).findAll()) {
            if (!category.getHidden()) {
                listItems.add(categoryRow(category));
            }
        }
        return listItems;
    }

    private static ListItem categoryRow(Category category) {
        ListItem listItem = new ListItem();
        listItem.category = category;
        listItem.type = 0;
        return listItem;
    }

    /**
     * A title with the category's name, then its items; nothing when it has no visible items.
     */
    private void addItems(ArrayList<ListItem> listItems, Category category) {
        // The title is added once, just before the first item that is not deleted. Items [deleted,
        // A, B] give title, A, B, and a category whose items are all deleted adds no rows.
        boolean titled = false;
        for (Item item : category.getItems(getRealm())) {
            if (item.isDeleted) {
                continue;
            }
            if (!titled) {
                ListItem title = new ListItem();
                title.subCategoryName = category.name;
                title.type = 2;
                listItems.add(title);
                titled = true;
            }
            ListItem listItem = new ListItem();
            listItem.item = item;
            listItem.type = 1;
            listItems.add(listItem);
        }
    }

    private void openCategory(String categoryId) {
        // Each level opens as a new instance with the main flag off.
        pushFragment(create(false, categoryId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_items, container, false);
        ArrayList<ListItem> listItems = prepareListItems();
        adapter = new ItemListAdapter(getActivity(), getRealm(), ((BaseActivity) getActivity()).dialogManager, listItems, false, new ArrayList<String>());
        adapter.setCategoryClickListener(this::openCategory);
        GridView gridView = view.findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        // Only type 0 rows open a category from here. Taps on other rows do nothing in this
        // listener.
        gridView.setOnItemClickListener((parent, row, position, id) -> {
            if (listItems.get(position).type == 0) {
                openCategory(listItems.get(position).category.id);
            }
        });
        return view;
    }

    @Override
    public String getFragmentTag() {
        // The category id makes each level's tag distinct. The main list, and a null id, both give
        // "CategoriesFragment".
        return "CategoriesFragment" + getArguments().getString(kCategoryId, "");
    }

    @Override
    public void onInterceptActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onReceivedBasketUpdated() {
        // Redraws the existing rows so they show the current basket, without reloading the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on return, because the basket may have changed on another screen.
        onReceivedBasketUpdated();
    }
}
