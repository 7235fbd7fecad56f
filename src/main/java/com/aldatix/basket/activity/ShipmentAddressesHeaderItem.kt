/*
 * Supplies the translated heading placed above the customer's ship-to addresses in the shipment
 * address list.
 */
package com.aldatix.basket.activity

import com.aldatix.managers.TranslationManager
import com.aldatix.shared.adapters.RecyclerViewSelectionAdapter

class ShipmentAddressesHeaderItem : RecyclerViewSelectionAdapter.SectionHeader {
    override fun getHeaderText(): String {
        return TranslationManager.translate("ShipmentAdresses")
    }
}
