// Stands in for the shop backend's user side: sign-in, profile, SMS codes, pictures, version, addresses and regions.
package backend;

import static backend.ShopServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class Users {

    /** Issued SMS signs and codes by mobile; tests read the code with {@link ShopServer#smsCode}. */
    static final Map<String, String> SIGNS = new ConcurrentHashMap<>();
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** Tokens replaced by a later sign-in of their user: answered 80000, signed in elsewhere. */
    static final Set<String> EARLIER_TOKENS = ConcurrentHashMap.newKeySet();

    static void register() {
        on("duser/login.do", true, r -> {
            String openId = r.need("openId");
            Row user = find("users", "openId", openId);
            if (user == null) {
                user = insert("users", row("openId", openId, "nickName", r.get("nickName"), "pic", r.get("pic"),
                        "mobile", "", "cardPic", "", "name", "", "wx", "", "address", "", "money", "0.00",
                        "pId", "0", "type", "0", "createDate", now()));
            } else {
                copy(r, user, "nickName", "pic");
                if (!user.s("token").isEmpty()) EARLIER_TOKENS.add(user.s("token"));
            }
            user.put("token", token());
            return user;
        });
        on("duser/getUser.do", false, r -> r.user);
        on("duser/exit.do", false, r -> {
            r.user.put("token", "");
            return null;
        });
        on("version/check.do", true, r -> {
            Row latest = null;
            for (Row v : where("versions", v -> v.s("projectType").equals(r.get("projectType"))))
                if (latest == null || Integer.parseInt(v.s("versionCode")) > Integer.parseInt(latest.s("versionCode")))
                    latest = v;
            if (latest == null) throw new Fail("30000", "没有版本信息");
            Row answer = new Row();
            answer.putAll(latest);
            answer.put("update", r.num("versionCode", 0) < Integer.parseInt(latest.s("versionCode")) ? "Yes" : "No");
            answer.put("path", base() + latest.s("path"));
            return answer;
        });

        // pictures: an upload token, the upload itself (raw bytes), served back under resource/
        on("duser/getImgToken.do", true, r -> {
            String t = token();
            UPLOAD_TOKENS.put(t, now());
            return row("token", t);
        });
        on("upload.do", true, r -> {
            if (!UPLOAD_TOKENS.containsKey(r.get("token"))) throw new Fail("70000", "上传凭证无效");
            String path = "resource/" + r.need("namespace") + "/" + r.need("name");
            FILES.put(path, r.body);
            return path;
        });

        // SMS code: a sign for the mobile, then the AES-encrypted {mobile, codeSign, type} asks for the code
        on("duser/getsigncode.do", true, r -> {
            String sign = token();
            SIGNS.put(r.need("mobile"), sign);
            return row("sign", sign);
        });
        on("duser/getcode.do", true, r -> {
            Map<?, ?> ask;
            try {
                ask = GSON.fromJson(decrypt(r.need("sign")), Map.class);
            } catch (Exception e) {
                throw new Fail("20000", "签名错误");
            }
            String mobile = String.valueOf(ask.get("mobile"));
            if (!String.valueOf(ask.get("codeSign")).equals(SIGNS.remove(mobile))) throw new Fail("20000", "签名错误");
            CODES.put(mobile, String.format("%06d", new Random().nextInt(1000000)));
            return null;
        });

        // profile: first setting (with invite code) and later changes; "" leaves a field as it is
        on("duser/doSetInfo.do", false, r -> {
            checkCode(r);
            if (!r.get("yqCode").isEmpty()) {
                Row inviter = find("users", "openId", r.get("yqCode"));
                if (inviter == null || inviter == r.user) throw new Fail("20000", "邀请码不存在");
                r.user.put("pId", inviter.s("id"));
            }
            copy(r, r.user, "cardPic", "name", "mobile", "wx", "address");
            return null;
        });
        on("duser/updateInfo.do", false, r -> {
            if (!r.get("mobile").isEmpty() && !r.get("mobile").equals(r.user.s("mobile"))) checkCode(r);
            copy(r, r.user, "cardPic", "name", "mobile", "wx", "address");
            return null;
        });

        // my promoted users ("roads") and, over a date range, their invitees, store visits, paid orders and my share
        on("duser/getMyDyList.do", false, r -> {
            List<Row> out = new ArrayList<>();
            for (Row u : where("users", u -> u.s("pId").equals(r.uid())))
                out.add(row("id", u.s("id"), "name", u.s("nickName"), "pic", u.s("pic")));
            return page(out, r);
        });
        on("duser/getDyCount.do", false, r -> {
            String uid = r.get("dUid"), from = r.get("startDate"), to = r.get("endDate") + "~";
            if (!must("users", uid).s("pId").equals(r.uid())) throw new Fail("30000", "数据不存在");
            java.math.BigDecimal sale = java.math.BigDecimal.ZERO, income = java.math.BigDecimal.ZERO;
            for (Row o : where("orders", o -> o.s("uid").equals(uid) && Orders.paid(o) && inRange(o.s("createTime"), from, to))) {
                sale = sale.add(money(o.s("order_price")));
                income = income.add(Orders.share(o));
            }
            return row("fsNum", String.valueOf(where("users", u -> u.s("pId").equals(uid) && inRange(u.s("createDate"), from, to)).size()),
                    "clickNum", String.valueOf(where("reads", x -> x.s("uid").equals(uid) && inRange(x.s("createTime"), from, to)).size()),
                    "saleMoney", money(sale), "inMoney", money(income));
        });

        // addresses
        on("daddress/list.do", false, r -> where("addresses", a -> a.s("uid").equals(r.uid())));
        on("daddress/add.do", false, r -> {
            Row a = r.get("addressId").isEmpty() ? null : mine("addresses", r.get("addressId"), r);
            if (a == null) {
                boolean first = where("addresses", x -> x.s("uid").equals(r.uid())).isEmpty();
                a = insert("addresses", row("uid", r.uid(), "isDefault", first ? "1" : "0"));
            }
            for (String f : new String[]{"mobile", "name", "address", "province", "city", "county", "provinceCode",
                    "cityCode", "countyCode", "area", "lat", "lng"})
                a.put(f, r.get(f));
            return a.s("id");
        });
        on("daddress/del.do", false, r -> {
            Row a = mine("addresses", r.need("addressId"), r);
            table("addresses").remove(a);
            return null;
        });
        on("daddress/isDefault.do", false, r -> {
            Row a = mine("addresses", r.need("addressId"), r);
            for (Row x : where("addresses", x -> x.s("uid").equals(r.uid()))) x.put("isDefault", "0");
            a.put("isDefault", "1");
            return null;
        });

        // regions: provinces, then cities and districts by the parent's adcode
        on("area/getProvinceList.do", true, r -> where("regions", x -> x.s("pCode").isEmpty()));
        on("area/getCityListByPcode.do", true, r -> where("regions", x -> x.s("pCode").equals(r.get("adcode"))));
        on("area/getCountyListByPcode.do", true, r -> where("regions", x -> x.s("pCode").equals(r.get("adcode"))));
    }

    private static void checkCode(Req r) {
        if (r.get("mobile").isEmpty() || !r.get("codes").equals(CODES.get(r.get("mobile"))))
            throw new Fail("20000", "验证码错误");
        CODES.remove(r.get("mobile"));
    }

    /**
     * The sign as CustomPhoneSetting sends it: AES/ECB/PKCS5Padding with its key zero-padded to an AES length,
     * Base64, URL-encoded by the screen (and once more by NetRequest, which the request's parsing undoes).
     */
    static String decrypt(String sign) throws Exception {
        sign = java.net.URLDecoder.decode(sign, "UTF-8");
        byte[] key = "AES_KEY_PLACEHOLDER".getBytes("UTF-8");
        key = java.util.Arrays.copyOf(key, key.length <= 16 ? 16 : key.length <= 24 ? 24 : 32);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(sign)), "UTF-8");
    }

    /** A row of the request's user (field uid), or a failure. */
    static Row mine(String table, String id, Req r) {
        Row row = must(table, id);
        if (!row.s("uid").equals(r.uid())) throw new Fail("30000", "数据不存在");
        return row;
    }

    /** Whether a "yyyy-MM-dd..." time lies in [from, to]; empty bounds are open. */
    static boolean inRange(String time, String from, String to) {
        return (from.isEmpty() || time.compareTo(from) >= 0) && (to.equals("~") || time.compareTo(to) <= 0);
    }
}
