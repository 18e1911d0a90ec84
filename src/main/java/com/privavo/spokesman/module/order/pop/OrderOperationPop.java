/*
 * Shows a full-screen popup menu of order filters and turns a tap into navigation. The constructor
 * inflates the layout, registers this object as the click listener on seven rows, then wraps the
 * view in a PopupWindow. showAsDropDown displays it centred over the window that holds the anchor
 * view passed in. Every tap closes the popup first; five rows then open the Order activity with an
 * orderStatus extra from "1" to "5", while the all-orders and cancel rows only close it.
 */
package com.privavo.spokesman.module.order.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privavo.spokesman.R;
import com.privavo.spokesman.module.order.Order;

public class OrderOperationPop implements View.OnClickListener {
    private LayoutInflater inflater;

    private PopupWindow popupWindow;
    private View v;
    private Context context;

    /**
     * v is kept only as the anchor for showAtLocation, and mContext must be able to start
     * activities because onClick calls startActivity on it.
     */
    public OrderOperationPop(Context mContext, View v) {
        this.v = v;
        inflater = LayoutInflater.from(mContext);
        this.context = mContext;
        View contentView = inflater.inflate(R.layout.order_opration_pop, null);
        initViews(contentView);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that outside taps can dismiss the popup on older Android
        // versions, where outside-touchable alone is not enough; focusable lets the back key reach
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });


    }

    public void showAsDropDown() {
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popupWindow.update();
    }

    private void initViews(View contentView) {
        contentView.findViewById(R.id.ll_all_order).setOnClickListener(this);
        contentView.findViewById(R.id.ll_to_pay).setOnClickListener(this);
        contentView.findViewById(R.id.ll_wait_get).setOnClickListener(this);
        contentView.findViewById(R.id.ll_have_finish).setOnClickListener(this);
        contentView.findViewById(R.id.ll_have_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.select_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.ll_send_goods).setOnClickListener(this);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the popup for every row, including ids the switch
        // does not list.
        dismiss();
        switch (v.getId()) {
            case R.id.ll_all_order:         //全部订单
                popupWindow.dismiss();
                break;
            case R.id.ll_to_pay:            //待付款
                // The status is passed as a String, so the receiving activity has to read it with
                // getStringExtra.
                context.startActivity(new Intent(context, Order.class).putExtra("orderStatus", "1"));
                break;
            case R.id.ll_send_goods:        //待发货
                context.startActivity(new Intent(context, Order.class).putExtra("orderStatus", "2"));
                break;
            case R.id.ll_wait_get:          //待收货
                context.startActivity(new Intent(context, Order.class).putExtra("orderStatus", "3"));
                break;
            case R.id.ll_have_finish:       //已完成
                context.startActivity(new Intent(context, Order.class).putExtra("orderStatus", "4"));
                break;
            case R.id.ll_have_cancel:       //已取消
                context.startActivity(new Intent(context, Order.class).putExtra("orderStatus", "5"));
                break;
            case R.id.select_cancel:        //取消
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }
}
