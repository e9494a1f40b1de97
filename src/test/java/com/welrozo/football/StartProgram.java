package com.welrozo.football;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.base.core.constants.UrlConfig;
import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.football.home.activity.GuideActivity;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the program under Robolectric as Android would. The backend
 * stand-in comes up and the app's server setting points at it; Robolectric has created HuPuApp
 * from the manifest; the launcher activity (or -Dstart.activity, with -Dstart.extras
 * "key=value,..." and -Dstart.data URI as its intent carries them) starts, and each activity it
 * starts follows, until a screen stays. A first run's guide that the start leads to is tapped on
 * its last page, as a user leaves it. The last screen's visible texts are printed, and it is saved as a PNG
 * (-Dstart.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    /** Time a screen is given to make its requests and show their answers. */
    public static final long SETTLE_MILLIS = 3000;

    private static ActivityController<? extends Activity> current;

    @Test
    public void start() throws Exception {
        BackendStub stub = BackendStub.start();
        try {
            begin(stub);
            Activity screen = follow(intent());
            System.out.println("screen: " + screen.getClass().getName());
            for (String text : texts(screen)) {
                System.out.println("  " + text);
            }
            File png = new File(System.getProperty("start.png", "target/start.png"));
            save(screen, png);
            System.out.println("png: " + png.getAbsolutePath());
        } finally {
            stub.stop();
        }
    }

    /**
     * Begins a run against stub: writes the server setting that UrlConfig and BBSRes read, and has
     * both read it again.
     */
    public static void begin(BackendStub stub) {
        current = null;
        PrefsUtil.putString(UrlConfig.SERVER_KEY, stub.url());
        UrlConfig.init(null);
        BBSRes.init(null);
    }

    /** The launcher intent, or the one that the start.* properties give. */
    public static Intent intent() {
        Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq).trim();
                String value = pair.substring(eq + 1).trim();
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else if (value.matches("-?\\d{1,9}")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else if (value.matches("-?\\d+L?")) {
                    intent.putExtra(key, Long.parseLong(value.replace("L", "")));
                } else if (value.matches("'.*'")) {
                    intent.putExtra(key, value.substring(1, value.length() - 1));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }

    /** Starts intent and each activity that it goes on to; returns the screen that stays. */
    public static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null && intent.getComponent() != null) {
            System.out.println("-> " + intent.getComponent().getClassName());
            boolean first = activity == null;
            activity = open(intent);
            if (activity instanceof GuideActivity && !first) {
                leaveGuide(activity);
            }
            intent = awaitStart(SETTLE_MILLIS);
        }
        return activity;
    }

    /**
     * Creates, starts and resumes the activity of intent; the one before it is paused and stopped,
     * and destroyed when it has finished.
     */
    public static Activity open(Intent intent) throws Exception {
        if (current != null) {
            current.pause().stop();
            if (current.get().isFinishing()) {
                current.destroy();
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(type, intent).setup();
        return current.get();
    }

    /** Pauses, stops and destroys the screen that open started last, as leaving it does (its timers end). */
    public static void end() {
        if (current != null) {
            current.pause().stop().destroy();
            current = null;
        }
    }

    /** Taps the guide's last page, the one that reacts to a tap. */
    public static void leaveGuide(Activity guide) {
        ViewFlipper pages = (ViewFlipper) guide.findViewById(R.id.splash);
        pages.setDisplayedChild(pages.getChildCount() - 1);
        pages.getCurrentView().performClick();
    }

    /**
     * Runs the main looper, its clock kept with the time that the stand-in takes to answer, until
     * an activity is started (its intent) or millis have passed (null).
     */
    public static Intent awaitStart(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The texts of the text views on screen, in the order of the view tree. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
