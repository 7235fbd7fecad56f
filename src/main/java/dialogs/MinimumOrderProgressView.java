package dialogs;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldatix.customer.MAESTRAL.R;

/**
 * Overlay that MinimumOrderManager lays over the window: the minimum order label, a bar for the
 * basket total's share of the minimum, and the basket total. A share of 1 or more fills the bar.
 */
public class MinimumOrderProgressView extends LinearLayout {
    private static final int STEPS = 1000;

    public final TextView minimumOrderText;
    public final TextView basketTotalText;
    private final ProgressBar progressBar;
    /** The share last set, uncapped (1.5 for a total of 150 against 100). */
    public double currentProgress;

    public MinimumOrderProgressView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhiteItem));

        minimumOrderText = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(STEPS);
        basketTotalText = new TextView(context);
        addView(minimumOrderText);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(basketTotalText);
        setProgressToCompleted(false);
    }

    public void setProgress(double progress, boolean animated) {
        currentProgress = progress;
        int value = (int) Math.round(Math.max(0, Math.min(progress, 1)) * STEPS);
        if (animated) {
            ObjectAnimator.ofInt(progressBar, "progress", value).setDuration(400).start();
        } else {
            progressBar.setProgress(value);
        }
    }

    public void setProgressToCompleted(boolean completed) {
        int color = ContextCompat.getColor(getContext(), completed ? R.color.success : R.color.colorBrandMain);
        progressBar.setProgressTintList(ColorStateList.valueOf(color));
        basketTotalText.setTextColor(color);
    }
}
