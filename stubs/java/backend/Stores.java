// Stands in for the shop backend's store side: stores, following and groups, topics, lessons, products and reviews.
package backend;

import static backend.ShopServer.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Stores {

    static void register() {
        // stores ("工厂店") the user does not follow yet; px 0 综合, 1 销量, 2 价格 (click fee)
        on("dmanager/list.do", false, r -> {
            String key = r.get("keyWords");
            List<Row> out = new ArrayList<>();
            for (Row m : where("managers", m -> follow(r.uid(), m.s("id")) == null
                    && (m.s("name").contains(key) || m.s("mainProducts").contains(key))))
                out.add(store(m, null));
            if ("1".equals(r.get("px")))
                out.sort(Comparator.comparing((Row m) -> Integer.parseInt(m.s("saleNum"))).reversed());
            if ("2".equals(r.get("px")))
                out.sort(Comparator.comparing((Row m) -> money(m.s("newClickFee"))).reversed());
            return page(out, r);
        });
        on("dmanager/detail.do", false, r -> store(must("managers", r.need("mid")), follow(r.uid(), r.get("mid"))));
        // stores that asked the user to promote them (a follow row still waiting, status 0)
        on("dmanager/applyList.do", false, r -> page(following(r.uid(), "0", ""), r));
        on("dmanager/doAplly.do", false, r -> {
            Row f = Users.mine("follows", r.need("muId"), r);
            if ("1".equals(r.get("isAgree"))) f.put("status", "1");
            else table("follows").remove(f);
            return null;
        });

        // following ("已推广") and the user's own groups of followed stores
        on("dmanagerUser/list.do", false, r -> following(r.uid(), "1", r.get("typeId")));
        on("dmanagerUser/doDyManager.do", false, r -> {
            must("managers", r.need("mid"));
            Row f = follow(r.uid(), r.get("mid"));
            if (f == null) insert("follows", row("uid", r.uid(), "mid", r.get("mid"), "typeId", "0", "status", "1",
                    "top", "", "createTime", now()));
            else f.put("status", "1");
            return null;
        });
        on("dmanagerUser/doNotDyManager.do", false, r -> {
            Row f = follow(r.uid(), r.need("mid"));
            if (f == null) throw new Fail("30000", "未关注该店铺");
            table("follows").remove(f);
            return null;
        });
        on("dmanagerUser/doSetTop.do", false, r -> {
            // to the millisecond, so that of two pins in one second the later still comes first
            Users.mine("follows", r.need("muId"), r).put("top", String.valueOf(System.currentTimeMillis()));
            return null;
        });
        on("dmanagerUser/doSetType.do", false, r -> {
            String type = r.get("typeId").isEmpty() ? "0" : r.get("typeId");
            if (!"0".equals(type)) Users.mine("favoriteTypes", type, r);
            Users.mine("follows", r.need("muId"), r).put("typeId", type);
            return null;
        });
        on("duserFavoritesType/list.do", false, r -> where("favoriteTypes", t -> t.s("uid").equals(r.uid())));
        on("duserFavoritesType/add.do", false, r -> saveType(r, "typeName"));
        on("duserFavoritesType/del.do", false, r -> {
            dropType(r, r.need("typeId"));
            return null;
        });

        // topics of the stores, their likes and comments
        on("dtopic/allList.do", true, r -> page(topics(null), r));
        on("dtopic/list.do", false, r -> page(topics(r.need("mid")), r));
        on("dtopicLove/doClick.do", false, r -> {
            String topic = must("topics", r.need("topicId")).s("id");
            List<Row> mine = where("topicLoves", l -> l.s("topicId").equals(topic) && l.s("uid").equals(r.uid()));
            if (mine.isEmpty()) insert("topicLoves", row("uid", r.uid(), "nickName", r.user.s("nickName"),
                    "topicId", topic, "createTime", now()));
            else table("topicLoves").removeAll(mine);
            return null;
        });
        on("dtopicEva/add.do", false, r -> insert("topicEvas", row("uid", r.uid(), "nickName", r.user.s("nickName"),
                "pic", r.user.s("pic"), "content", r.need("content"), "topicId", must("topics", r.need("topicId")).s("id"),
                "reply", "", "createTime", now())));
        on("dtopicEva/list.do", false, r -> page(newest(where("topicEvas", e -> e.s("topicId").equals(r.get("topicId")))), r));

        // lessons ("课堂")
        on("dlesson/list.do", true, r -> page(where("lessons", l -> true), r));
        on("dlesson/detail.do", true, r -> {
            Row lesson = must("lessons", r.need("lessonId"));
            lesson.put("readNum", String.valueOf(Integer.parseInt(lesson.s("readNum")) + 1));
            return lesson;
        });

        // a store's product types and products on sale; opening a store's first page counts as a visit
        on("dproductType/list.do", true, r -> where("productTypes", t -> t.s("mid").equals(r.get("mid"))));
        on("dproduct/list.do", false, r -> {
            String mid = r.get("mid"), type = r.get("typeId");
            if (r.num("pageNumber", 1) == 1) visit(r.user, mid);
            return page(where("products", p -> p.s("mid").equals(mid) && "1".equals(p.s("status"))
                    && (type.isEmpty() || "0".equals(type) || p.s("typeId").equals(type))), r);
        });
        on("dproduct/detail.do", false, r -> {
            Row p = must("products", r.need("productId"));
            Row m = must("managers", p.s("mid"));
            List<Row> areas = new ArrayList<>();
            for (Object a : (List<?>) m.getOrDefault("areaList", new ArrayList<>())) areas.add(row("name", a));
            return row("product", p, "priceList", p.get("priceList"), "picList", p.get("picList"), "areaList", areas,
                    "fullMoney", m.s("fullMoney"), "serverTel", m.s("serverTel"));
        });
        on("duserRead/list.do", false, r -> {
            List<Row> out = new ArrayList<>();
            for (Row v : newest(where("reads", v -> v.s("mid").equals(r.get("mid"))))) {
                Row u = find("users", "id", v.s("uid"));
                out.add(row("uid", v.s("uid"), "nickName", u == null ? "" : u.s("nickName"),
                        "pic", u == null ? "" : u.s("pic"), "createTime", v.s("createTime")));
            }
            return page(out, r);
        });
        on("productEva/getListByProductId.do", false, r -> {
            List<Row> out = new ArrayList<>();
            for (Row e : newest(where("productEvas", e -> e.s("productId").equals(r.get("productId"))))) {
                Row u = find("users", "id", e.s("uid"));
                Row shown = new Row();
                shown.putAll(e);
                shown.put("nickname", u == null ? "" : u.s("nickName"));
                shown.put("pic", u == null ? "" : u.s("pic"));
                out.add(shown);
            }
            return page(out, r);
        });
    }

    /** Adds one of the user's groups (typeId "" or "0") or renames it, to the name in the given parameter. */
    static Row saveType(Req r, String nameKey) {
        String id = r.get("typeId");
        if (id.isEmpty() || "0".equals(id))
            return insert("favoriteTypes", row("uid", r.uid(), "typeName", r.need(nameKey), "createTime", now()));
        Users.mine("favoriteTypes", id, r).put("typeName", r.need(nameKey));
        return null;
    }

    /** Deletes one of the user's groups; the stores in it go back to no group. */
    static Row dropType(Req r, String id) {
        Row type = Users.mine("favoriteTypes", id, r);
        table("favoriteTypes").remove(type);
        for (Row f : where("follows", f -> f.s("uid").equals(r.uid()) && f.s("typeId").equals(id)))
            f.put("typeId", "0");
        return type;
    }

    /** The user's follow row for a store, waiting or not, or null. */
    static Row follow(String uid, String mid) {
        List<Row> rows = where("follows", f -> f.s("uid").equals(uid) && f.s("mid").equals(mid));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Followed stores with the given status, of one group ("" or "0" = all), pinned ones first. */
    private static List<Row> following(String uid, String status, String type) {
        List<Row> rows = where("follows", f -> f.s("uid").equals(uid) && f.s("status").equals(status)
                && (type.isEmpty() || "0".equals(type) || f.s("typeId").equals(type)));
        rows.sort(Comparator.comparing((Row f) -> f.s("top")).reversed());
        List<Row> out = new ArrayList<>();
        for (Row f : rows) out.add(store(must("managers", f.s("mid")), f));
        return out;
    }

    /** A store as SupplyBean reads it: its fields, counts from its products, and its follow row if any. */
    static Row store(Row m, Row follow) {
        Row s = new Row();
        s.putAll(m);
        s.remove("areaList");
        int sold = 0;
        List<Row> pics = new ArrayList<>();
        List<Row> onSale = where("products", p -> p.s("mid").equals(m.s("id")) && "1".equals(p.s("status")));
        for (Row p : onSale) {
            sold += Integer.parseInt(p.s("sale_num"));
            if (pics.size() < 9) pics.add(row("id", p.s("id"), "pic", p.s("pic")));
        }
        s.put("productNum", String.valueOf(onSale.size()));
        s.put("saleNum", String.valueOf(sold));
        s.put("productList", pics);
        if (follow != null) {
            s.put("muId", follow.s("id"));
            s.put("typeId", follow.s("typeId"));
        }
        return s;
    }

    private static List<Row> topics(String mid) {
        List<Row> out = new ArrayList<>();
        for (Row t : newest(where("topics", t -> mid == null || t.s("mid").equals(mid)))) {
            Row m = find("managers", "id", t.s("mid"));
            Row shown = new Row();
            shown.putAll(t);
            shown.put("name", m == null ? "" : m.s("name"));
            shown.put("pic", m == null ? "" : m.s("pic"));
            shown.put("evaList", newest(where("topicEvas", e -> e.s("topicId").equals(t.s("id")))));
            shown.put("loveList", newest(where("topicLoves", l -> l.s("topicId").equals(t.s("id")))));
            out.add(shown);
        }
        return out;
    }

    private static void visit(Row user, String mid) {
        List<Row> seen = where("reads", v -> v.s("uid").equals(user.s("id")) && v.s("mid").equals(mid));
        if (seen.isEmpty()) insert("reads", row("uid", user.s("id"), "mid", mid, "createTime", now()));
        else seen.get(0).put("createTime", now());
    }

    /** Newest first by createTime, then by id. */
    static List<Row> newest(List<Row> rows) {
        rows.sort(Comparator.comparing((Row x) -> x.s("createTime"))
                .thenComparing(x -> Long.parseLong(x.s("id"))).reversed());
        return rows;
    }
}
