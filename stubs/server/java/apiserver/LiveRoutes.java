// Stands in for the app server's live, gift, master-lecture, video and "show" endpoints (LiveApi,
// GiftApi, MasterLiveApi, UserLiveApi, ShowApi, VideoApi, user/getvideo). The live room's audience,
// likes, gifts, start and finish go out as the IM custom messages the live screens handle, to the
// group "live_<id>" ("masterlive_<id>" for a master lecture).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import apiserver.ApiServer.Route;
import apiserver.Store.Live;
import apiserver.Store.Online;
import apiserver.Store.User;
import apiserver.Store.Video;

import static apiserver.ApiServer.enc;
import static apiserver.ApiServer.obj;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.put;

final class LiveRoutes {

    private LiveRoutes() {
    }

    /** The IM app id the live screens log in with (they parse it as an int). */
    static final String IM_APP_ID = "1400012386";

    static String group(Live l) {
        return (l.master ? "masterlive_" : "live_") + l.id;
    }

    /** A user's IM identity in one live room; the server maps it back to the live and the user. */
    static String imAccount(Store s, User u, Live l) {
        String im = "u" + u.id + "_l" + l.id;
        s.imAccounts.put(im, new long[]{l.id, u.id});
        return im;
    }

    static Live find(Store s, long id) {
        Live l = s.lives.get(id);
        if (l == null) {
            throw new ApiError("直播不存在");
        }
        return l;
    }

    private static boolean bought(Live l, User u) {
        return l.price == 0 || l.passportid == u.id || l.buyers.contains(u.id);
    }

    /** One live with the keys of LiveBean, LiveInfo, LiveInfoBean, ReservationInfo, LiveReviewBean and MyLiveBean. */
    static JsonObject live(ApiServer a, Live l, User viewer) {
        Store s = a.store;
        User owner = s.users.get(l.passportid);
        String rtmp = a.root().replace("http://", "rtmp://") + "/live/" + l.id;
        String im = imAccount(s, viewer, l);
        return obj("id", l.id, "passportid", l.passportid, "title", l.title, "imageurl", l.imageurl,
                "tags", l.tags == null ? "" : l.tags, "price", l.price, "isfree", l.price == 0,
                "liveStatus", l.liveStatus, "status", l.liveStatus, "videourl", l.videourl == null ? "" : l.videourl,
                "pullurl", rtmp, "hlsurl", "/files/live/" + l.id + ".m3u8",
                "pushurl", viewer.id == l.passportid ? rtmp + "?push" : "",
                "prevueurl", l.prevueurl, "userNum", l.online.size(), "rebotNum", 0,
                "cuurUserCaihongbi", String.valueOf(viewer.coins), "avatar", owner.avatar,
                "imSdkAppId", IM_APP_ID, "imUserAccount", im, "imUserSign", "sig_" + im, "imGroupId", group(l),
                "shareInfo", ApiServer.share(l.title, l.introduction == null ? l.tags : l.introduction,
                        "live-" + l.id, l.imageurl),
                "mastername", owner.nickName, "masteravatar", owner.avatar, "mastertitle", owner.title,
                "masterintro", owner.introduction, "introduction", l.introduction, "livetime", l.livetime,
                "beginTime", l.beginTime == null ? Store.time(l.created) : l.beginTime, "endTime", l.endTime,
                "reserveCount", l.reservations.size(), "isReservation", l.reservations.containsKey(viewer.id),
                "checkIsBuy", bought(l, viewer), "gradeCategoryId", l.gradeCategoryId,
                "watchcount", l.watchcount, "createTime", Store.time(l.created), "videoType", 1,
                "width", l.width, "height", l.height, "showIndex", 0, "timelen", "");
    }

    private static JsonObject video(ApiServer a, Video v, User viewer) {
        return obj("id", v.id, "passportid", v.passportid, "title", v.title, "imageurl", v.imageurl,
                "tags", v.tags == null ? "" : v.tags, "price", v.price, "isfree", v.price == 0,
                "videourl", v.videourl, "timelen", v.timelen, "hlsurl", "", "pushurl", "", "pullurl", "",
                "watchcount", v.watchcount, "createTime", Store.time(v.created), "videoType", 2,
                "liveStatus", 2, "status", 2, "width", v.width, "height", v.height, "showIndex", 0,
                "rebotNum", 0, "shareInfo", ApiServer.share(v.title, v.tags, "video-" + v.id, v.imageurl));
    }

