/*
 * A TextView that draws its text with a dark gray shadow of radius 4 and no offset, so each glyph
 * gets a dark halo; both constructors apply it.
 */
package com.nortevan.rainbow2c.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 礼物数量文字（x1、x2…），字带深色描边以便在画面上看清
 */
public class MagicTextView extends TextView {

    public MagicTextView(Context context) {
        super(context);
        init();
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setShadowLayer(4, 0, 0, Color.DKGRAY);
    }
}
