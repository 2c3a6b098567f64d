// Stands in for the app server's question and answer endpoints (QuestionApi, AnswerApi,
// UserQuestionApi, UserDetailApi.getQuestion). Texts come back URL-encoded, as the app decodes them.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import apiserver.ApiServer.Route;
import apiserver.Store.Answer;
import apiserver.Store.Img;
import apiserver.Store.Question;
import apiserver.Store.User;

import static apiserver.ApiServer.enc;
import static apiserver.ApiServer.obj;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.put;

final class QaRoutes {

    private QaRoutes() {
    }

    static final int LOOK_PRICE = 10;
    static final int PENDING = 1;
    static final int ANSWERED = 2;

    private static JsonArray images(List<Img> list, String owner, long ownerId) {
        JsonArray a = new JsonArray();
        for (Img i : list) {
            a.add(obj("id", i.id, owner, ownerId, "url", i.url));
        }
        return a;
    }

    static boolean canLook(Question q, User viewer) {
        return q.answer != null && (viewer.id == q.passportid || viewer.id == q.answerPassportid
                || q.onlookers.contains(viewer.id));
    }

    /**
     * One question with the keys of every question bean the app has (HotQuestionBean,
     * HotAnswerBean, QuestionDetailsBean, MyQuestionBean, MyAnswerBean, CreateQuestionBean).
     */
    static JsonObject question(Store s, Question q, User viewer) {
        User asker = s.users.get(q.passportid);
        User answerer = s.users.get(q.answerPassportid);
        JsonObject o = obj("id", q.id, "questionid", q.id, "orderid", q.id, "passportid", q.passportid,
                "questiontype", q.questiontype, "contentType", q.contentType, "description", enc(q.description),
                "videourl", q.videourl, "videoimages", q.videoimages, "timelen", q.timelen,
                "firstPrice", q.firstPrice, "accumulativePrice", q.accumulativePrice, "price", q.accumulativePrice,
                "accumulativeTimes", q.accumulativeTimes, "answerTimes", q.answer == null ? 0 : 1,
                "stat", q.stat, "lookNumber", q.lookNumber, "followCount", q.followers.size(),
                "questionhot", q.followers.size() + q.lookNumber + q.accumulativePrice / 10.0,
                "answerhot", q.lookNumber, "answerPassportid", q.answerPassportid,
                "answerName", answerer.nickName, "answerNickName", answerer.nickName, "answerAvatar", answerer.avatar,
                "questionName", asker.nickName, "nickName", asker.nickName,
                "questionAvatar", asker.avatar, "avatar", asker.avatar,
                "isFollow", q.followers.contains(viewer.id), "isAnswer", q.answer != null,
                "canLookAnswer", canLook(q, viewer), "currUserCaihongbi", (float) viewer.coins,
                "createDate", q.created, "createTime", Store.time(q.created),
                "images", images(q.images, "questionid", q.id),
                "shareInfo", ApiServer.share(q.description, "来彩虹问答看看这个问题", "question-" + q.id,
                        asker.avatar));
        if (q.answer != null) {
            Answer an = q.answer;
            put(o, "bestAnswer", obj("id", an.id, "passportid", an.passportid, "questionid", q.id,
                    "answerTitle", answerer.title == null ? "" : answerer.title, "answerName", answerer.nickName,
                    "answerAvatar", answerer.avatar, "contentType", an.contentType, "isadopt", 1,
                    "contents", enc(an.contents), "videourl", an.videourl, "videoimages", an.videoimages,
                    "timelen", an.timelen, "lookprice", LOOK_PRICE, "images", images(an.images, "answerid", an.id)));
        }
        if (!q.rewards.isEmpty()) {
            JsonArray rw = new JsonArray();
            for (Store.Reward w : q.rewards) {
                User payer = s.users.get(w.passportid);
                rw.add(obj("id", w.id, "questionid", q.id, "price", w.price, "passportid", w.passportid,
                        "rewardAvatar", payer.avatar, "rewardName", payer.nickName, "pricecount", w.pricecount,
                        "type", 1, "createDateStr", w.createDateStr));
            }
            put(o, "rewards", rw);
        }
        return o;
    }

    private static Question find(Store s, long id) {
        Question q = s.questions.get(id);
        if (q == null) {
            throw new ApiError("问题不存在");
        }
        return q;
    }

    /** Questions newest first that pass the filter, as JSON. */
    private static List<JsonObject> list(Store s, User viewer, java.util.function.Predicate<Question> filter) {
        List<JsonObject> out = new ArrayList<>();
        List<Question> all = new ArrayList<>(s.questions.values());
        Collections.reverse(all);
        for (Question q : all) {
            if (filter.test(q)) {
                out.add(question(s, q, viewer));
            }
        }
        return out;
    }

