/*
 * Sets up and drives the picker's OK, cancel and switcher controls, choosing its mode from the
 * screen orientation when it is built. In landscape it finds separate date-picker and time-picker
 * views in the containing layout, styles them from theme attributes as text buttons or icons, and
 * sends their clicks to one ButtonBarListener. In portrait each public method passes the call on
 * to a ButtonLayout found by id. showButtons must run before any landscape click, because it
 * stores the listener that onClick calls.
 */
package com.appeaser.sublimepickerlibrary.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.appeaser.sublimepickerlibrary.R;
import com.appeaser.sublimepickerlibrary.helpers.PickerConstants.PickerType;
import com.appeaser.sublimepickerlibrary.utilities.ButtonStyler;

public class SublimeButtonBar implements View.OnClickListener {
    /**
     * Read once in the constructor. Every public method branches on it, so later orientation
     * changes are not seen by this instance.
     */
    private boolean landscape;
    /**
     * Set only in portrait. It stays null in landscape, where no branch reads it.
     */
    private ButtonLayout buttonLayout;

    /**
     * These hold either Buttons or ImageViews, depending on the presentation style. onClick and
     * setButtonsEnabled work on whichever set initViews stored here.
     */
    View positiveDP;
    View negativeDP;
    View positiveTP;
    View negativeTP;
    Button switcherDP;
    Button switcherTP;
    // Alpha applied to the icon color when the buttons are disabled
    int disabledAlpha;
    // Only used in case of icons
    int iconColor;
    int buttonBarBgColor;

    /**
     * Stored by showButtons. onClick calls it without a null check, so it must be set before a
     * landscape click arrives.
     */
    ButtonBarListener listener;

    public SublimeButtonBar(FrameLayout containingView) {
        landscape = containingView.getContext().getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Only landscape binds and styles individual views here. Portrait just keeps the
        // ButtonLayout and hands styling to it.
        if(landscape) {
            initViews(containingView);
        } else {
            buttonLayout = containingView.findViewById(R.id.button_layout);
        }
    }

