/*
 * Keeps the active basket as a Realm SalesHeader with its SalesLine list, and applies adds,
 * changes, merges, parking, archiving and upload to it. getSalesHeader and getSalesLines are the
 * entry points the other methods go through: they return the cached active header, look one up, or
 * create and persist a new one. Quantity changes flow from increaseItem, decreaseItem and the
 * setItem overloads through getIndexOfItem and checkRulesForItem into one write. That write
 * updates the line, its deposit child lines and the header amounts together.
 * updateBasketWithHeader then recalculates and broadcasts BASKET_ACTION. updateBasketWithHeader,
 * updateDirectSalesData and updateDiscountPercentage begin their own transactions, so they are
 * called after the useRealm blocks have ended.
 */
package com.aldatix.managers

import android.content.Intent
import android.util.Log
import com.android.volley.Response
import com.aldatix.EdafApplication
import com.aldatix.models.Customer
import com.aldatix.models.DepositReference
import com.aldatix.models.Item
import com.aldatix.models.PreOrderCampaignLine
import com.aldatix.models.SalesHeader
import com.aldatix.models.SalesHeader.Status
import com.aldatix.models.SalesLine
import com.aldatix.models.UnitOfMeasure
import com.aldatix.shared.utils.AppHelper.formatPrice
import com.aldatix.shared.utils.AppHelper.getAppSetting
import com.aldatix.shared.utils.AppHelper.getCurrentUser
import com.aldatix.shared.utils.AppHelper.getCurrentCustomer as getCustomer
import com.aldatix.shared.utils.AppHelper.getCustomerId
import com.aldatix.shared.utils.AppHelper.getImagePath
import com.aldatix.shared.utils.AppHelper.isAlmostEqual
import com.aldatix.shared.utils.WHFormatter
import com.aldatix.shared.utils.contentsEqual
import com.aldatix.shared.utils.useRealm
import io.realm.Realm
import io.realm.RealmList
import io.realm.Sort
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import java.util.UUID
import kotlin.text.isBlank
import kotlin.text.replace
import kotlin.text.trim
import com.aldatix.managers.DialogManager
import com.aldatix.managers.DocumentPrintScheduler
import com.aldatix.managers.ResultListener
import com.aldatix.managers.TranslationManager
import org.json.JSONObject

object BasketManager {

    /**
     * Same value indexOfFirst returns when nothing matches, so getIndexOfItem can hand that result
     * straight back to callers that compare against this constant.
     */
    const val IndexNotFound = -1

    /**
     * One Intent instance is reused for every broadcast sent by updateBasketWithHeader and is also
     * handed out by getUpdateBasketIntent, so receivers can filter on the BASKET_ACTION action.
     */
    private val UpdateBasketIntent = Intent("BASKET_ACTION")

    /**
     * Shared by both upload paths: the signature image upload and the order creation request.
     */
    private val apiRequest = ApiRequest()

    /**
     * Cache of the active header. getSalesHeader reuses it only while it is still valid, managed,
     * active and owned by the current customer; parkOrder, moveArchiveFromBasket and
     * invalidateCurrentHeader clear it.
     */
    private var currentSalesHeader: SalesHeader? = null

    /**
     * Keeps the deposit child lines of line in step with amount. For each DepositReference of the
     * line's item and unit, the number of deposit packs is amount divided by the reference
     * quantity. A child line is then updated, created, or deleted when that count is zero. It
     * mutates managed lines, so setItem and setLine call it from inside their write blocks.
     */
    @JvmStatic
    fun addOrSetDepositForLine(line: SalesLine, amount: Double) {
        getRealmInstance().use { realm ->
            realm
                .where(DepositReference::class.java)
                .equalTo("itemId", line.item.id)
                .equalTo("unitOfMeasureId", line.unitOfMeasure.id)
                .findAll()
                ?.forEachIndexed { index: Int, referenceItem: DepositReference ->
                    referenceItem.setValues()
                    // The quotient keeps the scale of amount's text form and toInt then truncates
                    // it. With a reference quantity of 6, amount 12.0 gives 2.0 (2 packs), 7.0
                    // gives 1.2 (1 pack), and 3.0 gives 0.5 (0 packs), which removes the deposit
                    // line. The reference quantity must not be 0, or divide throws
                    // ArithmeticException.
                    val depositCount = BigDecimal(amount.toString())
                        .divide(BigDecimal.valueOf(referenceItem.quantity.toLong()), RoundingMode.HALF_EVEN)
                        .toInt()

                    // A count of zero goes to the else branch, which deletes an existing child
                    // line rather than keeping one with quantity 0.
                    if (depositCount != 0) {
                        if (referenceItem.deopositItem != null) {
                            // A child is matched by the deposit item id and by parentLineNo
                            // pointing at this line's lineNo, so each parent line gets its own
                            // child rather than sharing one with other lines of the same item.
                            val oldLineIndex =
                                getSalesLines().indexOfFirst {
                                    contentsEqual(it.item.id, referenceItem.depositItemId)
                                        && it.parentLineNo == line.lineNo
                                }

                            if (oldLineIndex != -1) {
                                // Existing child: only its quantity changes, to packs times the
                                // deposit quantity, e.g. 2 packs with a deposit quantity of 3
                                // gives 6.0.
                                getSalesLines()[oldLineIndex]!!.quantity =
                                    (depositCount * referenceItem.depositQuantity).toDouble()
                            } else {
                                // New child numbers follow the parent: parent 30000 gets 30001 for
                                // the first reference and 30002 for the second. The quantity is
                                // set explicitly right after creation.
                                val depositLine = SalesLine.initWithItem(
                                    referenceItem.deopositItem,
                                    referenceItem.deopositItem.salesUnitOfMeasure,
                                    line.lineNo + index + 1,
                                    depositCount
                                )
                                depositLine.quantity = (depositCount * referenceItem.depositQuantity).toDouble()
                                depositLine.parentLineNo = line.lineNo
                                // Stored in Realm and appended to the basket list so that later
                                // lookups through getSalesLines find it.
                                realm.insertOrUpdate(depositLine)
                                getSalesLines().add(depositLine)
                            }
                        }
                    } else {
                        if (referenceItem.deopositItem != null) {
                            val oldLineIndex =
                                getSalesLines().indexOfFirst {
                                    contentsEqual(it.item.id, referenceItem.depositItemId)
                                        && it.parentLineNo == line.lineNo
                                }

                            if (oldLineIndex != -1) {
                                // Only the child row is deleted; the parent line is left as it is.
                                getSalesLines()[oldLineIndex]?.deleteFromRealm()
                            }
                        }
                    }
                }
        }
    }

