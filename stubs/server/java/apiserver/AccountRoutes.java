// Stands in for the app server's account, user, follow, wallet, payment, feedback and app endpoints
// (AccountApi, UserApi, UserDetailApi, UserFollowApi, FollowNFansApi, FeedbackApi, AppApi).
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import apiserver.ApiServer.Route;
import apiserver.Store.User;

import static apiserver.ApiServer.obj;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.put;

final class AccountRoutes {

    private AccountRoutes() {
    }

    private static final Random RANDOM = new Random();

    /** The public profile of a user (UserAccount and UserDetailBean keys), isfollow for the viewer. */
    static JsonObject user(Store s, User u, User viewer) {
        return obj("passportId", u.id, "nickName", u.nickName, "avatar", u.avatar, "gender", u.gender,
                "funCount", s.fanCount(u.id), "followCount", u.follows.size(), "ranking", u.ranking,
                "signature", u.signature, "email", u.email, "birthdate", u.birthdate, "title", u.title,
                "introduction", u.introduction, "org", u.org, "addr", u.addr, "score", u.score,
                "login", u.registered, "isfollow", viewer != null && viewer.follows.contains(u.id));
    }

    /** The caller's own UserAccount, with its token. */
    static JsonObject account(Store s, User u, String token) {
        JsonObject o = user(s, u, null);
        o.remove("isfollow");
        put(o, "accessToken", token);
        Store.Watch last = null;
        for (Store.Watch w : s.watches) {
            if (w.passportId == u.id) {
                last = w;
            }
        }
        boolean bought = false;
        for (Store.Course c : s.courses.values()) {
            bought |= c.buyers.contains(u.id);
        }
        put(o, "courseInfo", obj("cardId", 0, "noPay", !bought, "courseMessage", "", "coursePrice", "",
                "courseOrg", "", "courseId", last == null ? 0 : last.courseId,
                "chapterId", last == null ? 0 : last.chapterId, "existCourse", bought));
        return o;
    }

    private static String mobile(Req r) {
        String m = r.text("mobilePhone").trim();
        if (!m.matches("[1][34578]\\d{9}")) {
            throw new ApiError("手机号格式不正确");
        }
        return m;
    }

    private static String password(Req r) {
        String p = r.text("password");
        if (p.length() < 6 || p.length() > 16) {
            throw new ApiError("密码长度为6-16位");
        }
        return p;
    }

    private static User byMobile(Store s, String mobile) {
        for (User u : s.users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Checks and uses up the code the server issued for that mobile (messageType null: any). */
    private static void code(Store s, String mobile, String code, String type) {
        String[] issued = s.codes.get(mobile);
        if (issued == null || !issued[1].equals(code) || type != null && !type.equals(issued[0])) {
            throw new ApiError("验证码错误");
        }
        s.codes.remove(mobile);
    }

    private static List<JsonObject> rows(Store s, Iterable<User> users, User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (User u : users) {
            JsonObject o = user(s, u, viewer);
            put(o, "id", u.id);
            put(o, "orderid", u.id);
            put(o, "text", u.nickName);
            put(o, "b", viewer.follows.contains(u.id));
            out.add(o);
        }
        return out;
    }

    private static List<User> follows(Store s, long id) {
        List<User> out = new ArrayList<>();
        for (long f : s.user(id).follows) {
            out.add(s.users.get(f));
        }
        return out;
    }

    private static List<User> fans(Store s, long id) {
        List<User> out = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u.follows.contains(id)) {
                out.add(u);
            }
        }
        return out;
    }

    /** What buyType 2 or 5 buys: a course or a live's price, to whom the coins go, who has it. */
    private static Object[] goods(Store s, int buyType, long sourceId) {
        if (buyType == 2 && s.courses.containsKey(sourceId)) {
            Store.Course c = s.courses.get(sourceId);
            return new Object[]{c.price, c.passportid, c.buyers, c.name};
        }
        Store.Live l = s.lives.get(sourceId);
        if ((buyType == 2 || buyType == 5) && l != null) {
            return new Object[]{l.price, l.passportid, l.buyers, l.title};
        }
        throw new ApiError("商品不存在");
    }

