/*
 * Builds one basket with two lines of item I1, one plain and one tied to pre-order campaign line
 * P1/1, and checks what SalesLineAdapter binds into each row: unit price, VAT, gross amount, text
 * colours and the campaign block with its date ranges. Fixtures.session supplies the customer and
 * prices. The campaign line is written into Realm before the basket is filled. The adapter is
 * created only after both basket lines exist, so its item count already includes them.
 */
package app.basket.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldatix.Fixtures;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.BasketManager;
import com.aldatix.models.Item;
import com.aldatix.models.PreOrderCampaignLine;
import com.aldatix.shared.utils.AppHelper;

import app.basket.holder.SalesLineViewHolder;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The basket's line rows: what each line costs, and how a pre-order campaign line stands out. */
@RunWith(RobolectricTestRunner.class)
public class SalesLineRowsTest {
    private Activity activity;
    private SalesLineAdapter adapter;

    /**
     * Creates a holder for the position's own view type on a detached FrameLayout and binds it as
     * a RecyclerView would, so a row can be checked without laying out a list.
     */
    private View row(int position) {
        SalesLineViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCampaignLineIsPricedFromTheCampaignWithVatOnTopAndShownInGreen() throws Exception {
        Realm realm = Fixtures.session("{}");
        // The price, VAT and gross fields are checked below, so the current user is set to show
        // prices first.
        AppHelper.getCurrentUser().setShowPrice(true);
        realm.executeTransaction(r -> {
            PreOrderCampaignLine line = r.createObject(PreOrderCampaignLine.class);
            line.setHeaderNo("P1");
            line.setLineNo(1);
            line.setItemId("I1");
            line.setUnitOfMeasureCode("PCS");
            // Price 5 matches none of I1's PCS prices in Fixtures (10, 9, 8, 7), so a row showing
            // 5 can only have taken it from this campaign line.
            line.setPrice(5);
            line.setOrderDateStart("2024-05-01T00:00:00");
            line.setOrderDateEnd("2024-05-31T00:00:00");
            line.setDeliveryDateStart("2024-06-01T00:00:00");
            line.setDeliveryDateEnd("2024-06-15T00:00:00");
        });
        Item oil = Fixtures.item(realm, "I1");
        BasketManager.increaseItem(oil, 2, oil.getSalesUnitOfMeasure(), null, "", 0, null);
        BasketManager.increaseItem(oil, 4, oil.getSalesUnitOfMeasure(), null, "P1", 1, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new SalesLineAdapter(activity, realm);
        assertEquals(2, adapter.getItemCount());

        // the customer's price 8, VAT 20% of the amount, gross without VAT
        View plain = row(0);
        assertEquals(AppHelper.formatPrice(8), text(plain, R.id.itemPriceView));
        assertEquals(AppHelper.formatPrice(3.2), text(plain, R.id.vatAmountView));
        assertEquals(AppHelper.formatPrice(16), text(plain, R.id.grossAmountView));
        assertEquals(Color.BLACK, ((TextView) plain.findViewById(R.id.itemNameView)).getCurrentTextColor());
        assertEquals(View.GONE, plain.findViewById(R.id.layoutCampaignInfo).getVisibility());

        // the campaign's price 5 for 4 pieces: amount 20, VAT 4, gross 24
        View campaign = row(1);
        assertEquals(AppHelper.formatPrice(5), text(campaign, R.id.itemPriceView));
        assertEquals(AppHelper.formatPrice(4), text(campaign, R.id.vatAmountView));
        assertEquals(AppHelper.formatPrice(24), text(campaign, R.id.grossAmountView));
        int green = ContextCompat.getColor(activity, R.color.success);
        assertEquals(green, ((TextView) campaign.findViewById(R.id.itemNameView)).getCurrentTextColor());
        assertEquals(green, ((TextView) campaign.findViewById(R.id.grossAmountView)).getCurrentTextColor());
        assertEquals(View.VISIBLE, campaign.findViewById(R.id.layoutCampaignInfo).getVisibility());
        // Each ISO start and end date is shown as day.month, joined by a dash: 2024-05-01 and
        // 2024-05-31 give 01.05-31.05.
        assertEquals("01.05-31.05", text(campaign, R.id.tvOrderStartEndDate));
        assertEquals("01.06-15.06", text(campaign, R.id.tvShipmentStartEndDate));
    }
}
