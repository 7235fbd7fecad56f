/*
 * Shows customers one row each, filling listitem_customer rows in getView from the list given to
 * setCustomers. setCustomers keeps the list it is given rather than copying it, then asks the view
 * to refresh. For each row, getView reads the customer through getItem and installs a click
 * handler that reports that customer's id to whichever listener is set at tap time.
 */
package com.aldatix.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.models.Customer;
import com.aldatix.shared.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of customers: name, code, address, phone (tapped, the screen's clickCall calls it) and,
 * when the user shows balances, the balance. Tapping a customer passes its id to the listener.
 */
public class CustomerAdapter extends BaseAdapter {

    public interface CustomerAdapterListener {
        void onCustomerFound(String customerCode);
    }

    private final Activity activity;
    /**
     * Empty until setCustomers is called, so the grid shows no rows before then.
     */
    private List<Customer> customers = new ArrayList<>();
    private CustomerAdapterListener listener;

    public CustomerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(CustomerAdapterListener listener) {
        this.listener = listener;
    }

    public void setCustomers(List<Customer> customers) {
        this.customers = customers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Customer getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_customer, parent, false);
        }
        Customer customer = getItem(position);
        ((TextView) convertView.findViewById(R.id.txtCustomerName)).setText(customer.name);
        ((TextView) convertView.findViewById(R.id.txtCustomerCode)).setText(customer.id);
        // Joins the non-empty parts with single spaces: for example, address "Main St 1", a null
        // post code and city "Lyon" give "Main St 1 Lyon".
        StringBuilder address = new StringBuilder();
        for (String part : new String[]{customer.address, customer.postCode, customer.city}) {
            if (part != null && !part.isEmpty()) {
                address.append(address.length() > 0 ? " " : "").append(part);
            }
        }
        ((TextView) convertView.findViewById(R.id.txtCustomerAddress)).setText(address);
        ((TextView) convertView.findViewById(R.id.txtCustomerPhone)).setText(customer.phone);
        TextView balanceText = convertView.findViewById(R.id.txtCustomerBalance);
        balanceText.setText(AppHelper.formatPrice(customer.balance));
        // Read for each row, so the current user's setting when the row is drawn decides.
        balanceText.setVisibility(AppHelper.getCurrentUser().getShowBalance() ? View.VISIBLE : View.GONE);
        // Set again on each bind, so a recycled row reports the customer it now shows.
        convertView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCustomerFound(customer.id);
            }
        });
        return convertView;
    }
}