    /**
     * Removes from the active basket each pre-order campaign line whose campaign row is gone,
     * lacks a start or end date, or whose date range does not include today, together with its
     * deposit child lines. Matching lines are collected first and deleted after the scan. The
     * header is deleted once no lines remain. The method ends by recalculating, broadcasting, and
     * letting salesLineCountControl reset direct-sales data.
     */
    @JvmStatic
    fun checkCampaignLine(realm: Realm) {
        val deletedLines = RealmList<SalesLine>()

        // An empty basket returns before anything is recalculated or broadcast.
        if (getSalesLines().size == 0) {
            return
        }

        useRealm(realm) { realm1 ->
            for (line in getSalesLines()) {
                if (line == null) {
                    continue
                }

                // A null preOrderCampaignNo or a preOrderCampaignLineNo of 0 marks an ordinary
                // line, which is never checked here.
                if (line.preOrderCampaignNo == null || line.preOrderCampaignLineNo == 0) {
                    continue
                }

                // The campaign line must match both lineNo and headerNo.
                val preOrderCamp = realm1.where(PreOrderCampaignLine::class.java)
                    .equalTo("lineNo", line.preOrderCampaignLineNo).and()
                    .equalTo("headerNo", line.preOrderCampaignNo).findFirst()

                if (preOrderCamp == null) {
                    // Deposit children are found by parentLineNo equal to this line's lineNo, and
                    // they leave the basket together with their parent.
                    if (line.item.hasDeposit) {
                        deletedLines.addAll(
                            getSalesLines().where().equalTo("parentLineNo", line.lineNo).findAll()
                        )
                    }

                    deletedLines.add(getSalesLines().where().equalTo("id", line.id).findFirst())
                    continue
                }

                val start = preOrderCamp.orderDateStart
                val end = preOrderCamp.orderDateEnd

                // A campaign row without both dates is handled exactly like a missing one.
                if (start == null || end == null) {
                    if (line.item.hasDeposit) {
                        deletedLines.addAll(
                            getSalesLines().where().equalTo("parentLineNo", line.lineNo).findAll()
                        )
                    }

                    deletedLines.add(getSalesLines().where().equalTo("id", line.id).findFirst())
                    continue
                }

                // Only the text before the first T is parsed, as yyyy-MM-dd. Any time part is
                // ignored, and each bound is midnight of its day in the default time zone.
                val startDate = start.split("T".toRegex()).toTypedArray()[0]
                val endDate = end.split("T".toRegex()).toTypedArray()[0]
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val dStart: Date
                val dEnd: Date

                try {
                    dStart = sdf.parse(startDate)
                    dEnd = sdf.parse(endDate)
                    val currentDate = Calendar.getInstance().time

                    // If the current time lies between the two bounds, the line stays; if it is
                    // after end or before start, the line is removed.
                    if (currentDate.after(dEnd) || currentDate.before(dStart)) {
                        if (line.item.hasDeposit) {
                            deletedLines.addAll(
                                getSalesLines().where().equalTo("parentLineNo", line.lineNo).findAll()
                            )
                        }

                        deletedLines.add(getSalesLines().where().equalTo("id", line.id).findFirst())
                    }
                } catch (e: Exception) {
                    // a line whose campaign dates cannot be parsed stays in the basket
                }
            }

            // Each collected row is deleted from Realm through a fresh query by id. The header is
            // deleted once its lines list is null or empty.
            for (salesLine in deletedLines) {
                realm1.where(SalesLine::class.java).equalTo("id", salesLine.id).findAll().deleteAllFromRealm()

                val lines = getSalesHeader().lines
                if (lines != null) {
                    if (lines.size == 0) {
                        getSalesHeader().deleteFromRealm()
                    }
                } else {
                    getSalesHeader().deleteFromRealm()
                }
            }
        }

        // Both run after useRealm returns, because updateBasketWithHeader and
        // updateDirectSalesData begin their own transactions.
        updateBasketWithHeader()
        salesLineCountControl()
    }

    /**
     * Applies the same campaign rules as checkCampaignLine to the lines of a parked order passed
     * in. It deletes expired lines and their deposit children, and deletes salesHeader when no
     * lines remain. Unlike checkCampaignLine, it neither recalculates amounts nor broadcasts.
     */
    @JvmStatic
    fun checkCampaignLineForParked(salesLines: RealmList<SalesLine>, realm: Realm,
                                   salesHeader: SalesHeader) {
        val deletedLines = RealmList<SalesLine>()

        if (salesLines.size == 0) {
            return
        }

        useRealm(realm) { realm1 ->
            for (line in salesLines) {
                if (line != null) {
                    // Same test as checkCampaignLine, inverted: only lines with a campaign number
                    // and a non-zero campaign line number are examined.
                    if (!(line.preOrderCampaignNo == null || line.preOrderCampaignLineNo == 0)) {
                        val preOrderCamp = realm1.where(PreOrderCampaignLine::class.java)
                            .equalTo("lineNo", line.preOrderCampaignLineNo).and()
                            .equalTo("headerNo", line.preOrderCampaignNo).findFirst()

                        if (preOrderCamp == null) {
                            if (line.item.hasDeposit) {
                                deletedLines.addAll(
                                    salesLines.where().equalTo("parentLineNo", line.lineNo).findAll()
                                )
                            }

                            deletedLines.add(salesLines.where().equalTo("id", line.id).findFirst())
                        } else {
                            val start = preOrderCamp.orderDateStart
                            val end = preOrderCamp.orderDateEnd

                            if (start == null || end == null) {
                                if (line.item.hasDeposit) {
                                    deletedLines.addAll(
                                        salesLines.where().equalTo("parentLineNo", line.lineNo).findAll()
                                    )
                                }

                                deletedLines.add(salesLines.where().equalTo("id", line.id).findFirst())
                            } else {
                                val startDate = start.split("T".toRegex()).toTypedArray()[0]
                                val endDate = end.split("T".toRegex()).toTypedArray()[0]
                                val sdf = SimpleDateFormat("yyyy-MM-dd")
                                val dStart: Date
                                val dEnd: Date

                                try {
                                    dStart = sdf.parse(startDate)
                                    dEnd = sdf.parse(endDate)
                                    val currentDate = Calendar.getInstance().time

                                    if (currentDate.after(dEnd) || currentDate.before(dStart)) {
                                        if (line.item.hasDeposit) {
                                            deletedLines.addAll(
                                                salesLines.where().equalTo("parentLineNo", line.lineNo).findAll()
                                            )
                                        }

                                        deletedLines.add(salesLines.where().equalTo("id", line.id).findFirst())
                                    }
                                } catch (e: Exception) {
                                    // a line whose campaign dates cannot be parsed stays in the order
                                }
                            }
                        }
                    }
                }
            }

            // Rows are removed through a query on realm1 by id, after the loop over salesLines has
            // finished.
            for (salesLine in deletedLines) {
                realm1.where(SalesLine::class.java).equalTo("id", salesLine.id).findAll().deleteAllFromRealm()

                val lines = salesHeader.lines
                if (lines != null) {
                    if (lines.size == 0) {
                        salesHeader.deleteFromRealm()
                    }
                } else {
                    salesHeader.deleteFromRealm()
                }
            }
        }
    }

