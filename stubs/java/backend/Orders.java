// Stands in for the shop backend's buying side: cart, order confirmation and placement, payment request and balance payment, orders, refunds, reviews, logistics and income.
package backend;

import static backend.ShopServer.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Orders {

    static void register() {
        // cart (per store)
        on("dcart/getNum.do", false, r -> {
            int n = 0;
            for (Row c : cart(r.uid(), r.get("mid"))) n += Integer.parseInt(c.s("num"));
            return String.valueOf(n);
        });
        on("dcart/list.do", false, r -> {
            List<Row> out = new ArrayList<>();
            for (Row c : cart(r.uid(), r.get("mid"))) {
                Row p = must("products", c.s("productId"));
                Row price = price(p, c.s("priceId"));
                Row shown = new Row();
                shown.putAll(c);
                shown.put("name", p.s("name"));
                shown.put("pic", p.s("pic"));
                shown.put("price", price.s("price"));
                shown.put("spec", price.s("spec"));
                out.add(shown);
            }
            return out;
        });
        on("dcart/add.do", false, r -> {
            Row p = must("products", r.need("productId"));
            price(p, r.need("priceId"));
            int num = Math.max(1, r.num("num", 1));
            for (Row c : cart(r.uid(), p.s("mid")))
                if (c.s("productId").equals(p.s("id")) && c.s("priceId").equals(r.get("priceId"))) {
                    c.put("num", String.valueOf(Integer.parseInt(c.s("num")) + num));
                    return null;
                }
            insert("carts", row("uid", r.uid(), "mid", p.s("mid"), "productId", p.s("id"), "priceId", r.get("priceId"),
                    "num", String.valueOf(num), "createTime", now()));
            return null;
        });
        on("dcart/updateNum.do", false, r -> {
            String[] ids = csv(r.get("cartIds")), nums = csv(r.get("nums"));
            if (ids.length != nums.length) throw new Fail("20000", "参数有误");
            for (int i = 0; i < ids.length; i++) {
                int n = Integer.parseInt(nums[i]);
                if (n < 1) throw new Fail("20000", "数量不能小于1");
                Users.mine("carts", ids[i], r).put("num", String.valueOf(n));
            }
            return null;
        });
        on("dcart/del.do", false, r -> {
            for (String id : csv(r.get("cartIds"))) table("carts").remove(Users.mine("carts", id, r));
            return null;
        });

        // confirmation and placement: prices, freight and totals come from the data
        on("dorder/doConfirm.do", false, Orders::confirm);
        on("dorder/addOrder.do", false, r -> {
            Row c = confirm(r);
            List<Row> lines = new ArrayList<>();
            for (Object o : (List<?>) c.get("list")) if ("1".equals(((Row) o).s("isHave"))) lines.add((Row) o);
            if (lines.isEmpty()) throw new Fail("20000", "没有可购买的商品");
            Row address = (Row) c.get("address");
            if (address.s("id").isEmpty()) throw new Fail("20000", "您还没有选择地址");
            if (money(r.get("orderPrice")).compareTo(money(c.s("orderPrice"))) != 0)
                throw new Fail("20000", "订单金额有误");
            Row m = must("managers", ((Row) lines.get(0).get("product")).s("mid"));
            List<Row> details = new ArrayList<>();
            for (Row line : lines) {
                Row p = (Row) line.get("product"), price = (Row) line.get("price");
                details.add(row("productId", p.s("id"), "priceId", price.s("id"), "productName", p.s("name"), "pic", p.s("pic"),
                        "price", price.s("price"), "category", price.s("spec"), "num", line.s("num"), "isEva", "0"));
                if ("1".equals(r.get("ifCart")))
                    for (Row cart : cart(r.uid(), p.s("mid")))
                        if (cart.s("productId").equals(p.s("id")) && cart.s("priceId").equals(price.s("id")))
                            table("carts").remove(cart);
            }
            Row order = insert("orders", row("uid", r.uid(), "mid", m.s("id"), "mName", m.s("name"), "mPic", m.s("pic"),
                    "serverTel", m.s("serverTel"), "status", "0", "order_price", c.s("orderPrice"),
                    "freight", c.s("freight"), "allNum", c.s("allNum"), "note", r.get("note"),
                    "name", address.s("name"), "mobile", address.s("mobile"),
                    "address", address.s("province") + address.s("city") + address.s("county") + address.s("area")
                            + address.s("address"),
                    "detailList", details, "createTime", now(), "payTime", "", "sendTime", "", "overTime", "",
                    "willNo", "", "expressId", "0", "refundReason", "", "refundPics", "", "refundTime", "",
                    "refusalRefundReason", "", "refusalRefundTime", ""));
            order.put("orderId", order.s("id"));
            for (int i = 0; i < details.size(); i++) details.get(i).put("id", order.s("id") + "0" + (i + 1));
            return order.s("id");
        });
        // payment request: WeChat's prepay fields; the order stays unpaid until WeChat reports back
        on("dpay/beginAppPay.do", false, r -> {
            Row o = Users.mine("orders", r.need("orderId"), r);
            if (!"0".equals(o.s("status"))) throw new Fail("20000", "订单不是待付款状态");
            return wxPay("prepay-" + o.s("id"));
        });
        // balance payment: the order's price comes off the user's balance and the order is paid
        on("order/nowPay.do", false, r -> {
            Row o = Users.mine("orders", r.need("orderId"), r);
            if (!"0".equals(o.s("status"))) throw new Fail("20000", "订单不是待付款状态");
            BigDecimal price = money(o.s("order_price")), have = money(r.user.s("money"));
            if (price.compareTo(have) > 0) throw new Fail("20000", "余额不足");
            r.user.put("money", money(have.subtract(price)));
            o.put("status", "1");
            o.put("payTime", now());
            return null;
        });

        // orders: list by status ("" all, or a csv such as "5,6,7"), detail, counts, and status moves
        on("dorder/list.do", false, r -> {
            List<String> status = Arrays.asList(csv(r.get("status")));
            return page(Stores.newest(where("orders", o -> o.s("uid").equals(r.uid())
                    && (status.isEmpty() || status.contains(o.s("status"))))), r);
        });
        on("dorder/detail.do", false, r -> Users.mine("orders", r.need("orderId"), r));
        on("dorder/getNumByStatus.do", false, r -> {
            int[] n = new int[8];
            int eva = 0;
            for (Row o : where("orders", o -> o.s("uid").equals(r.uid()))) {
                n[Integer.parseInt(o.s("status"))]++;
                if ("3".equals(o.s("status"))) eva += toReview(o).size();
            }
            return row("noPayNum", String.valueOf(n[0]), "noSendNum", String.valueOf(n[1]),
                    "yetSendNum", String.valueOf(n[2]), "refundNum", String.valueOf(n[6]), "evaNum", String.valueOf(eva));
        });
        on("dorder/doCancel.do", false, r -> {
            Row o = Users.mine("orders", r.need("orderId"), r);
            String to = r.need("status"), from = o.s("status");
            if ("4".equals(to) && "0".equals(from)) {
                o.put("status", "4");
            } else if ("6".equals(to) && ("2".equals(from) || "7".equals(from))) {
                if (r.get("refundReason").isEmpty()) throw new Fail("20000", "请输入退款原因");
                copy(r, o, "refundReason", "refundPics");
                o.put("refundTime", now());
                o.put("status", "6");
            } else if ("2".equals(to) && "6".equals(from)) {
                o.put("status", "2");
                o.put("refundReason", "");
                o.put("refundPics", "");
            } else {
                throw new Fail("60000", "订单状态已改变");
            }
            return null;
        });
        on("drefund/doAppRefund.do", false, r -> {
            Row o = Users.mine("orders", r.need("orderId"), r);
            if (!"1".equals(o.s("status"))) throw new Fail("60000", "订单状态已改变");
            o.put("status", "5");
            o.put("refundTime", now());
            return null;
        });
        on("dorder/doOver.do", false, r -> {
            Row o = Users.mine("orders", r.need("orderId"), r);
            if (!"2".equals(o.s("status")) && !"7".equals(o.s("status"))) throw new Fail("60000", "订单状态已改变");
            o.put("status", "3");
            o.put("overTime", now());
            for (Row d : details(o)) {
                Row p = find("products", "id", d.s("productId"));
                if (p != null) p.put("sale_num", String.valueOf(Integer.parseInt(p.s("sale_num")) + Integer.parseInt(d.s("num"))));
            }
            // the buyer's promoter earns the store's share of the order
            Row promoter = find("users", "id", r.user.s("pId"));
            BigDecimal share = share(o);
            if (promoter != null && share.signum() > 0) {
                promoter.put("money", money(money(promoter.s("money")).add(share)));
                insert("moneyLogs", row("uid", promoter.s("id"), "money", money(share), "type", "1",
                        "content", "推广收入 订单" + o.s("id"), "orderId", o.s("id"), "createTime", now()));
            }
            return null;
        });
        on("dorder/del.do", false, r -> {
            Row o = Users.mine("orders", r.need("orderId"), r);
            if (!o.s("status").matches("[345]")) throw new Fail("60000", "该订单不能删除");
            table("orders").remove(o);
            return null;
        });
        on("dexpress/info.do", false, r -> {
            Row o = find("orders", "willNo", r.need("waybillNo"));
            Row express = must("expresses", r.need("expressId"));
            if (o == null || !o.s("uid").equals(r.uid())) throw new Fail("30000", "暂无物流信息");
            return row("state", "3".equals(o.s("status")) ? "3" : "2", "expressName", express.s("name"),
                    "expressId", o.s("willNo"),
                    "data", Stores.newest(where("tracks", t -> t.s("waybillNo").equals(o.s("willNo")))));
        });

        // reviews of received goods
        on("productEva/getNoEvaList.do", false, r -> {
            List<Row> out = new ArrayList<>();
            for (Row o : Stores.newest(where("orders", o -> o.s("uid").equals(r.uid()) && "3".equals(o.s("status")))))
                out.addAll(toReview(o));
            return out;
        });
        on("productEva/add.do", false, r -> {
            Row line = null;
            for (Row o : where("orders", o -> o.s("uid").equals(r.uid()) && "3".equals(o.s("status"))))
                for (Row d : toReview(o)) if (d.s("id").equals(r.get("orderDetailId"))) line = d;
            if (line == null || !line.s("productId").equals(r.get("productId"))) throw new Fail("30000", "没有待评价的商品");
            line.put("isEva", "1");
            insert("productEvas", row("uid", r.uid(), "productId", line.s("productId"), "orderDetailId", line.s("id"),
                    "content", r.get("content"), "evaPics", r.get("evaPics"), "isAnonymous", "0", "reply", "",
                    "createTime", now()));
            return null;
        });

        // income: frozen share of the promoted users' open orders, balance and its records, withdrawal
        on("duserMoney/waitList.do", false, r -> {
            List<Row> list = new ArrayList<>();
            BigDecimal all = BigDecimal.ZERO;
            for (Row o : Stores.newest(where("orders", o -> o.s("status").matches("[1267]")
                    && r.uid().equals(promoterOf(o))))) {
                all = all.add(share(o));
                list.add(row("orderId", o.s("id"), "outMoney", money(share(o)), "status", o.s("status"),
                        "createTime", o.s("createTime")));
            }
            return row("allMoney", money(all), "list", page(list, r));
        });
        on("managerFee/getObj.do", false, r -> row("money", r.user.s("money")));
        on("duserMoney/list.do", false, r -> page(Stores.newest(where("moneyLogs", x -> x.s("uid").equals(r.uid()))), r));
        on("dredRecord/doTakeMoney.do", false, r -> {
            BigDecimal want = money(r.need("money")), have = money(r.user.s("money"));
            if (want.signum() <= 0) throw new Fail("20000", "请输入提现金额");
            if (want.compareTo(have) > 0) throw new Fail("20000", "余额不足");
            r.user.put("money", money(have.subtract(want)));
            insert("moneyLogs", row("uid", r.uid(), "money", money(want.negate()), "type", "2", "content", "提现",
                    "orderId", "", "createTime", now()));
            return null;
        });
    }

    private static String promoterOf(Row order) {
        Row buyer = find("users", "id", order.s("uid"));
        return buyer == null ? "" : buyer.s("pId");
    }

    /** Whether an order has been paid: to ship, shipped or done. */
    static boolean paid(Row o) {
        return o.s("status").matches("[123]");
    }

    /** The promoter's share of an order: its price times the store's yjPercent (a fraction). */
    static BigDecimal share(Row o) {
        Row m = find("managers", "id", o.s("mid"));
        return money(o.s("order_price")).multiply(money(m == null ? "0" : m.s("yjPercent")));
    }

    private static List<Row> cart(String uid, String mid) {
        return where("carts", c -> c.s("uid").equals(uid) && (mid.isEmpty() || c.s("mid").equals(mid)));
    }

    static Row price(Row product, String priceId) {
        for (Object o : (List<?>) product.get("priceList")) {
            Row price = new Row();
            price.putAll((java.util.Map<String, ?>) o);
            if (price.s("id").equals(priceId)) return price;
        }
        throw new Fail("30000", "规格不存在");
    }

    /** The detail lines of an order, held as rows. */
    @SuppressWarnings("unchecked")
    static List<Row> details(Row order) {
        List<Row> rows = new ArrayList<>();
        for (Object o : (List<?>) order.get("detailList")) {
            Row d = o instanceof Row ? (Row) o : new Row();
            if (d != o) d.putAll((java.util.Map<String, ?>) o);
            rows.add(d);
        }
        order.put("detailList", rows);
        return rows;
    }

    /** Detail lines of a done order not reviewed yet. */
    private static List<Row> toReview(Row order) {
        List<Row> out = new ArrayList<>();
        for (Row d : details(order)) if (!"1".equals(d.s("isEva"))) out.add(d);
        return out;
    }

    /**
     * DoConfirmBean for productIds/nums/priceIds and addressId (or the default address): lines in stock when on
     * sale and delivered to the address's city; freight unless the goods reach the store's fullMoney.
     */
    private static Row confirm(Req r) {
        String[] ids = csv(r.get("productIds")), nums = csv(r.get("nums")), prices = csv(r.get("priceIds"));
        if (ids.length == 0 || ids.length != nums.length || ids.length != prices.length)
            throw new Fail("20000", "参数有误");
        Row address = r.get("addressId").isEmpty() ? null : find("addresses", "id", r.get("addressId"));
        if (address == null || !address.s("uid").equals(r.uid()))
            address = where("addresses", a -> a.s("uid").equals(r.uid()) && "1".equals(a.s("isDefault")))
                    .stream().findFirst().orElse(new Row());
        Row m = must("managers", must("products", ids[0]).s("mid"));
        List<?> areas = (List<?>) m.getOrDefault("areaList", new ArrayList<>());
        boolean delivered = address.s("city").isEmpty() || areas.isEmpty() || areas.contains(address.s("city"));
        List<Row> lines = new ArrayList<>();
        BigDecimal goods = BigDecimal.ZERO;
        int count = 0;
        for (int i = 0; i < ids.length; i++) {
            Row p = must("products", ids[i]);
            if (!p.s("mid").equals(m.s("id"))) throw new Fail("20000", "只能购买同一店铺的商品");
            Row price = price(p, prices[i]);
            int num = Integer.parseInt(nums[i]);
            if (num < 1) throw new Fail("20000", "数量不能小于1");
            boolean have = delivered && "1".equals(p.s("status"));
            if (have) {
                goods = goods.add(money(price.s("price")).multiply(BigDecimal.valueOf(num)));
                count += num;
            }
            lines.add(row("product", p, "price", price, "num", String.valueOf(num), "isHave", have ? "1" : "0"));
        }
        BigDecimal freight = count == 0 || goods.compareTo(money(m.s("fullMoney"))) >= 0 ? BigDecimal.ZERO
                : money(m.s("freight"));
        return row("address", address, "busName", m.s("name"), "busPic", m.s("pic"), "list", lines,
                "fullMoney", m.s("fullMoney"), "freight", money(freight), "orderPrice", money(goods.add(freight)),
                "allNum", String.valueOf(count));
    }
}
