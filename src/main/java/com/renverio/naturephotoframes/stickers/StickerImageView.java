/*
 * Each sticker gets its own ImageTouchListener, because the listener keeps gesture state in fields
 * that must not be shared between views.
 */
package com.renverio.naturephotoframes.stickers;

import android.content.Context;
import android.widget.ImageView;

import com.renverio.naturephotoframes.utilities.ImageTouchListener;

/**
 * A sticker put on top of the picture; it moves by dragging and zooms with two fingers.
 */
public class StickerImageView extends ImageView {

    public StickerImageView(Context context) {
        super(context);
        setOnTouchListener(new ImageTouchListener());
    }
}
