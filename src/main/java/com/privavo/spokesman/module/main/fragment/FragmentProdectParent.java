/*
 * Builds a tabbed product screen. initView requests the product type list for the "id" argument,
 * and successHandle turns the result into tabs. The first tab is always a "全部" entry with id "0",
 * and the returned types follow it. A FragmentStatePagerAdapter and the TabPageIndicator are then
 * bound to the pager, and each page is a FragmentProduct that gets the same "id" plus its tab's id
 * as "two". Three text views open the shopping cart, address list and order screens.
 */
package com.privavo.spokesman.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseFragment;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.widgets.TabPageIndicator;
import com.privavo.spokesman.common.widgets.view.ViewPagerCompat;
import com.privavo.spokesman.module.address.AddressList;
import com.privavo.spokesman.module.main.ShopCart;
import com.privavo.spokesman.module.main.bean.ProductClassificationBean;
import com.privavo.spokesman.module.order.Order;

import java.util.ArrayList;

public class FragmentProdectParent extends BaseFragment implements View.OnClickListener {
    private TabPageIndicator indicator;
    private ViewPagerCompat pager;
    private int currentPosition=0;
    private TextView tv_order;
    private TextView tv_address;
    private TextView tv_shop_cart;
    private String status = "";
    /**
     * Assigned in getLayoutId and not cleared by this class, so it refers to the fragment whose
     * layout was requested last.
     */
    public static FragmentProdectParent instance = null;


    /**
     * Backs the pager adapter: getItem, getPageTitle and getCount all index into it. After a
     * TYPE_LIST result, index 0 is the "全部" entry and the fetched types follow.
     */
    private ArrayList<ProductClassificationBean> arrayList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        instance = this;
        return R.layout.product_parent;
    }




    /**
     * Tag passed to ResultHandler and matched in successHandle's switch.
     */
    private static final int TYPE_LIST = 0;



    @Override
    protected void initView(View view) {
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        pager = (ViewPagerCompat) findViewById(R.id.pager);
        // The fragment needs arguments holding "id". Without a Bundle, getArguments() returns null
        // and this throws. The reply arrives later in successHandle as TYPE_LIST.
        UserModule.getInstance().getProductTypeList(new ResultHandler(TYPE_LIST),getArguments().getString("id"));

        tv_order = (TextView) view.findViewById(R.id.tv_order);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_shop_cart = (TextView) view.findViewById(R.id.tv_shop_cart);

        tv_order.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_shop_cart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shop_cart:
                Intent intent = new Intent(getActivity(), ShopCart.class);
                // The cart gets the same "id" that the type list was requested with.
                intent.putExtra("id", getArguments().getString("id"));
                startActivity(intent);
                break;
            case R.id.tv_address:
                Intent addressList = new Intent(getActivity(), AddressList.class);
                addressList.putExtra("ifAddress", 1);
                startActivity(addressList);
                break;
            case R.id.tv_order:
                Intent order = new Intent(getActivity(), Order.class);
                order.putExtra("type", 1);
                order.putExtra("orderStatus", "");
                startActivity(order);
                break;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void successHandle(Object data, int type) throws Exception {
        super.successHandle(data, type);
        switch (type) {
            case TYPE_LIST:
                // The list is cleared before it is rebuilt, so a repeated result does not stack.
                // For example, two results of 3 types each leave 4 tabs, not 8.
                arrayList.clear();
                // Unchecked cast: data must be an ArrayList of ProductClassificationBean, or this
                // throws ClassCastException.
                ArrayList<ProductClassificationBean> typeList = (ArrayList<ProductClassificationBean>) data;
                // This entry's id "0" reaches its page as "two", so the first page asks for
                // products of type "0".
                arrayList.add(new ProductClassificationBean("0","","全部","","","",""));
                // With no fetched types, only the "全部" tab exists and the indicator is hidden, so
                // the pager shows a single page with no tab strip.
                if(typeList.size()>0){
                    arrayList.addAll(typeList);
                    indicator.setVisibility(View.VISIBLE);
                }else{
                    indicator.setVisibility(View.GONE);
                }

                // Each TYPE_LIST result registers one more listener on the same pager.
                // currentPosition records the last selected page.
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
                // A new adapter is built on every result. It uses the child fragment manager, so
                // the page fragments belong to this fragment.
                TabPageIndicatorAdapter tabPageIndicatorAdapter = new TabPageIndicatorAdapter(getChildFragmentManager());
                pager.setAdapter(tabPageIndicatorAdapter);
                indicator.setViewPager(pager);
                System.out.println("0321------->>>"+arrayList.get(0).getName());
                // The guard keeps the second log line from indexing past the list when only the
                // "全部" entry exists.
                if (arrayList.size() > 1) {
                    System.out.println("0321------->>>"+arrayList.get(1).getName());
                }
                break;
        }
    }


    /**
     * An inner class, so it reads the outer arrayList and arguments directly. As a
     * FragmentStatePagerAdapter, it creates page fragments on demand and keeps only their saved
     * state for pages that leave the screen.
     */
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {


        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            status = "";
            Fragment f = new FragmentProduct();
            Bundle args = new Bundle();
            args.putString("id", getArguments().getString("id"));
            // Each page gets its tab's id. Page 0 gets "0", and page n gets the id of the nth
            // fetched type.
            args.putString("two",arrayList.get(position).getId());
            f.setArguments(args);
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getCount returns arrayList.size(), so every position the pager asks for is below the
            // size and the modulo leaves it unchanged.
            return arrayList.get(position % arrayList.size()).getName();
        }

        @Override
        public int getCount() {
            // Once a result has arrived this is at least 1, because of the "全部" entry.
            return arrayList.size();
        }

    }




}