    /**
     * Failure result returned by checkRulesForItem and reported by the send paths. It carries the
     * translated message for the user and an ErrorCode; a null from checkRulesForItem means the
     * item passed. Instances are built only through create, which defaults the code to
     * UNSPECIFIED.
     */
    class ItemCheckResult private constructor(val message: String, var code: ErrorCode) {
        enum class ErrorCode {
            UNSPECIFIED,
            /**
             * Returned only when a below-cost price needs a reason, so callers can tell this case
             * apart and ask for one.
             */
            UNDERCOSTREASONREQUIRED
        }

        companion object {
            fun create(message: String, code: ErrorCode = ErrorCode.UNSPECIFIED): ItemCheckResult =
                ItemCheckResult(message, code)
        }
    }

    /**
     * Checks run in a fixed order and the first failure is returned: hidden item, out of stock,
     * selling in the base unit, negative quantity, then, for appType 1 only, price and under-cost
     * reason. A unitPrice of -1.0, or one equal to the unit's list price, skips both price checks.
     */
    @JvmStatic
    fun checkRulesForItem(item: Item, quantity: Double, unitOfMeasure: UnitOfMeasure,
                          unitPrice: Double, underCostReason: String?): ItemCheckResult? {
        if (item.isHidden) {
            return ItemCheckResult.create(TranslationManager.translate("YouCannotAddThisItemToBasket"))
        }

        // Stock of 0 or below blocks the item unless the setting allows buying out-of-stock items.
        if (!getAppSetting().allowBuyingOutOfStockItems && item.inventoryQuantity <= 0) {
            return ItemCheckResult.create(TranslationManager.translate("ItemIsOutOfStock"))
        }

        // Blocks the base unit only when it differs from the item's sales unit. If the base unit
        // is also the sales unit, this check passes.
        if (!getAppSetting().baseUnitOfMeasureSalesAllowed
            && contentsEqual(unitOfMeasure.code, item.objBaseUnitOfMeasure.code)
            && !contentsEqual(item.objBaseUnitOfMeasure.code, item.salesUnitOfMeasure.code)
        ) {
            return ItemCheckResult.create(
                TranslationManager.translate("CannotSellFromThisUnitOfMeasure")
            )
        }

        // decreaseItem produces a negative amount for an item that has no matching line, so this
        // setting decides whether such a decrease is accepted.
        if (!getAppSetting().negativeQuantitiesAllowed && quantity < 0.0) {
            return ItemCheckResult.create(TranslationManager.translate("PleaseEnterAmount"))
        }

        // A price of 0 or below fails only when zeroUnitPriceAllowed is off and the price is a
        // typed-in one, neither -1.0 nor the unit's list price. A list price of 0 therefore
        // passes.
        if (getAppSetting().appType == 1) {
            // Check the prices
            if (!getAppSetting().zeroUnitPriceAllowed && unitPrice <= 0.0
                && unitPrice != unitOfMeasure.price && unitPrice != -1.0
            ) {
                return ItemCheckResult.create(TranslationManager.translate("PleaseEnterPrice"))
            }

            if (unitPrice != -1.0 && unitPrice != unitOfMeasure.price) {
                // Price per base unit: 12.0 for a unit with quantityPer 6 gives 2.0, which is then
                // compared with item.cost. The division keeps 16 significant digits.
                val unitCost = BigDecimal(unitPrice.toString()).divide(
                    BigDecimal(unitOfMeasure.quantityPer.toDouble().toString()),
                    MathContext.DECIMAL64
                ).toDouble()

                // The under-cost check needs underCostReasonAllowed and a positive item cost. For
                // example, a cost of 2.5 against a unitCost of 2.0 requires a reason, while a cost
                // of 0 never does.
                if (getAppSetting().underCostReasonAllowed && item.cost > 0.0 && unitCost < item.cost) {
                    // Spaces are removed everywhere, not only at the ends, so a reason made only
                    // of spaces counts as missing.
                    val reason = underCostReason?.replace(" ", "")?.trim()

                    if (reason == null || reason.isEmpty() || reason.isBlank()) {
                        return ItemCheckResult.create(
                            TranslationManager.translate("PleaseSelectUnderCostReason"),
                            ItemCheckResult.ErrorCode.UNDERCOSTREASONREQUIRED
                        )
                    }
                }
            }
        }

        // null means every rule passed.
        return null
    }

    /**
     * Swaps the basket for another order: the current basket is parked, or deleted when empty, and
     * the header with header's id is set back to active. The cached header is not cleared, but
     * getSalesHeader rejects it on the next call because it is no longer active or no longer
     * valid. It then queries for the active header instead.
     */
    @JvmStatic
    fun continueOrder(header: SalesHeader) {
        val headerId = header.id

        useRealm(getRealmInstance()) { realm ->
            if (getSalesLines().isNotEmpty()) {
                getSalesHeader().status = Status.Parked.value
            } else {
                getSalesHeader().deleteFromRealm()
            }

            // !! throws if no header with that id exists.
            val parkedOrder = realm.where(SalesHeader::class.java).equalTo("id", headerId).findFirst()!!

            parkedOrder.status = Status.Active.value
            realm.insertOrUpdate(parkedOrder)
        }

        updateBasketWithHeader()
    }

    /**
     * Builds an unmanaged header for the current customer and user, with a random UUID id, active
     * status, the current time and type 1. getSalesHeader is what stores it in Realm.
     */
    @JvmStatic
    fun createSalesHeader(): SalesHeader {
        val newHeader = SalesHeader()
        newHeader.customerId = getCustomerId()
        newHeader.userId = getCurrentUser().id
        newHeader.id = UUID.randomUUID().toString()
        newHeader.status = Status.Active.value
        newHeader.date = Calendar.getInstance().time
        newHeader.comment = ""
        newHeader.dailyPriority = 0
        newHeader.direcShipment = false
        newHeader.type = 1

        return newHeader
    }

    /**
     * Reduces the basket quantity of item by amount. For a matching line, the amount is subtracted
     * inside setItem through isDecrease. With no matching line, setItem is given -amount, so
     * checkRulesForItem rejects the change unless negative quantities are allowed.
     */
    @JvmStatic
    fun decreaseItem(item: Item, amount: Double, unitOfMeasure: UnitOfMeasure,
                     preOrderCampaignNo: String = "", preOrderCampaignLineNo: Int = 0,
                     listener: ResultListener?) {
        var index = if (getAppSetting().newDesignEnabled) {
            getIndexOfItem(item, unitOfMeasure, preOrderCampaignNo, preOrderCampaignLineNo,
                item.objSalesunitOfMeasure.price)
        } else {
            getIndexOfItem(item, unitOfMeasure, preOrderCampaignNo, preOrderCampaignLineNo, -1.0)
        }

        when (index) {
            IndexNotFound -> {
                setItem(item, -amount, unitOfMeasure, unitOfMeasure.price, null, null,
                    preOrderCampaignNo, preOrderCampaignLineNo, false, true, listener)
            }
            else -> {
                // The positive amount is passed with isDecrease, so setItem subtracts it from
                // line.quantity, and a result of 0.0 deletes the line there. The old design keeps
                // the line's own unitPrice.
                val line = getSalesLines()[index]!!
                setItem(item, amount, unitOfMeasure,
                    if (getAppSetting().newDesignEnabled) unitOfMeasure.price else line.unitPrice,
                    line.underCostReason, null,
                    preOrderCampaignNo, preOrderCampaignLineNo, true, false, listener)
            }
        }

        salesLineCountControl()
    }

