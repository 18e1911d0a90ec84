package com.privavo.spokesman.module.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.ShopServer;
import backend.ShopServer.Row;

/** Orders of the tests' own users, as the shop has moved them, and what the order screens show of them. */
public abstract class OrderTests extends BackendTest {

    /** An order of the user for one bag of 安吉白茶 at a status; a waybill number makes it sent by 顺丰. */
    protected static Row order(String uid, String status, String willNo) {
        List<Row> lines = new ArrayList<>();
        lines.add(ShopServer.row("productId", "2", "priceId", "21", "productName", "安吉白茶 100g",
                "pic", "resource/seed/product2.png", "price", "39.90", "category", "100g袋装", "num", "1", "isEva", "0"));
        Row o = ShopServer.insert("orders", ShopServer.row("uid", uid, "mid", "1", "mName", "青山茶厂",
                "mPic", "resource/seed/store1.png", "serverTel", "0571-88880001", "status", status, "order_price", "47.90",
                "freight", "8", "allNum", "1", "note", "", "name", "北辰", "mobile", "13800000002",
                "address", "浙江省杭州市西湖区文三路1号", "detailList", lines, "createTime", "2024-03-12 10:00:00",
                "payTime", "2024-03-12 10:05:00", "sendTime", willNo.isEmpty() ? "" : "2024-03-13 09:00:00",
                "overTime", "", "willNo", willNo, "expressId", willNo.isEmpty() ? "0" : "1", "refundReason", "",
                "refundPics", "", "refundTime", "", "refusalRefundReason", "", "refusalRefundTime", ""));
        o.put("orderId", o.s("id"));
        lines.get(0).put("id", o.s("id") + "01");
        return o;
    }

    /** The laid-out row of a list at a position. */
    protected static View row(RecyclerView list, int position) {
        await("row " + position, () -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a view in a row or screen. */
    protected static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    protected static String text(Activity in, int id) {
        return text(in.getWindow().getDecorView(), id);
    }

    /** Answers the latest DialogCommon with its ok button. */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }
}
