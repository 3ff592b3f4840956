/*
 * A text view that applies one lazily loaded typeface, which CustomButton shares.
 */
package com.app.palsports;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView in the app's font, assets/gess.otf.
 */
public class CustomTextView extends AppCompatTextView {

    private static Typeface font;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(font(context));
    }

    /**
     * Creates the typeface on the first call and hands every later view the cached one;
     * synchronized so that two concurrent first calls cannot both load the asset.
     */
    static synchronized Typeface font(Context context) {
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), "gess.otf");
        }
        return font;
    }
}