    /**
     * Deletes the top-level line that getIndexOfItem finds for these keys, together with its
     * deposit children; amount is the price filter, and -1.0 means no filter. The listener
     * receives onMessage(null) whether or not a line was found.
     */
    @JvmStatic
    fun deleteItem(item: Item, unitOfMeasure: UnitOfMeasure,
                   preOrderCampaignNo: String = "", preOrderCampaignLineNo: Int = 0,
                   listener: ResultListener?, amount: Double = -1.0) {
        val index = getIndexOfItem(item, unitOfMeasure,
            preOrderCampaignNo, preOrderCampaignLineNo, amount)
        if (index != IndexNotFound) {
            val line = getSalesLines()[index]!!
            deleteLine(line, listener)
        } else {
            listener?.onMessage(null)
        }

        salesLineCountControl()
    }

    /**
     * Removes line and its deposit children, recalculates the header, and deletes the header when
     * no lines remain. It then broadcasts, notifies the listener and runs salesLineCountControl.
     */
    @JvmStatic
    fun deleteLine(line: SalesLine, listener: ResultListener?) {
        useRealm(getRealmInstance()) {
            // Children are deleted before the parent, because once a managed line's row is deleted
            // its lineNo can no longer be read.
            if (line.item.hasDeposit) {
                getSalesLines().where().equalTo("parentLineNo", line.lineNo).findAll().deleteAllFromRealm()
            }

            getSalesLines().where().equalTo("id", line.id).findAll().deleteAllFromRealm()
            getSalesHeader().calculateAmounts()

            if (getSalesLines().isEmpty()) {
                getSalesHeader().deleteFromRealm()
            }
        }

        updateBasketWithHeader()
        listener?.onMessage(null)
        salesLineCountControl()
    }

    /**
     * Same deletion as deleteLine, applied to parkedHeader's lines. It does not recalculate
     * amounts, delete an emptied header, or broadcast.
     */
    @JvmStatic
    fun deleteLineFromParked(line: SalesLine, parkedHeader: SalesHeader, listener: ResultListener?) {
        useRealm(getRealmInstance()) {
            val lines = parkedHeader.lines
            if (lines != null) {
                if (line.item.hasDeposit) {
                    lines.where().equalTo("parentLineNo", line.lineNo).findAll().deleteAllFromRealm()
                }

                lines.where().equalTo("id", line.id).findAll().deleteAllFromRealm()
            }
        }
    }

    /**
     * Returns the first active header of the current customer and user, or null when there is
     * none.
     */
    @JvmStatic
    fun getActiveSalesHeader(): SalesHeader? {
        val realm = getRealmInstance()

        val header = realm.where(SalesHeader::class.java).equalTo("status", Status.Active.value)
            .equalTo("customerId", getCustomerId())
            .equalTo("userId", getCurrentUser().id).findFirst()

        realm.close()
        return header
    }

    /**
     * Looks up only lines without campaign data (campaign arguments "" and 0) and without a price
     * filter.
     */
    @JvmStatic
    fun getBasketLineOfItem(item: Item, unitOfMeasure: UnitOfMeasure): SalesLine? {
        val index = getIndexOfItem(item, unitOfMeasure, "", 0, -1.0)
        return if (index != IndexNotFound) getSalesLines()[index] else null
    }

    @JvmStatic
    fun getBasketQuantityOfItem(item: Item, unitOfMeasure: UnitOfMeasure,
                                preOrderCampaignNo: String = "", preOrderCampaignLineNo: Int = 0,
                                customUnitPrice: Double = -1.0): Double {
        val index = getIndexOfItem(item, unitOfMeasure,
            preOrderCampaignNo, preOrderCampaignLineNo, customUnitPrice)
        // 0.0 is returned both when no line matches and when the matching list slot is null.
        return if (index != IndexNotFound) getSalesLines()[index]?.quantity ?: 0.0 else 0.0
    }

    /**
     * Finds the first top-level line (parentLineNo 0, so never a deposit child) with the same item
     * id, unit id, campaign number and campaign line number. When customUnitPrice is not -1.0, the
     * line's actualPrice must also match it after WHFormatter.setDigits with 3. With
     * splitSalesLinesEnabled it always reports IndexNotFound, so every add creates a separate
     * line.
     */
    @JvmStatic
    fun getIndexOfItem(item: Item, unitOfMeasure: UnitOfMeasure,
                       preOrderCampaignNo: String = "",
                       preOrderCampaignLineNo: Int = 0, customUnitPrice: Double = -1.0): Int {
        if (getAppSetting().splitSalesLinesEnabled) {
            return IndexNotFound
        }

        return getSalesLines().indexOfFirst {
            if (customUnitPrice != -1.0) {
                it.item.id!!.contentEquals(item.id)
                    && it.unitOfMeasure.id!!.contentEquals(unitOfMeasure.id)
                    && it.parentLineNo == 0
                    && it.preOrderCampaignLineNo == preOrderCampaignLineNo
                    && it.preOrderCampaignNo!!.contentEquals(preOrderCampaignNo)
                    && WHFormatter.setDigits(it.actualPrice, 3) == WHFormatter.setDigits(customUnitPrice, 3)
            } else {
                it.item.id!!.contentEquals(item.id)
                    && it.unitOfMeasure.id!!.contentEquals(unitOfMeasure.id)
                    && it.parentLineNo == 0
                    && it.preOrderCampaignLineNo == preOrderCampaignLineNo
                    && it.preOrderCampaignNo!!.contentEquals(preOrderCampaignNo)
            }
        }
    }

    /**
     * Counts deposit child lines too; getParentLinesSize counts only top-level lines.
     */
    @JvmStatic
    fun getItemCountInBasket(): Int = getSalesLines().size

    /**
     * Lines with parentLineNo 0 are the ones not created as deposit children.
     */
    @JvmStatic
    fun getParentLinesSize(): Int = getSalesLines().where().equalTo("parentLineNo", 0).findAll()?.size
        ?: 0

    /**
     * Returns null for an empty basket rather than the header's stored text.
     */
    @JvmStatic
    fun getProfitMarginTextOfBasket(): String? {
        if (getSalesLines().isEmpty()) {
            return null
        }

        return getSalesHeader().profitMarginText
    }

    private fun getRealmInstance(): Realm = EdafApplication.getRealm()

