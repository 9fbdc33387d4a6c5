/*
 * Keeps the gesture state in fields, so one instance serves one view. Each ACTION_DOWN starts a
 * new gesture in drag mode.
 */
package com.renverio.naturephotoframes.utilities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and zooms it with two. Once a second finger has come
 * down, the gesture only zooms until every finger is lifted.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    private float startSpacing, startScale;
    private boolean zooming;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Uses raw screen coordinates, because the view's own coordinates shift as the
                // view is translated.
                lastX = event.getRawX();
                lastY = event.getRawY();
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                // Zoom mode needs a non-zero start spacing, which also keeps the scale calculation
                // below from dividing by zero.
                zooming = startSpacing > 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming) {
                    if (event.getPointerCount() > 1) {
                        // Scales from the view's scale at the moment the second finger touched. At
                        // scale 1 with fingers 100 apart, moving them to 200 apart gives scale 2.
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    // A down at (10,10) followed by a move to (40,30) adds 30 to the x translation
                    // and 20 to the y translation.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
