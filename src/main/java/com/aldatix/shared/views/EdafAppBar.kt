/*
 * App bar that inflates its own layout and exposes the child views as properties, so screens can
 * set text, images and listeners directly. The show methods act as presets: each one first calls
 * hideAll and then makes visible only the views that mode needs. A screen must set anything else
 * visible itself after calling a preset.
 */
package com.aldatix.shared.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.aldatix.customer.MAESTRAL.R
import com.google.android.material.appbar.AppBarLayout

open class EdafAppBar : AppBarLayout {

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  /**
   * Kotlin runs init blocks and property initializers in declaration order, so this inflation has
   * to stay above the findViewById properties below, or their lookups would find nothing.
   */
  init {
    inflate(context, R.layout.view_app_bar, this)
  }

  val customerInfoLayout: LinearLayout = findViewById(R.id.customerInfoLayout)
  val customerNameTextView: AppCompatTextView = findViewById(R.id.customerNameTextView)
  val brandLogoView: AppCompatImageView = findViewById(R.id.brandIconView)

    val backButton: AppCompatImageView = findViewById(R.id.backButton)
  val menuButton: AppCompatImageView = findViewById(R.id.menuButton)
  val styleButton: AppCompatImageView = findViewById(R.id.styleButton)
  val appBarTitleView: AppCompatTextView = findViewById(R.id.appBarTitleView)
  val searchButton: AppCompatImageView = findViewById(R.id.searchButton)
  val basketLayout: RelativeLayout = findViewById(R.id.basketLayout)
  val basketBadgeView: AppCompatTextView = findViewById(R.id.basketBadgeView)

  /**
   * Menu, search and basket are always shown; withBrand chooses between the logo plus customer
   * info and the plain title. The back and style buttons stay hidden.
   */
  fun showWithBrand(withBrand: Boolean) {
    hideAll()
    menuButton.visibility = View.VISIBLE
    searchButton.visibility = View.VISIBLE
    basketLayout.visibility = View.VISIBLE

    if (withBrand) {
      brandLogoView.visibility = View.VISIBLE
      customerInfoLayout.visibility = View.VISIBLE
    } else {
      appBarTitleView.visibility = View.VISIBLE
    }
  }

  fun showTitleOnly() {
    hideAll()
    appBarTitleView.visibility = View.VISIBLE
  }

  /**
   * Sets all of these views to GONE, which also removes their space. basketBadgeView is not
   * changed here.
   */
  fun hideAll() {
    backButton.visibility = View.GONE
    menuButton.visibility = View.GONE
    styleButton.visibility = View.GONE

    appBarTitleView.visibility = View.GONE
    searchButton.visibility = View.GONE
    basketLayout.visibility = View.GONE
    customerInfoLayout.visibility = View.GONE
    brandLogoView.visibility = View.GONE
  }
}
