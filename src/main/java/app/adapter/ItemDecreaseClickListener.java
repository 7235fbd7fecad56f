/*
 * Click handler for a row's minus button that removes one unit of the row's item from the
 * adapter's basket. It passes the row's minus button and count text on to DecreaseCallback, so
 * that the same row is redrawn.
 */
package app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldatix.managers.BasketManager;
import com.aldatix.models.Item;

class ItemDecreaseClickListener implements View.OnClickListener {

    final ItemListAdapter adapter;
    final Item item;
    final Button button;
    final TextView quantityText;
    ItemDecreaseClickListener(final ItemListAdapter adapter,final Item item, final Button button, final TextView quantityText){
        this.adapter=adapter;
        this.item=item;
        this.button=button;
        this.quantityText=quantityText;

    }
    @Override
    public void onClick(View v) {

        BasketManager.decreaseItem(item, 1, item.objSalesunitOfMeasure, adapter.getBasketCode(adapter),
                adapter.getPriceListId(adapter), new DecreaseCallback(this));
    }
}
