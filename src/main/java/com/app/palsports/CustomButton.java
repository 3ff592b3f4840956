/*
 * A button whose constructor sets the typeface cached by CustomTextView.font, so buttons and text
 * views share one loaded font.
 */
package com.app.palsports;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A Button in the app's font, assets/gess.otf.
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CustomTextView.font(context));
    }
}