    /**
     * Returns the basket header in three steps: the cached header if it still qualifies, else the
     * first active header of the current customer and user, else a newly created and stored
     * header. The cache check compares customer ids, so after a customer switch the next call
     * looks up or creates that customer's basket.
     */
    @JvmStatic
    fun getSalesHeader(): SalesHeader {
        val temp = currentSalesHeader
        if (temp != null
            && getCustomer() != null
            && temp.isValid
            && temp.isManaged
            && temp.status == Status.Active.value
            && contentsEqual(temp.customerId, getCustomer().id)
        ) {
            return temp
        }

        var header = getActiveSalesHeader()
        if (header != null) {
            currentSalesHeader = header
            return header
        }

        val realm = getRealmInstance()

        // When a write is already open on this realm, the header is inserted into it and the realm
        // is left open. Otherwise a transaction is begun, committed and the realm closed, since
        // Realm rejects a beginTransaction inside an open transaction.
        if (realm.isInTransaction) {
            header = createSalesHeader()
            realm.insertOrUpdate(header)
            currentSalesHeader = header
            return header
        } else {
            realm.beginTransaction()
            header = createSalesHeader()
            realm.insertOrUpdate(header)
            realm.commitTransaction()
            realm.close()
            currentSalesHeader = header
            return header
        }
    }

    /**
     * Returns the header's lines when the list is loaded, valid and non-empty. Otherwise it gives
     * the header a fresh empty RealmList and stores the header, following the same open-write rule
     * as getSalesHeader. An empty basket therefore gets a new list on each call.
     */
    @JvmStatic
    fun getSalesLines(): RealmList<SalesLine> {
        val lines = getSalesHeader().lines
        if (lines != null
            && lines.isLoaded
            && lines.isValid
            && !lines.isEmpty()
        ) {
            return lines
        }

        val realm = getRealmInstance()

        if (realm.isInTransaction) {
            getSalesHeader().lines = RealmList()
            realm.insertOrUpdate(getSalesHeader())
            return getSalesHeader().lines!!
        } else {
            realm.beginTransaction()
            getSalesHeader().lines = RealmList()
            realm.insertOrUpdate(getSalesHeader())
            realm.commitTransaction()
            realm.close()
            return getSalesHeader().lines!!
        }
    }

    @JvmStatic
    fun getTotalQuantityOfBasket(): Int = getSalesHeader().totalQuantity

    @JvmStatic
    fun getUpdateBasketIntent(): Intent = UpdateBasketIntent

    /**
     * Compares the basket's gross amount with the credit still available, using exact decimals. A
     * limit of 1000 and a balance of 800 leave 200, so a gross amount of 250 fails and 200 passes.
     * A credit limit of 0 or below turns the check off.
     */
    @JvmStatic
    fun hasEnoughCreditForLine(line: SalesLine): Boolean {
        if (getCustomer().creditLimitLCY > 0.0) {
            val grossAmount = BigDecimal(getSalesHeader().grossAmount.toString())
            val creditLimit = BigDecimal(getCustomer().creditLimitLCY.toString())
            val balance = BigDecimal(getCustomer().balance.toString())

            if (grossAmount.compareTo(creditLimit.subtract(balance)) > 0) {
                return false
            }
        }

        return true
    }

    /**
     * Adds amount of item to the basket in unitOfMeasure. A getActualPrice result of -99.0 stops
     * the add with a toast unless a non-zero campaign line number is given. In the new design,
     * matching is filtered by the unit's list price and setItem adds amount to the line. In the
     * old design there is no price filter; the sum is computed here, and setItem replaces the
     * quantity with it.
     */
    @JvmStatic
    fun increaseItem(item: Item, amount: Double, unitOfMeasure: UnitOfMeasure,
                     underCostReason: String?, preOrderCampaignNo: String = "",
                     preOrderCampaignLineNo: Int = 0, listener: ResultListener?) {
        val actualPrice = item.getActualPrice(unitOfMeasure, amount, getCustomer().priceGroup)

        if (actualPrice == -99.0 && preOrderCampaignLineNo == 0) {
            DialogManager.showToast(TranslationManager.translate("UnitOfMeasureUnavailable"))
            return
        }

        var index = if (getAppSetting().newDesignEnabled) {
            getIndexOfItem(item, unitOfMeasure, preOrderCampaignNo, preOrderCampaignLineNo, unitOfMeasure.price)
        } else {
            getIndexOfItem(item, unitOfMeasure, preOrderCampaignNo, preOrderCampaignLineNo, -1.0)
        }

        Log.d("my_test", "1 increaseItem: $index")

        when (index) {
            IndexNotFound -> {
                // No match: a new line is created with the unit's list price and a quantity of
                // amount.
                setItem(item, amount, unitOfMeasure, unitOfMeasure.price, underCostReason,
                    null, preOrderCampaignNo, preOrderCampaignLineNo,
                    false, false, listener)
                Log.d("my_test", "1 index not found, created new line unitPrice : " + unitOfMeasure.price)
            }
            else -> {
                val line = getSalesLines()[index]!!
                Log.d("my_test", "1 line: $line")

                var newAmount = amount

                if (!getAppSetting().newDesignEnabled) {
                    // The sum is taken through BigDecimal of the decimal strings, so 0.1 plus 0.2
                    // gives exactly 0.3 rather than 0.30000000000000004.
                    newAmount = BigDecimal(amount.toString())
                        .add(BigDecimal(line.quantity.toString()))
                        .toDouble()
                }

                // isIncrease is passed in both designs, but setItem adds only when
                // newDesignEnabled; otherwise it stores newAmount as it is.
                setItem(item, newAmount, unitOfMeasure,
                    if (getAppSetting().newDesignEnabled) unitOfMeasure.price else line.unitPrice,
                    line.underCostReason, null,
                    preOrderCampaignNo, preOrderCampaignLineNo,
                    false, true, listener)
            }
        }

        salesLineCountControl()
    }

    /**
     * Drops the cache so the next getSalesHeader call queries for the header again, or creates
     * one.
     */
    @JvmStatic
    fun invalidateCurrentHeader() {
        currentSalesHeader = null
    }

    /**
     * Folds lines that shouldMerge considers equal into the earliest one. Each later match adds
     * its quantity to the earlier line and has its lineNo marked, and any line left at 0.0 is
     * marked too. The marked lines are deleted together after the scan, then totals are
     * recalculated and broadcast. For example, two plain lines of 3 and 2 with the same item and
     * price leave one line of 5.
     */
    @JvmStatic
    fun mergeLinesWithSameItems() {
        // LinkedHashSet keeps each lineNo once, even when it is marked more than once.
        val linesToDelete = LinkedHashSet<Int>()

        useRealm(getRealmInstance()) {
            for (i in 0 until getSalesLines().size) {
                val mainLine = getSalesLines()[i]!!

                for (j in i + 1 until getSalesLines().size) {
                    val tempLine = getSalesLines()[j]!!
                    if (shouldMerge(tempLine, mainLine)) {
                        // Two matching deposit lines are merged only if the lines whose lineNo
                        // equals their parentLineNo also pass shouldMerge, using the first such
                        // line found for each.
                        if (mainLine.item.isDeposit && tempLine.item.isDeposit) {
                            val depositLines = getSalesLines().where().equalTo("lineNo", mainLine.parentLineNo).findAll()
                            val tempDepositLines = getSalesLines().where()
                                .equalTo("lineNo", tempLine.parentLineNo).findAll()
                            if (!(depositLines.isEmpty() || tempDepositLines.isEmpty())) {
                                val tempDepositLine = depositLines.first()!!
                                val depositLine = tempDepositLines.first()!!
                                if (shouldMerge(depositLine, tempDepositLine)) {
                                    linesToDelete.add(tempLine.lineNo)
                                    mainLine.quantity += tempLine.quantity
                                }
                            }
                        } else {
                            linesToDelete.add(tempLine.lineNo)
                            mainLine.quantity += tempLine.quantity
                        }
                    }
                }

                if (mainLine.quantity == 0.0) {
                    linesToDelete.add(mainLine.lineNo)
                }
            }

            // When the marked set is as large as the basket, nothing is deleted.
            if (getSalesLines().size != linesToDelete.size) {
                getSalesLines().where().`in`("lineNo", linesToDelete.toTypedArray()).findAll()
                    .deleteAllFromRealm()
            }
        }

        updateBasketWithHeader()
    }