    /** A viewer entering a room that is live: added to its audience, announced to the group. */
    private static void join(Store s, Req r, Live l) {
        User u = r.user;
        if (l.liveStatus != 1 || u.id == l.passportid || l.online.containsKey(u.id)) {
            return;
        }
        Online o = new Online();
        o.tokenId = s.nextId();
        o.passportId = u.id;
        o.im = imAccount(s, u, l);
        o.userNum = l.online.size() + 1;
        l.online.put(u.id, o);
        if (l.viewers.add(u.id)) {
            l.watchcount++;
        }
        r.im(group(l), "user-join", "tokenId", o.tokenId, "passportId", u.id, "nickName", u.nickName,
                "avatar", u.avatar == null ? "" : u.avatar, "imUserAccount", o.im, "userNum", l.online.size());
        r.im(group(l), "user-num", "userNum", l.online.size());
    }

    private static void leave(Req r, Live l, User u) {
        Online o = l.online.remove(u.id);
        if (o != null) {
            r.im(group(l), "user-leave", "passportId", u.id, "imUserAccount", o.im, "nickName", u.nickName,
                    "userNum", l.online.size());
            r.im(group(l), "user-num", "userNum", l.online.size());
        }
    }

    /** The live and user behind an imUserAccount. */
    private static Object[] byIm(Store s, String im) {
        long[] k = im == null ? null : s.imAccounts.get(im);
        if (k == null || !s.lives.containsKey(k[0])) {
            throw new ApiError("不在直播间内");
        }
        return new Object[]{s.lives.get(k[0]), s.users.get(k[1])};
    }

    static JsonArray banners(Store s, List<Store.Banner> list) {
        JsonArray out = new JsonArray();
        for (Store.Banner b : list) {
            Live l = b.bannerType == 1 || b.bannerType == 4 ? s.lives.get(Long.parseLong(b.relationInfo)) : null;
            out.add(obj("bannerUrl", b.bannerUrl, "bannerType", b.bannerType, "relationInfo", b.relationInfo,
                    "title", b.title, "livestatus", l == null ? 0 : l.liveStatus));
        }
        return out;
    }

    private static List<JsonObject> show(Store s, java.util.function.Predicate<Live> filter) {
        List<Live> all = new ArrayList<>(s.lives.values());
        all.sort((x, y) -> Long.compare(y.id, x.id));
        List<JsonObject> out = new ArrayList<>();
        for (Live l : all) {
            if (filter.test(l)) {
                out.add(obj("id", l.id, "title", enc(l.title), "liveType", l.liveStatus,
                        "relationInfo", String.valueOf(l.id), "liveUrl", l.imageurl, "width", l.width,
                        "height", l.height));
            }
        }
        return out;
    }

    /** A user's lives and videos newest first (MyLiveBean; MyVideoBean with the title encoded). */
    private static List<JsonObject> mine(ApiServer a, long passportid, User viewer, boolean encodeTitle) {
        List<JsonObject> out = new ArrayList<>();
        for (Live l : a.store.lives.values()) {
            if (l.passportid == passportid) {
                out.add(live(a, l, viewer));
            }
        }
        for (Video v : a.store.videos.values()) {
            if (v.passportid == passportid) {
                out.add(video(a, v, viewer));
            }
        }
        out.sort((x, y) -> Long.compare(y.get("id").getAsLong(), x.get("id").getAsLong()));
        if (encodeTitle) {
            for (JsonObject o : out) {
                put(o, "title", enc(o.get("title").getAsString()));
            }
        }
        return out;
    }

