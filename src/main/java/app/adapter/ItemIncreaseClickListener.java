/*
 * Click handler for a row's plus button that adds one unit of the item, in its sales unit, to the
 * adapter's basket. It keeps the row's image, minus button and count text so IncreaseCallback can
 * animate that image and redraw that row.
 */
package app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldatix.managers.BasketManager;
import com.aldatix.models.Item;

class ItemIncreaseClickListener implements View.OnClickListener{

    final ItemListAdapter adapter;
    final Item item;
    final ImageView imageView;
    final Button button;
    final TextView quantityText;
    ItemIncreaseClickListener(final ItemListAdapter adapter,final Item item,  ImageView imageView, Button button,TextView quantityText){

        this.adapter=adapter;
        this.item=item;
        this.imageView=imageView;
        this.button=button;
        this.quantityText=quantityText;
    }
    @Override
    public void onClick(View v) {
        BasketManager.increaseItem(item, 1, item.getSalesUnitOfMeasure(), null, adapter.getBasketCode(adapter),
                adapter.getPriceListId(adapter), new IncreaseCallback(this));
    }
}
