package com.privavo.spokesman.module.main;

import java.util.Arrays;
import java.util.List;

import backend.ShopServer;
import backend.ShopServer.Row;

/**
 * Rows that the tests of the stores tab put into the backend stand-in: stores, product types,
 * products and reviews of their own (the buyer's app has no way to make them).
 */
public class ShopData {

    /** Adds a row with the next free numeric id, as the stand-in does. */
    public static Row add(String table, Object... kv) {
        Row row = row(kv);
        List<Row> rows = ShopServer.table(table);
        synchronized (rows) {
            long max = 0;
            for (Row r : rows) {
                try {
                    max = Math.max(max, Long.parseLong(r.s("id")));
                } catch (NumberFormatException ignored) {
                }
            }
            row.put("id", String.valueOf(max + 1));
            rows.add(row);
        }
        return row;
    }

    /** A store delivering to 杭州市, freight 8 under 99. */
    public static Row store(String name, String mainProducts, String clickFee) {
        return add("managers", "name", name, "pic", "resource/seed/store1.png", "userName", "店主", "mobile", "13900000009",
                "serverTel", "0571-80000000", "address", "杭州市" + name, "lat", "30.25", "lng", "120.16",
                "mainProducts", mainProducts, "company", name + "有限公司", "legalMan", "店主", "premium", "0.00",
                "busPics", "resource/seed/bus1.png", "companyPics", "resource/seed/company1.png,resource/seed/company1b.png",
                "clickFee", clickFee, "newClickFee", clickFee, "yjPercent", "0.10", "fullMoney", "99", "freight", "8",
                "areaList", Arrays.asList("杭州市"));
    }

    /** A product on sale with one or two specs (price, spec pairs). */
    public static Row product(Row store, String typeId, String name, int sold, String... priceSpec) {
        Row p = add("products", "mid", store.s("id"), "typeId", typeId, "name", name, "content", name,
                "pic", "resource/seed/product1.png", "sale_num", String.valueOf(sold), "status", "1",
                "picList", Arrays.asList(row("pic", "resource/seed/product1-detail.png", "describes", name + "细节")),
                "createTime", "2024-01-01 09:00:00");
        Row[] prices = new Row[priceSpec.length / 2];
        for (int i = 0; i < prices.length; i++)
            prices[i] = row("id", p.s("id") + "0" + (i + 1), "price", priceSpec[2 * i], "spec", priceSpec[2 * i + 1], "buyPrice", "999.00");
        p.put("priceList", Arrays.asList(prices));
        return p;
    }

    public static Row row(Object... kv) {
        Row row = new Row();
        for (int i = 0; i < kv.length; i += 2) row.put((String) kv[i], kv[i + 1]);
        return row;
    }
}
