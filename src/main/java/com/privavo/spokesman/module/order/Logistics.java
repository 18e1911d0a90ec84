/*
 * Shows the tracking history of one shipment. initData fills the header from the intent extras
 * expressCompany, expressNumber and time, and asks lookWuLiu for the trace only when both the
 * number and expressId are present. Otherwise it shows the empty view tv_no. A WULIU reply
 * replaces the header, sets a state label and lists the trace through LogisticsAdapter. A failure
 * shows the error's message.
 */
package com.privavo.spokesman.module.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.data.volley.VolleyError;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.module.order.adapter.LogisticsAdapter;
import com.privavo.spokesman.module.order.bean.LogisticsBean;

public class Logistics extends BaseActivity {


    private TextView tv_wuliu_state;
    private TextView tv_wuliu_company;
    private TextView tv_wuliu_num;
    private LogisticsAdapter adapter;
    private RecyclerView recyclerView;
    private ScrollView sv_wuliu;
    private TextView tv_no;

    private static final int WULIU = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_flash_logistics);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white),true);
        setTitleImg(0, "快件追踪", 0);
        initViews();
        initData();
    }

    private void initData() {
        String expressNumber = getIntent().getStringExtra("expressNumber");
        String expressId = getIntent().getStringExtra("expressId");
        tv_wuliu_company.setText(getIntent().getStringExtra("expressCompany") + "  " + "运单号:" + expressNumber);
        tv_wuliu_num.setText("发件时间：" + getIntent().getStringExtra("time"));
        // TextUtils.isEmpty is true for null, so both extras must be non-null and non-empty for a
        // request to be made.
        if (!TextUtils.isEmpty(expressNumber) && !TextUtils.isEmpty(expressId) && expressNumber != null && expressId != null){
            if (expressNumber == null){
                sv_wuliu.setVisibility(View.GONE);
                tv_no.setVisibility(View.VISIBLE);
            }else {
                // The scroll view is shown before the reply arrives.
                sv_wuliu.setVisibility(View.VISIBLE);
                tv_no.setVisibility(View.GONE);
                UserModule.getInstance().lookWuLiu(new ResultHandler(WULIU), expressNumber, expressId
                );
            }
        }else {
            sv_wuliu.setVisibility(View.GONE);
            tv_no.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void successHandle(Object object, int identification) {
        switch (identification){
            case WULIU:
                // A null reply is treated as no tracking data.
                if (object == null){
                    sv_wuliu.setVisibility(View.GONE);
                    tv_no.setVisibility(View.VISIBLE);
                }else {
                    sv_wuliu.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                    setWuLiuContent(((LogisticsBean)object));
                    // Scrolls back to the top after the list is filled.
                    sv_wuliu.smoothScrollTo(0,0);
                }
                break;
        }
    }

    private void setWuLiuContent(LogisticsBean logisticsBean) {
        if (logisticsBean == null){
            return;
        }
        // Only "2", "3" and "4" set the label, to 在途中, 已签收 and 疑难件. "0", "1", null and any other
        // code leave it as the layout has it.
        setWuLiuState(logisticsBean.getState());
        // The header is rebuilt from the response's express name and id, replacing the intent
        // values.
        tv_wuliu_company.setText(logisticsBean.getExpressName() + "  " + "运单号:" + logisticsBean.getExpressId());
        tv_wuliu_num.setText("发件时间：" + getIntent().getStringExtra("time"));
        // A new adapter is built for each reply and attached in refreshViewSetting.
        adapter = new LogisticsAdapter(logisticsBean.getData(), Logistics.this);
        refreshViewSetting();
    }

    private void setWuLiuState(String state) {
        if (state == null){
            return;
        }
        if (TextUtils.equals(state,"0") || TextUtils.equals(state,"1")){

        }else if (TextUtils.equals(state,"2")){
            stateStyle("在途中");
        }else if (TextUtils.equals(state,"3")){
            stateStyle("已签收");
        }else if (TextUtils.equals(state,"4")){
            stateStyle("疑难件");
        }
    }
    private void stateStyle(String state) {
        String str = "物流状态：" + state;
        tv_wuliu_state.setText(str);
    }

    @Override
    protected void failedHandle(Object object, int identification) {
        switch (identification) {
            case WULIU:
                // The failure object is cast to VolleyError, passed to checkError, and its message
                // is shown before the base handler runs.
                VolleyError error = (VolleyError) object;
                checkError(error);
                T.showLong(Logistics.this, error.getMessage());
                break;
        }
        super.failedHandle(object, identification);
    }

    private void initViews() {
        sv_wuliu = (ScrollView) findViewById(R.id.sv_wuliu);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_wuliu_state = (TextView) findViewById(R.id.tv_state);
        tv_wuliu_company = (TextView) findViewById(R.id.tv_company);
        tv_wuliu_num = (TextView) findViewById(R.id.tv_num);
        recyclerView  = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * A fresh vertical layout manager is set together with the current adapter on each reply.
     */
    private void refreshViewSetting() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }
}
