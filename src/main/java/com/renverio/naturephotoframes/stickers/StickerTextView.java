/*
 * A 28sp white label with a black shadow of radius 4, offset 2 pixels right and down. It has its
 * own ImageTouchListener, so each text's gesture state stays separate.
 */
package com.renverio.naturephotoframes.stickers;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.renverio.naturephotoframes.utilities.ImageTouchListener;

/**
 * A line of text put on top of the picture; it moves by dragging and zooms with two fingers.
 */
public class StickerTextView extends TextView {

    public StickerTextView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        setTextColor(Color.WHITE);
        setShadowLayer(4, 2, 2, Color.BLACK);
        setOnTouchListener(new ImageTouchListener());
    }
}
