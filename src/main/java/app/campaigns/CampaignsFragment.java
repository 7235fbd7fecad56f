package app.campaigns;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.base.BaseFragment;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.Campaign;
import com.aldatix.preordercampaigns.adapter.CampaignAdapter;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.KotlinUtils;

import io.realm.RealmList;
import kotlin.Unit;

/**
 * The current customer's campaigns (its own, its price group's and those for everyone) as cards
 * with the item's sales and campaign price. Tapping a card opens the item in the campaign's unit.
 */
public class CampaignsFragment extends BaseFragment {

    public static CampaignsFragment create() {
        CampaignsFragment fragment = new CampaignsFragment();
        Bundle args = new Bundle();
        args.putString(BaseFragment.kFragmentTitle, TranslationManager.translate("Campaigns"));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_campaigns, container, false);
        // Campaigns whose item is not in the catalogue have no card to show.
        RealmList<Campaign> campaigns = new RealmList<>();
        for (Campaign campaign : KotlinUtils.getCampaignsForCustomer(getRealm(), AppHelper.getCustomerId())) {
            if (campaign.getItem(getRealm()) != null) {
                campaigns.add(campaign);
            }
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), AppHelper.isTablet() ? 3 : 2));
        recyclerView.setAdapter(new CampaignAdapter(getRealm(), true, campaigns, campaign -> {
            // MainActivity's handler opens the card of the campaign a view is tagged with.
            View tagged = new View(getActivity());
            tagged.setTag(campaign);
            ((MainActivity) getActivity()).clickDisplayCampaignDetails(tagged);
            return Unit.INSTANCE;
        }));
        return recyclerView;
    }

    @Override
    public String getFragmentTag() {
        return "CampaignsFragment";
    }

    @Override
    public void onInterceptActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onReceivedBasketUpdated() {
    }
}
