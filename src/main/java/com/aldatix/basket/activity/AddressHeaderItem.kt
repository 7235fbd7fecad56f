/*
 * Supplies the translated "Address" heading that sits above the customer's own address in a
 * selection list.
 */
package com.aldatix.basket.activity

import com.aldatix.managers.TranslationManager
import com.aldatix.shared.adapters.RecyclerViewSelectionAdapter

class AddressHeaderItem : RecyclerViewSelectionAdapter.SectionHeader {
    override fun getHeaderText(): String {
        return TranslationManager.translate("Address")
    }
}
