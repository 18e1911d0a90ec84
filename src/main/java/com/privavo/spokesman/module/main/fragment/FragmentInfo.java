/*
 * Shows one supply record passed as a Serializable SupplyBean under the "bean" extra: company,
 * legal person, address, main products and premium, plus two picture lists. initData splits the
 * business and company picture strings with StringUtils.convertStrToArray and gives each list to
 * its own RecyclerView adapter, InfoPicsAdapter or InfoPicsTwoAdapter, only when it has entries.
 * Without a bean the text fields and lists stay as the layout sets them. The scroll view is sent
 * to the top both after the views are found and after the data is filled in.
 */
package com.privavo.spokesman.module.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.utils.StringUtils;
import com.privavo.spokesman.common.widgets.wzRecycleView.RSVScrollView;
import com.privavo.spokesman.module.main.adapter.InfoPicsAdapter;
import com.privavo.spokesman.module.main.adapter.InfoPicsTwoAdapter;
import com.privavo.spokesman.module.main.bean.SupplyBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentInfo extends BaseActivity {

    private TextView tv_company_and_other;
    private TextView tv_people;
    private TextView tv_address;
    private TextView tv_product;
    private TextView tv_money;
    private TextView tv_pass;
    private RecyclerView swipe_target;
    private InfoPicsAdapter infoPicsAdapter;
    private RecyclerView swipe_target_two;
    private InfoPicsTwoAdapter infoPicsTwoAdapter;
    private RelativeLayout rl_back;
    private SupplyBean bean;
    private String[] strToArray;
    private String[] strToArrayTwo;
    private List<String> listPic = new ArrayList<String>();
    private List<String> listPicTwo = new ArrayList<String>();
    private RSVScrollView rsv_scroll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        initView();
        initData();
    }

    private void initView() {

        // Null when the extra is missing; initData then fills nothing.
        bean = (SupplyBean) getIntent().getSerializableExtra("bean");

        tv_company_and_other = (TextView) findViewById(R.id.tv_company_and_other);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_product = (TextView) findViewById(R.id.tv_product);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_pass = (TextView) findViewById(R.id.tv_pass);
        swipe_target = (RecyclerView) findViewById(R.id.swipe_target);
        swipe_target_two = (RecyclerView) findViewById(R.id.swipe_target_two);
        // Declares that item changes will not alter the RecyclerView's own size, letting it skip a
        // relayout of itself on adapter updates.
        swipe_target.setHasFixedSize(true);
        swipe_target_two.setHasFixedSize(true);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rsv_scroll = (RSVScrollView) findViewById(R.id.rsv_scroll);
        //重点，让视图显示在顶部
        rsv_scroll.fullScroll(ScrollView.FOCUS_UP);

    }

    public void initData() {
        if (bean != null) {
            if (bean.getBusPics() != null) {
                listPic.clear();
                strToArray = StringUtils.convertStrToArray(bean.getBusPics());
                // The field now holds a fixed-size list backed by the array, so add or remove
                // calls on it throw.
                listPic = Arrays.asList(strToArray);
            }
            if (bean.getCompanyPics() != null) {
                listPicTwo.clear();
                strToArrayTwo = StringUtils.convertStrToArray(bean.getCompanyPics());
                // Same as for listPic: a fixed-size list backed by the array.
                listPicTwo = Arrays.asList(strToArrayTwo);
            }

            // An empty list gets no adapter, so its RecyclerView shows no rows.
            if (listPic.size() > 0) {
                infoPicsAdapter = new InfoPicsAdapter(listPic, this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                swipe_target.setLayoutManager(linearLayoutManager);
                swipe_target.setAdapter(infoPicsAdapter);
            }
            if (listPicTwo.size() > 0) {
                infoPicsTwoAdapter = new InfoPicsTwoAdapter(listPicTwo, this);
                LinearLayoutManager linearLayoutManagerTwo = new LinearLayoutManager(this);
                swipe_target_two.setLayoutManager(linearLayoutManagerTwo);
                swipe_target_two.setAdapter(infoPicsTwoAdapter);
            }

            tv_company_and_other.setText(bean.getCompany());
            tv_people.setText(bean.getLegalMan());
            tv_address.setText(bean.getAddress());
            tv_product.setText(bean.getMainProducts());
            // Throws when the premium is null or not a number; e.g. "12.5" becomes "12.50", using
            // the device locale's decimal sign.
            tv_money.setText(new DecimalFormat("0.00").format(Double.parseDouble(bean.getPremium())));
            // Always shows the same status text; the bean has no say in it.
            tv_pass.setText("通过");
            //重点，让视图显示在顶部
            rsv_scroll.fullScroll(ScrollView.FOCUS_UP);
        }
    }


}
