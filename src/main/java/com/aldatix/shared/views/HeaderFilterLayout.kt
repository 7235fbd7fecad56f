/*
 * Header row with a title and an action button; tapping either opens a filter dialog with two
 * tabs. Tab 0 means no date limit, and tab 1 enables a date picker. setFilterClickListener wires
 * both views to showFilterDialog, which builds and shows the dialog. OK runs confirmFilter, which
 * passes null or the picked date to the caller's completion. DatePickerTabListener and
 * applyDatePickerState keep the picker and its touch-blocking overlay in step with the selected
 * tab.
 */
package com.aldatix.shared.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.aldatix.EdafApplication
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.managers.DialogManager
import com.aldatix.managers.TranslationManager
import com.google.android.material.tabs.TabLayout
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HeaderFilterLayout : LinearLayout {

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Must stay above the findViewById properties, since initializers run in declaration order.
     */
    init {
        inflate(context, R.layout.layout_header_info_filter, this)
    }

    val actionButton: AppCompatImageView = findViewById(R.id.actionButton)
    private val titleTextView: AppCompatTextView = findViewById(R.id.titleTextView)

    var titleText: String
        get() = titleTextView.text.toString()
        set(value) {
            titleTextView.text = value
        }

    /**
     * oldDateCaller is called each time the dialog opens, so the dialog always starts from the
     * caller's current filter.
     */
    fun setFilterClickListener(dialogManager: DialogManager,
                               oldDateCaller: () -> Date?,
                               completion: (Date?) -> Unit) {
        val listener = OnClickListener { view ->
            showFilterDialog(this, oldDateCaller, dialogManager, completion, view)
        }
        actionButton.setOnClickListener(listener)
        titleTextView.setOnClickListener(listener)
    }

    companion object {
        fun updateDatePickerState(picker: DatePicker, layout: RelativeLayout, showLayout: Boolean) {
            applyDatePickerState(picker, layout, showLayout)
        }

        private fun showFilterDialog(
                filterLayout: HeaderFilterLayout,
                oldDateCaller: () -> Date?,
                dialogManager: DialogManager,
                completion: (Date?) -> Unit,
                view: View) {
            val locale = EdafApplication.getLocale()
            // This changes the process-wide default locale, so it also affects other
            // default-locale formatting such as WHFormatter's date formatter.
            Locale.setDefault(locale)

            val context = filterLayout.context
            val layoutInflater = LayoutInflater.from(context)
            val dialogView = layoutInflater.inflate(R.layout.dialogbox_order_filter, null)

            val tabLayout = dialogView.findViewById<TabLayout>(R.id.tab_layout2)
            val touchInterceptLayout = dialogView.findViewById<RelativeLayout>(R.id.touchInterceptLayout)
            val datePicker = dialogView.findViewById<DatePicker>(R.id.datePicker)

            // The dialog layout must declare at least two tabs, or the !! throws.
            tabLayout.getTabAt(0)!!.setText(TranslationManager.translate("ActiveCustomer"))
            tabLayout.getTabAt(1)!!.setText(TranslationManager.translate("All"))

            // Any click listener makes the overlay consume taps, so touches over the dimmed picker
            // never reach it.
            touchInterceptLayout.setOnClickListener { clickView -> ignoreClick(clickView) }

            val oldDate = oldDateCaller.invoke()
            // The picker is preset only when a previous date exists.
            oldDate?.let {
                val calendar = Calendar.getInstance()
                calendar.time = it
                datePicker.updateDate(
                        calendar[Calendar.YEAR],
                        calendar[Calendar.MONTH],
                        calendar[Calendar.DAY_OF_MONTH]
                )
            }

            // Now is the upper limit, so future dates cannot be picked.
            datePicker.maxDate = Calendar.getInstance().time.time
            tabLayout.addOnTabSelectedListener(DatePickerTabListener(datePicker, touchInterceptLayout))

            // With no previous date the filter is unlimited, so the picker starts disabled and the
            // overlay is shown.
            val isInfiniteRange = oldDate == null
            applyDatePickerState(datePicker, touchInterceptLayout, isInfiniteRange)

            val okButton = dialogView.findViewById<Button>(R.id.btnOk)
            val cancelButton = dialogView.findViewById<Button>(R.id.btnCancel)

            cancelButton.text = TranslationManager.translate("Cancel")
            okButton.text = TranslationManager.translate("Ok")

            okButton.setOnClickListener { clickView ->
                confirmFilter(dialogManager, tabLayout, datePicker, completion, clickView)
            }

            dialogManager.showView(dialogView)
            // Runs after the dialog view is laid out. Selecting tab 1 triggers
            // DatePickerTabListener and enables the picker. If tab 0 is already selected, select()
            // only reaches onTabReselected, which does nothing, so the state applied above
            // remains.
            dialogView.post { selectDateTab(tabLayout, oldDate) }
        }

        /**
         * showLayout true disables the picker, dims it to 30% and shows the overlay; false undoes
         * all three.
         */
        private fun applyDatePickerState(picker: DatePicker, layout: RelativeLayout, showLayout: Boolean) {
            if (showLayout) {
                picker.isEnabled = false
                picker.isClickable = false
                picker.alpha = .3f
                layout.visibility = View.VISIBLE
            } else {
                picker.isEnabled = true
                picker.isClickable = true
                picker.alpha = 1f
                layout.visibility = View.GONE
            }
        }

        // Swallows touches over the disabled date picker
        private fun ignoreClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        }

        private fun confirmFilter(
                dialogManager: DialogManager,
                tabLayout: TabLayout,
                datePicker: DatePicker,
                completion: (Date?) -> Unit,
                @Suppress("UNUSED_PARAMETER") view: View?) {
            // The dialog is dismissed before the result is read; the tab and picker views are
            // still readable after dismissal.
            dialogManager.dismissDialog()

            // Tab 0 gives null, meaning no date limit.
            val fromDiff = if (tabLayout.selectedTabPosition == 0) {
                null
            } else {
                // The user choose date range
                val day = datePicker.dayOfMonth
                val month = datePicker.month
                val year = datePicker.year
                val calendar = Calendar.getInstance()
                // DatePicker and Calendar both use zero-based months. set(year, month, day) keeps
                // the time of day from getInstance, so the result carries the current clock time,
                // not midnight.
                calendar.set(year, month, day)
                calendar.time
            }

            completion.invoke(fromDiff)
        }

        /**
         * Mirrors the start state: no previous date selects tab 0, otherwise tab 1.
         */
        private fun selectDateTab(tabLayout: TabLayout, oldDate: Date?) {
            val isInfiniteRange = oldDate == null
            tabLayout.getTabAt(if (isInfiniteRange) 0 else 1)?.select()
        }
    }

    /**
     * Only tab 0 disables the picker; any other tab enables it, and reselection changes nothing.
     */
    private class DatePickerTabListener(
            private val datePicker: DatePicker,
            private val touchInterceptLayout: RelativeLayout) : TabLayout.OnTabSelectedListener {

        override fun onTabReselected(tab: TabLayout.Tab) = Unit

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit

        override fun onTabSelected(tab: TabLayout.Tab) {
            updateDatePickerState(datePicker, touchInterceptLayout, tab.position == 0)
        }
    }
}
