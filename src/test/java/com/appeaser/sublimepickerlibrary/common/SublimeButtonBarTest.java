/*
 * Robolectric tests that inflate the sublime_button_bar layout into a frame and wrap it in a
 * SublimeButtonBar. They check that clicks reach the listener and that the enable, text and show
 * calls change the buttons. The portrait and landscape runs share one check method and differ only
 * in the button ids each layout uses.
 */
package com.appeaser.sublimepickerlibrary.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import com.appeaser.sublimepickerlibrary.R;
import com.appeaser.sublimepickerlibrary.helpers.PickerConstants.PickerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SublimeButtonBarTest {

    /**
     * Each callback appends one letter, so the click order reads back as a string: positive,
     * negative, switcher gives "PNS".
     */
    private final StringBuilder clicks = new StringBuilder();
    private final SublimeButtonBar.ButtonBarListener listener = new SublimeButtonBar.ButtonBarListener() {
        public void onPositiveClick() { clicks.append('P'); }
        public void onNegativeClick() { clicks.append('N'); }
        public void onSwitcherClick() { clicks.append('S'); }
    };

    @Test
    public void portraitBarRoutesClicksAndState() {
        check(R.id.buttonPositive, R.id.buttonNegative, R.id.buttonSwitcher);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeBarRoutesClicksAndState() {
        check(R.id.buttonPositiveTP, R.id.buttonNegativeTP, R.id.buttonSwitcherDP);
    }

    private void check(int positiveId, int negativeId, int switcherId) {
        FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
        LayoutInflater.from(frame.getContext()).inflate(R.layout.sublime_button_bar, frame);
        SublimeButtonBar bar = new SublimeButtonBar(frame);
        Button positive = frame.findViewById(positiveId);
        Button switcher = frame.findViewById(switcherId);

        bar.showButtons(true, listener);
        positive.performClick();
        frame.findViewById(negativeId).performClick();
        switcher.performClick();
        assertEquals("PNS", clicks.toString());
        assertEquals("OK", positive.getText().toString());

        bar.setButtonsEnabled(false);
        assertFalse(positive.isEnabled());
        bar.setSwitcherText(PickerType.DATE_PICKER, "Date");
        assertEquals("Date", switcher.getText().toString());
        bar.showButtons(false, listener);
        assertFalse(bar.isShowing());
    }
}
