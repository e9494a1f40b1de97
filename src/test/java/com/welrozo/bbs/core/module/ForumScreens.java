package com.welrozo.bbs.core.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrozo.bbs.core.common.ui.activity.BaseTitleActivity;
import com.welrozo.bbs.core.module.connect.controller.BBSConnectController;
import com.welrozo.bbs.core.module.group.ui.activity.GroupReplyDetailsActivity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ReplyViewModel;
import com.welrozo.bbs.core.module.connect.model.BBSConnectInitModel;
import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.framework.android.application.BaseApplication;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.framework.android.ui.exchangeModel.PageExchangeModel;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * What the forum's tests share: the stand-in started and set as the server, the connect controller
 * initialised, the screens that start forum screens, and waiting for, reading and opening screens.
 */
public class ForumScreens {

    public static class ForumApp extends BaseApplication {
    }

    /** The screen that starts a forum screen, as the app's own screens do. */
    public static class HostActivity extends BaseActivity {
    }

    /** A titled forum screen, the kind that opens a reply's details. */
    public static class TitleHostActivity extends BaseTitleActivity {
    }

    /** Starts the backend stand-in and makes it the forum's server. */
    public static BackendStub startServer() throws Exception {
        BackendStub stub = BackendStub.start();
        PrefsUtil.putString(BBSRes.SERVER_KEY, stub.url());
        return stub;
    }

    /** Initialises the connect controller as the app's start does. */
    public static void initConnect() {
        BBSConnectInitModel model = new BBSConnectInitModel();
        model.application = (BaseApplication) RuntimeEnvironment.getApplication();
        model.clientId = "test-client";
        BBSConnectController.init(model);
    }

    /** The started host screen. */
    public static BaseActivity host() {
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /** Runs the main looper until condition holds (the screen's requests have come back). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("screen did not get there", condition.call());
    }

    /** Waits until the screen shows text; fails with what it shows instead. */
    public static void awaitText(final Activity activity, final String text) throws Exception {
        try {
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return texts(activity).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + texts(activity));
        }
    }

    /** The activity that from's last startActivity asked for, created from that intent. */
    public static <T extends Activity> T startedFrom(ContextWrapper from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the detail screen of reply 7001 of thread 5001, as the thread page's reply row does. */
    public static GroupReplyDetailsActivity openReply7001() {
        TitleHostActivity from = Robolectric.buildActivity(TitleHostActivity.class).setup().get();
        ReplyViewModel reply = new ReplyViewModel();
        reply.id = 7001;
        reply.groupThreadId = 5001;
        GroupReplyDetailsActivity.startActivity(from, reply, null, true, 0);
        return startedFrom(from, GroupReplyDetailsActivity.class);
    }

    /** The texts the screen shows, after a layout pass at a phone's size. */
    public static String texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<String>();
        for (TextView view : all(root, TextView.class)) {
            if (view.isShown() && view.getText().length() > 0) {
                out.add(view.getText().toString());
            }
        }
        return out.toString();
    }

    /** A photo as a camera leaves it: a JPEG of 800 x 600 noise, some hundred KB. */
    public static File photo() throws IOException {
        int[] pixels = new int[800 * 600];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt();
        }
        File file = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(pixels, 800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** The view cache that intent hands to the screen it starts. */
    public static ViewCache cacheOf(Intent intent) {
        return ((PageExchangeModel) intent.getExtras().getParcelable(BaseActivity.KEY_PAGE_EXCHANGEMODEL)).getViewCache();
    }

    /** The views of type in view's tree, in layout order. */
    public static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<T>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }
}
