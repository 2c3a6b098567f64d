// Stands in for the app server's course ("master class") and watch-record endpoints (RaiseApi,
// UserCourseApi, WatchApi). Courses and chapters come from the seed; buying goes through setChPay.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Route;
import apiserver.Store.Chapter;
import apiserver.Store.Course;
import apiserver.Store.User;

import static apiserver.ApiServer.obj;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.put;

/**
 * Serves the course list, search, banner, detail, own-course list and watch-record routes from the
 * in-memory Store, rendering each course with course() and the viewer's purchase flag. The detail
 * route picks the chapter to show from the requested chapterid, else from the chapter of this
 * user's latest watch record for the course, else the first chapter. watch/setWatch appends a
 * watch record and raises the course's watch count, so it feeds both that choice and
 * uc/course/list, which lists courses the user bought or watched.
 */
final class CourseRoutes {

    private CourseRoutes() {
    }

    /** A course with the keys of CoursesBean and MasterClassBean (chapters only in detail). */
    static JsonObject course(Store s, Course c, User viewer) {
        User teacher = s.users.get(c.passportid);
        return obj("id", c.id, "code", c.code, "name", c.name, "title", c.title, "tags", c.tags,
                "coverImage", c.coverImage, "introduce", c.introduce, "longroduce", c.longroduce,
                "passportid", c.passportid, "price", c.price, "priceText", c.price == 0 ? "免费" : c.price + "彩虹币",
                "star", c.star, "orderid", c.id, "recommd", c.recommd, "teacherName", teacher.nickName,
                "teacherTitle", teacher.title, "teacherAvatar", teacher.avatar, "teacherIntro", teacher.introduction,
                "courseIsBuy", c.price == 0 || c.buyers.contains(viewer.id), "chaptercount", c.chapters.size(),
                "watchcount", c.watchcount,
                "shareInfo", ApiServer.share(c.name, c.introduce, "course-" + c.id, c.coverImage));
    }

    private static Course find(Store s, long id) {
        Course c = s.courses.get(id);
        if (c == null) {
            throw new ApiError("课程不存在");
        }
        return c;
    }

    private static List<JsonObject> list(Store s, User viewer, java.util.function.Predicate<Course> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (Course c : s.courses.values()) {
            if (filter.test(c)) {
                out.add(course(s, c, viewer));
            }
        }
        return out;
    }

    static void register(Map<String, Route> routes, ApiServer server) {
        Store s = server.store;

        routes.put("course/page", r -> page(list(s, r.user, c -> true), r));
        routes.put("course/search", r -> page(list(s, r.user, c -> ApiServer.contains(r.param("keys"), c.name, c.title,
                c.tags, c.introduce, s.users.get(c.passportid).nickName)), r));
        routes.put("course/getbanner", r -> LiveRoutes.banners(s, s.courseBanners));
        routes.put("course/get", r -> {
            Course c = find(s, r.longParam("courseid"));
            if (c.chapters.isEmpty()) {
                throw new ApiError("课程暂无章节");
            }
            Chapter current = null;
            for (Chapter ch : c.chapters) {
                if (ch.id == r.longParam("chapterid")) {
                    current = ch;
                }
            }
            for (int n = s.watches.size() - 1; n >= 0 && current == null; n--) {
                Store.Watch w = s.watches.get(n);
                if (w.passportId == r.user.id && w.courseId == c.id) {
                    for (Chapter ch : c.chapters) {
                        if (ch.id == w.chapterId) {
                            current = ch;
                        }
                    }
                }
            }
            if (current == null) {
                current = c.chapters.get(0);
            }
            JsonObject o = course(s, c, r.user);
            put(o, "currentChapterid", current.id);
            put(o, "currentVideourl", current.videourl);
            put(o, "currentChapterAuditionSecond", c.auditionSecond);
            JsonArray chapters = new JsonArray();
            for (int n = 0; n < c.chapters.size(); n++) {
                Chapter ch = c.chapters.get(n);
                chapters.add(obj("id", ch.id, "chaptername", ch.chaptername, "courseid", c.id, "showindex", n + 1,
                        "videourl", ch.videourl, "timelength", ch.timelength, "longroduce", ch.longroduce,
                        "introduce", ch.introduce, "chapterIndex", "第" + (n + 1) + "节"));
            }
            put(o, "chapters", chapters);
            return o;
        });
        routes.put("uc/course/list", r -> page(list(s, r.user, c -> {
            if (c.buyers.contains(r.user.id)) {
                return true;
            }
            for (Store.Watch w : s.watches) {
                if (w.passportId == r.user.id && w.courseId == c.id) {
                    return true;
                }
            }
            return false;
        }), r));
        routes.put("watch/setWatch", r -> {
            Course c = find(s, r.longParam("courseId"));
            boolean known = false;
            for (Chapter ch : c.chapters) {
                known |= ch.id == r.longParam("chapterId");
            }
            if (!known) {
                throw new ApiError("章节不存在");
            }
            Store.Watch w = new Store.Watch();
            w.id = s.nextId();
            w.passportId = r.user.id;
            w.courseId = c.id;
            w.chapterId = r.longParam("chapterId");
            w.videoId = r.longParam("vedioId");
            w.created = System.currentTimeMillis();
            s.watches.add(w);
            c.watchcount++;
            String time = Store.time(w.created);
            return obj("id", w.id, "passportId", w.passportId, "createDate", w.created, "createDateStr", time,
                    "modifyDate", w.created, "modifyDateStr", time, "dataFrom", "android", "creatorId", w.passportId,
                    "chapterId", w.chapterId, "courseId", w.courseId, "videoId", w.videoId, "liveId", 0);
        });
    }
}
