/*
 * Callback receiving either a message text or a basket item check result.
 */
package com.aldatix.managers;

public interface ResultListener {
    void onMessage(String message);
    void onBasketSelected(BasketManager.ItemCheckResult result);
}
