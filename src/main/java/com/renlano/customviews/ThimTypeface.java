/*
 * Loads bundled font files from assets and keeps one Typeface per type code in a static map, so
 * each font is created on first request and then reused by later callers.
 */
package com.renlano.customviews;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public final class ThimTypeface {

    public static final int ROBOTO_REGULAR = 100;
    public static final int ROBOTO_ITALIC = 101;
    public static final int ROBOTO_LIGHT = 102;
    public static final int ROBOTO_BOLD = 103;
    public static final int SVG_FONT = 200;

    /**
     * Filled lazily by getTypeface; the initial capacity is only a sizing hint, and the map grows
     * past it.
     */
    public static HashMap<Integer, Typeface> typefaces = new HashMap<>(4);

    public static Typeface getTypeface(Context context, int type) {
        if (!typefaces.containsKey(type)) {
            switch (type) {
                case ROBOTO_REGULAR:
                    typefaces.put(type, Typeface.createFromAsset(context.getAssets(), "fonts/RobotoRegular.ttf"));
                    break;
                case ROBOTO_ITALIC:
                    typefaces.put(type, Typeface.createFromAsset(context.getAssets(), "fonts/RobotoItalic.ttf"));
                    break;
                case ROBOTO_LIGHT:
                    typefaces.put(type, Typeface.createFromAsset(context.getAssets(), "fonts/RobotoLight.ttf"));
                    break;
                case ROBOTO_BOLD:
                    typefaces.put(type, Typeface.createFromAsset(context.getAssets(), "fonts/RobotoBold.ttf"));
                    break;
                case SVG_FONT:
                    typefaces.put(type, Typeface.createFromAsset(context.getAssets(), "ttf/thim_font.ttf"));
                    break;
                default:
                    // An unknown type code gets the regular Roboto font, cached under that code,
                    // so each distinct unknown code adds its own entry.
                    typefaces.put(type, Typeface.createFromAsset(context.getAssets(), "fonts/RobotoRegular.ttf"));
                    break;
            }
        }
        return typefaces.get(type);
    }
}
