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

/**
 * Serves live rooms, gifts, master lectures, reservations, a user's lives and videos, the show
 * lists and videos from the in-memory Store, rendering each room with live() and each video with
 * video(). live() also registers the viewer's IM account for the room in s.imAccounts, which byIm
 * later reads to tie like and gift calls to a room. live/get and live/getonline add the caller to
 * the audience through join(). The owner's live/start and live/finish move liveStatus from 0 to 1
 * to 2, and each of these changes is sent to the room's IM group through r.im.
 */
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
    static JsonObject live(ApiServer server, Live l, User viewer) {
        Store s = server.store;
        User owner = s.users.get(l.passportid);
        String rtmp = server.root().replace("http://", "rtmp://") + "/live/" + l.id;
        String im = imAccount(s, viewer, l);
        // imUserSign is only "sig_" plus the account, not a UserSig signed with the app's secret
        // key as Tencent IM issues it.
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

    private static JsonObject video(ApiServer server, Video v, User viewer) {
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
        long[] ids = im == null ? null : s.imAccounts.get(im);
        if (ids == null || !s.lives.containsKey(ids[0])) {
            throw new ApiError("不在直播间内");
        }
        return new Object[]{s.lives.get(ids[0]), s.users.get(ids[1])};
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
    private static List<JsonObject> mine(ApiServer server, long passportid, User viewer, boolean encodeTitle) {
        List<JsonObject> out = new ArrayList<>();
        for (Live l : server.store.lives.values()) {
            if (l.passportid == passportid) {
                out.add(live(server, l, viewer));
            }
        }
        for (Video v : server.store.videos.values()) {
            if (v.passportid == passportid) {
                out.add(video(server, v, viewer));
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

    static void register(Map<String, Route> routes, ApiServer server) {
        Store s = server.store;

        routes.put("live/isfirstcreate", r -> {
            for (Live l : s.lives.values()) {
                if (l.passportid == r.user.id) {
                    return false;
                }
            }
            return true;
        });
        routes.put("live/create", r -> {
            User u = r.login();
            if (r.text("title").trim().isEmpty()) {
                throw new ApiError("请输入直播标题");
            }
            Live l = new Live();
            l.id = s.nextId();
            l.passportid = u.id;
            l.created = System.currentTimeMillis();
            l.title = r.text("title").trim();
            l.imageurl = r.param("imageurl");
            l.price = r.intParam("price");
            l.tags = r.text("tags");
            l.width = r.intParam("width");
            l.height = r.intParam("height");
            s.lives.put(l.id, l);
            return live(server, l, u);
        });
        routes.put("live/get", r -> {
            Live l = find(s, r.longParam("liveid"));
            join(s, r, l);
            return live(server, l, r.user);
        });
        routes.put("live/getonline", r -> {
            Live l = find(s, r.longParam("liveid"));
            join(s, r, l);
            List<JsonObject> out = new ArrayList<>();
            for (Online o : l.online.values()) {
                User u = s.users.get(o.passportId);
                out.add(0, obj("tokenId", o.tokenId, "passportId", o.passportId, "imUserAccount", o.im,
                        "nickName", u.nickName, "avatar", u.avatar, "userNum", o.userNum));
            }
            return out;
        });
        routes.put("live/start", r -> {
            Live l = find(s, r.longParam("id"));
            if (l.passportid != r.user.id) {
                throw new ApiError("只有主播可以开播");
            }
            if (l.liveStatus == 2) {
                throw new ApiError("直播已结束");
            }
            if (l.liveStatus == 0) {
                l.liveStatus = 1;
                r.im(group(l), "live-start", "rtmp", server.root().replace("http://", "rtmp://") + "/live/" + l.id,
                        "liveId", l.id);
            }
            return l.liveStatus;
        });
        routes.put("live/finish", r -> {
            Live l = find(s, r.longParam("id"));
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
        routes.put("live/setlike", r -> {
            Object[] liveAndUser = byIm(s, r.param("imUserAccount"));
            Live l = (Live) liveAndUser[0];
            int n = r.intParam("likecount");
            if (n > 0) {
                l.likecount += n;
                r.im(group(l), "send-like", "likeCount", n, "imUserAccount", r.param("imUserAccount"),
                        "nickName", r.user.nickName, "passportId", r.user.id);
            }
            return true;
        });
        routes.put("live/getcount", r -> {
            Live l = find(s, r.longParam("liveid"));
            return obj("liveid", l.id, "rewardcount", l.rewardcount, "questioncount", 0,
                    "commentcount", ImBridge.chats(group(l)), "likecount", l.likecount, "watchcount", l.watchcount,
                    "shareInfo", live(server, l, r.user).get("shareInfo"));
        });

        routes.put("liveGift/getlist", r -> {
            List<Store.Gift> list = new ArrayList<>(s.gifts.values());
            list.sort((x, y) -> x.showIndex - y.showIndex);
            return list;
        });
        routes.put("liveGift/send", r -> {
            Object[] liveAndUser = byIm(s, r.param("imUserAccount"));
            Live l = (Live) liveAndUser[0];
            Store.Gift g = s.gifts.get(r.longParam("giftId"));
            int num = r.intParam("giftNum");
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
                    "imUserAccount", r.param("imUserAccount"), "passportId", u.id);
            return u.coins / 10f;
        });

        routes.put("masterlive/getlive", r -> {
            Live l = find(s, r.longParam("liveid"));
            JsonObject o = live(server, l, r.user);
            JsonArray review = new JsonArray();
            for (long id : l.review) {
                if (s.lives.containsKey(id)) {
                    review.add(live(server, s.lives.get(id), r.user));
                }
            }
            put(o, "review", review);
            return o;
        });
        routes.put("masterlive/getreserve", r -> {
            Live l = s.lives.get(r.longParam("liveid"));
            if (l == null) {
                throw new ApiError("没有预约信息");
            }
            return live(server, l, r.user);
        });
        routes.put("masterlive/setreservation", r -> {
            User u = r.login();
            Live l = find(s, r.longParam("liveid"));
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
        routes.put("masterlive/cancelreservation", r -> {
            User u = r.login();
            Live l = find(s, r.longParam("liveid"));
            if (l.reservations.remove(u.id) == null) {
                throw new ApiError("您还没有预约");
            }
            return l.reservations.size();
        });
        routes.put("masterlive/buy", r -> {
            User u = r.login();
            Live l = find(s, r.longParam("liveid"));
            if (!bought(l, u)) {
                Store.pay(u, l.price);
                Store.earn(s.user(l.passportid), l.price, false);
                l.buyers.add(u.id);
            }
            return true;
        });

        routes.put("uc/live/list", r -> page(mine(server, r.user.id, r.user, false), r));
        routes.put("user/getvideo", r -> page(mine(server, r.longParam("passportid"), r.user, true), r));
        routes.put("uc/live/remove", r -> {
            User u = r.login();
            long id = r.longParam("id");
            if (r.intParam("videoType") == 1 && s.lives.containsKey(id) && s.lives.get(id).passportid == u.id) {
                s.lives.remove(id);
            } else if (r.intParam("videoType") == 2 && s.videos.containsKey(id) && s.videos.get(id).passportid == u.id) {
                s.videos.remove(id);
            } else {
                throw new ApiError("视频不存在");
            }
            return true;
        });

        routes.put("show/page", r -> page(show(s, l -> true), r));
        routes.put("show/search", r -> page(show(s, l -> ApiServer.contains(r.param("keys"), l.title, l.tags,
                s.users.get(l.passportid).nickName)), r));
        routes.put("show/getshow", r -> show(s, l -> l.liveStatus == 1));
        routes.put("show/getbanner", r -> banners(s, s.showBanners));

        routes.put("video/create", r -> {
            User u = r.login();
            if (r.text("videourl").isEmpty()) {
                throw new ApiError("请先上传视频");
            }
            Video v = new Video();
            v.id = s.nextId();
            v.passportid = u.id;
            v.created = System.currentTimeMillis();
            v.title = r.text("title");
            v.imageurl = r.param("imageurl");
            v.price = r.intParam("price");
            v.tags = r.text("tags");
            v.videourl = r.param("videourl");
            v.width = r.intParam("width");
            v.height = r.intParam("height");
            v.timelen = r.param("timelen");
            s.videos.put(v.id, v);
            return video(server, v, u);
        });
        routes.put("video/get", r -> video(server, findVideo(s, r.longParam("videoid")), r.user));
        routes.put("video/getcount", r -> {
            Video v = findVideo(s, r.longParam("videoid"));
            // Every count except watchcount is fixed at 0 in this stub.
            return obj("videoid", v.id, "commentcount", 0, "likecount", 0, "rewardcount", 0, "questioncount", 0,
                    "watchcount", v.watchcount);
        });
        routes.put("video/setwatch", r -> {
            findVideo(s, r.longParam("videoid")).watchcount++;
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
