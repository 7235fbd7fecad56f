/*
 * Wraps NewItemDetailActivity so it can be handed on as a two-argument function for a campaign
 * line and a quantity. Each call adds that line to the basket with all of the item's units of
 * measure.
 */
package com.aldatix.item.activity

import com.aldatix.models.Item
import com.aldatix.models.PreOrderCampaignLine

class CampaignLineAdder(private val activity: NewItemDetailActivity, private val item: Item): Function2<PreOrderCampaignLine, Double, Unit> {

    override fun invoke(line: PreOrderCampaignLine, d: Double) {
        addCampaignLineToBasket(line, d)
    }

    fun addCampaignLineToBasket(line: PreOrderCampaignLine, d: Double) {
        val units = item.itemUnitOfMeasures
        // Passes the full unit list rather than a single selected unit.
        activity.addItemToBasketWithCampaign(d, line, units)
    }

}
