// Stands in for the shop backend's store-manager side: own products and types, storerooms, distributors, keywords, password and recharge.
package backend;

import static backend.ShopServer.*;

import java.util.ArrayList;
import java.util.List;

class Manage {

    static void register() {
        // products of the user's own store: add or change (csv price/spec and picture/description rows), delete
        on("product/list.do", false, r -> {
            String mid = own(r).s("id"), type = r.get("type");
            return page(where("products", p -> p.s("mid").equals(mid) && (type.isEmpty() || p.s("status").equals(type))), r);
        });
        on("product/add.do", false, r -> {
            Row m = own(r);
            String[] prices = csv(r.get("price")), specs = csv(r.get("spec")), buy = csv(r.get("buyPrice"));
            String[] pics = csv(r.get("productPic")), describes = csv(r.get("describes"));
            if (prices.length != specs.length) throw new Fail("20000", "价格和规格数量不一致");
            if (!r.get("typeId").isEmpty() && !"0".equals(r.get("typeId"))) Users.mine("favoriteTypes", r.get("typeId"), r);
            Row p = r.get("productId").isEmpty() ? null : mine(r, r.get("productId"));
            if (p == null) p = insert("products", row("mid", m.s("id"), "status", "1", "sale_num", "0", "createTime", now()));
            p.put("name", r.need("name"));
            p.put("content", r.get("name"));
            p.put("pic", r.need("pic"));
            p.put("typeId", r.get("typeId").isEmpty() ? "0" : r.get("typeId"));
            List<Row> priceList = new ArrayList<>();
            for (int i = 0; i < prices.length; i++)
                priceList.add(row("id", p.s("id") + (i + 1), "price", prices[i], "spec", specs[i],
                        "buyPrice", buy.length == prices.length ? buy[i] : prices[i]));
            List<Row> picList = new ArrayList<>();
            for (int i = 0; i < pics.length; i++)
                picList.add(row("pic", pics[i], "describes", i < describes.length ? describes[i] : ""));
            p.put("priceList", priceList);
            p.put("picList", picList);
            return null;
        });
        on("product/del.do", false, r -> {
            table("products").remove(mine(r, r.need("productId")));
            return null;
        });
        // the manager's categories are the ones its screens list: duserFavoritesType/list.do's rows
        on("productType/add.do", false, r -> Stores.saveType(r, "name"));
        on("productType/del.do", false, r -> {
            Row type = Stores.dropType(r, r.need("id"));
            Row m = find("managers", "uid", r.uid());
            for (Row p : where("products", p -> m != null && p.s("mid").equals(m.s("id")) && p.s("typeId").equals(type.s("id"))))
                p.put("typeId", "0");
            return null;
        });

        // storerooms and their distributors
        on("house/list.do", false, r -> {
            String mid = own(r).s("id"), key = r.get("keyWords");
            return where("houses", h -> h.s("mid").equals(mid) && (h.s("name").contains(key) || h.s("address").contains(key)));
        });
        on("house/add.do", false, r -> {
            Row m = own(r);
            Row h = r.get("houseId").isEmpty() || "0".equals(r.get("houseId"))
                    ? insert("houses", row("mid", m.s("id"), "createTime", now())) : ownRow("houses", r.get("houseId"), m);
            h.put("name", r.need("name"));
            copy(r, h, "address", "lng", "lat");
            return null;
        });
        on("sender/list.do", false, r -> {
            String mid = own(r).s("id"), key = r.get("keyWords"), house = r.get("houseId");
            List<Row> out = new ArrayList<>();
            for (Row s : where("senders", s -> s.s("mid").equals(mid) && (house.isEmpty() || "0".equals(house)
                    || s.s("houseId").equals(house)) && (s.s("name").contains(key) || s.s("userName").contains(key)))) {
                Row shown = new Row();
                shown.putAll(s);
                shown.remove("password");
                Row h = find("houses", "id", s.s("houseId"));
                shown.put("houseName", h == null ? "" : h.s("name"));
                out.add(shown);
            }
            return page(out, r);
        });
        on("sender/add.do", false, r -> {
            Row m = own(r);
            ownRow("houses", r.need("houseId"), m);
            Row s = r.get("sendId").isEmpty() || "0".equals(r.get("sendId"))
                    ? insert("senders", row("mid", m.s("id"), "status", "0", "password", r.need("password"),
                    "createTime", now())) : ownRow("senders", r.get("sendId"), m);
            s.put("houseId", r.get("houseId"));
            s.put("name", r.need("name"));
            s.put("userName", r.need("mobile"));
            copy(r, s, "password");
            return null;
        });
        on("sender/del.do", false, r -> {
            table("senders").remove(ownRow("senders", r.need("sendId"), own(r)));
            return null;
        });

        // key words of the shop (no token is sent)
        on("shopWords/list.do", true, r -> where("shopWords", w -> true));
        on("shopWords/add.do", true, r -> {
            if (r.get("wordsId").isEmpty() || "0".equals(r.get("wordsId")))
                return insert("shopWords", row("words", r.need("words"), "createTime", now()));
            must("shopWords", r.get("wordsId")).put("words", r.need("words"));
            return null;
        });
        on("shopWords/del.do", true, r -> {
            table("shopWords").remove(must("shopWords", r.need("wordsId")));
            return null;
        });

        on("manager/updatePassword.do", false, r -> {
            if (!r.user.s("password").equals(r.get("oldpassword"))) throw new Fail("20000", "原密码不正确");
            r.user.put("password", r.need("newpassword"));
            return null;
        });
        // recharge: a payment request for WeChat; the balance changes only when the payment reports back
        on("pay/beginAppPay.do", false, r -> {
            if (money(r.get("money")).signum() <= 0) throw new Fail("20000", "请输入充值金额");
            Row pay = insert("recharges", row("uid", r.uid(), "money", money(money(r.get("money"))), "type", r.get("type"),
                    "status", "0", "createTime", now()));
            return wxPay("recharge-" + pay.s("id"));
        });

        // order search and statistics of the store's orders; each order is served from a storeroom (houseId) by a
        // distributor (sendId)
        on("order/list.do", false, r -> {
            String mid = own(r).s("id"), key = r.get("keyWords"), status = r.get("status"), house = r.get("houseId");
            return page(Stores.newest(where("orders", o -> o.s("mid").equals(mid)
                    && (status.isEmpty() || o.s("status").equals(status))
                    && (house.isEmpty() || "0".equals(house) || o.s("houseId").equals(house))
                    && Users.inRange(o.s("createTime"), r.get("startDate"), r.get("endDate") + "~")
                    && (o.s("orderId").contains(key) || o.s("name").contains(key) || o.s("mobile").contains(key)
                    || o.s("address").contains(key)))), r);
        });
        on("order/allOrderCount.do", false, r -> {
            String mid = own(r).s("id");
            List<Row> orders = ranged(r, mid);
            List<Row> list = new ArrayList<>();
            for (Row h : where("houses", h -> h.s("mid").equals(mid))) {
                Row counts = counts(orders, "houseId", h.s("id"));
                counts.put("id", h.s("id"));
                counts.put("type", h.s("type"));
                counts.put("name", h.s("name"));
                list.add(counts);
            }
            Row all = counts(orders, null, null);
            all.put("list", page(list, r));
            return all;
        });
        on("order/houseOrderCount.do", false, r -> {
            Row h = ownRow("houses", r.need("houseId"), own(r));
            List<Row> orders = ranged(r, h.s("mid"));
            List<Row> list = new ArrayList<>();
            for (Row s : where("senders", s -> s.s("houseId").equals(h.s("id")))) {
                Row counts = counts(orders, "sendId", s.s("id"));
                counts.put("name", s.s("name"));
                counts.put("userName", s.s("userName"));
                list.add(counts);
            }
            Row all = counts(orders, "houseId", h.s("id"));
            all.put("list", list);
            return all;
        });

        // the store's accounts: its owner (isAdmin "1") and the accounts added under it
        on("waterBoss/list.do", false, r -> {
            Row m = own(r);
            List<Row> out = new ArrayList<>();
            out.add(row("id", "0", "name", m.s("userName"), "userName", m.s("mobile"), "isAdmin", "1"));
            for (Row b : where("bosses", b -> b.s("mid").equals(m.s("id"))))
                out.add(row("id", b.s("id"), "name", b.s("name"), "userName", b.s("userName"), "isAdmin", "0"));
            return out;
        });
        on("waterBoss/del.do", false, r -> {
            table("bosses").remove(ownRow("bosses", r.need("bossId"), own(r)));
            return null;
        });
    }

