/*
 * Shows fan, click, sales and income figures for the item whose "id" and "name" come from the
 * launching intent, over a date range picked with two CustomDatePicker dialogs. initView fills the
 * labels and builds both pickers before initData reads the label texts and calls getDyCount. The
 * reply lands in successHandle, which writes the four figures. Each accepted date choice updates
 * startTime or endTime and its label, then requests the figures again.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.module.main.bean.RoadDetailBean;
import com.privavo.spokesman.module.main.datapicker.CustomDatePicker;
import com.privavo.spokesman.module.main.datapicker.DateFormatUtils;

import java.text.DecimalFormat;

/**
 * 道详情
 */
public class RoadDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the most recently created RoadDetail.
     */
    public static RoadDetail instance;
    private LinearLayout ll_title_left;
    private TextView tv_time_start, tv_end_time, tv_fans, tv_click, tv_sale,tv_income;
    private TextView tv_name;
    /**
     * Request code for getDyCount; successHandle fills the figures only for this code.
     */
    public static final int GET_LIST = 0;
    //选择时间
    private CustomDatePicker mTimerPicker, mTimerPickerTwo;
    /**
     * The chosen start and end times. Each picker checks its choice against the other one.
     */
    private String startTime,endTime;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        instance = this;
        setContentView(R.layout.road_detail);
        initView();
        // initView runs first because initData reads the start and end labels that the picker
        // setup fills in.
        initData();
    }


    private void initView() {
        tv_fans = (TextView) this.findViewById(R.id.tv_fans);
        tv_click = (TextView) this.findViewById(R.id.tv_click);
        tv_sale = (TextView) this.findViewById(R.id.tv_sale);
        tv_income = (TextView) this.findViewById(R.id.tv_income);
        ll_title_left = (LinearLayout) this.findViewById(R.id.ll_title_left);
        ll_title_left.setOnClickListener(this);
        tv_time_start = (TextView) this.findViewById(R.id.tv_time_start);
        tv_end_time = (TextView) this.findViewById(R.id.tv_end_time);
        tv_time_start.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_name = (TextView) this.findViewById(R.id.tv_name);
        tv_name.setText(getIntent().getStringExtra("name"));

        initTimerPicker();
        initEndTimerPicker();
    }


    private void initData() {
        // The range sent comes from the label texts, which hold the long2Str(..., false) form, not
        // from startTime and endTime.
        UserModule.getInstance().getDyCount(new BaseActivity.ResultHandler(
                GET_LIST), tv_time_start.getText().toString().trim(), tv_end_time.getText().toString().trim(), getIntent().getStringExtra("id"));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.tv_time_start:
                // Each picker opens on the date currently shown in its label.
                mTimerPicker.show(tv_time_start.getText().toString().trim());
                break;
            case R.id.tv_end_time:
                mTimerPickerTwo.show(tv_end_time.getText().toString().trim());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void successHandle(Object data, int requestCode) throws Exception {
        if (requestCode == GET_LIST) {
            RoadDetailBean bean = (RoadDetailBean) data;
            tv_fans.setText(bean.getFsNum());
            tv_click.setText(bean.getClickNum());
            // Sales and income are parsed as doubles and shown with two decimals, so "12.5"
            // becomes "12.50元". A null or non-numeric value throws from parseDouble, and the
            // labels after it keep their old text.
            tv_sale.setText(new DecimalFormat("0.00").format(Double.parseDouble(bean.getSaleMoney()))+"元");//销售额
            tv_income.setText(new DecimalFormat("0.00").format(Double.parseDouble(bean.getInMoney()))+"元");//估计收入

        }

    }

    /**
     * 开始时间
     */
    private void initTimerPicker() {
        // Used as the picker's upper bound, so no date later than the picker's creation can be
        // chosen.
        String nowTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        // 2592000000 ms is 30 × 24 × 3600 × 1000. It is parsed as a long because it exceeds the
        // int maximum of 2147483647, so the default start is exactly 30 days before now.
        long thirtyDaysAgo = System.currentTimeMillis() - Long.parseLong("2592000000");//30天前
        startTime = DateFormatUtils.long2Str(thirtyDaysAgo, false);
        tv_time_start.setText(startTime);
        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // A start later than the end is refused with a toast, and the label and range stay
                // as they were. endTime is set by initEndTimerPicker, which initView calls right
                // after this method and before any choice can be made.
                if (timestamp <= DateFormatUtils.str2Long(endTime, true)) {
                    // The field keeps the long2Str(..., true) form used for comparisons, while the
                    // label gets the (..., false) form that initData sends.
                    startTime = DateFormatUtils.long2Str(timestamp, true);
                    tv_time_start.setText(DateFormatUtils.long2Str(timestamp, false));
                    initData();
                } else {
                    T.showLong(RoadDetail.this, "开始时间不能大于结束时间");
                }
            }
        }, "2015-05-15 00:00", nowTime);

        mTimerPicker.setCancelable(true);
        mTimerPicker.setCanShowPreciseTime(false);
        mTimerPicker.setScrollLoop(true);
        mTimerPicker.setCanShowAnim(true);
    }

    /**
     * 结束时间
     */
    private void initEndTimerPicker() {
        // The end defaults to now and also serves as the end picker's upper bound below.
        endTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        tv_end_time.setText(DateFormatUtils.long2Str(System.currentTimeMillis(), false));
        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        mTimerPickerTwo = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // A future end is refused with a toast, but the figures are still requested again
                // with the unchanged labels.
                if (timestamp > System.currentTimeMillis()) {
                    T.showLong(RoadDetail.this, "结束时间不能大于当前时间");
                    initData();
                } else if (timestamp >= DateFormatUtils.str2Long(startTime, true)) {
                    endTime = DateFormatUtils.long2Str(timestamp, true);
                    tv_end_time.setText(DateFormatUtils.long2Str(timestamp, false));
                    initData();
                } else {
                    T.showLong(RoadDetail.this, "结束时间不能小于开始时间");
                }
            }
        }, "2015-05-15 00:00", endTime);

        mTimerPickerTwo.setCancelable(true);
        mTimerPickerTwo.setCanShowPreciseTime(false);
        mTimerPickerTwo.setScrollLoop(true);
        mTimerPickerTwo.setCanShowAnim(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both pickers are released together with the activity.
        mTimerPicker.onDestroy();
        mTimerPickerTwo.onDestroy();
    }

}