    static void register(Map<String, Route> m, ApiServer a) {
        Store s = a.store;

        m.put("live/isfirstcreate", r -> {
            for (Live l : s.lives.values()) {
                if (l.passportid == r.user.id) {
                    return false;
                }
            }
            return true;
        });
        m.put("live/create", r -> {
            User u = r.login();
            if (r.text("title").trim().isEmpty()) {
                throw new ApiError("请输入直播标题");
            }
            Live l = new Live();
            l.id = s.nextId();
            l.passportid = u.id;
            l.created = System.currentTimeMillis();
            l.title = r.text("title").trim();
            l.imageurl = r.s("imageurl");
            l.price = r.i("price");
            l.tags = r.text("tags");
            l.width = r.i("width");
            l.height = r.i("height");
            s.lives.put(l.id, l);
            return live(a, l, u);
        });
        m.put("live/get", r -> {
            Live l = find(s, r.l("liveid"));
            join(s, r, l);
            return live(a, l, r.user);
        });
        m.put("live/getonline", r -> {
            Live l = find(s, r.l("liveid"));
            join(s, r, l);
            List<JsonObject> out = new ArrayList<>();
            for (Online o : l.online.values()) {
                User u = s.users.get(o.passportId);
                out.add(0, obj("tokenId", o.tokenId, "passportId", o.passportId, "imUserAccount", o.im,
                        "nickName", u.nickName, "avatar", u.avatar, "userNum", o.userNum));
            }
            return out;
        });
        m.put("live/start", r -> {
            Live l = find(s, r.l("id"));
            if (l.passportid != r.user.id) {
                throw new ApiError("只有主播可以开播");
            }
            if (l.liveStatus == 2) {
                throw new ApiError("直播已结束");
            }
            if (l.liveStatus == 0) {
                l.liveStatus = 1;
                r.im(group(l), "live-start", "rtmp", a.root().replace("http://", "rtmp://") + "/live/" + l.id,
                        "liveId", l.id);
            }
            return l.liveStatus;
        });
        m.put("live/finish", r -> {
            Live l = find(s, r.l("id"));
            if (l.passportid != r.user.id) {
                leave(r, l, r.user);
            } else if (l.liveStatus != 2) {
                l.liveStatus = 2;
                l.videourl = "/files/video/live-" + l.id + ".mp4";
                l.online.clear();
                r.im(group(l), "live-finish", "liveId", l.id);
            }
            return l.liveStatus;
        });
        m.put("live/setlike", r -> {
            Object[] k = byIm(s, r.s("imUserAccount"));
            Live l = (Live) k[0];
            int n = r.i("likecount");
            if (n > 0) {
                l.likecount += n;
                r.im(group(l), "send-like", "likeCount", n, "imUserAccount", r.s("imUserAccount"),
                        "nickName", r.user.nickName, "passportId", r.user.id);
            }
            return true;
        });
        m.put("live/getcount", r -> {
            Live l = find(s, r.l("liveid"));
            return obj("liveid", l.id, "rewardcount", l.rewardcount, "questioncount", 0,
                    "commentcount", ImBridge.chats(group(l)), "likecount", l.likecount, "watchcount", l.watchcount,
                    "shareInfo", live(a, l, r.user).get("shareInfo"));
        });

        m.put("liveGift/getlist", r -> {
            List<Store.Gift> list = new ArrayList<>(s.gifts.values());
            list.sort((x, y) -> x.showIndex - y.showIndex);
            return list;
        });
        m.put("liveGift/send", r -> {
            Object[] k = byIm(s, r.s("imUserAccount"));
            Live l = (Live) k[0];
            Store.Gift g = s.gifts.get(r.l("giftId"));
            int num = r.i("giftNum");
            if (g == null || num <= 0) {
                throw new ApiError("礼物不存在");
            }
            int cost = (int) g.price * num;
            User u = r.user;
            Store.pay(u, cost);
            Store.earn(s.user(l.passportid), cost, true);
            l.rewardcount += cost;
            r.im(group(l), "send-gift", "giftId", g.id, "giftName", g.name, "giftNum", num,
                    "nickName", u.nickName, "avatar", u.avatar == null ? "" : u.avatar,
                    "imUserAccount", r.s("imUserAccount"), "passportId", u.id);
            return u.coins / 10f;
        });

        m.put("masterlive/getlive", r -> {
            Live l = find(s, r.l("liveid"));
            JsonObject o = live(a, l, r.user);
            JsonArray review = new JsonArray();
            for (long id : l.review) {
                if (s.lives.containsKey(id)) {
                    review.add(live(a, s.lives.get(id), r.user));
                }
            }
            put(o, "review", review);
            return o;
        });
        m.put("masterlive/getreserve", r -> {
            Live l = s.lives.get(r.l("liveid"));
            if (l == null) {
                throw new ApiError("没有预约信息");
            }
            return live(a, l, r.user);
        });
        m.put("masterlive/setreservation", r -> {
            User u = r.login();
            Live l = find(s, r.l("liveid"));
            if (l.liveStatus != 0) {
                throw new ApiError("该讲堂已开讲，无需预约");
            }
            Long id = l.reservations.get(u.id);
            if (id == null) {
                id = s.nextId();
                l.reservations.put(u.id, id);
            }
            return obj("id", id, "passportId", u.id, "liveId", l.id);
        });
        m.put("masterlive/cancelreservation", r -> {
            User u = r.login();
            Live l = find(s, r.l("liveid"));
            if (l.reservations.remove(u.id) == null) {
                throw new ApiError("您还没有预约");
            }
            return l.reservations.size();
        });
        m.put("masterlive/buy", r -> {
            User u = r.login();
            Live l = find(s, r.l("liveid"));
            if (!bought(l, u)) {
                Store.pay(u, l.price);
                Store.earn(s.user(l.passportid), l.price, false);
                l.buyers.add(u.id);
            }
            return true;
        });

        m.put("uc/live/list", r -> page(mine(a, r.user.id, r.user, false), r));
        m.put("user/getvideo", r -> page(mine(a, r.l("passportid"), r.user, true), r));
        m.put("uc/live/remove", r -> {
            User u = r.login();
            long id = r.l("id");
            if (r.i("videoType") == 1 && s.lives.containsKey(id) && s.lives.get(id).passportid == u.id) {
                s.lives.remove(id);
            } else if (r.i("videoType") == 2 && s.videos.containsKey(id) && s.videos.get(id).passportid == u.id) {
                s.videos.remove(id);
            } else {
                throw new ApiError("视频不存在");
            }
            return true;
        });

        m.put("show/page", r -> page(show(s, l -> true), r));
        m.put("show/search", r -> page(show(s, l -> ApiServer.contains(r.s("keys"), l.title, l.tags,
                s.users.get(l.passportid).nickName)), r));
        m.put("show/getshow", r -> show(s, l -> l.liveStatus == 1));
        m.put("show/getbanner", r -> banners(s, s.showBanners));

        m.put("video/create", r -> {
            User u = r.login();
            if (r.text("videourl").isEmpty()) {
                throw new ApiError("请先上传视频");
            }
            Video v = new Video();
            v.id = s.nextId();
            v.passportid = u.id;
            v.created = System.currentTimeMillis();
            v.title = r.text("title");
            v.imageurl = r.s("imageurl");
            v.price = r.i("price");
            v.tags = r.text("tags");
            v.videourl = r.s("videourl");
            v.width = r.i("width");
            v.height = r.i("height");
            v.timelen = r.s("timelen");
            s.videos.put(v.id, v);
            return video(a, v, u);
        });
        m.put("video/get", r -> video(a, findVideo(s, r.l("videoid")), r.user));
        m.put("video/getcount", r -> {
            Video v = findVideo(s, r.l("videoid"));
            return obj("videoid", v.id, "commentcount", 0, "likecount", 0, "rewardcount", 0, "questioncount", 0,
                    "watchcount", v.watchcount);
        });
        m.put("video/setwatch", r -> {
            findVideo(s, r.l("videoid")).watchcount++;
            return true;
        });
    }

    private static Video findVideo(Store s, long id) {
        Video v = s.videos.get(id);
        if (v == null) {
            throw new ApiError("视频不存在");
        }
        return v;
    }
}
