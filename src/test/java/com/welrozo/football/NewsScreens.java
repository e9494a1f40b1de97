package com.welrozo.football;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrozo.football.activity.LaunchActivity;
import com.welrozo.framework.android.ui.widget.BaseWebView;
import com.welrozo.framework.android.util.PrefsUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * What the tests of the news, detail, search and team screens do as a user or a page would:
 * start the home screen after the guide, wait for a text, tap a text, call the native bridge as
 * the loaded page calls it.
 */
public class NewsScreens {

    /** Bound of every wait: the stand-in answers in milliseconds. */
    public static final long WAIT_MILLIS = 3000;

    /** The launcher on a later run (guide seen), then the home screen it starts, with its first tab shown. */
    public static Activity home() throws Exception {
        PrefsUtil.putBoolean("guide_shown", true);
        StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));
        return StartProgram.open(StartProgram.awaitStart(WAIT_MILLIS));
    }

    /** Runs the main looper until activity shows text; false after WAIT_MILLIS. */
    public static boolean shows(Activity activity, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (StartProgram.texts(activity).contains(text)) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The next activity started within WAIT_MILLIS, or null. */
    public static Intent started() throws InterruptedException {
        return StartProgram.awaitStart(WAIT_MILLIS);
    }

    /** Taps the innermost clickable view that holds the visible text. */
    public static void tap(Activity activity, String text) {
        TextView view = find(activity.getWindow().getDecorView(), text);
        View target = view;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (target == null || !target.isClickable()) {
            throw new AssertionError("nothing to tap for " + text);
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown web view of activity. */
    public static WebView webView(Activity activity) {
        return webView(activity.getWindow().getDecorView());
    }

    private static WebView webView(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String loadedUrl(Activity activity) {
        WebView view = webView(activity);
        return view == null ? null : shadowOf(view).getLastLoadedUrl();
    }

    /** Calls handler with data from the page of view, as its bridge script posts it. */
    public static void callFromPage(WebView view, String handler, JSONObject data) throws Exception {
        BaseWebView.PageMessageReceiver receiver = (BaseWebView.PageMessageReceiver) shadowOf(view)
                .getJavascriptInterface(BaseWebView.NATIVE_INTERFACE);
        receiver.postMessage(new JSONObject().put("handlerName", handler).put("data", data).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
