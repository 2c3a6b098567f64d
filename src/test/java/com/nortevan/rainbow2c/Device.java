/*
 * Drives the app under Robolectric from a line-based text protocol. main runs this class through
 * JUnit, startServer starts the API server and prints its address, and play launches the launcher
 * activity, prints "ready", then reads one command per line from standard input. run carries out
 * each command on the window topWindow picks (the top activity's popup, its dialog, or the
 * activity itself). settle then advances the main looper, draws frames, records toasts and keeps
 * the activity stack in step with the activities that were started and finished. stack and
 * requestCodes are parallel lists: open and settle add and remove entries in both at the same
 * index.
 */
package com.nortevan.rainbow2c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the API server replacement, then the app from its launcher as a phone would run it, played
 * one command a line from standard input (see README). Run by build/start.sh, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    /**
     * Activity controllers in the order they were opened, with the front activity last; index k
     * pairs with requestCodes index k.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The request code each activity was started with; below 0 means no result goes back when it
     * closes.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * Texts of the toasts seen since the last answer; play prints them after the answer and clears
     * the list.
     */
    private final List<String> toasts = new ArrayList<>();
    /**
     * Robolectric's shown-toast count at the last check, so settle records only toasts that are
     * new.
     */
    private int toastCount;

    /**
     * Runs the class through JUnit outside a test suite, prints each failure's trace to standard
     * error, and exits with 0 on success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startServer() {
        // Starting the server also sets the rainbow.api system property to its address, and that
        // happens before play builds any activity.
        System.out.println("server " + TestSupport.server().baseUrl());
    }

    @Test
    public void play() throws Exception {
        // Marks external storage as mounted, so the public directories that put copies into are
        // usable.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch gets request code -1, so closing it never delivers a result.
        open(launch, -1);
        // Twenty settle rounds: about 2 s of looper time, plus a 50 ms real sleep in each round.
        settle(20);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        System.out.println("ready");
        String line;
        // Input ends at end of stream or at "quit"; blank lines are skipped and get no answer.
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            String answer;
            try {
                // A thrown exception becomes an "error ..." answer, so one bad command does not
                // end the loop.
                answer = run(line);
            } catch (Exception e) {
                answer = "error " + e;
            }
            // Three settle rounds let the command's effects, any started activities and any toasts
            // come through before the answer is printed.
            settle(3);
            System.out.println(answer);
            for (String toast : toasts) {
                System.out.println("toast " + toast);
            }
            toasts.clear();
            System.out.flush();
        }
    }

    private String run(String line) throws Exception {
        // The line is split into at most three parts, so the third keeps its spaces: "type 2 hello
        // world" gives type, 2 and "hello world".
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "tap": {
                // tap NAME [N]: N counts from 1 among the matching shown views and defaults to the
                // first.
                View view = find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
                if (view == null) {
                    return "no view " + words[1];
                }
                click(view);
                return "ok";
            }
            case "type": {
                // A number selects the Nth shown EditText; anything else is an id name or an exact
                // text.
                View view = words[1].matches("\\d+") ? field(Integer.parseInt(words[1])) : find(words[1], 1);
                if (!(view instanceof EditText)) {
                    return "no field " + words[1];
                }
                ((EditText) view).setText(words.length > 2 ? words[2] : "");
                return "ok";
            }
            case "touch":
            case "drag": {
                // The whole line is split here: "touch 10 20" uses (10,20) for both ends, while
                // "drag 10 20 30 40" goes from (10,20) to (30,40), because to is 3 for drag and 1
                // for touch.
                String[] p = line.split(" ");
                int to = words[0].equals("drag") ? 3 : 1;
                TestSupport.finger(root(topWindow()), Float.parseFloat(p[1]), Float.parseFloat(p[2]),
                        Float.parseFloat(p[to]), Float.parseFloat(p[to + 1]));
                return "ok";
            }
            case "swipe": {
                View view = find(words[1], 1);
                if (!(view instanceof android.support.v4.view.ViewPager)) {
                    return "no pager " + words[1];
                }
                android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view;
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                return "ok";
            }
            case "back": {
                Object top = topWindow();
                // A dialog runs its own back handling and a popup is dismissed; otherwise the top
                // activity handles back, and if that finishes it, settle pops it.
                if (top instanceof Dialog) {
                    ((Dialog) top).onBackPressed();
                } else if (top instanceof PopupWindow) {
                    ((PopupWindow) top).dismiss();
                } else {
                    top().onBackPressed();
                }
                return "ok";
            }
            case "wait":
                // Thirty rounds: about 3 s of looper time.
                settle(30);
                return "ok";
            case "where":
                return where();
            case "shot": {
                try (FileOutputStream out = new FileOutputStream(words[1])) {
                    // Draws the top window into TestSupport's shared bitmap and writes it as PNG
                    // to the given path.
                    TestSupport.draw(root(topWindow())).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                return "ok " + words[1];
            }
            case "put":
                // Answers with the path on the device that the file was copied to.
                return "ok " + TestSupport.put(new File(words[1]));
            case "push": {
                // substring(5) drops "push " and parses the rest as a JSON object; a missing
                // message or extras throws, and play reports that as an error answer, while title
                // defaults to empty.
                JsonObject json = JsonParser.parseString(line.substring(5)).getAsJsonObject();
                Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
                // Category and package both name this app, so only receivers in the app get the
                // broadcast.
                intent.addCategory(RuntimeEnvironment.getApplication().getPackageName());
                intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
                intent.putExtra(JPushInterface.EXTRA_MESSAGE, json.get("message").getAsString());
                intent.putExtra(JPushInterface.EXTRA_TITLE, json.has("title") ? json.get("title").getAsString() : "");
                intent.putExtra(JPushInterface.EXTRA_EXTRA, json.get("extras").toString());
                RuntimeEnvironment.getApplication().sendBroadcast(intent);
                return "ok";
            }
            default:
                return "unknown " + words[0];
        }
    }

    private Activity top() {
        // Throws on an empty stack; settle ends the process as soon as the last activity closes,
        // so the stack is never empty here.
        return stack.get(stack.size() - 1).get();
    }

    /** A shown popup of the activity on top, else a shown dialog of it, else that activity. */
    private Object topWindow() {
        // Only the latest popup is checked, and only when it belongs to the top activity, so a
        // popup left showing on an activity below is ignored.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && activityOf(popup.getContentView().getContext()) == top()) {
            return popup;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog down and takes the first one owned by the top
        // activity.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && activityOf(dialogs.get(i).getContext()) == top()) {
                return dialogs.get(i);
            }
        }
        return top();
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrapper layers, such as the theme wrapper a dialog uses, until an
        // Activity; returns null if the chain ends at any other context.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static View root(Object window) {
        // The view to search and draw: the root of the popup's content, or else the decor view of
        // the dialog or activity window.
        if (window instanceof PopupWindow) {
            return ((PopupWindow) window).getContentView().getRootView();
        }
        if (window instanceof Dialog) {
            return ((Dialog) window).getWindow().getDecorView();
        }
        return ((Activity) window).getWindow().getDecorView();
    }

    /** The nth shown view with that id name, or else with that text. */
    private View find(String name, int n) {
        View root = root(topWindow());
        List<View> views = new ArrayList<>();
        // getIdentifier returns 0 when the app has no id of that name; the name is then matched as
        // an exact text instead.
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        collect(root, views, id, id == 0 ? name : null);
        // An n larger than the number of matches gives null, which run reports as "no view" or "no
        // field".
        return views.size() >= n ? views.get(n - 1) : null;
    }

    /** The nth shown text field of the top window. */
    private EditText field(int n) {
        List<View> views = new ArrayList<>();
        collect(root(topWindow()), views, 0, null);
        return views.size() >= n ? (EditText) views.get(n - 1) : null;
    }

    /**
     * Depth-first in child order, skipping hidden subtrees, with three match modes: by id when id
     * is nonzero, any EditText when text is null, otherwise a TextView whose text equals text
     * exactly.
     */
    private static void collect(View view, List<View> out, int id, String text) {
        if (!view.isShown()) {
            return;
        }
        if (id != 0 ? view.getId() == id : text == null ? view instanceof EditText
                : view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out, id, text);
            }
        }
    }

    /** A click on the view, or on the list row that holds it. */
    private static void click(View view) {
        // Walks up from the view. The first view with a listener, or that is clickable and not
        // itself a row of an AdapterView, gets performClick. The first view whose parent is an
        // AdapterView is clicked as that list's item. Example: a TextView with no listener inside
        // a ListView row climbs to the row, and the list gets performItemClick at that row's
        // position.
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (v.hasOnClickListeners() || v.isClickable() && !(parent instanceof AdapterView)) {
                v.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        // Nothing up to the root could handle the click, so the original view gets a plain
        // performClick.
        view.performClick();
    }

    private String where() {
        // The answer is the top activity's simple class name, followed by each nonempty shown text
        // of the top window on its own line, in tree order.
        StringBuilder out = new StringBuilder(top().getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        texts(root(topWindow()), texts);
        for (String t : texts) {
            out.append('\n').append(t);
        }
        return out.toString();
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        // The class comes from the intent's explicit component; settle opens only intents that
        // have one.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) { // that screen and those above it end
            // Finishes the first activity of this class and every activity above it; the next
            // settle sees them finishing and removes them.
            for (int k = 0; k < stack.size(); k++) {
                if (stack.get(k).get().getClass() == cls) {
                    for (int j = k; j < stack.size(); j++) {
                        stack.get(j).get().finish();
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty()) { // the one below goes to the background, as on a phone
            stack.get(stack.size() - 1).pause().stop();
        }
        // setup takes the activity through create, start, post-create, resume and visible; its
        // request code is recorded at the same index.
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.add(requestCode);
    }

    /** Runs the main looper and background work a while; opens started activities, closes finished ones. */
    private void settle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            // Each round advances the main looper by 100 ms of clock time, then draws frames so
            // scrolls and animations move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!(topWindow() instanceof Activity)) { // the screen under a dialog or popup moves on too
                TestSupport.draw(root(top()));
            }
            TestSupport.draw(root(topWindow()));
            // A 50 ms real sleep gives background threads time to post their results to the
            // looper.
            Thread.sleep(50);
            // Only the latest toast text is recorded in a round, so when two toasts appear in one
            // round only the second is recorded.
            if (ShadowToast.shownToastCount() > toastCount) {
                toastCount = ShadowToast.shownToastCount();
                toasts.add(ShadowToast.getTextOfLatestToast());
            }
            ShadowActivity.IntentForResult started;
            // Opens each activity the top activity started, and takes the same entry from the
            // application's started-activity queue so that queue does not build up.
            while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // An intent without an explicit component, such as an implicit view or share
                // action, is dropped.
                if (started.intent.getComponent() != null) {
                    open(started.intent, started.requestCode);
                }
            }
            // Walks from the top down, so removing index k leaves the lower indices valid.
            for (int k = stack.size() - 1; k >= 0; k--) {
                ActivityController<? extends Activity> done = stack.get(k);
                if (!done.get().isFinishing()) {
                    continue;
                }
                stack.remove(k);
                int requestCode = requestCodes.remove(k);
                // The shadow is captured before destroy, and the result code and intent are read
                // from it afterwards.
                ShadowActivity finished = shadowOf(done.get());
                done.pause().stop().destroy();
                // With no activity left, the app has no screen: prints "closed" and ends the
                // process with status 0.
                if (stack.isEmpty()) {
                    System.out.println("closed");
                    System.exit(0);
                }
                // A result goes back only when the finished activity was on top and was started
                // for a result. Example: stack [A, B], B with request code 5 finishes; k = 1, the
                // size becomes 1, and A's onActivityResult gets 5 with B's result.
                if (requestCode >= 0 && k == stack.size()) {
                    shadowOf(top()).callOnActivityResult(requestCode, finished.getResultCode(),
                            finished.getResultIntent());
                }
                if (k == stack.size()) { // the one below comes to the front again
                    stack.get(k - 1).restart().resume();
                }
            }
        }
    }
}
