/*
 * Downloads pre-order campaign headers from the API one page at a time and stores them in Realm.
 * Each response first passes checkResponse, then has its strings trimmed in place by trimResponse,
 * and its header array is upserted into Realm. Page 1 first empties both the header and line
 * tables. When the server reports another page, the success listener requests it, so pages load
 * strictly one after another. Any exception inside the listener cancels an open transaction and is
 * passed to conErrorListener.
 */
package com.aldatix.services

import com.android.volley.Response
import com.android.volley.VolleyError
import com.aldatix.managers.ApiClient
import com.aldatix.models.PreOrderCampaignHeader
import com.aldatix.models.PreOrderCampaignLine
import com.aldatix.shared.utils.AppHelper
import io.realm.Realm
import org.json.JSONArray
import org.json.JSONObject

object PreOrderCampaignService {
    /**
     * Returns true only when "success" is the boolean true. A missing key or a value that is not a
     * boolean throws, is caught, and yields false.
     */
    private fun checkResponse(response: JSONObject): Boolean {
        var success = false
        try {
            if (response.getBoolean("success")) {
                success = true
            } else if (response.getString("message") == "") {
                AppHelper.errorCode
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return success
    }

    @JvmStatic
    fun fetchPreOrders(realm: Realm, itemsPerPage: Int, currentPage: Int, conErrorListener: Response.ErrorListener) {
        val listener = Response.Listener<JSONObject> { res ->
            try {
                // When the check fails, the page is dropped without calling conErrorListener, and
                // no further pages are requested.
                if (checkResponse(res)) {
                    val response = trimResponse(res)
                    val responseBody = response?.getJSONObject("responseBody")
                    val preOrderCampaignHeaders = responseBody?.getJSONArray("preOrderCampaignHeaders")
                    val hasNextPage = responseBody?.getBoolean("hasNextPage")

                    // The first page replaces everything stored before
                    if (currentPage == 1) {
                        // This is a manual transaction, not executeTransaction, so a throw between
                        // begin and commit leaves it open; the catch below cancels it.
                        realm.beginTransaction()
                        realm.where(PreOrderCampaignHeader::class.java).findAll().deleteAllFromRealm()
                        realm.where(PreOrderCampaignLine::class.java).findAll().deleteAllFromRealm()
                        realm.commitTransaction()
                    }

                    realm.executeTransaction {
                        // Realm's createOrUpdate matches records by primary key, so a header that
                        // appears on two pages is updated rather than duplicated.
                        it.createOrUpdateAllFromJson(PreOrderCampaignHeader::class.java, preOrderCampaignHeaders)
                    }

                    // Example: currentPage 1 with hasNextPage true requests page 2 with the same
                    // itemsPerPage. This chain repeats until a page reports false.
                    if (hasNextPage != null && hasNextPage) {
                        fetchPreOrders(realm, itemsPerPage, currentPage + 1, conErrorListener)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                // executeTransaction cancels its own transaction on failure, so this check only
                // matters for the manual delete transaction above.
                if (realm.isInTransaction) realm.cancelTransaction()
                conErrorListener.onErrorResponse(VolleyError(ex))
            }
        }

        // Example: itemsPerPage 50 and currentPage 3 give "preorders?pageNumber=3&pageSize=50".
        ApiClient.get("preorders?pageNumber=$currentPage&pageSize=$itemsPerPage", listener, conErrorListener)
    }

    /**
     * Mutates the given object and every nested object in place, and returns the same instance.
     */
    private fun trimResponse(response: JSONObject): JSONObject {
        val iterator = response.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            // Each key is guarded on its own. If an array holds a non-object, getJSONObject
            // throws, the rest of that array is left untrimmed, and the loop moves on to the next
            // key.
            try {
                val value = response.get(key)
                if (value is String) {
                    response.put(key, value.trim())
                } else if (value is JSONObject) {
                    trimResponse(value)
                } else if (value is JSONArray) {
                    for (i in 0 until value.length()) {
                        val item = value.getJSONObject(i)
                        trimResponse(item)
                    }
                }
            } catch (ex: Exception) {

            }
        }
        return response
    }
}
