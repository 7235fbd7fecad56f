/*
 * Holds a name and an address and hands them to the selection adapter as one section entry, where
 * the address fills the overline and the name fills the title.
 */
package com.aldatix.payment.activity;

import com.aldatix.shared.adapters.RecyclerViewSelectionAdapter;

final class NameAddressItem implements RecyclerViewSelectionAdapter.SectionData {
    private String name;
    private String address;

    public final String getAddress() {
        return address;
    }

    public final String getName() {
        return name;
    }

    @Override
    public String getOverLine() {
        return getAddress();
    }

    @Override
    public String getTitle() {
        return getName();
    }


    public NameAddressItem(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
