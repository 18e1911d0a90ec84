package com.privavo.spokesman.module.main;

import java.util.Arrays;

import backend.ShopServer;
import backend.ShopServer.Row;

/**
 * Rows that the tests of the stores tab put into the backend stand-in: stores, product types,
 * products and reviews of their own (the buyer's app has no way to make them).
 */
public class ShopData {

    /** A store delivering to 杭州市, freight 8 under 99. */
    public static Row store(String name, String mainProducts, String clickFee) {
        return ShopServer.insert("managers", ShopServer.row("name", name, "pic", "resource/seed/store1.png", "userName", "店主", "mobile", "13900000009",
                "serverTel", "0571-80000000", "address", "杭州市" + name, "lat", "30.25", "lng", "120.16",
                "mainProducts", mainProducts, "company", name + "有限公司", "legalMan", "店主", "premium", "0.00",
                "busPics", "resource/seed/bus1.png", "companyPics", "resource/seed/company1.png,resource/seed/company1b.png",
                "clickFee", clickFee, "newClickFee", clickFee, "yjPercent", "0.10", "fullMoney", "99", "freight", "8",
                "areaList", Arrays.asList("杭州市")));
    }

    /** A product on sale with one or two specs (price, spec pairs). */
    public static Row product(Row store, String typeId, String name, int sold, String... priceSpec) {
        Row p = ShopServer.insert("products", ShopServer.row("mid", store.s("id"), "typeId", typeId, "name", name, "content", name,
                "pic", "resource/seed/product1.png", "sale_num", String.valueOf(sold), "status", "1",
                "picList", Arrays.asList(ShopServer.row("pic", "resource/seed/product1-detail.png", "describes", name + "细节")),
                "createTime", "2024-01-01 09:00:00"));
        Row[] prices = new Row[priceSpec.length / 2];
        for (int i = 0; i < prices.length; i++)
            prices[i] = ShopServer.row("id", p.s("id") + "0" + (i + 1), "price", priceSpec[2 * i], "spec", priceSpec[2 * i + 1], "buyPrice", "999.00");
        p.put("priceList", Arrays.asList(prices));
        return p;
    }
}
