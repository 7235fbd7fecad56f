/*
 * Builds its two children in code from the layout's attributes. The custom showSwitch attribute
 * and the platform text attribute are read in two separate passes. The title then takes the spare
 * width and the switch sits at the row's end. Callers read or replace the title and reach the
 * switch as a CompoundButton to read or change its state.
 */
package com.aldatix.shared.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.TranslationManager;

/**
 * One row of the side menu: a title and a switch. The title is android:text, or the translation
 * of the view's tag when it has one (as in TranslatableTextView). The switch shows only when the
 * layout sets app:showSwitch="true".
 */
public class MenuItemView extends LinearLayout {
    private final AppCompatTextView titleView;
    private final SwitchCompat switchView;

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        // Each TypedArray is recycled right after its value is read. The second pass asks only for
        // android:text, so index 0 is that value, or null when the layout leaves it out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView);
        boolean showSwitch = a.getBoolean(R.styleable.MenuItemView_showSwitch, false);
        a.recycle();
        a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();

        titleView = new AppCompatTextView(context);
        titleView.setText(text);
        // getTag already holds android:tag here, as the View constructor reads it; in the layout
        // preview (isInEditMode) the plain text stays.
        if (getTag() != null && !isInEditMode()) {
            titleView.setText(TranslationManager.translate(String.valueOf(getTag())));
        }
        // Width 0 with weight 1 gives the title all the room the switch leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        switchView = new SwitchCompat(context);
        // GONE rather than INVISIBLE, so a hidden switch takes no space and the title spans the
        // whole row.
        switchView.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    public void setTitleText(String titleText) {
        titleView.setText(titleText);
    }

    public CompoundButton getSwitchView() {
        return switchView;
    }
}
