// Stands in for the app server's database: the in-memory state of the API server replacement,
// filled from the seed file (apiserver/seed.json on the class path) and changed by the endpoints.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final class User {
        long id;
        String nickName, avatar, signature, email, birthdate, title, introduction, org, addr;
        String mobile, password, platform, platformId, deviceKey;
        int gender, ranking, score, coins;
        float allincome, allreward;
        boolean registered, master;
        Set<Long> follows = new LinkedHashSet<>();
    }

    static final class Img {
        long id;
        String url;

        Img(long id, String url) {
            this.id = id;
            this.url = url;
        }
    }

    static final class Reward {
        long id, passportid;
        int price, pricecount;
        String createDateStr;
    }

    static final class Answer {
        long id, passportid;
        String contents, videourl, videoimages, timelen;
        int contentType;
        List<Img> images = new ArrayList<>();
    }

    static final class Question {
        long id, passportid, answerPassportid, created;
        int questiontype, contentType, firstPrice, accumulativePrice, accumulativeTimes, stat, lookNumber;
        String description, videourl, videoimages, timelen;
        List<Img> images = new ArrayList<>();
        List<Reward> rewards = new ArrayList<>();
        Set<Long> followers = new LinkedHashSet<>();
        List<Long> onlookers = new ArrayList<>();
        Answer answer;
    }

    static final class Online {
        long tokenId, passportId;
        String im;
        int userNum;
    }

    /** A user's live or, with master set, a master lecture from the seed. */
    static final class Live {
        long id, passportid, created;
        boolean master;
        String title, imageurl, tags, videourl, prevueurl, introduction, livetime, beginTime, endTime;
        int price, liveStatus, width, height, gradeCategoryId, beginHours, minutes;
        long likecount, rewardcount, watchcount;
        List<Long> review = new ArrayList<>();
        Map<Long, Online> online = new LinkedHashMap<>();
        Set<Long> viewers = new LinkedHashSet<>();
        Set<Long> buyers = new LinkedHashSet<>();
        Map<Long, Long> reservations = new LinkedHashMap<>();
    }

    static final class Video {
        long id, passportid, created;
        String title, imageurl, tags, videourl, timelen;
        int price, width, height, watchcount;
    }

    static final class Chapter {
        long id;
        String chaptername, videourl, timelength, introduce, longroduce;
    }

    static final class Course {
        long id, passportid;
        String code, name, title, coverImage, introduce, longroduce, tags;
        int price, star, auditionSecond, watchcount;
        boolean recommd;
        List<Chapter> chapters = new ArrayList<>();
        Set<Long> buyers = new LinkedHashSet<>();
    }

    static final class Watch {
        long id, passportId, chapterId, courseId, videoId, created;
    }

    static final class Cashout {
        long id, passportId, created;
        int coins, balance;
        boolean canceled;
    }

    static final class Banner {
        String bannerUrl, title, relationInfo;
        int bannerType;
    }

    static final class Gift {
        long id;
        String name, image, png, plist, swf;
        long price;
        int showIndex;
    }

    /** The seed file's shape. */
    static final class Seed {
        List<User> users;
        List<Course> courses;
        List<Live> masterLives;
        List<Video> videos;
        List<Banner> courseBanners, showBanners;
        List<Gift> gifts;
        JsonArray reportCategories;
        JsonObject appVersion, startBanner;
    }

    /**
     * All of this state lives only in the process's memory, unlike the database it stands in for,
     * so whatever the endpoints change is gone once the process ends and each new Store starts
     * again from the seed file alone.
     */
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>(); // mobile -> {messageType, code}
    final Map<Long, Question> questions = new LinkedHashMap<>();
    final List<long[]> looks = new ArrayList<>(); // {passportId, questionId} in the order paid
    final Map<Long, Live> lives = new LinkedHashMap<>();
    final Map<String, long[]> imAccounts = new HashMap<>(); // imUserAccount -> {liveId, passportId}
    final Map<Long, Video> videos = new LinkedHashMap<>();
    final Map<Long, Course> courses = new LinkedHashMap<>();
    final List<Watch> watches = new ArrayList<>();
    final List<Cashout> cashouts = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final List<Banner> courseBanners, showBanners;
    final Map<Long, Gift> gifts = new LinkedHashMap<>();
    final JsonArray reportCategories;
    final JsonObject appVersion, startBanner;
    private long nextId;

    Store() {
        Seed seed;
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/apiserver/seed.json"),
                StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("apiserver/seed.json not readable from the class path", e);
        }
        long now = System.currentTimeMillis();
        for (User u : seed.users) {
            u.registered = true;
            users.put(u.id, u);
            nextId = Math.max(nextId, u.id);
        }
        for (Course c : seed.courses) {
            courses.put(c.id, c);
            nextId = Math.max(nextId, c.id);
            for (Chapter ch : c.chapters) {
                nextId = Math.max(nextId, ch.id);
            }
        }
        for (Live l : seed.masterLives) {
            l.master = true;
            l.created = now;
            long begin = now + l.beginHours * 3600_000L;
            l.beginTime = time(begin);
            l.endTime = time(begin + l.minutes * 60_000L);
            lives.put(l.id, l);
            nextId = Math.max(nextId, l.id);
        }
        for (Video v : seed.videos) {
            v.created = now;
            videos.put(v.id, v);
            nextId = Math.max(nextId, v.id);
        }
        for (Gift g : seed.gifts) {
            gifts.put(g.id, g);
            nextId = Math.max(nextId, g.id);
        }
        courseBanners = seed.courseBanners;
        showBanners = seed.showBanners;
        reportCategories = seed.reportCategories;
        appVersion = seed.appVersion;
        startBanner = seed.startBanner;
    }

    /** The length in ms that the seed gives a video file, or -1. */
    long videoLength(String path) {
        for (Course c : courses.values()) {
            for (Chapter ch : c.chapters) {
                if (path.equals(ch.videourl)) {
                    return Long.parseLong(ch.timelength) * 60_000;
                }
            }
        }
        for (Video v : videos.values()) {
            if (path.equals(v.videourl)) {
                long s = 0;
                for (String part : v.timelen.split(":")) {
                    s = s * 60 + Long.parseLong(part);
                }
                return s * 1000;
            }
        }
        for (Live l : lives.values()) {
            if (path.equals(l.videourl)) {
                return l.minutes * 60_000L;
            }
        }
        return -1;
    }

    long nextId() {
        return ++nextId;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    User userByToken(String token) {
        Long id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    String newSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return token;
    }

    User newAnonymous(String deviceKey) {
        User u = new User();
        u.id = nextId();
        u.nickName = "游客" + u.id;
        u.avatar = "/files/avatar/default.png";
        u.deviceKey = deviceKey;
        users.put(u.id, u);
        return u;
    }

    User user(long id) {
        User u = users.get(id);
        if (u == null) {
            throw new ApiServer.ApiError("用户不存在");
        }
        return u;
    }

    int fanCount(long id) {
        int n = 0;
        for (User u : users.values()) {
            if (u.follows.contains(id)) {
                n++;
            }
        }
        return n;
    }

    /** Takes coins from a user, failing with the message the app turns into a recharge prompt. */
    static void pay(User u, int coins) {
        if (coins < 0) {
            throw new ApiServer.ApiError("金额不正确");
        }
        if (u.coins < coins) {
            throw new ApiServer.ApiError("余额不足");
        }
        u.coins -= coins;
    }

    /** Income from questions and onlookers (allincome) or from gifts (allreward), in coins. */
    static void earn(User u, int coins, boolean reward) {
        u.coins += coins;
        if (reward) {
            u.allreward += coins;
        } else {
            u.allincome += coins;
        }
    }
}