    /**
     * Archives or drops the basket through ArchiveOrderAction and clears the cache, so the
     * following updateBasketWithHeader works on a newly looked-up or newly created header.
     */
    @JvmStatic
    fun moveArchiveFromBasket() {
        useRealm(getRealmInstance(), ArchiveOrderAction)
        currentSalesHeader = null
        updateBasketWithHeader()
    }

    /**
     * Same flow as moveArchiveFromBasket, but with ParkOrderAction. The order keeps Parked status
     * until continueOrder reactivates it by id.
     */
    @JvmStatic
    fun parkOrder() {
        useRealm(getRealmInstance(), ParkOrderAction)
        currentSalesHeader = null
        updateBasketWithHeader()
    }

    /**
     * ClearBasketAction deletes the lines and the header. updateBasketWithHeader then goes through
     * getSalesHeader, which looks up or creates a header, and direct-sales data is reset on that
     * header.
     */
    @JvmStatic
    fun removeAllItemsFromBasket() {
        useRealm(getRealmInstance(), ClearBasketAction)
        updateBasketWithHeader()
        updateDirectSalesData(getRealmInstance(), false, 0.0)
    }

    /**
     * Keeps direct-sales data consistent with the basket after each change. An empty basket gets
     * directSalesInvoice false and amount 0.0. A stored directSalesAmount above the current gross
     * amount is reset to 0.0 with directSalesInvoice true, e.g. 150 against a gross of 120 after a
     * line was removed. Must run outside a write, because updateDirectSalesData begins its own
     * transaction.
     */
    private fun salesLineCountControl() {
        if (getSalesLines().size == 0) {
            updateDirectSalesData(getRealmInstance(), false, 0.0)
        } else if (getSalesHeader().directSalesAmount > getSalesHeader().grossAmount) {
            updateDirectSalesData(getRealmInstance(), true, 0.0)
        }
    }

    /**
     * Uploads header as an order. It may start document printing, fills directSalesAmount when it
     * is -1.0, adds the map entries to the request body, and posts it. On success,
     * SetSentStatusAction marks the basket header, totals are broadcast and the response goes to
     * onMessage. Any error goes to onBasketSelected instead.
     */
    @JvmStatic
    fun sendHeaderToServer(header: SalesHeader, map: Map<String, String>?, listener: ResultListener?,
                           conErrorListener: Response.ErrorListener) {
        // Printing starts for users with autoPrintStatus when the basket is a direct sales invoice
        // with that feature enabled, or when its type is 2.
        if (getCurrentUser().autoPrintStatus) {
            if (getSalesHeader().directSalesInvoice && getAppSetting().directSalesInvoiceEnabled
                || getSalesHeader().type == 2
            ) {
                DocumentPrintScheduler.Companion.start()
            }
        }

        if (header.directSalesAmount == -1.0) {
            // Gross less the header's discount percent: a gross of 200 with discount 10 gives 180.
            val grossAmount = getSalesHeader().grossAmount - (getSalesHeader().grossAmount * getSalesHeader().discount / 100)

            useRealm(getRealmInstance()) {
                getSalesHeader().directSalesAmount = grossAmount
            }
        }

        // Each map entry becomes an extra property of the request body, and the result is
        // re-parsed into an org.json JSONObject for the request.
        val json = header.getJson(true)
        if (map != null) {
            map.keys.forEach { key ->
                json.addProperty(key, map[key])
            }
        }

        val jsonObject = JSONObject(json.toString())

        apiRequest.createOrder(jsonObject) { response, error, volleyError ->
            if (volleyError != null) {
                conErrorListener.onErrorResponse(volleyError)
            }

            if (error != null || volleyError != null) {
                listener?.onBasketSelected(ItemCheckResult.create(error ?: TranslationManager.translate("GeneralError")))
                return@createOrder
            }

            // Reached only when neither error is set; SetSentStatusAction writes status 2 to the
            // basket header.
            useRealm(getRealmInstance(), SetSentStatusAction)
            updateBasketWithHeader()
            listener?.onMessage(response)
        }
    }

    /**
     * Entry point for sending. It refuses the order when its customer is missing or marked
     * deleted. When an image exists for header.id, it uploads the signature first and stores the
     * returned URL on the basket header before calling sendHeaderToServer; without an image the
     * order is sent straight away.
     */
    @JvmStatic
    fun sendSalesHeaderToServer(header: SalesHeader, map: Map<String, String>?, listener: ResultListener?,
                                conErrorListener: Response.ErrorListener) {
        val realm = getRealmInstance()

        // A gross amount of -1.0 is passed on as the direct-sales amount, with directSalesInvoice
        // set to true.
        if (getSalesHeader().grossAmount == -1.0) {
            updateDirectSalesData(realm, true, getSalesHeader().grossAmount)
        }

        // The customer is looked up by the order's customerId rather than by the current customer.
        val customer = realm.where(Customer::class.java).equalTo("id", header.customerId).findFirst()

        if (customer == null || customer.isDeleted) {
            listener?.onBasketSelected(
                ItemCheckResult.create(TranslationManager.translate("CustomerInactive"))
            )
            realm.close()
            return
        }

        realm.close()

        val imagePath = getImagePath(header.id)
        if (imagePath != null && imagePath.isNotEmpty()) {
            // The order is sent only from inside the upload callback, so the signature URL is
            // saved on the header before the order body is built.
            apiRequest.uploadDigitalSignature(imagePath) { s, errorMessage ->

                var hasError = false
                if (errorMessage != null && listener != null) {
                    listener.onBasketSelected(ItemCheckResult.create(errorMessage))
                    hasError = true
                }

                if (!hasError) {
                    setSignatureOfActiveSalesHeader(s)
                    sendHeaderToServer(header, map, listener, conErrorListener)
                }
            }
        } else {
            sendHeaderToServer(header, map, listener, conErrorListener)
        }
    }

    /**
     * This and the other one-field header setters in this object write inside useRealm and do not
     * broadcast; setNote is the one setter here that calls updateBasketWithHeader.
     */
    @JvmStatic
    fun setCommentOfActiveSalesHeader(comment: String?) {
        useRealm(getRealmInstance()) {
            getSalesHeader().comment = comment
        }
    }

