/*
 * Keeps a row of tab TextViews in step with a ViewPager. setViewPager registers a page-change
 * listener and builds the tabs, and notifyDataSetChanged rebuilds them from the adapter. Both page
 * swipes and tab taps end in setCurrentItem, which recolours the tabs and scrolls the chosen one
 * to the centre. setViewPager must be called before notifyDataSetChanged, because the rebuild
 * reads the pager's adapter.
 */
package com.privavo.spokesman.common.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;

/**
 * Horizontal strip with one tab per page of a ViewPager, titled by the adapter's getPageTitle. The
 * selected page's tab is coloured and scrolled into view; tapping a tab shows its page.
 */
public class TabPageIndicator extends HorizontalScrollView {
    /**
     * The scroll view's only child; it holds one TextView per page in page order, so a child's
     * index equals its page position.
     */
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentItem(position);
        }
    };

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Few tabs share the full width; more than fit scroll.
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            // Detaches from the previous pager so its swipes no longer recolour these tabs.
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = view;
        view.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's current adapter. */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // With no adapter there are no tabs, and the highlight step after the loop then touches
        // nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        // 12dp of side padding converted to pixels; e.g. density 2 gives 24px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // A copy of the loop index for the click listener, which can only capture a final
            // variable.
            final int index = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            // A weight of 1 splits any leftover width evenly when the tabs together are narrower
            // than the strip.
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(mViewPager.getCurrentItem());
        requestLayout();
    }

    private void setCurrentItem(int item) {
        int selectedColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            final TextView tab = (TextView) mTabLayout.getChildAt(i);
            tab.setSelected(i == item);
            tab.setTextColor(i == item ? selectedColor : 0xFF333333);
            if (i == item) {
                // After layout, so the tab's position is known.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Puts the tab's centre at the strip's centre; e.g. a 100px tab at left
                        // 400 in a 300px strip scrolls to 400 - (300 - 100) / 2 = 300. The scroll
                        // view clamps targets outside its range.
                        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }
}