    private void initViews(FrameLayout containingView) {
        // The styled attributes below are read through this context rather than the containing
        // view's own context, using the picker and button-layout style attributes with the given
        // default styles.
        final Context context = ButtonStyler.createContext(containingView.getContext(),
                R.attr.sublimePickerStyle,
                R.style.SublimePickerStyleLight,
                R.attr.spButtonLayoutStyle,
                R.style.ButtonLayoutStyle);
        final Resources res = context.getResources();

        // Released in the finally block below, so it is recycled even if styling throws.
        TypedArray a = context.obtainStyledAttributes(R.styleable.ButtonLayout);

        // All ten views are looked up whatever the presentation is. Only the text set or the icon
        // set is made visible and wired up below.
        switcherDP = containingView.findViewById(R.id.buttonSwitcherDP);
        switcherTP = containingView.findViewById(R.id.buttonSwitcherTP);
        Button buttonPositiveDP = containingView.findViewById(R.id.buttonPositiveDP);
        Button buttonPositiveTP = containingView.findViewById(R.id.buttonPositiveTP);
        Button buttonNegativeDP = containingView.findViewById(R.id.buttonNegativeDP);
        Button buttonNegativeTP = containingView.findViewById(R.id.buttonNegativeTP);

        ImageView imageViewPositiveDP = containingView.findViewById(R.id.imageViewPositiveDP);
        ImageView imageViewPositiveTP = containingView.findViewById(R.id.imageViewPositiveTP);
        ImageView imageViewNegativeDP = containingView.findViewById(R.id.imageViewNegativeDP);
        ImageView imageViewNegativeTP = containingView.findViewById(R.id.imageViewNegativeTP);

        try {
            // Used for button drawables
            int defaultBackgroundColor;
            // Used for button drawables
            int pressedBackgroundColor;
            // Used for switcher drawables
            int invertedColor;
            // Used for switcher drawables
            int pressedInvertedColor;

            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
            // Scales the theme's float alpha to the 0–255 range. For example, 0.5 gives (int)
            // 127.5 = 127. If the attribute does not resolve to a float, 122 is used.
            disabledAlpha = value.type == TypedValue.TYPE_FLOAT ? (int) (0xFF * value.getFloat()) : 122;
            // 0: text buttons, otherwise icons
            int presentation = a.getInt(R.styleable.ButtonLayout_spPresentation, 0);

            // Each color falls back to a default when the style leaves the attribute unset.
            defaultBackgroundColor = a.getColor(R.styleable.ButtonLayout_spButtonBgColor,
                            ButtonStyler.DEFAULT_BG_COLOR);
            pressedBackgroundColor = a.getColor(R.styleable.ButtonLayout_spButtonPressedBgColor,
                    ButtonStyler.PRESSED_BG_COLOR);
            buttonBarBgColor = a.getColor(R.styleable.ButtonLayout_spButtonBarBgColor,
                    Color.TRANSPARENT);
            invertedColor = a.getColor(R.styleable.ButtonLayout_spButtonInvertedBgColor,
                            ButtonStyler.DEFAULT_INVERTED_COLOR);
            pressedInvertedColor = a.getColor(R.styleable.ButtonLayout_spButtonPressedInvertedBgColor,
                    ContextCompat.getColor(context, R.color.sp_ripple_material_dark));

            // Apply Switcher Button drawable
            ButtonStyler.setBackground(switcherDP,
                    ButtonStyler.createButtonDrawable(context,
                            invertedColor,
                            pressedInvertedColor));
            // A separate drawable is created for each view rather than one being shared.
            ButtonStyler.setBackground(switcherTP,
                    ButtonStyler.createButtonDrawable(context,
                            invertedColor,
                            pressedInvertedColor));

            // 0 selects text buttons; any other value selects icons.
            if (presentation == 0) {
                buttonPositiveDP.setVisibility(View.VISIBLE);
                buttonPositiveTP.setVisibility(View.VISIBLE);

                buttonNegativeDP.setVisibility(View.VISIBLE);
                buttonNegativeTP.setVisibility(View.VISIBLE);

                // Set button text
                buttonPositiveDP.setText(res.getString(R.string.ok));
                buttonPositiveTP.setText(res.getString(R.string.ok));

                buttonNegativeDP.setText(res.getString(R.string.cancel));
                buttonNegativeTP.setText(res.getString(R.string.cancel));

                // Apply button drawables
                ButtonStyler.setBackground(buttonPositiveDP,
                        ButtonStyler.createButtonDrawable(context,
                                defaultBackgroundColor,
                                pressedBackgroundColor));
                ButtonStyler.setBackground(buttonPositiveTP,
                        ButtonStyler.createButtonDrawable(context,
                                defaultBackgroundColor,
                                pressedBackgroundColor));
                ButtonStyler.setBackground(buttonNegativeDP,
                        ButtonStyler.createButtonDrawable(context,
                                defaultBackgroundColor,
                                pressedBackgroundColor));
                ButtonStyler.setBackground(buttonNegativeTP,
                        ButtonStyler.createButtonDrawable(context,
                                defaultBackgroundColor,
                                pressedBackgroundColor));

                // From here on, the fields point at the text buttons, so clicks and enabling act
                // on the set that is visible.
                positiveDP = buttonPositiveDP;
                positiveTP = buttonPositiveTP;
                negativeDP = buttonNegativeDP;
                negativeTP = buttonNegativeTP;
            } else {
                imageViewPositiveDP.setVisibility(View.VISIBLE);
                imageViewPositiveTP.setVisibility(View.VISIBLE);

                imageViewNegativeDP.setVisibility(View.VISIBLE);
                imageViewNegativeTP.setVisibility(View.VISIBLE);

                // Read only in icon mode. In text mode it stays 0, but it is never used there,
                // because setButtonsEnabled only reads it when the positive view is an ImageView.
                iconColor = a.getColor(R.styleable.ButtonLayout_spIconColor,
                        ButtonStyler.DEFAULT_INVERTED_COLOR);

                // Set ColorFilters on icons
                imageViewPositiveDP.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                imageViewPositiveTP.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);

                imageViewNegativeDP.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                imageViewNegativeTP.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);

                // Apply button drawables
                ButtonStyler.setBackground(imageViewPositiveDP,
                        ButtonStyler.createRippleDrawable(defaultBackgroundColor,
                                pressedBackgroundColor));
                ButtonStyler.setBackground(imageViewPositiveTP,
                        ButtonStyler.createRippleDrawable(defaultBackgroundColor,
                                pressedBackgroundColor));
                ButtonStyler.setBackground(imageViewNegativeDP,
                        ButtonStyler.createRippleDrawable(defaultBackgroundColor,
                                pressedBackgroundColor));
                ButtonStyler.setBackground(imageViewNegativeTP,
                        ButtonStyler.createRippleDrawable(defaultBackgroundColor,
                                pressedBackgroundColor));

                // In icon mode the fields point at the ImageViews instead, and setButtonsEnabled
                // later retints them through these references.
                positiveDP = imageViewPositiveDP;
                positiveTP = imageViewPositiveTP;
                negativeDP = imageViewNegativeDP;
                negativeTP = imageViewNegativeTP;
            }
        } finally {
            a.recycle();
        }

        // All six views share this listener, and onClick tells them apart by reference.
        positiveDP.setOnClickListener(this);
        positiveTP.setOnClickListener(this);

        negativeDP.setOnClickListener(this);
        negativeTP.setOnClickListener(this);

        switcherDP.setOnClickListener(this);
        switcherTP.setOnClickListener(this);
    }

    /**
     * In landscape only the two switchers are shown or hidden. The OK and cancel views keep the
     * visibility initViews gave them.
     */
    public void showButtons(boolean visible,
                            ButtonBarListener buttonBarListener) {
        listener = buttonBarListener;
        if (landscape) {
            switcherDP.setVisibility(visible ? View.VISIBLE : View.GONE);
            switcherTP.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            buttonLayout.showButtons(visible, buttonBarListener);
        }
    }

    public boolean isShowing() {
        if (landscape) {
            // Reports showing if either switcher is visible.
            return (switcherDP.getVisibility() == View.VISIBLE
                    || switcherTP.getVisibility() == View.VISIBLE);
        } else {
            return buttonLayout.isShowing();
        }
    }

    /**
     * In landscape the text goes to the date or time switcher by picker type, and any other type
     * is ignored. In portrait the layout gets the text whatever the type.
     */
    public void setSwitcherText(PickerType pickerType, CharSequence text) {
        if (landscape) {
            if (pickerType == PickerType.DATE_PICKER) {
                switcherDP.setText(text);
            } else if (pickerType == PickerType.TIME_PICKER) {
                switcherTP.setText(text);
            }
        } else {
            buttonLayout.setSwitcherText(text);
        }
    }

    /**
     * Only the positive views are toggled. Cancel and the switchers stay enabled.
     */
    public void setButtonsEnabled(boolean enabled) {
        if (landscape) {
            positiveDP.setEnabled(enabled);
            positiveTP.setEnabled(enabled);

            // Icons are also retinted, because an ImageView does not change its look when
            // disabled.
            if (positiveDP instanceof ImageView) {
                int newColor = iconColor;
                if (!enabled) {
                    // keep r,g,b and apply the disabled alpha
                    newColor = (iconColor & 0xFFFFFF) | (disabledAlpha << 24);
                }
                ((ImageView) positiveDP).setColorFilter(newColor, PorterDuff.Mode.MULTIPLY);
                ((ImageView) positiveTP).setColorFilter(newColor, PorterDuff.Mode.MULTIPLY);
            }
        } else {
            buttonLayout.setButtonsEnabled(enabled);
        }
    }

    @Override
    public void onClick(View v) {
        // Checks are by reference against the stored views. A view that matches none of them is
        // ignored.
        if (v == positiveDP || v == positiveTP) {
            listener.onPositiveClick();
        } else if (v == negativeDP || v == negativeTP) {
            listener.onNegativeClick();
        } else if (v == switcherDP || v == switcherTP) {
            listener.onSwitcherClick();
        }
    }

    /**
     * Receives the three kinds of click from whichever set of views is active.
     */
    public interface ButtonBarListener {
        void onPositiveClick();
        void onNegativeClick();
        void onSwitcherClick();
    }
}
