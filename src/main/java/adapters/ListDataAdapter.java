package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldatix.models.ListData;

import java.util.ArrayList;

/**
 * One text row per ListData entry (languages, branches, document and order types), showing its
 * name. getItem returns the entry, so a click handler reads its code.
 */
public class ListDataAdapter extends ArrayAdapter<ListData> {

    public ListDataAdapter(Context context, ArrayList<ListData> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).name);
        return view;
    }
}
