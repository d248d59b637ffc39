/*
 * Builds a row of three text buttons (switcher, cancel, confirm) inside a context themed by the
 * picker and button-layout styles. Each button is painted with a pressed/disabled state drawable
 * from ButtonStyler, and clicks go to a SublimeButtonBar.ButtonBarListener. showButtons supplies
 * the listener that the click handlers call and decides whether the switcher is shown, so it has
 * to run before any click.
 */
package com.appeaser.sublimepickerlibrary.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.appeaser.sublimepickerlibrary.R;
import com.appeaser.sublimepickerlibrary.utilities.ButtonStyler;

/**
 * The portrait button bar: switcher, cancel and confirm text buttons in one row, styled from the
 * ButtonLayout style like SublimeButtonBar styles the landscape buttons.
 */
public class ButtonLayout extends LinearLayout {
    /**
     * Confirm button; the only one that setButtonsEnabled touches.
     */
    private final Button positive;
    private final Button negative;
    private final Button switcher;

    SublimeButtonBar.ButtonBarListener listener;

    public ButtonLayout(Context context, AttributeSet attrs) {
        // super gets a context wrapped twice, and getContext() below returns it. The theme's
        // sublimePickerStyle (else SublimePickerStyleLight) is applied first, then the
        // spButtonLayoutStyle named by that result (else ButtonLayoutStyle).
        super(ButtonStyler.createContext(context,
                R.attr.sublimePickerStyle,
                R.style.SublimePickerStyleLight,
                R.attr.spButtonLayoutStyle,
                R.style.ButtonLayoutStyle), attrs);
        inflate(getContext(), R.layout.sp_button_layout, this);
        positive = findViewById(R.id.buttonPositive);
        negative = findViewById(R.id.buttonNegative);
        switcher = findViewById(R.id.buttonSwitcher);

        // No AttributeSet is passed here, so the colours come from the wrapped theme's style, not
        // from attributes set on this view in XML; a colour missing there falls back to the
        // ButtonStyler constants.
        TypedArray a = getContext().obtainStyledAttributes(R.styleable.ButtonLayout);
        try {
            int bg = a.getColor(R.styleable.ButtonLayout_spButtonBgColor, ButtonStyler.DEFAULT_BG_COLOR);
            int pressedBg = a.getColor(R.styleable.ButtonLayout_spButtonPressedBgColor,
                    ButtonStyler.PRESSED_BG_COLOR);
            setBackgroundColor(a.getColor(R.styleable.ButtonLayout_spButtonBarBgColor, Color.TRANSPARENT));
            ButtonStyler.setBackground(positive, ButtonStyler.createButtonDrawable(getContext(), bg, pressedBg));
            ButtonStyler.setBackground(negative, ButtonStyler.createButtonDrawable(getContext(), bg, pressedBg));
            // The switcher takes the inverted colour pair, so it looks different from the cancel
            // and confirm buttons.
            ButtonStyler.setBackground(switcher, ButtonStyler.createButtonDrawable(getContext(),
                    a.getColor(R.styleable.ButtonLayout_spButtonInvertedBgColor,
                            ButtonStyler.DEFAULT_INVERTED_COLOR),
                    a.getColor(R.styleable.ButtonLayout_spButtonPressedInvertedBgColor,
                            ContextCompat.getColor(getContext(), R.color.sp_ripple_material_dark))));
        } finally {
            // Recycled in finally, so the TypedArray is returned even if a colour lookup throws.
            a.recycle();
        }

        // Like SublimeButtonBar, the clicks go to the listener without a null check.
        positive.setOnClickListener(v -> listener.onPositiveClick());
        negative.setOnClickListener(v -> listener.onNegativeClick());
        switcher.setOnClickListener(v -> listener.onSwitcherClick());
    }

    /**
     * Only the switcher's visibility follows the flag; cancel and confirm keep their visibility.
     * The listener is replaced on every call.
     */
    public void showButtons(boolean visible, SublimeButtonBar.ButtonBarListener buttonBarListener) {
        listener = buttonBarListener;
        switcher.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isShowing() {
        // Reports the switcher's visibility only, which is the one thing showButtons toggles.
        return switcher.getVisibility() == View.VISIBLE;
    }

    public void setSwitcherText(CharSequence text) {
        switcher.setText(text);
    }

    public void setButtonsEnabled(boolean enabled) {
        // A disabled button draws its colour faded by the theme's disabledAlpha: with 0.5,
        // 0xFFE0E0E0 gets alpha 255 × 0.5 = 127.5, truncated to 127 (0x7F), giving 0x7FE0E0E0.
        positive.setEnabled(enabled);
    }
}
