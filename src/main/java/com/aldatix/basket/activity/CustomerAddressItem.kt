/*
 * Wraps a customer as a selectable row whose overline is always a dash and whose title is the
 * customer's address line.
 */
package com.aldatix.basket.activity

import com.aldatix.models.Customer
import com.aldatix.shared.adapters.RecyclerViewSelectionAdapter

class CustomerAddressItem(private val customer: Customer?) : RecyclerViewSelectionAdapter.SectionData {
    override fun getTitle(): String {
        // Needs a non-null customer; address, post code and city are joined with single spaces.
        return String.format(
            "%s %s %s",
            customer!!.address,
            customer!!.postCode,
            customer!!.city
        )
    }

    override fun getOverLine(): String {
        return "-"
    }
}
