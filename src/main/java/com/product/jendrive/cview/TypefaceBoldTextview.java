/*
 * TextView that applies the bold asset font from FontCache; its only constructor takes layout
 * attributes.
 */
package com.product.jendrive.cview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the app's bold font.
 */
public class TypefaceBoldTextview extends TextView {

    public TypefaceBoldTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Skipped in the layout editor preview, where asset fonts are not loaded.
        if (isInEditMode()) {
            return;
        }
        Typeface typeface = FontCache.get(context, FontCache.BOLD);
        // On a null result the view keeps its default typeface.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