    /** The store's orders placed between startDate and endDate (whole days). */
    private static List<Row> ranged(Req r, String mid) {
        return where("orders", o -> o.s("mid").equals(mid)
                && Users.inRange(o.s("createTime"), r.get("startDate"), r.get("endDate") + "~"));
    }

    /** Counts of the orders whose field equals value (all when field is null): all, sent (2, 3) and refunded (5). */
    private static Row counts(List<Row> orders, String field, String value) {
        int all = 0, sent = 0, refunded = 0;
        for (Row o : orders) {
            if (field != null && !o.s(field).equals(value)) continue;
            all++;
            if (o.s("status").matches("[23]")) sent++;
            if ("5".equals(o.s("status"))) refunded++;
        }
        return row("allNum", String.valueOf(all), "sendNum", String.valueOf(sent), "refundNum", String.valueOf(refunded));
    }

    /** The store the request's user manages. */
    private static Row own(Req r) {
        Row m = find("managers", "uid", r.uid());
        if (m == null) throw new Fail("20000", "您还没有店铺");
        return m;
    }

    private static Row ownRow(String table, String id, Row store) {
        Row row = must(table, id);
        if (!row.s("mid").equals(store.s("id"))) throw new Fail("30000", "数据不存在");
        return row;
    }

    private static Row mine(Req r, String productId) {
        return ownRow("products", productId, own(r));
    }
}
