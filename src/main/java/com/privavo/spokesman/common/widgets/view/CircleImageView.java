/*
 * Clips the image to a path that is rebuilt on every draw from the view's current size, so the
 * shape follows size changes without extra bookkeeping.
 */
package com.privavo.spokesman.common.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle (the default) or, after setIsCircle(false), a rectangle whose
 * corners are rounded by setRoundRect dp.
 */
public class CircleImageView extends ImageView {
    private boolean mIsCircle = true;
    /**
     * Corner radius in pixels; it stays 0, giving square corners, until setRoundRect is called.
     */
    private float mRadius;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCircle(boolean isCircle) {
        mIsCircle = isCircle;
        invalidate();
    }

    public void setRoundRect(float radiusDp) {
        // Converts dp to pixels; e.g. 8dp at density 2 gives 16px.
        mRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        if (mIsCircle) {
            // The diameter is the shorter side, so a view that is not square gets a centred circle
            // touching its two shorter-side edges.
            mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        }
        // Save and restore keep the clip from affecting anything drawn after this view's content.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
