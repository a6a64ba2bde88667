/*
 * Drives the app under Robolectric the way a device and a user would. start() puts AppActivity at
 * the bottom of a stack of activity controllers. Each step() advances the main looper by the real
 * time that has passed, launches the next activity the top one started, and pops finished ones,
 * handing their results to the one below. settle(), waitUntil(), pass() and advance() all work by
 * repeating step(). The finders read the window roots topmost last, so click(), type() and
 * navigate() act on the front window first, while newScripts() and newToasts() keep counters so
 * each call returns only what is new.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cocos.lib.CocosJavascriptJavaBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device under Robolectric, for the tests and the console: it starts AppActivity, launches the
 * activities the SDK starts and hands their results back, and does the user's part (click a text,
 * type into a field) and the web page's part (navigate to a suwanclient: URL).
 */
public class Stage {
    /**
     * Every intent an activity started, in order (apps outside this one included).
     */
    public final List<Intent> opened = new ArrayList<>();
    /**
     * The live activities, the game at index 0 and the front one last.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Kept parallel to stack: the request code each activity was started with, or -1 for the game,
     * which gets no result.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * How many toasts and evaluated scripts earlier calls of newToasts() and newScripts() already
     * returned.
     */
    private int toastsSeen;
    private int scriptsSeen;
    /**
     * The wall time up to which the main looper has been advanced; step() moves it forward by the
     * time elapsed since.
     */
    private long clock = System.currentTimeMillis();

    public AppActivity start() {
        // setup() takes the activity through create, start and resume before it is pushed.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        stack.add(game);
        requestCodes.add(-1);
        settle();
        return game.get();
    }

    public Activity top() {
        // Null before start(); step(), back() and describe() use it without a check, so start()
        // must come first.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper and the activity changes for a short while.
     */
    public void settle() {
        // A fixed 150 ms of wall time, stepped about every 5 ms, so posted work and activity
        // changes can follow each other.
        long end = System.currentTimeMillis() + 150;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    public void waitUntil(String what, BooleanSupplier condition) {
        // Fails after 15 seconds of wall time with a description of the screen; once the condition
        // holds, settle() lets the follow-up work run.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "\n" + describe());
            }
            step();
        }
        settle();
    }

