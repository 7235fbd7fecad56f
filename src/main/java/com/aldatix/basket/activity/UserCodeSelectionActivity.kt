/*
 * Lists every stored UserWithoutAccount from the activity's Realm under a translated header and
 * returns the chosen user's id to the caller. No row starts selected. Save finishes with RESULT_OK
 * and the id under "userId" only once a user row is picked. Back closes the screen without a
 * result.
 */
package com.aldatix.basket.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldatix.base.BaseActivity
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.managers.TranslationManager
import com.aldatix.models.UserWithoutAccount
import com.aldatix.shared.adapters.RecyclerViewSelectionAdapter
import com.google.android.material.button.MaterialButton

class UserCodeSelectionActivity() : BaseActivity() {
    lateinit var recyclerView: RecyclerView
    lateinit var userCodesAdapter: RecyclerViewSelectionAdapter
    lateinit var saveButton: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_for_selections)
        prepareUI()
        prepareRecyclerView()
    }

    fun prepareRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapterDataSet = prepareAdapterDataSet()
        userCodesAdapter = RecyclerViewSelectionAdapter(adapterDataSet, null)
        recyclerView.adapter = userCodesAdapter
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    private fun prepareAdapterDataSet(): List<RecyclerViewSelectionAdapter.Section> {
        // Takes all records without filtering or sorting, in the order Realm returns them.
        val userCodes = realm.where(UserWithoutAccount::class.java).findAll()
        val dataSet = ArrayList<RecyclerViewSelectionAdapter.Section>()
        dataSet.add(UserAccountHeaderItem())
        // The query results are added directly as rows, so each UserWithoutAccount serves as a
        // Section.
        dataSet.addAll(userCodes)
        return dataSet
    }

    fun prepareUI() {
        recyclerView = findViewById(R.id.recyclerView)
        saveButton = findViewById(R.id.saveButton)
        saveButton.text = TranslationManager.translate("Save")
        saveButton.isAllCaps = false
        saveButton.setOnClickListener(View.OnClickListener { v: View? -> onSaveClicked() })
    }

    private fun onSaveClicked() {
        // When no user row is selected the cast gives null, nothing is returned and the screen
        // stays open.
        val userAccount = userCodesAdapter.selectedRowData as? UserWithoutAccount ?: return
        val result = Intent()
        result.putExtra("userId", userAccount.userId)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * Finishes without setting a result.
     */
    override fun clickBack(view: View) {
        finish()
    }

    companion object {
        @JvmStatic
        fun startFor(activity: Activity) {
            startForResult(activity)
        }

        /**
         * Request code 9 sets this result apart from the address screen's 8.
         */
        fun startForResult(activity: Activity) {
            activity.startActivityForResult(
                Intent(
                    activity,
                    UserCodeSelectionActivity::class.java
                ), 9
            )
        }
    }
}
