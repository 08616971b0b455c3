package com.renlano.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter that drops typed or pasted text unless all of it matches the regex.
 */
public class RegexInputFilter implements InputFilter {

    private Pattern mPattern;

    public RegexInputFilter(String regex) {
        mPattern = Pattern.compile(regex);
    }

    /**
     * Returns null to keep the new text, or "" to drop it. A deletion (empty source) is also
     * answered with "", which deletes all the same.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // matches() needs the whole inserted chunk to fit, so one bad character drops an entire
        // paste, not just that character.
        if (mPattern.matcher(source.subSequence(start, end)).matches()) {
            return null;
        }
        return "";
    }
}