    /**
     * Lets time pass on the device at once (the main looper's clock), running what falls due.
     */
    public void advance(Duration time) {
        // Moves the looper clock forward at once, on top of the real time step() adds.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }

    /**
     * The user presses the back key on the activity in front.
     */
    public void back() {
        // Only a key-down event is dispatched.
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private void step() {
        long now = System.currentTimeMillis();
        // Keeps the looper clock in line with real time, so delayed posts fall due after about
        // their delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
        clock = now;
        // Only one started activity is taken per step; the rest wait for later steps.
        ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
        if (started != null) {
            opened.add(started.intent);
            // Every started intent is recorded, but only those naming a component are launched;
            // intents for other apps stay in opened only.
            if (started.intent.getComponent() != null) {
                launch(started.intent, started.requestCode);
            }
        }
        // Walks from the front down to index 1, so the game is never popped and removing an entry
        // doesn't shift the ones still to be visited.
        for (int i = stack.size() - 1; i > 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(i);
                int requestCode = requestCodes.remove(i);
                // The finished activity is taken through its end of life before the one below
                // resumes.
                done.pause().stop().destroy();
                Activity parent = stack.get(i - 1).get();
                // A negative request code, as the game's -1, means nothing waits for a result.
                if (requestCode >= 0) {
                    shadowOf(parent).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                }
                stack.get(i - 1).resume();
            }
        }
        try {
            // Short sleep so wait loops don't spin.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void launch(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The current front activity is paused before the new one is set up on top.
            stack.get(stack.size() - 1).pause();
            stack.add(Robolectric.buildActivity(type, intent).setup());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The window roots, the topmost last: the activities, dialogs and floating views.
     */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            // WindowManagerGlobal's private mViews list holds every root view added to a window,
            // in the order it was added, so the last one shown is the topmost.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = new ArrayList<>();
            for (View view : (List<View>) views.get(instance)) {
                if (view.isShown()) {
                    shown.add(view);
                }
            }
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The views of a type in the shown windows, the topmost window's first.
     */
    public <T extends View> List<T> find(Class<T> type) {
        List<T> found = new ArrayList<>();
        List<View> roots = windows();
        // Roots are visited from last to first, so the topmost window's views come first, each
        // window searched depth first.
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), type, found);
        }
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // A hidden view hides its whole subtree, so nothing below it is collected.
        if (!view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    public boolean shows(String text) {
        // Matches on a substring of the shown text.
        for (TextView view : find(TextView.class)) {
            if (view.getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets real time pass, running what falls due.
     */
    public void pass(Duration time) {
        // Unlike settle() the length is the caller's, and unlike advance() it is real time.
        long end = System.currentTimeMillis() + time.toMillis();
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /**
     * The user taps the shown text equal to this one, else the topmost that contains it.
     */
    public void click(String text) {
        // An exact match is moved to the front of the list so the second loop, which matches
        // substrings, picks it first; for example, with "确定并继续" shown above "确定", asking for "确定"
        // taps the latter.
        List<TextView> texts = find(TextView.class);
        for (TextView view : texts) {
            if (view.getText().toString().equals(text)) {
                texts.add(0, view);
                break;
            }
        }
        for (TextView view : texts) {
            if (view.getText().toString().contains(text)) {
                View target = view;
                // The tap goes to the nearest clickable ancestor; if none is clickable it reaches
                // the root view, which gets the click anyway.
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("nothing shows \"" + text + "\"\n" + describe());
    }

    /**
     * The user taps the float ball.
     */
    public void tapFloatBall() {
        for (View root : windows()) {
            if (root instanceof com.alrerix.uc.floating.FloatView) {
                long now = android.os.SystemClock.uptimeMillis();
                // Down and up at the same point, 50 ms apart, with no move in between.
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
                settle();
                return;
            }
        }
        throw new AssertionError("no float ball shows\n" + describe());
    }

    /**
     * The user types into the n-th shown field (from 0, topmost window first).
     */
    public void type(int field, String text) {
        // Indexes the order find() gives and throws if there are fewer fields; the text is set
        // directly, with no key events.
        find(EditText.class).get(field).setText(text);
    }

    /**
     * The web page in front navigates to a URL, as its script would.
     */
    public void navigate(String url) {
        // Calls the first page's WebViewClient directly instead of loading the URL; the page must
        // have a client set, and the call's return value is ignored.
        WebView page = find(WebView.class).get(0);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        settle();
    }

    /**
     * What went back to the game's script since the last call.
     */
    public List<String> newScripts() {
        // Locks the same list as SdkTestCase's script helpers, which the bridge appends to.
        synchronized (CocosJavascriptJavaBridge.evaluated) {
            List<String> all = CocosJavascriptJavaBridge.evaluated;
            // The sublist is copied because a subList is only a view of the shared list.
            List<String> fresh = new ArrayList<>(all.subList(scriptsSeen, all.size()));
            scriptsSeen = all.size();
            return fresh;
        }
    }

    /**
     * The toasts shown since the last call.
     */
    public List<String> newToasts() {
        List<Toast> all = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        List<String> fresh = new ArrayList<>();
        try {
            // The toast text is read from ShadowToast's private field by reflection.
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            for (Toast toast : all.subList(toastsSeen, all.size())) {
                fresh.add(String.valueOf(text.get(shadowOf(toast))));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        toastsSeen = all.size();
        return fresh;
    }

    public String describe() {
        // Names the front activity, then the float ball if shown, each page's last loaded URL and
        // every non-empty shown text, with fields marked.
        StringBuilder text = new StringBuilder("activity: ").append(top().getClass().getSimpleName());
        for (View root : windows()) {
            if (root instanceof com.alrerix.uc.floating.FloatView) {
                text.append("\nfloat ball");
            }
        }
        for (WebView page : find(WebView.class)) {
            text.append("\npage: ").append(shadowOf(page).getLastLoadedUrl());
        }
        List<String> texts = new ArrayList<>();
        for (TextView view : find(TextView.class)) {
            if (view.getText().length() > 0) {
                texts.add((view instanceof EditText ? "[field] " : "") + view.getText());
            }
        }
        if (!texts.isEmpty()) {
            text.append("\nshows: ").append(String.join(" | ", texts));
        }
        return text.toString();
    }
}
