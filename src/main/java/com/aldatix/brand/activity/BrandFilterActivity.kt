/*
 * Shows a selectable list of brands built from the brand codes passed in the launching intent, and
 * returns the chosen codes as the activity result. onCreate reads the codes and looks each one up
 * in realm. It sorts the brands it finds by description and hands them to BrandSelectionAdapter
 * along with any previously selected codes. The apply button takes the adapter's selection,
 * removes duplicates and puts it on the launching intent under "selectedBrands" with RESULT_OK.
 * Without a "brandCodes" extra the activity closes at once.
 */
package com.aldatix.brand.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityBrandFilterBinding
import com.aldatix.base.BaseActivity
import com.aldatix.models.Brand
import adapters.BrandSelectionAdapter
import java.util.ArrayList
import java.util.LinkedHashSet

class BrandFilterActivity : BaseActivity() {
    /**
     * Codes in the order the caller sent them; a code with no matching Brand row is left out of
     * the list shown.
     */
    private val brandCodes: ArrayList<String> = ArrayList()
    /**
     * Codes the adapter starts out with as selected; this stays empty when the
     * "oldSelectedBrandCodes" extra is absent.
     */
    private val preSelectedBrandCodes: ArrayList<String> = ArrayList()
    private lateinit var adapter: BrandSelectionAdapter
    private val brands: ArrayList<Brand> = ArrayList()
    private lateinit var binding: ActivityBrandFilterBinding

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBrandFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val intent: Intent
        intent = getIntent()
        val brandCodeList: ArrayList<String>? = intent.getStringArrayListExtra("brandCodes")
        val oldSelectedBrand: ArrayList<String>? = intent.getStringArrayListExtra("oldSelectedBrandCodes")

        if (brandCodeList != null) {
            brandCodes.addAll(brandCodeList)

            if (oldSelectedBrand != null) {
                preSelectedBrandCodes.addAll(oldSelectedBrand)
            }

            for (brandCode in brandCodes) {
                // One query per code; findFirst gives null when no Brand has that code, so three
                // codes with one unknown produce two rows.
                val brand = realm.where<Brand?>(Brand::class.java).equalTo("code", brandCode)
                    .findFirst()
                if (brand != null) {
                    brands.add(brand)
                }
            }

            // sortedBy is stable, so brands with equal descriptions keep their intent order.
            val sortedBrands = brands.sortedBy { it.getDescription() }
            adapter = BrandSelectionAdapter(sortedBrands, this, preSelectedBrandCodes)
            binding.brandList.layoutManager = LinearLayoutManager(this)
            binding.brandList.adapter = adapter
            binding.btnClear.setOnClickListener(View.OnClickListener { v: View? -> adapter.clearSelection() })
            binding.btnApply.setOnClickListener(View.OnClickListener { v: View? ->
                val selectedBrandCodesFlatten = adapter.getSelectedBrandCodes()
                // Drop duplicate codes while keeping their order
                val selectedBrandCodes: ArrayList<String?> =
                    ArrayList<String?>(LinkedHashSet<String?>(selectedBrandCodesFlatten))

                // Reuses the launching intent, so the extras it arrived with go back to the caller
                // together with "selectedBrands".
                val intent = this.getIntent()

                intent.putExtra("selectedBrands", selectedBrandCodes)
                this.setResult(RESULT_OK, intent)
                this.finish()
            })

            binding.appBar.backImage.setOnClickListener(View.OnClickListener { v: View? -> onBackPressed() })
        } else {
            // No listeners or adapter are set up on this path, and no result is set, so the caller
            // gets the default RESULT_CANCELED.
            finish()
        }
    }
}