    private static JsonObject order(Store s, Req r, String channel) {
        User u = r.login();
        int buyType = r.intParam("buyType");
        long value = r.longParam("tradeValue");
        long source = r.longParam("sourceId");
        String subject = "彩虹币充值";
        if (buyType == 1) {
            if (value <= 0) {
                throw new ApiError("充值金额不正确");
            }
        } else {
            Object[] g = goods(s, buyType, source);
            value = (Integer) g[0];
            subject = (String) g[3];
        }
        JsonObject o = obj("id", s.nextId(), "passportId", u.id, "channel", channel, "buyType", buyType,
                "tradeValue", value, "sourceId", source, "subject", subject, "paid", false);
        s.orders.add(o);
        return o;
    }

    static void register(Map<String, Route> routes, ApiServer server) {
        Store s = server.store;

        routes.put("account/createNew", r -> {
            User u = s.newAnonymous(r.param("deviceKey"));
            return account(s, u, s.newSession(u));
        });
        routes.put("account/signInByToken", r -> account(s, r.user, r.token));
        routes.put("account/getProfile", r -> account(s, r.user, r.token));
        routes.put("account/signIn", r -> {
            User u = byMobile(s, r.text("mobilePhone").trim());
            if (u == null || !r.text("password").equals(u.password)) {
                throw new ApiError("密码或用户名错误");
            }
            return account(s, u, s.newSession(u));
        });
        routes.put("account/getValidCode", r -> {
            String mobile = mobile(r);
            String type = r.text("messageType");
            boolean known = byMobile(s, mobile) != null;
            if ("1".equals(type) && known) {
                throw new ApiError("该手机号已注册");
            }
            if ("2".equals(type) && !known) {
                throw new ApiError("该手机号未注册");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            s.codes.put(mobile, new String[]{type, code});
            System.out.println("code for " + mobile + ": " + code); // the SMS, for whoever runs the start
            return code;
        });
        routes.put("account/signUp", r -> {
            String mobile = mobile(r);
            String password = password(r);
            if (byMobile(s, mobile) != null) {
                throw new ApiError("该手机号已注册");
            }
            code(s, mobile, r.text("identifyingCode"), "1");
            User u = r.user;
            String token = r.token;
            if (u.registered) {
                u = s.newAnonymous(null);
                token = s.newSession(u);
            }
            u.mobile = mobile;
            u.password = password;
            u.registered = true;
            u.nickName = "彩虹" + mobile.substring(7);
            return account(s, u, token);
        });
        routes.put("account/resetPassword", r -> {
            String mobile = mobile(r);
            String password = password(r);
            User u = byMobile(s, mobile);
            if (u == null) {
                throw new ApiError("该手机号未注册");
            }
            code(s, mobile, r.text("identifyingCode"), "2");
            u.password = password;
            return true;
        });
        routes.put("account/thirdSingup", r -> {
            String platform = r.text("platform");
            String id = r.text("platformPassportId");
            if (id.isEmpty()) {
                throw new ApiError("第三方账号不正确");
            }
            User u = null;
            for (User x : s.users.values()) {
                if (platform.equals(x.platform) && id.equals(x.platformId)) {
                    u = x;
                }
            }
            if (u == null) {
                u = r.user.registered ? s.newAnonymous(null) : r.user;
                u.platform = platform;
                u.platformId = id;
                u.registered = true;
                u.nickName = r.text("nickname").isEmpty() ? platform + u.id : r.text("nickname");
                if (!r.text("photoUrl").isEmpty()) {
                    u.avatar = r.text("photoUrl");
                }
            }
            return account(s, u, s.newSession(u));
        });
        routes.put("account/signOut", r -> {
            User u = s.newAnonymous(r.user.deviceKey);
            s.sessions.put(r.token, u.id);
            return account(s, u, r.token);
        });
        routes.put("account/setProfile", r -> {
            User u = r.login();
            if (r.param("email") != null) u.email = r.param("email");
            if (r.param("addr") != null) u.addr = r.param("addr");
            if (r.param("signature") != null) u.signature = r.param("signature");
            if (r.param("nickName") != null && !r.param("nickName").trim().isEmpty()) u.nickName = r.param("nickName").trim();
            if (r.param("birthdate") != null) u.birthdate = r.param("birthdate");
            if (r.param("gender") != null) u.gender = r.intParam("gender");
            return account(s, u, r.token);
        });
        routes.put("account/setAvatar", r -> {
            User u = r.login();
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(r.text("avatar").replace('-', '+').replace('_', '/'));
            } catch (IllegalArgumentException e) {
                img = new byte[0];
            }
            if (img.length == 0) {
                throw new ApiError("上传失败");
            }
            String ext = (img[0] & 0xff) == 0x89 ? ".png" : ".jpg";
            u.avatar = server.putFile("/files/avatar/" + u.id + "-" + s.nextId() + ext, img);
            return u.avatar;
        });
        routes.put("account/setBirthdate", r -> {
            r.login().birthdate = r.text("birthdate");
            return true;
        });
        routes.put("account/setGender", r -> {
            User u = r.login();
            u.gender = r.intParam("gender");
            return true;
        });
        routes.put("account/setEmail", r -> {
            r.login().email = r.text("email");
            return true;
        });
        routes.put("account/setAddr", r -> {
            r.login().addr = r.text("addr");
            return true;
        });
        routes.put("account/changeNickname", r -> {
            User u = r.login();
            if (r.text("nickName").trim().isEmpty()) {
                throw new ApiError("昵称不能为空");
            }
            u.nickName = r.text("nickName").trim();
            return true;
        });
        routes.put("account/checkMobile", r ->
                r.user.mobile != null && r.user.mobile.equals(r.text("mobilePhone").trim())
                        && r.text("password").equals(r.user.password));
        routes.put("account/updateMobile", r -> {
            User u = r.login();
            String mobile = mobile(r);
            User other = byMobile(s, mobile);
            if (other != null && other != u) {
                throw new ApiError("该手机号已注册");
            }
            code(s, mobile, r.text("identifyingCode"), null);
            u.mobile = mobile;
            return true;
        });
        routes.put("account/getMyProfit", r -> obj("allincome", r.user.allincome, "allreward", r.user.allreward,
                "money", r.user.coins / 10f, "caihongbi", r.user.coins));
        routes.put("account/setCashout", r -> {
            User u = r.login();
            int coins = r.intParam("tradeValue");
            if (coins <= 0) {
                throw new ApiError("提现金额不正确");
            }
            Store.pay(u, coins);
            Store.Cashout c = new Store.Cashout();
            c.id = s.nextId();
            c.passportId = u.id;
            c.coins = coins;
            c.balance = u.coins;
            c.created = System.currentTimeMillis();
            s.cashouts.add(c);
            return true;
        });
        routes.put("account/getCashout", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (int n = s.cashouts.size() - 1; n >= 0; n--) {
                Store.Cashout c = s.cashouts.get(n);
                if (c.passportId != r.user.id) {
                    continue;
                }
                float yuan = c.coins / 10f;
                all.add(obj("id", c.id, "passportId", c.passportId, "sourceType", 1,
                        "sourceTypeStr", c.canceled ? "提现(已取消)" : "提现", "tradeCode", "CO" + c.id,
                        "orderId", c.id, "tradeValue", (float) c.coins, "payValue", yuan * 0.9f,
                        "balance", (float) c.balance, "ioType", 2, "ioTypeStr", c.canceled ? "已取消" : "支出",
                        "createDateStr", Store.time(c.created),
                        "remark", "提现" + c.coins + "彩虹币(" + yuan + "元)，扣除管理费" + yuan * 0.1f
                                + "元，实得" + yuan * 0.9f + "元"));
            }
            return page(all, r);
        });
        routes.put("account/cancelCashout", r -> {
            User u = r.login();
            for (Store.Cashout c : s.cashouts) {
                if (c.id == r.longParam("id") && c.passportId == u.id) {
                    if (c.canceled) {
                        throw new ApiError("该提现已取消");
                    }
                    c.canceled = true;
                    u.coins += c.coins;
                    return true;
                }
            }
            throw new ApiError("提现记录不存在");
        });
        routes.put("account/setAliPay", r -> {
            JsonObject o = order(s, r, "alipay");
            long value = o.get("tradeValue").getAsLong();
            String yuan = o.get("buyType").getAsInt() == 1 ? value + ".00" : String.valueOf(value / 10f);
            // The order string is unsigned, with the amount, order number and subject as top-level
            // parameters. Alipay's app payment order string instead carries them in a biz_content
            // JSON value, along with sign and sign_type.
            return "app_id=rainbow2c&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                    + o.get("id").getAsLong() + "&total_amount=" + yuan + "&subject="
                    + ApiServer.enc(o.get("subject").getAsString());
        });
        routes.put("account/setWxPay", r -> {
            JsonObject o = order(s, r, "weixin");
            String id = String.valueOf(o.get("id").getAsLong());
            // The sign here is the hex hash code of the order id's text. WeChat Pay's app payment
            // sign is an MD5 or HMAC-SHA256 digest over the sorted parameters and the merchant
            // key.
            return obj("appid", "wxrainbow2c", "noncestr", Long.toHexString(RANDOM.nextLong()),
                    "Package", "Sign=WXPay", "partnerid", "rainbow2c", "prepayid", "wx" + id,
                    "sign", Integer.toHexString(id.hashCode()),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        });
        routes.put("account/setChPay", r -> {
            User u = r.login();
            int buyType = r.intParam("buyType");
            if (buyType == 1) {
                throw new ApiError("彩虹币不能用于充值");
            }
            Object[] g = goods(s, buyType, r.longParam("sourceId"));
            @SuppressWarnings("unchecked")
            java.util.Set<Long> buyers = (java.util.Set<Long>) g[2];
            if (buyers.contains(u.id)) {
                throw new ApiError("您已经购买过了");
            }
            int price = (Integer) g[0];
            Store.pay(u, price);
            Store.earn(s.user((Long) g[1]), price, false);
            buyers.add(u.id);
            return obj("orderId", s.nextId(), "buyType", buyType, "sourceId", r.longParam("sourceId"),
                    "price", price, "caihongbi", u.coins);
        });

        routes.put("user/get", r -> {
            User u = s.user(r.longParam("passportid"));
            return user(s, u, r.user);
        });
        routes.put("user/follow", r -> {
            User u = r.login();
            User target = s.user(r.longParam("followedPassportId"));
            if (target == u) {
                throw new ApiError("不能关注自己");
            }
            if (!u.follows.remove(target.id)) {
                u.follows.add(target.id);
            }
            return true;
        });
        routes.put("user/getfun", r -> page(rows(s, fans(s, r.longParam("passportid")), r.user), r));
        routes.put("user/getfollow", r -> page(rows(s, follows(s, r.longParam("passportid")), r.user), r));
        routes.put("uc/follow/list", r -> {
            List<User> list = r.intParam("type") == 2 ? fans(s, r.user.id) : follows(s, r.user.id);
            if (r.param("pageSize") == null) {
                return page(rows(s, list, r.user), r);
            }
            JsonObject o = user(s, r.user, null);
            put(o, "id", r.user.id);
            put(o, "text", r.user.nickName);
            put(o, "b", false);
            put(o, "list", page(rows(s, list, r.user), "id", r.longParam("minid"), r.intParam("pageSize")));
            return o;
        });
        routes.put("user/search", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (int pass = 0; pass < 2; pass++) { // masters first
                for (User u : s.users.values()) {
                    if (u.registered && u.master == (pass == 0) && ApiServer.contains(r.param("keys"), u.nickName, u.title)) {
                        all.add(obj("passportId", u.id, "nickName", u.nickName, "avatar", u.avatar,
                                "gender", u.gender, "title", u.title, "followCount", u.follows.size(),
                                "funCount", s.fanCount(u.id), "birthdate", u.birthdate, "email", u.email,
                                "orderid", u.id, "type", u.master));
                    }
                }
            }
            return page(all, "passportId", r.longParam("minid"), r.intParam("size"));
        });

        routes.put("feedback/save", r -> {
            if (r.text("contents").trim().isEmpty()) {
                throw new ApiError("反馈内容不能为空");
            }
            s.feedbacks.add(obj("passportId", r.user.id, "contents", r.text("contents"),
                    "createTime", Store.time(System.currentTimeMillis())));
            return true;
        });
        routes.put("feedback/getreportcategory", r -> s.reportCategories.deepCopy());
        routes.put("feedback/report", r -> {
            boolean known = false;
            for (JsonElement c : s.reportCategories) {
                known |= c.getAsJsonObject().get("id").getAsLong() == r.longParam("categoryid");
            }
            if (!known) {
                throw new ApiError("请选择举报类型");
            }
            s.user(r.longParam("violationpassportid"));
            s.reports.add(obj("passportId", r.user.id, "categoryid", r.longParam("categoryid"),
                    "violationpassportid", r.longParam("violationpassportid"), "description", r.text("description"),
                    "createTime", Store.time(System.currentTimeMillis())));
            return true;
        });
        routes.put("app/getAppVersion", r -> s.appVersion.deepCopy());
        routes.put("app/getStartBanner", r -> s.startBanner.deepCopy());
    }
}
