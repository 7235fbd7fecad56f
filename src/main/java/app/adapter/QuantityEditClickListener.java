/*
 * OK handler of the change-count dialog: it parses the typed quantity, sets it as the item's
 * basket quantity in its sales unit and reports through QuantityCallback.
 */
package app.adapter;

import android.view.View;
import android.widget.EditText;

import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.models.Item;

class QuantityEditClickListener implements View.OnClickListener {

    final ItemListAdapter adapter;
    final EditText quantityEdit;
    final Item item;
    final DialogManager dialogManager;

    QuantityEditClickListener(final ItemListAdapter adapter,final EditText quantityEdit, final Item item, final DialogManager dialogManager){
      this.adapter=adapter;
      this.quantityEdit=quantityEdit;
      this.item=item;
      this.dialogManager=dialogManager;

    }
    @Override
    public void onClick(View view) {
        String strQuantity = String.valueOf(quantityEdit.getText()).trim();

        // Blank input does nothing, so the dialog stays open for another try.
        if (strQuantity.equals(""))
            return;
        double quantity = 0;

        try {

            // Accepts a comma as decimal mark, so "2,5" becomes 2.5; text that still fails to
            // parse returns silently, like blank input.
            quantity = Double.parseDouble(strQuantity.replace(",", "."));
        } catch (Exception ex) {

            return;
        }

        // The parsed quantity also goes to the callback, so an under-cost prompt resubmits the
        // same amount.
        BasketManager.setItem(item, quantity,item.getSalesUnitOfMeasure(), null, "", 0,new QuantityCallback(
                QuantityEditClickListener.this,view,quantity));
    }
}