    @JvmStatic
    fun setDailyPriorityOfActiveSalesHeader(priority: Int) {
        useRealm(getRealmInstance()) {
            getSalesHeader().dailyPriority = priority
        }
    }

    @JvmStatic
    fun setDirectShipmentOfActiveSalesHeader(direct: Boolean) {
        useRealm(getRealmInstance()) {
            getSalesHeader().direcShipment = direct
        }
    }

    /**
     * Sets the quantity of item to amount, replacing rather than adding. An existing line keeps
     * its unitPrice and underCostReason; a new line starts at the unit's list price with the given
     * reason.
     */
    @JvmStatic
    fun setItem(item: Item, amount: Double, unitOfMeasure: UnitOfMeasure, underCostReason: String?,
                preOrderCampaignNo: String = "", preOrderCampaignLineNo: Int = 0,
                listener: ResultListener?) {
        val index = getIndexOfItem(item, unitOfMeasure, preOrderCampaignNo, preOrderCampaignLineNo, -1.0)
        if (index != IndexNotFound) {
            val line = getSalesLines()[index]!!
            setItem(item, amount, unitOfMeasure, line.unitPrice, line.underCostReason, null,
                preOrderCampaignNo, preOrderCampaignLineNo, false, false, listener)
        } else {
            setItem(item, amount, unitOfMeasure, unitOfMeasure.price, underCostReason, null,
                preOrderCampaignNo, preOrderCampaignLineNo, false, false, listener)
        }
        salesLineCountControl()
    }

    /**
     * Works like setItem but on a given line. Rules are checked, the price override is stored or
     * cleared, quantity is replaced by amount, deposits follow, and the write is cancelled when
     * the credit check fails. An amount of 0.0 deletes the line through deleteLine instead.
     */
    @JvmStatic
    fun setLine(line: SalesLine, amount: Double, unitOfMeasure: UnitOfMeasure, unitPrice: Double,
                underCostReason: String?, listener: ResultListener?) {
        if (amount != 0.0) {
            var hasError = false
            useRealm(getRealmInstance()) { realm ->
                val check = checkRulesForItem(line.item, amount, unitOfMeasure,
                    unitPrice, underCostReason)

                if (check != null) {
                    listener?.onBasketSelected(check)
                    // Cancelling ends the transaction open around this block, and return@useRealm
                    // skips the rest. hasError then keeps the broadcast and onMessage from running
                    // afterwards.
                    realm.cancelTransaction()
                    hasError = true
                    return@useRealm
                }

                // unitPrice -1.0 is stored when appType is 0, or when the given price is within
                // isAlmostEqual of the computed actual price or of the unit's list price. Only a
                // price that differs from both is kept on the line.
                if (getAppSetting().appType == 0) {
                    line.unitPrice = -1.0
                } else if (isAlmostEqual(line.item.getActualPrice(unitOfMeasure, amount,
                        getCustomer().priceGroup), unitPrice) || isAlmostEqual(unitPrice,
                        unitOfMeasure.price)) {
                    line.unitPrice = -1.0
                } else {
                    line.unitPrice = unitPrice
                }

                line.underCostReason = underCostReason
                line.quantity = amount

                if (line.item.hasDeposit) {
                    addOrSetDepositForLine(line, amount)
                }

                getSalesHeader().calculateAmounts()

                // Checked after calculateAmounts so the basket total already includes the new
                // quantity. Cancelling also undoes the quantity and deposit changes made above.
                if (getAppSetting().creditLimitCheckonSalesLine) {
                    if (!hasEnoughCreditForLine(line)) {
                        realm.cancelTransaction()
                        listener?.onBasketSelected(
                            ItemCheckResult.create(TranslationManager.translate("InsufficientBalance"))
                        )
                        hasError = true
                        return@useRealm
                    }
                }

                realm.insertOrUpdate(line)
            }

            if (!hasError) {
                updateBasketWithHeader()
                listener?.onMessage(null)
            }
        } else {
            deleteLine(line, listener)
        }
    }

    @JvmStatic
    fun setMultiUserId(userId: String) {
        useRealm(getRealmInstance()) {
            getSalesHeader().multiUserId = userId
        }
    }

    /**
     * A null note is stored as an empty string before the broadcast.
     */
    @JvmStatic
    fun setNote(note: String?, line: SalesLine) {
        useRealm(getRealmInstance()) {
            line.note = note ?: ""
        }

        updateBasketWithHeader()
    }

    @JvmStatic
    fun setRequestedShipmentDateOfActiveSalesHeader(date: Date) {
        useRealm(getRealmInstance()) {
            getSalesHeader().requestedShipmentDate = date
        }
    }

    @JvmStatic
    fun setShipmentAddressCode(code: String?) {
        useRealm(getRealmInstance()) {
            getSalesHeader().shipToAddressCode = code
        }
    }

    @JvmStatic
    fun setSignatureOfActiveSalesHeader(url: String?) {
        useRealm(getRealmInstance()) {
            getSalesHeader().digitalSignatureURL = url
        }
    }

    @JvmStatic
    fun setTypeOfActiveSalesHeader(type: Int) {
        useRealm(getRealmInstance()) {
            getSalesHeader().type = type
        }
    }

    /**
     * Two lines are mergeable when they have the same item, equal unitPrice and the same unit
     * code, and the main line's item is not qtyInKgFrom128Ean. Note, under-cost reason, and
     * campaign number with campaign line number must also match, but each is compared only when at
     * least one side has a value. So two lines without campaign numbers merge whatever their
     * campaign line numbers.
     */
    @JvmStatic
    fun shouldMerge(tempLine: SalesLine, toMainLine: SalesLine): Boolean {
        var equal = !toMainLine.item.qtyInKgFrom128Ean
                && contentsEqual(toMainLine.item.id, tempLine.item.id)
                && toMainLine.unitPrice == tempLine.unitPrice
                && contentsEqual(toMainLine.unitOfMeasure.code, tempLine.unitOfMeasure.code)

        if (toMainLine.note != null || tempLine.note != null) {
            equal = equal && contentsEqual(toMainLine.note, tempLine.note)
        }

        if (toMainLine.underCostReason != null || tempLine.underCostReason != null) {
            equal = equal && contentsEqual(toMainLine.underCostReason, tempLine.underCostReason)
        }

        if (toMainLine.preOrderCampaignNo != null || tempLine.preOrderCampaignNo != null) {
            equal = equal && contentsEqual(toMainLine.preOrderCampaignNo, tempLine.preOrderCampaignNo)
                    && toMainLine.preOrderCampaignLineNo == tempLine.preOrderCampaignLineNo
        }

        return equal
    }

    /**
     * Recalculates the header amounts in a transaction of its own, then broadcasts
     * UpdateBasketIntent. Because executeTransaction begins a transaction, this must be called
     * outside any open write on that realm.
     */
    @JvmStatic
    fun updateBasketWithHeader() {
        EdafApplication.getRealm().executeTransaction { getSalesHeader().calculateAmounts() }
        EdafApplication.getInstance().sendBroadcast(UpdateBasketIntent)
    }

