/*
 * EditText that applies the regular asset font from FontCache; its only constructor takes layout
 * attributes.
 */
package com.product.jendrive.cview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the app's regular font.
 */
public class NeoGramMEditText extends EditText {

    public NeoGramMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Skipped in the layout editor preview, where asset fonts are not loaded.
        if (isInEditMode()) {
            return;
        }
        Typeface typeface = FontCache.get(context, FontCache.REGULAR);
        // On a null result the view keeps its default typeface.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
