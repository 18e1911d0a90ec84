/*
 * A horizontal tab strip, configured by chained setContainer, setTitleBeforeAndAfterColor and
 * addItem calls and then laid out by build. build must come last, because it reads the item lists
 * and selects tab 0. The per-tab lists are parallel: entry i of each belongs to tab i.
 * switchFragment hides every created fragment in one transaction, then adds or shows the chosen
 * one in containerId. It then recolors every icon and title so that only the chosen tab uses its
 * after icon and color.
 */
package com.privavo.spokesman.module.main;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.spokesman.common.utils.DipToPx;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tabs of Main: each tab is an icon over a title; a tap shows its fragment in the container
 * and hides the others. Fragments are made on their first tap.
 */
public class BottomBar extends LinearLayout {

    /**
     * View id that receives the fragments. It must be set before build, because build adds the
     * first fragment into it.
     */
    private int containerId;
    /**
     * Both colors stay 0, which is transparent, until setTitleBeforeAndAfterColor parses real
     * values.
     */
    private int titleBeforeColor;
    private int titleAfterColor;
    private List<Class<? extends Fragment>> fragmentClassList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private List<Integer> iconBeforeList = new ArrayList<>();
    private List<Integer> iconAfterList = new ArrayList<>();
    /**
     * Holds null for each tab until switchFragment first creates its fragment. After that the
     * fragment is reused, so each tab's fragment is created once per bar.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<ImageView> iconViews = new ArrayList<>();
    private List<TextView> titleViews = new ArrayList<>();
    /**
     * -1 means no tab is selected, so the equality guard in switchFragment cannot skip the first
     * switch.
     */
    private int currentIndex = -1;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar setContainer(int containerId) {
        this.containerId = containerId;
        return this;
    }

    /**
     * Accepts strings that Color.parseColor understands, such as "#RRGGBB". An unparseable string
     * throws IllegalArgumentException before either color is stored.
     */
    public BottomBar setTitleBeforeAndAfterColor(String beforeColor, String afterColor) {
        titleBeforeColor = Color.parseColor(beforeColor);
        titleAfterColor = Color.parseColor(afterColor);
        return this;
    }

    /**
     * Appends one tab. The icons are drawable resource ids: before for the unselected state and
     * after for the selected one.
     */
    public BottomBar addItem(Class<? extends Fragment> fragmentClass, String title, int iconBefore, int iconAfter) {
        fragmentClassList.add(fragmentClass);
        titleList.add(title);
        iconBeforeList.add(iconBefore);
        iconAfterList.add(iconAfter);
        fragmentList.add(null);
        return this;
    }

    /**
     * Lays out the tabs and shows the first one.
     */
    public void build() {
        // Clearing the views first lets build run again without duplicating tabs. Fragments that
        // already exist are kept.
        removeAllViews();
        iconViews.clear();
        titleViews.clear();
        for (int i = 0; i < titleList.size(); i++) {
            // Copied into a final local so each click listener switches to its own tab.
            final int index = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, DipToPx.dip2px(getContext(), 5), 0, DipToPx.dip2px(getContext(), 5));
            ImageView icon = new ImageView(getContext());
            int size = DipToPx.dip2px(getContext(), 24);
            item.addView(icon, new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setText(titleList.get(i));
            title.setTextSize(12);
            item.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchFragment(index);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the bar.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            iconViews.add(icon);
            titleViews.add(title);
        }
        // Reset so that switchFragment(0) is not skipped when tab 0 was already current from an
        // earlier build.
        currentIndex = -1;
        switchFragment(0);
    }

    private void switchFragment(int index) {
        // Tapping the tab that is already current does nothing.
        if (index == currentIndex) {
            return;
        }
        // The context must be a FragmentActivity, since its support fragment manager runs the
        // transaction.
        FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragmentList) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = fragmentList.get(index);
        if (fragment == null) {
            try {
                // newInstance needs an accessible no-argument constructor. Any failure is rethrown
                // as an unchecked exception.
                fragment = fragmentClassList.get(index).newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            fragmentList.set(index, fragment);
            transaction.add(containerId, fragment);
        } else {
            transaction.show(fragment);
        }
        // Lets the switch commit even after the activity has saved its state; the change is then
        // not part of that saved state.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < titleViews.size(); i++) {
            iconViews.get(i).setImageResource(i == index ? iconAfterList.get(i) : iconBeforeList.get(i));
            titleViews.get(i).setTextColor(i == index ? titleAfterColor : titleBeforeColor);
        }
        currentIndex = index;
    }
}
