/*
 * Shows a tabbed pager of categories. initData asks for the category list; its TYPE_LIST reply
 * puts a "全部" entry first, builds a FragmentStatePagerAdapter over the list and binds the tab
 * indicator to the pager. Page fragments cycle through three classes by position, and each gets
 * its category id and the status field as arguments. Every resume asks for the apply list (page 1,
 * size 100) and shows tv_dot when that list is non-empty. The two header blocks open Setup and
 * Apply.
 */
package com.privavo.spokesman.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseFragment;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.widgets.TabPageIndicator;
import com.privavo.spokesman.common.widgets.view.ViewPagerCompat;
import com.privavo.spokesman.module.main.Apply;
import com.privavo.spokesman.module.main.Setup;
import com.privavo.spokesman.module.main.bean.ClassificationSetBean;

import java.util.ArrayList;

public class FragmentEndorsement extends BaseFragment implements View.OnClickListener {
    /**
     * Set to the newest fragment each time getLayoutId runs.
     */
    public static FragmentEndorsement instance;
    private RelativeLayout rl_setup, rl_apply;
    private TabPageIndicator indicator;
    private ViewPagerCompat pager;
    private TabPageIndicatorAdapter adapter;
    /**
     * Request codes handed to ResultHandler, which successHandle switches on; DOT must stay
     * different from this one.
     */
    private static final int TYPE_LIST = 0;

    public static int[] ICONS = new int[]{
            R.drawable.solid_indecator_icom,
            R.drawable.solid_indecator_icom,
            R.drawable.solid_indecator_icom,
            R.drawable.solid_indecator_icom,
            R.drawable.solid_indecator_icom
    };

    /**
     * Updated to the selected page each time the pager reports a selection.
     */
    private int currentPosition = 0;

    /**
     * Passed unchanged, as "status", to every page fragment the adapter creates.
     */
    private String status = "";
    private ArrayList<ClassificationSetBean> arrayList = new ArrayList<>();

    private TextView tv_dot;
    private static final int DOT = 1;

    @Override
    public int getLayoutId() {
        instance = this;
        return R.layout.endorsement;
    }

    @Override
    protected void initView(View v) {
        rl_setup = (RelativeLayout) v.findViewById(R.id.rl_setup);
        rl_setup.setOnClickListener(this);
        rl_apply = (RelativeLayout) v.findViewById(R.id.rl_apply);
        rl_apply.setOnClickListener(this);
        tv_dot = (TextView) v.findViewById(R.id.tv_dot);

        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        pager = (ViewPagerCompat) findViewById(R.id.pager);

    }

    @Override
    public void initData() {
        // The tabs stay hidden until the category list arrives and successHandle shows them.
        indicator.setVisibility(View.GONE);

        UserModule.getInstance().getFavoritesTypeList(new ResultHandler(TYPE_LIST));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setup:
                startActivity(new Intent(getActivity(), Setup.class));
                break;
            case R.id.rl_apply:
                startActivity(new Intent(getActivity(), Apply.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the dot is refreshed whenever the fragment comes back to the
        // screen.
        UserModule.getInstance().getApplyList(new ResultHandler(DOT), 1, 100);
    }

    @Override
    protected void successHandle(Object data, int type) throws Exception {
        super.successHandle(data, type);
        switch (type) {
            case TYPE_LIST:
                // Cleared first, so a repeated reply does not add the entries twice.
                arrayList.clear();

                ArrayList<ClassificationSetBean> typeList = (ArrayList<ClassificationSetBean>) data;
                // The "全部" entry takes position 0, so the fetched categories start at position 1.
                arrayList.add(new ClassificationSetBean("全部", "", "0", ""));
                arrayList.addAll(typeList);
                indicator.setVisibility(View.VISIBLE);

                // The pages belong to this fragment, so they go in its child manager.
                adapter = new TabPageIndicatorAdapter(getChildFragmentManager(), arrayList);
                pager.setAdapter(adapter);
                // Hands over the same list again and notifies, so the pager counts the full list
                // before the indicator binds to it.
                adapter.setData(arrayList);
                adapter.notifyDataSetChanged();
                indicator.setViewPager(pager);
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        currentPosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });


                // Rebuilds the tabs once the adapter holds the list, so they show its titles.
                indicator.notifyDataSetChanged();

                break;
            case DOT:
                ArrayList applyInfoBeans = (ArrayList) data;
                // Any entry at all shows the dot; an empty list hides it.
                if (applyInfoBeans.size() > 0) {
                    tv_dot.setVisibility(View.VISIBLE);
                } else {
                    tv_dot.setVisibility(View.GONE);
                }
                break;

        }
    }

    class TabPageIndicatorAdapter extends
            FragmentStatePagerAdapter {

        ArrayList<ClassificationSetBean> arrayList;

        public void setData(ArrayList<ClassificationSetBean> productList) {
            this.arrayList = productList;
            notifyDataSetChanged();
        }

        public TabPageIndicatorAdapter(FragmentManager fm, ArrayList<ClassificationSetBean> arrayList) {
            super(fm);
            this.arrayList = arrayList;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // The remainder picks the class: 0 gives FragmentSecondEndorsement, 1 gives
            // FragmentThirdEndorsement, 2 gives FragmentFourEndorsement, and the cycle repeats.
            // For example, position 4 gets a FragmentThirdEndorsement. Every remainder of a
            // non-negative position is covered.
            int s = position % 3;

            if (s == 0) {
                fragment = new FragmentSecondEndorsement();
                Bundle bundle = new Bundle();
                bundle.putString("arg", arrayList.get(position).getId());
                bundle.putString("status", status);
                fragment.setArguments(bundle);
            } else if (s == 1) {
                fragment = new FragmentThirdEndorsement();
                Bundle bundle = new Bundle();
                bundle.putString("arg", arrayList.get(position).getId());
                bundle.putString("status", status);
                fragment.setArguments(bundle);

            } else if (s == 2) {
                fragment = new FragmentFourEndorsement();
                Bundle bundle = new Bundle();
                bundle.putString("arg", arrayList.get(position).getId());
                bundle.putString("status", status);
                fragment.setArguments(bundle);
            }


            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // For a position below the size, the modulo leaves it unchanged; for example, position
            // 2 of 5 shows the type name of entry 2.
            return arrayList.get(position % arrayList.size()).getTypeName();

        }

        @Override
        public int getCount() {
            // One page per entry, including the leading "全部" entry.
            return arrayList.size();
        }


    }


}
