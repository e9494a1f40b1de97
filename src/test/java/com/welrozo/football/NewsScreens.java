package com.welrozo.football;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welrozo.football.activity.LaunchActivity;
import com.welrozo.framework.android.ui.widget.BaseWebView;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests of the news, detail, search and team screens do as a user or a page would:
 * start the home screen after the guide, wait for a text, tap a text, call the native bridge as
 * the loaded page calls it.
 */
public class NewsScreens {

    /** Bound of every wait: the stand-in answers in milliseconds. */
    public static final long WAIT_MILLIS = 3000;

    /** Starts the backend stand-in and makes it the app's server. */
    public static BackendStub start() throws IOException {
        BackendStub stub = BackendStub.start();
        StartProgram.begin(stub);
        return stub;
    }

    /** The launcher on a later run (guide seen), then the home screen it starts, with its first tab shown. */
    public static Activity home() throws Exception {
        PrefsUtil.putBoolean("guide_shown", true);
        StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));
        return StartProgram.open(StartProgram.awaitStart(WAIT_MILLIS));
    }

    /** Runs the main looper until condition holds; false after WAIT_MILLIS. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Runs the main looper until activity shows text; false after WAIT_MILLIS. */
    public static boolean shows(final Activity activity, final String text) throws Exception {
        return await(new Callable<Boolean>() {
            public Boolean call() {
                return StartProgram.texts(activity).contains(text);
            }
        });
    }

    /** The next activity started within WAIT_MILLIS, or null. */
    public static Intent started() throws InterruptedException {
        return StartProgram.awaitStart(WAIT_MILLIS);
    }

    /**
     * Taps the visible text as a finger would: the innermost clickable view that holds it, or the
     * list row that holds it.
     */
    public static void tap(Activity activity, String text) {
        View target = find(activity.getWindow().getDecorView(), text);
        while (target != null && !target.isClickable() && !(target.getParent() instanceof AdapterView)) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("nothing to tap for " + text);
        }
        if (target.getParent() instanceof AdapterView && !target.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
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

    /** The first web view of activity (a page may keep it hidden until it has loaded). */
    public static WebView webView(Activity activity) {
        return webView(activity.getWindow().getDecorView());
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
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

    /** The URL that the first web view of activity loads, waiting up to WAIT_MILLIS for it. */
    public static String loadedUrl(final Activity activity) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return webView(activity) != null && shadowOf(webView(activity)).getLastLoadedUrl() != null;
            }
        });
        return webView(activity) == null ? null : shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** What url answers, fetched as a browser or a download fetches it (a web view loads nothing here). */
    public static byte[] fetch(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Calls handler with data from the page of view, as its bridge script posts it. */
    public static void callFromPage(WebView view, String handler, JSONObject data) throws Exception {
        BaseWebView.PageMessageReceiver receiver = (BaseWebView.PageMessageReceiver) shadowOf(view)
                .getJavascriptInterface(BaseWebView.NATIVE_INTERFACE);
        receiver.postMessage(new JSONObject().put("handlerName", handler).put("data", data).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
