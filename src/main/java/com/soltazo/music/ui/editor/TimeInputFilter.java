/*
 * Checks each edit of a seconds field by building the text the edit would produce and parsing it
 * as a number.
 */
package com.soltazo.music.ui.editor;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a time field hold only a number of seconds between min and max.
 */
public class TimeInputFilter implements InputFilter {

    private final double min;
    private final double max;

    public TimeInputFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The full text after the edit: what stays before the replaced range, the new input, then
        // what stays after it.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        // Empty text and a lone dot pass, so the field can be cleared or a decimal started.
        if (result.isEmpty() || result.equals(".")) {
            return null;
        }
        try {
            double value = Double.parseDouble(result);
            // null accepts the edit and "" replaces the input with nothing; with max 30, typing 5
            // after 3 is refused.
            return value >= min && value <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
