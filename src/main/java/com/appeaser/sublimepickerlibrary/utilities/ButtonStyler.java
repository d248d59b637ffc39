package com.appeaser.sublimepickerlibrary.utilities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;

/**
 * Themes and backgrounds for the picker's buttons. The colours below are the fallbacks when the
 * ButtonLayout style leaves a colour out.
 */
public final class ButtonStyler {

    public static final int DEFAULT_BG_COLOR = 0xFFE0E0E0;
    public static final int PRESSED_BG_COLOR = 0xFFBDBDBD;
    public static final int DEFAULT_INVERTED_COLOR = 0xFF00796B;

    private ButtonStyler() {
    }

    /**
     * Wraps the context in the style the theme names under attr (defStyle if it names none), then
     * that in the style the result names under attr2 (else defStyle2).
     */
    public static Context createContext(Context context, int attr, int defStyle, int attr2, int defStyle2) {
        // The inner wrapper is built first, so attr2 resolves against the theme the first style
        // set up.
        return wrap(wrap(context, attr, defStyle), attr2, defStyle2);
    }

    private static Context wrap(Context context, int attr, int defStyle) {
        TypedValue value = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(attr, value, true);
        // With resolveRefs true, value.resourceId holds the style's resource ID.
        return new ContextThemeWrapper(context, found ? value.resourceId : defStyle);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Plain colour that turns into pressedColour while pressed and fades by the theme's
     * disabledAlpha while disabled.
     */
    public static Drawable createButtonDrawable(Context context, int colour, int pressedColour) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
        // Falls back to half opacity when the theme gives no float.
        float disabledAlpha = value.type == TypedValue.TYPE_FLOAT ? value.getFloat() : 0.5f;
        // Keeps the RGB bits and scales only the alpha. Example: 0xFFE0E0E0 with 0.5 gives alpha
        // 127, so 0x7FE0E0E0.
        int disabledColour = (colour & 0xFFFFFF) | ((int) (Color.alpha(colour) * disabledAlpha) << 24);

        // The first matching state wins, so pressed goes before disabled and the empty catch-all
        // set goes last.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(pressedColour));
        drawable.addState(new int[] {-android.R.attr.state_enabled}, new ColorDrawable(disabledColour));
        drawable.addState(new int[0], new ColorDrawable(colour));
        return drawable;
    }

    /**
     * Plain colour with a ripple of pressedColour when pressed.
     */
    public static Drawable createRippleDrawable(int colour, int pressedColour) {
        // With no mask, the ripple is bounded by the colour layer.
        return new RippleDrawable(ColorStateList.valueOf(pressedColour), new ColorDrawable(colour), null);
    }
}
