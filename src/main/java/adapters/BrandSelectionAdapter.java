/*
 * Binds each Brand to a row with its description, its logo loaded from visualUrl, and a check mark
 * that is visible when selectedBrandCodes holds the brand's code. The adapter keeps the caller's
 * own ArrayList rather than a copy, and getSelectedBrandCodes returns that same list. Taps and
 * clearSelection therefore change the list the caller passed in, and the caller sees the result
 * without reading it back.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.managers.ImageLoader;
import com.aldatix.models.Brand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.databinding.BrandItemBinding;

/**
 * Brand rows with a check mark. Tapping a row adds its code to the selected codes, or removes it
 * when already there. The selected list starts with the codes passed in and is kept as given.
 */
public final class BrandSelectionAdapter extends RecyclerView.Adapter<BrandSelectionAdapter.BrandViewHolder> {
    private final List<Brand> brands;
    private final Activity activity;
    private final ArrayList<String> selectedBrandCodes;

    /**
     * All three references are stored as given, so later changes the caller makes to brands show
     * only after a notify call.
     */
    public BrandSelectionAdapter(List<Brand> brands, Activity activity, ArrayList<String> selectedBrandCodes) {
        this.brands = brands;
        this.activity = activity;
        this.selectedBrandCodes = selectedBrandCodes;
    }

    /**
     * This empties the caller's list too, then redraws every row so that every check mark hides.
     */
    public void clearSelection() {
        selectedBrandCodes.clear();
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedBrandCodes() {
        return selectedBrandCodes;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandViewHolder(BrandItemBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        Brand brand = brands.get(position);
        holder.binding.brandNameText.setText(brand.description);
        ImageLoader.loadImage(holder.binding.brandLogo, brand.visualUrl);
        // INVISIBLE keeps the check mark's space in the row, so the layout does not shift as rows
        // toggle.
        holder.binding.checkImage.setVisibility(selectedBrandCodes.contains(brand.code) ? View.VISIBLE : View.INVISIBLE);
        holder.binding.containerLayout.setOnClickListener(view -> {
            // removeAll drops every copy of the code and returns false only when there was none,
            // so a tap adds at most one copy. For example, a starting list ["A","A"] becomes [] on
            // a tap on A, then ["A"] on the next tap.
            if (!selectedBrandCodes.removeAll(Collections.singletonList(brand.code))) {
                selectedBrandCodes.add(brand.code);
            }
            // The position is read when the tap happens, not when the row was bound, so the redraw
            // hits the row's current place. Only that row is rebound.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    /**
     * The binding's containerLayout is the row's root view, and the click listener is set on it.
     */
    static final class BrandViewHolder extends RecyclerView.ViewHolder {
        final BrandItemBinding binding;

        BrandViewHolder(BrandItemBinding binding) {
            super(binding.containerLayout);
            this.binding = binding;
        }
    }
}
