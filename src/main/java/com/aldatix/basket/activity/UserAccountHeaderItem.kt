/*
 * Supplies the translated heading that asks the user to pick a user account from the list below.
 */
package com.aldatix.basket.activity

import com.aldatix.managers.TranslationManager
import com.aldatix.shared.adapters.RecyclerViewSelectionAdapter

class UserAccountHeaderItem : RecyclerViewSelectionAdapter.SectionHeader {
    override fun getHeaderText(): String {
        return TranslationManager.translate("PleaseSelectYourUserAccount")
    }
}
