/*
 * Reports the soft keyboard opening and closing by comparing the window's visible height on each
 * global layout with the last height taken as settled. setListener builds an instance for the
 * activity and attaches the listener. The layout observer keeps the instance, and callbacks go to
 * the listener whenever it is not null.
 */
package com.privavo.spokesman.module.main.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏监听: watches the visible height of the window's decor view.
 */
public class SoftKeyBoardListener {

    /**
     * A height change smaller than this is taken for a bar or a resize, not the keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    /**
     * Height last taken as settled; it stays 0 until the first layout if the window had not been
     * measured when the constructor ran.
     */
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        visibleHeight = visibleHeight();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = visibleHeight();
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                // Only a jump of more than 200 pixels moves the base: a drop from 1800 to 1000
                // gives keyBoardShow(800) and a base of 1000, and a rise back to 1800 gives
                // keyBoardHide(800). A change of 150 leaves the base where it was.
                if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardShow(visibleHeight - height);
                    }
                    visibleHeight = height;
                } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardHide(height - visibleHeight);
                    }
                    visibleHeight = height;
                }
            }
        });
    }

    private int visibleHeight() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
