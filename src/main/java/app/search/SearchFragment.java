/*
 * Searches the local Realm item store as the user types and shows the matches in a grid, with an
 * optional brand filter. Four tabs pick the search mode: free-text words, id prefix, barcode
 * prefix through cross references, or description words. The tab listener stores the mode in
 * searchType and sets the text again so the watcher reruns the query. On each edit the watcher
 * rebuilds items, listItems and brandCodes and installs a new adapter. The filter button opens a
 * separate activity with the distinct brand codes, and onActivityResult narrows listItems to the
 * brands chosen there.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldatix.base.BaseActivity;
import com.aldatix.base.BaseFragment;
import com.aldatix.brand.activity.BrandFilterActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.main.utils.AnalyticsTracker;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.CrossReference;
import com.aldatix.models.Item;
import com.aldatix.models.ListItem;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.views.EdafEditText;
import com.google.android.material.tabs.TabLayout;

import io.realm.Case;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import app.adapter.ItemListAdapter;

public class SearchFragment extends BaseFragment {



    private Context context;
    private ItemListAdapter adapter;
    private TabLayout tabLayout;
    private EdafEditText searchEditText;
    private GridView gridView;
    private View leftSpace,rightSpace,clearButton ;
    private RelativeLayout filterButton;
    private TextView brandCountText;

    private DialogManager dialogManager;
    /**
     * One of four mode strings, compared case-insensitively in the watcher; the default "search"
     * matches tab 0, which is selected first.
     */
    private String searchType = "search" ;
    private boolean searchPending = true;
    /**
     * Brand codes chosen in the filter screen; cleared on every new search and when the view is
     * created, replaced by the result extras.
     */
    private ArrayList selectedBrands = new ArrayList();
    /**
     * Brand code of each result item that has a brand, in result order and possibly with
     * duplicates; duplicates are removed only when sent to the filter screen.
     */
    private ArrayList brandCodes = new ArrayList();



    TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            AnalyticsTracker.logAction("onTabSelected",getPageName());

            // Positions 0 to 3 map to the four modes; id and barcode get a numeric keyboard, the
            // text modes turn off suggestions.
            if(tab.getPosition() == 0){
                searchType = "search" ;
                searchEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }
            if(tab.getPosition() == 1){
                searchType = "id" ;
                searchEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            }
            if(tab.getPosition() == 2){
                searchType = "barcode" ;
                searchEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);

            }
            if(tab.getPosition() == 3){
                searchType = "searchDescription" ;
                searchEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }
            // Setting the text to itself fires afterTextChanged, so the current query reruns under
            // the new mode; the posted runnable then puts the cursor at the end and refocuses once
            // pending UI work is done.
            searchEditText.setText(searchEditText.getText() );
            searchEditText.post(new Runnable() {
                public void run() {
                    searchEditText.setSelection(searchEditText.getText().length());
                    searchEditText.requestFocus();
                }
            });


        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {


        }
    };

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            searchPending = true;
            String searchText = AppHelper.removeAccents(String.valueOf(s));
            // Each edit starts again from all non-deleted items, so narrowing from an earlier
            // query never carries over.
            items = Item.getItemsQuery(getRealm(), false).equalTo("isDeleted", false).findAll();
            listItems = new ArrayList();
            selectedBrands.clear();
            brandCodes.clear();

            listItems.clear();
            filterButton.setVisibility(View.GONE);
            // Empty or one-character text runs no query, so listItems stays empty and the grid
            // shows nothing once the adapter is rebuilt below.
            if (searchText.length() <= 1) {

                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);

                RealmResults<CrossReference> crossReferences = null;

                if(searchType.equalsIgnoreCase("search")){
                    boolean wordApplied = false;
                    // Each word longer than one character narrows the previous result, so all such
                    // words must match; for example "red shoe x" filters by "red", then by "shoe",
                    // and ignores "x".
                    for (String word : searchText.split(" ")) {
                        if(word.length() > 1){
                            items = items.where().contains("search", word, Case.INSENSITIVE).findAll().sort("name", Sort.ASCENDING);
                            wordApplied = true;
                        }
                    }
                    // When every word is a single character (for example "a b"), this asks for
                    // deleted rows within a set that only holds non-deleted ones, which gives an
                    // empty result.
                    if(!wordApplied){
                        items = items.where().equalTo("isDeleted", true).findAll();
                    }
                }else if(searchType.equalsIgnoreCase("barcode")){
                     // Barcode mode queries the CrossReference table by prefix, ordered by the
                     // linked item's name; items keeps the unfiltered non-deleted set.
                     crossReferences = getRealm().where(CrossReference.class).beginsWith("barcode", searchText).findAll().sort("item.name", Sort.ASCENDING);
                }else if(searchType.equalsIgnoreCase("id")){
                    // Prefix match on id, so "12" matches "123" and "1299", sorted by id.
                    items = items.where().beginsWith("id", searchText).equalTo("isDeleted", false).findAll().sort("id");
                }else if(searchType.equalsIgnoreCase("searchDescription")){
                    boolean wordApplied = false;
                    for (String word : searchText.split(" ")) {
                        if(word.length() > 1){
                            items = items.where().contains("searchDescription", word, Case.INSENSITIVE).equalTo("isDeleted", false).findAll().sort("name", Sort.ASCENDING);
                            wordApplied = true;
                        }
                    }
                    if(!wordApplied){
                        items = items.where().equalTo("isDeleted", true).findAll();
                    }
                }


                // crossReferences is set only in barcode mode; each reference becomes a type 1
                // row, like item rows, and the filter button stays hidden.
                if(searchType.equalsIgnoreCase("barcode") && crossReferences != null ){
                    for (int index = 0; index < crossReferences.size(); index++) {
                        Item item = crossReferences.get(index).item;
                        ListItem   listItem = new ListItem();
                        listItem.item = item;
                        listItem.type = 1;
                        listItems.add(listItem);
                    }
                }else {

                    filterButton.setVisibility(View.GONE);
                    // Brand codes are gathered so the filter button appears only when at least one
                    // result has a brand; its label shows the total result count.
                    if(!items.isEmpty()){

                        for(int j=0;j<items.size();j++){
                            if(items.get(j).brand != null){
                                brandCodes.add(items.get(j).brand.getCode());
                            }

                        }



                        if(brandCodes.size() == 0){
                            filterButton.setVisibility(View.GONE);
                        }else{

                            brandCountText.setText(items.size()+ " "+ TranslationManager.translate("Item"));
                            filterButton.setVisibility(View.VISIBLE);
                        }


                    }

                    for (int index = 0; index < items.size(); index++) {
                        Item item= items.get(index);

                        ListItem listItem = new ListItem();
                        listItem.item = item;
                        listItem.type = 1;
                        listItems.add(listItem);

                    }

                }




            }

            // A new adapter is built on every edit; selectedBrands is always empty here because it
            // was cleared above.
            adapter = new ItemListAdapter(context,getRealm(), dialogManager ,listItems, false,selectedBrands);
            gridView.setAdapter(adapter);
        }
    };




    RealmResults<Item> items;
    ArrayList listItems = new ArrayList<>();



    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return "SearchFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the app bar from the base class when one exists, giving the search screen the full
        // height.
        View appBar = getAppBar();
        if(appBar != null){
            appBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        context = getActivity();
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        dialogManager = ((BaseActivity)getActivity()).dialogManager;


        tabLayout = (TabLayout) view.findViewById(R.id.idTabSearch);
        searchEditText = (EdafEditText) view.findViewById(R.id.edtSearch);
        gridView = (GridView) view.findViewById(R.id.gridView);
        leftSpace = view.findViewById(R.id.viewLeftSpace);
        rightSpace = view.findViewById(R.id.viewRightSpace);
        clearButton = (View) view.findViewById(R.id.btnClearText);
        filterButton = (RelativeLayout) view.findViewById(R.id.viewFilterButton);
        // The count label is looked up inside the filter button's layout.
        brandCountText = (TextView) filterButton.findViewById(R.id.tvBrandCount);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which empties the grid and hides both
                // buttons.
                searchEditText.setText("");
            }
        });

        leftSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from back navigation is swallowed, for example a
                // NullPointerException when getActivity() returns null after detach.
                try{
                    getActivity().onBackPressed();
                }catch (Exception e){

                }

            }
        });

        return view;
    }

    @Override
    public void onInterceptActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tab titles from the layout are replaced by their translations in place.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setText(TranslationManager.translate(tab.getText().toString()));
        }

        // On tablets the left space is hidden, so its tap-to-go-back area is gone.
        if(AppHelper.isTablet()){
            leftSpace.setVisibility(View.GONE);
        }

        // Clearing first leaves tabListener as the only tab listener.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(tabListener);
        searchEditText.addTextChangedListener(searchWatcher);
        // Setting empty text after the watcher is attached runs it once, which installs an empty
        // adapter and hides the clear and filter buttons.
        searchEditText.setText("");
        selectedBrands.clear();
        brandCodes.clear();

        filterButton.setOnClickListener(v -> openBrandFilter(v));


    }
    /**
     * LinkedHashSet drops duplicates and keeps first-seen order, so [A, B, A] is sent as [A, B];
     * request code 1 is the one onActivityResult checks.
     */
    private void openBrandFilter(View v) {

        ArrayList<String> newBrandCodes = new ArrayList<String>(new LinkedHashSet<>(brandCodes));
        ArrayList<String> newSelectedBrands = new ArrayList<String>(new LinkedHashSet<>(selectedBrands));
        Intent intent = new Intent(getActivity(), BrandFilterActivity.class);
        intent.putExtra("brandCodes",newBrandCodes);
        intent.putExtra("oldSelectedBrandCodes",newSelectedBrands);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result of the brand filter screen
        if (requestCode == 1) {

            // A missing result intent or a missing extra keeps the previous selection unchanged.
            if(data != null){


                ArrayList<String> brands = data.getStringArrayListExtra("selectedBrands");
               if(brands != null){
                   selectedBrands.clear();
                   selectedBrands.addAll(brands);
               }

            }

            // With a selection, listItems is rebuilt from the current items and keeps only those
            // whose brand code equals a selected code; an item is added once for each matching
            // entry in selectedBrands.
            if(selectedBrands.size() > 0){
                if(items != null){
                    listItems.clear();
                    for (int index = 0; index < items.size(); index++) {
                        Item item= items.get(index);

                        for (int index2 = 0; index2 < selectedBrands.size(); index2++) {
                            if(item.brand != null && item.brand.getCode().contentEquals((CharSequence)selectedBrands.get(index2))){
                                ListItem listItem = new ListItem();
                                listItem.item = item;
                                listItem.type = 1;
                                listItems.add(listItem);
                            }

                        }


                    }

                    // For example, 2 selected brands matching 5 rows shows "2 Brand 5 Item", with
                    // both words translated.
                    brandCountText.setText(selectedBrands.size() + " "+ TranslationManager.translate("Brand") + " " + listItems.size() + " " + TranslationManager.translate("Item"));

                }

            }else{
                // With no selection, the full result list is restored, and the button and label
                // are set again as the watcher sets them.
                filterButton.setVisibility(View.GONE);
                listItems.clear();
                if(!items.isEmpty()){

                    for(int j=0;j<items.size();j++){
                        if(items.get(j).brand != null){
                            brandCodes.add(items.get(j).brand.getCode());
                        }
                    }


                    if(brandCodes.size() == 0){
                        filterButton.setVisibility(View.GONE);
                    }else{
                        brandCountText.setText(items.size()+ " "+ TranslationManager.translate("Item"));
                        filterButton.setVisibility(View.VISIBLE);
                    }
                }

                for (int index = 0; index < items.size(); index++) {
                    Item item= items.get(index);

                    ListItem listItem = new ListItem();
                    listItem.item = item;
                    listItem.type = 1;
                    listItems.add(listItem);

                }
            }


        }
    }


    @Override
    public void onReceivedBasketUpdated() {
        // Redraws the rows from the current list after a basket change; nothing happens before the
        // first adapter exists.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn on return to the screen, so changes made elsewhere while it was hidden
        // show up.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
