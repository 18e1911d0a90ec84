/*
 * Lets the user pick a province, then a city, then a last-level region from one list, and returns
 * all three picks to the calling activity. onCreate loads the provinces. Each tap stores the
 * tapped entry and requests the next level, which successHandle puts in place of the shown list.
 * The header texts hold the state: an empty tv_province means the province level, an empty tv_city
 * means the city level, and both filled means the last level.
 */
package com.privavo.spokesman.module.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.module.address.adapter.SelectRegionAdapter;
import com.privavo.spokesman.module.address.bean.RegionBean;

import java.util.ArrayList;

/**
 * 作用：选择地理位置
 */

public class SelectRegional extends BaseActivity implements View.OnClickListener{

    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_select;
    private TextView tv_delete;
    private TextView select_all;
    private ListView select_regional_list;
    private SelectRegionAdapter adapter;

    /**
     * This same list object is given to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<RegionBean> dataList = new ArrayList<>();
    /**
     * These hold the picks for the three levels for the whole screen: nation holds the province,
     * city the city and country the last pick. A header reset sets them back to empty strings.
     */
    RegionBean nation = new RegionBean();
    RegionBean city = new RegionBean();
    RegionBean country = new RegionBean();

    private int pPosition = -1;
    private int ppPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_regional);
        initContext();
        // The top level uses request code 0 and deeper levels use 1, but successHandle treats both
        // the same.
        UserModule.getInstance().getProvince(new ResultHandler(0));
    }

    @Override
    protected void successHandle(Object value, int what) {

        // Whatever the what code, value is taken as the list for the level just requested; a value
        // that is not an ArrayList fails this cast.
        ArrayList<RegionBean> list = (ArrayList<RegionBean>)value;
        dataList.clear();
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void initContext() {
        tv_province = (TextView) findViewById(R.id.tv_province);
        // The item click checks whether these texts are empty to find the current level, so both
        // headers must start empty.
        tv_province.setText("");
        tv_province.setOnClickListener(this);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setText("");
        tv_city.setOnClickListener(this);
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

        adapter = new SelectRegionAdapter(dataList);
        select_regional_list.setAdapter(adapter);
        select_regional_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, with tv_province showing a name and tv_city empty, a tap records
                // the city and requests that city's sub-regions by its adCode.
                if (tv_province.getText().toString().trim().length() > 0) {
                    if (tv_city.getText().toString().trim().length() > 0) {
                        view.setBackgroundColor(getResources().getColor(R.color.project_main_color));
                        country.setAdCode(dataList.get(position).getAdCode());
                        country.setName(dataList.get(position).getName());
                        // Only this last tap returns a result: the three beans go under the keys
                        // nation, city and country with RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("nation",nation);
                        intent.putExtra("city",city);
                        intent.putExtra("country",country);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        ppPosition = position;
                        tv_city.setVisibility(View.VISIBLE);
                        // Setting tv_city here means the next tap is treated as the last level,
                        // even if it comes before the new list arrives.
                        tv_city.setText(dataList.get(position).getName());
                        city.setAdCode(dataList.get(position).getAdCode());
                        city.setName(dataList.get(position).getName());
                        UserModule.getInstance().getCountry(new ResultHandler(1), dataList.get(position).getAdCode());
                    }
                } else {
                    pPosition = position;
                    tv_province.setVisibility(View.VISIBLE);
                    tv_province.setText(dataList.get(position).getName());
                    nation.setAdCode(dataList.get(position).getAdCode());
                    nation.setName(dataList.get(position).getName());
                    UserModule.getInstance().getRegion(new ResultHandler(1), dataList.get(position).getAdCode());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_province:
                // This resets only once a city is set. With only a province chosen, city's name is
                // still null or empty, so the tap does nothing.
                if (city.getName() != null && city.getName().length()>0){
                    pPosition = -1;
                    tv_province.setText("");
                    tv_city.setText("");
                    nation.setAdCode("");
                    nation.setName("");
                    city.setAdCode("");
                    city.setName("");
                    country.setAdCode("");
                    country.setName("");
                    UserModule.getInstance().getProvince(new ResultHandler(0));
                }
                break;
            case R.id.tv_city:
                // This resets only once a city has been chosen. It keeps the province and reloads
                // the cities of the chosen province.
                if (city.getName() != null && city.getName().length()>0){
                    ppPosition = -1;
                    tv_city.setText("");
                    city.setAdCode("");
                    city.setName("");
                    country.setAdCode("");
                    country.setName("");
                    UserModule.getInstance().getRegion(new ResultHandler(1), nation.getAdCode());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without setting a result.
        this.finish();
    }
}
