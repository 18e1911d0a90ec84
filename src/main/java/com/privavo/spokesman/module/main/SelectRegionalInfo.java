/*
 * Two-step region picker: it loads provinces first and, once a province is tapped, the regions
 * under it, then returns both choices to the caller. Both loads go through UserModule with a
 * ResultHandler and arrive in successHandle, which refills the list that the adapter shares. The
 * text of tv_province decides the step: empty means a tap picks a province, non-empty means a tap
 * picks a city and finishes with "nation" and "city" extras.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.module.address.bean.RegionBean;

import java.util.ArrayList;

public class SelectRegionalInfo extends BaseActivity implements View.OnClickListener {

    private TextView tv_delete;
    private TextView tv_city;
    private TextView tv_province;
    private TextView tv_select;
    private SelectRegionInfoAdapter adapter;
    private ArrayList<RegionBean> addressList = new ArrayList<>();
    private TextView select_all;
    private ListView select_regional_list;
    /**
     * Filled from the tapped province and returned as "nation". city is filled from the second
     * tap.
     */
    RegionBeanInfo nation = new RegionBeanInfo();
    RegionBeanInfo city = new RegionBeanInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_regional_info);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.transparent_half_half), true);
        initContext();
        UserModule.getInstance().getProvince(new ResultHandler(0));
    }

    @Override
    protected void successHandle(Object result, int code) {
        // The list is refilled in place because the adapter holds this same object. The request
        // code is not checked, so provinces and regions are handled alike.
        addressList.clear();
        addressList.addAll((ArrayList<RegionBean>) result);
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化控件
     */
    private void initContext() {

        tv_province = (TextView) findViewById(R.id.tv_province);
        // Empty labels mark the first step for the item-click check.
        tv_province.setText("");
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setText("");
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        select_regional_list = (ListView) findViewById(R.id.select_regional_list);
        select_all = (TextView) findViewById(R.id.select_all);
        select_all.setOnClickListener(this);
        adapter = new SelectRegionInfoAdapter(addressList);
        select_regional_list.setAdapter(adapter);
        select_regional_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A non-empty province label means the list now shows regions, so this tap
                // completes the choice.
                if (tv_province.getText().toString().trim().length() > 0) {
                    tv_city.setVisibility(View.VISIBLE);
                    tv_city.setText(addressList.get(position).getName());
                    city.setRegionId(addressList.get(position).getAdCode());
                    city.setRegionName(addressList.get(position).getName());
                    Intent intent = new Intent();
                    intent.putExtra("nation", nation);
                    intent.putExtra("city", city);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    tv_province.setVisibility(View.VISIBLE);
                    tv_province.setText(addressList.get(position).getName());
                    nation.setRegionId(addressList.get(position).getAdCode());
                    nation.setRegionName(addressList.get(position).getName());
                    // Loads the regions of the tapped province by its adCode. They replace the
                    // list when they arrive.
                    UserModule.getInstance().getRegion(new ResultHandler(1), addressList.get(position).getAdCode());
                }
            }
        });
    }

    /**
     * Back closes without a result, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all:
                break;
        }
    }
}
