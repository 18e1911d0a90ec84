/*
 * Sends every touch to a GestureDetector, which calls the listener only for a single tap that is
 * confirmed not to be the start of a double tap.
 */
package com.privavo.spokesman.common.widgets.album;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Picture page that reports a confirmed single tap to its listener.
 */
public class MatrixImageView extends ImageView {
    private OnSingleTapListener mListener;
    private final GestureDetector mDetector;

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    public MatrixImageView(Context context) {
        super(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the rest of the gesture coming to the detector;
                // otherwise no tap would be detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTap();
                }
                return true;
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skips the ImageView's own touch handling; returning the detector's result claims the
        // gesture once the down is handled.
        return mDetector.onTouchEvent(event);
    }
}
