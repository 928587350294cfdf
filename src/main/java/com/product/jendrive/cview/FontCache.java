/*
 * Loads a font from the app's assets on first request and keeps it in a static map keyed by asset
 * path, so all the text views share one Typeface per file.
 */
package com.product.jendrive.cview;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from assets, loaded once each.
 */
final class FontCache {

    static final String REGULAR = "fonts/AvenirNextLTPro-Regular.otf";
    static final String BOLD = "fonts/AvenirNextLTPro-Bold.ttf";

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    /**
     * Synchronized because the HashMap is not thread-safe; a failed load returns null and is not
     * cached, so every later call for that path tries again.
     */
    static synchronized Typeface get(Context context, String path) {
        Typeface typeface = CACHE.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
            } catch (RuntimeException e) {
                return null;
            }
            CACHE.put(path, typeface);
        }
        return typeface;
    }
}