    /**
     * Writes both direct-sales fields of the basket header in its own transaction on realm, so the
     * caller must not already be in a transaction there.
     */
    @JvmStatic
    fun updateDirectSalesData(realm: Realm, directSalesInvoice: Boolean, grossAmount: Double) {
        realm.beginTransaction()
        getSalesHeader().directSalesInvoice = directSalesInvoice
        getSalesHeader().directSalesAmount = grossAmount
        realm.commitTransaction()
    }

    /**
     * Stored as a percentage; sendHeaderToServer subtracts gross × discount / 100 when it fills
     * directSalesAmount.
     */
    @JvmStatic
    fun updateDiscountPercentage(realm: Realm, discount: Double) {
        realm.beginTransaction()
        getSalesHeader().discount = discount
        realm.commitTransaction()
    }

    /**
     * Returns the first reason the basket cannot be sent, or null. The reasons are an amount of 0
     * or below, or, with the minimum-order setting on and a positive customer minimum, an amount
     * below that minimum. For example, a minimum of 50 and an amount of 40 give the message
     * followed by the formatted 50.
     */
    @JvmStatic
    fun validateSalesHeader(): String? {
        if (getSalesHeader().amount <= 0.0) {
            return TranslationManager.translate("OrderCannotHaveNegativeAmount")
        }

        return if (getAppSetting().minimumOrderAmountEnabled
            && getCustomer().minimumOrderAmount.toDouble() > 0.0
            && getSalesHeader().amount < getCustomer().minimumOrderAmount.toDouble()) {
            TranslationManager.translate("OrderCannotHasLessThanMinimumAmount") + " " + formatPrice(
                getCustomer().minimumOrderAmount.toDouble())
        } else null

    }

    /**
     * Central write for a basket item. It checks the rules, finds or creates the line, stores the
     * price override, applies the quantity change, updates deposits and header amounts, checks
     * credit, and saves. Afterwards it broadcasts and notifies listener unless an error occurred.
     * A line that reaches 0.0 is deleted through deleteItem, and an amount of 0.0 goes straight to
     * deleteItem without any change.
     */
    @JvmStatic
    fun setItem(item: Item, amount: Double, unitOfMeasure: UnitOfMeasure,
                unitPrice: Double, underCostReason: String?, note: String?,
                preOrderCampaignNo: String = "", preOrderCampaignLineNo: Int = 0,
                isDecrease: Boolean = false, isIncrease: Boolean = false,
                listener: ResultListener?) {
        if (amount != 0.0) {
            var hasError = false
            useRealm(getRealmInstance()) { realm ->
                val check = checkRulesForItem(item, amount, unitOfMeasure, unitPrice, underCostReason)

                // The rules are checked against amount itself, which is the change for a decrease
                // or a new-design increase, not the resulting quantity.
                if (check != null) {
                    listener?.onBasketSelected(check)
                    realm.cancelTransaction()
                    hasError = true
                    return@useRealm
                }

                // The new design also matches lines on unitPrice (unless it is -1.0), so the same
                // item at a different price gets its own line; the old design ignores price.
                val index = if (getAppSetting().newDesignEnabled) {
                    getIndexOfItem(item, unitOfMeasure,
                        preOrderCampaignNo, preOrderCampaignLineNo, unitPrice)
                } else {
                    getIndexOfItem(item, unitOfMeasure,
                        preOrderCampaignNo, preOrderCampaignLineNo, -1.0)
                }

                Log.d("my_test", "2 setItem index: $index")
                Log.d("my_test", "2 setItem : " + item.id +
                        "- preOrderCampaignNo:" + preOrderCampaignNo +
                        "- preOrderCampaignLineNo:" + preOrderCampaignLineNo +
                        "- unitPrice:" + unitPrice)

                val line: SalesLine = if (index != IndexNotFound) {
                    getSalesLines()[index]!!
                } else {
                    var lineNumber = 0
                    val lastOrderedLine = getSalesLines().sort("lineNo", Sort.ASCENDING)
                    val last = lastOrderedLine?.lastOrNull()

                    if (last != null) {
                        lineNumber = last.lineNo
                    }

                    val newLine = SalesLine.initWithItem(item, unitOfMeasure,
                        lineNumber + 10000, 0.0, preOrderCampaignNo, preOrderCampaignLineNo)
                    // The line is appended to the basket list before its quantity is set below.
                    getSalesLines().add(newLine)
                    newLine
                }

                if (getAppSetting().appType == 0) {
                    line.unitPrice = -1.0
                } else if (isAlmostEqual(item.getActualPrice(unitOfMeasure, amount,
                        getCustomer().priceGroup), unitPrice) || isAlmostEqual(unitPrice,
                        unitOfMeasure.price)) {
                    line.unitPrice = -1.0
                } else {
                    line.unitPrice = unitPrice
                }

                // underCostReason is always overwritten, so passing null clears an earlier reason.
                line.underCostReason = underCostReason

                // A null or empty note leaves the existing note untouched.
                if (!note.isNullOrEmpty()) {
                    line.note = note
                }

                // Quantity change: a line at 5 becomes 3 after decreasing 2, and 7 after adding 2
                // with the new design and isIncrease. In every other case amount replaces it.
                if (isDecrease) {
                    line.quantity = line.quantity - amount
                } else if (getAppSetting().newDesignEnabled && isIncrease) {
                    line.quantity = line.quantity + amount
                } else {
                    line.quantity = amount
                }

                // The quantity has just been set, added to or subtracted from, so deposits follow
                // the result in both designs.
                if (item.hasDeposit) {
                    addOrSetDepositForLine(line, line.quantity)
                }

                getSalesHeader().calculateAmounts()

                // A credit failure cancels the whole write, including a newly created line, and
                // stops here; otherwise the line is saved.
                if (getAppSetting().creditLimitCheckonSalesLine
                    && !hasEnoughCreditForLine(line)
                ) {
                    realm.cancelTransaction()
                    listener?.onBasketSelected(
                        ItemCheckResult.create(TranslationManager.translate("InsufficientBalance"))
                    )
                    hasError = true
                    return@useRealm
                } else {
                    realm.insertOrUpdate(line)
                }

                // A quantity that reached 0.0 is committed first. deleteItem then looks the line
                // up with the same keys, using unitPrice as the price filter, and removes it
                // together with its deposits.
                if (line.quantity == 0.0) {
                    realm.commitTransaction()
                    realm.close()
                    deleteItem(item, unitOfMeasure, preOrderCampaignNo, preOrderCampaignLineNo, listener, unitPrice)
                    return@useRealm
                }
            }

            if (!hasError) {
                updateBasketWithHeader()
                listener?.onMessage(null)
            }
        } else {
            // Passing -1.0 means deleteItem removes the first line for these keys regardless of
            // price.
            deleteItem(item, unitOfMeasure, preOrderCampaignNo, preOrderCampaignLineNo, listener, -1.0)
        }

        // Runs in every case, including after a rejected change.
        salesLineCountControl()
    }
}