    static void register(Map<String, Route> routes, ApiServer server) {
        Store s = server.store;

        routes.put("question/create", r -> {
            User u = r.login();
            User to = s.users.get(r.longParam("answerPassportid"));
            if (to == null) {
                throw new ApiError("请选择回答者");
            }
            if (to == u) {
                throw new ApiError("不能向自己提问");
            }
            int price = r.intParam("firstPrice");
            if (r.text("description").trim().isEmpty() && r.param("videourl") == null && r.intParam("contentType") != 1) {
                throw new ApiError("问题内容不能为空");
            }
            Store.pay(u, price);
            Question q = new Question();
            q.id = s.nextId();
            q.created = System.currentTimeMillis();
            q.passportid = u.id;
            q.answerPassportid = to.id;
            q.questiontype = r.intParam("questiontype");
            q.contentType = r.intParam("contentType");
            q.description = r.text("description");
            q.videourl = r.param("videourl");
            q.videoimages = r.param("videoimages");
            q.timelen = r.param("timelen");
            q.firstPrice = price;
            q.accumulativePrice = price;
            q.stat = PENDING;
            s.questions.put(q.id, q);
            return question(s, q, u);
        });
        routes.put("question/createQuestionImages", r -> {
            Question q = find(s, r.longParam("questionid"));
            if (q.passportid != r.login().id || r.text("url").isEmpty()) {
                return false;
            }
            q.images.add(new Img(s.nextId(), r.text("url")));
            return true;
        });
        routes.put("question/get", r -> question(s, find(s, r.longParam("id")), r.user));
        routes.put("question/follow", r -> {
            find(s, r.longParam("questionid")).followers.add(r.user.id);
            return true;
        });
        routes.put("question/appendreward", r -> {
            User u = r.login();
            Question q = find(s, r.longParam("questionid"));
            int price = r.intParam("price");
            if (price <= 0) {
                throw new ApiError("追加金额不正确");
            }
            Store.pay(u, price);
            q.accumulativePrice += price;
            q.accumulativeTimes++;
            Store.Reward w = new Store.Reward();
            w.id = s.nextId();
            w.passportid = u.id;
            w.price = price;
            w.pricecount = q.accumulativePrice;
            w.createDateStr = Store.time(System.currentTimeMillis());
            q.rewards.add(w);
            if (q.answer != null) {
                Store.earn(s.user(q.answerPassportid), price, false);
            }
            return true;
        });
        routes.put("question/hotpage", r -> page(list(s, r.user, q -> true), r));
        routes.put("question/search", r -> page(list(s, r.user, q -> ApiServer.contains(r.param("keys"), q.description,
                s.users.get(q.passportid).nickName, s.users.get(q.answerPassportid).nickName)), r));

        routes.put("answer/create", r -> {
            User u = r.login();
            Question q = find(s, r.longParam("questionid"));
            if (q.answerPassportid != u.id) {
                throw new ApiError("只有被提问的人可以回答");
            }
            if (q.answer != null) {
                throw new ApiError("该问题已经回答过了");
            }
            Answer an = new Answer();
            an.id = s.nextId();
            an.passportid = u.id;
            an.contents = r.text("contents");
            an.contentType = r.intParam("contentType");
            an.videourl = r.param("videourl");
            an.videoimages = r.param("videoimages");
            an.timelen = r.param("timelen");
            q.answer = an;
            q.stat = ANSWERED;
            Store.earn(u, q.accumulativePrice, false);
            return obj("answerid", an.id, "id", an.id);
        });
        routes.put("answer/createAnswerImages", r -> {
            Question q = find(s, r.longParam("questionid"));
            if (q.answer == null || q.answer.passportid != r.login().id) {
                throw new ApiError("回答不存在");
            }
            Img i = new Img(s.nextId(), r.text("url"));
            q.answer.images.add(i);
            return obj("answerid", q.answer.id, "id", i.id);
        });
        routes.put("answer/look", r -> {
            Question q = find(s, r.longParam("questionid"));
            if (q.answer == null) {
                throw new ApiError("该问题还没有回答");
            }
            if (!canLook(q, r.user)) {
                Store.pay(r.user, LOOK_PRICE);
                Store.earn(s.user(q.answerPassportid), LOOK_PRICE, false);
                q.onlookers.add(r.user.id);
                s.looks.add(new long[]{r.user.id, q.id});
                q.lookNumber++;
            }
            return true;
        });
        routes.put("answer/hotpage", r -> {
            List<Question> answered = new ArrayList<>();
            for (Question q : s.questions.values()) {
                if (q.answer != null) {
                    answered.add(q);
                }
            }
            answered.sort((x, y) -> Long.compare(y.answer.id, x.answer.id));
            List<JsonObject> out = new ArrayList<>();
            for (Question q : answered) {
                out.add(question(s, q, r.user));
            }
            return page(out, r);
        });

        routes.put("uc/question/getMyQa", r -> page(list(s, r.user, q -> q.passportid == r.user.id), r));
        routes.put("uc/question/getMyQuestions", r -> page(list(s, r.user,
                q -> q.answerPassportid == r.user.id && q.answer == null), r));
        routes.put("uc/question/getLookoner", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (int n = s.looks.size() - 1; n >= 0; n--) {
                if (s.looks.get(n)[0] == r.user.id) {
                    out.add(question(s, s.questions.get(s.looks.get(n)[1]), r.user));
                }
            }
            return page(out, r);
        });
        routes.put("user/getquestion", r -> {
            long id = r.longParam("passportid");
            return page(list(s, r.user, q -> q.answer != null && (q.answerPassportid == id || q.passportid == id)), r);
        });
    }
}
