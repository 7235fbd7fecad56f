/*
 * Shows a single-choice list built from one flat list of section headers and selectable data rows.
 * Both kinds use one row layout, and binding switches which part is visible. Tapping a data row
 * stores it in selectedRowData and redraws every row, so only the row equal to the selection shows
 * its indicator. Callers read the choice back from selectedRowData.
 */
package com.aldatix.shared.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.aldatix.customer.MAESTRAL.R

class RecyclerViewSelectionAdapter(
    val listSections: List<Section>,
    var selectedRowData: SectionData?
): RecyclerView.Adapter<RecyclerViewSelectionAdapter.ViewHolder>() {
    /**
     * Every element that is not a SectionHeader gets VIEW_TYPE_ITEM.
     */
    private val VIEW_TYPE_HEADER = 1
    private var VIEW_TYPE_ITEM = 0

    open interface Section {}
    open interface SectionHeader: Section {
        fun getHeaderText(): String?
    }
    open interface SectionData: Section {
        fun getOverLine(): String?
        fun getTitle(): String?
    }

    /**
     * Positions index listSections directly, so this count is the list size.
     */
    override fun getItemCount(): Int {
        return listSections.size
    }

    /**
     * The type is decided by the element's interface alone. Headers take precedence if an element
     * implements both interfaces.
     */
    override fun getItemViewType(position: Int): Int {
        return if (listSections[position] is SectionHeader) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val sectionData = listSections[position]
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            val sectionHeader = sectionData as SectionHeader
            viewHolder.bindHeader(sectionHeader.getHeaderText() ?: "")
        } else {
            // Every non-header element must implement SectionData, or this cast throws.
            sectionData as SectionData
            viewHolder.bindData(sectionData)
            // == calls equals, so any row equal to the stored selection is marked, not just the
            // same instance.
            if (selectedRowData == sectionData) {
                viewHolder.getSelectionIndicatorView().visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the indicator's space, so row layout does not shift when the
                // selection moves.
                viewHolder.getSelectionIndicatorView().visibility = View.INVISIBLE
            }
            // The listener is set on every bind because holders are recycled and must point at the
            // row currently shown.
            viewHolder.itemView.setOnClickListener {
                selectedRowData = sectionData
                // A full refresh is needed so the previously selected row rebinds and hides its
                // indicator.
                notifyDataSetChanged()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Both view types inflate the same layout; bindHeader and bindData decide which part is
        // shown.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_table_selection, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val headerView = itemView.findViewById<TextView>(R.id.headerView)
        private val itemContainer = itemView.findViewById<LinearLayout>(R.id.itemContainer)
        private val overLineView = itemView.findViewById<AppCompatTextView>(R.id.overLineView)
        private val titleView = itemView.findViewById<AppCompatTextView>(R.id.titleView)
        private val selectionIndicatorView = itemView.findViewById<AppCompatImageView>(R.id.selectionIndicatorView)

        fun getSelectionIndicatorView() = selectionIndicatorView
        fun bindHeader(text: String) {
            headerView.text = text
            // GONE removes the item part from layout, so a header row takes only the header's
            // height.
            itemContainer.visibility = View.GONE
            headerView.visibility = View.VISIBLE
        }

        fun bindData(data: SectionData) {
            headerView.visibility = View.GONE
            itemContainer.visibility = View.VISIBLE
            overLineView.text = data.getOverLine()
            titleView.text = data.getTitle()
        }
    }
}
