/*
 * Fits one line of text into the view's width by lowering the text size one pixel at a time from
 * the size set at inflation, and fits again whenever the text or the width changes.
 */
package com.privavo.spokesman.common.widgets.autofitTextView;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text, down to half of the size it was given, until one line fits its
 * width.
 */
public class AutoFitTextView extends TextView {
    private float mMaxTextSize;
    private final Paint mPaint = new Paint();

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's size, in pixels, caps every fit; sizes that refitText sets later never
        // raise it.
        mMaxTextSize = getTextSize();
        setSingleLine();
    }

    private void refitText(CharSequence text, int viewWidth) {
        int available = viewWidth - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so nothing is fitted until onSizeChanged supplies a width.
        if (available <= 0 || mMaxTextSize == 0) {
            return;
        }
        float size = mMaxTextSize;
        mPaint.set(getPaint());
        mPaint.setTextSize(size);
        // Stops at half the maximum even if the text still overflows; e.g. starting at 40px it
        // goes no lower than 20px.
        while (size > mMaxTextSize / 2 && mPaint.measureText(text.toString()) > available) {
            size -= 1;
            mPaint.setTextSize(size);
        }
        // Uses pixel units because mMaxTextSize and the measured sizes are both in pixels.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text, getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(getText(), w);
        }
    }
}
