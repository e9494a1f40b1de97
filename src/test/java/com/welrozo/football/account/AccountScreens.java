package com.welrozo.football.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrozo.football.NewsScreens;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import java.util.concurrent.Callable;

/**
 * What the account screens' tests share: a signed-in user, taps on texts; the stand-in and the
 * bounded waits are the news screens' (NewsScreens).
 */
public class AccountScreens extends NewsScreens {

    /** Signs out and stops the stand-in. */
    public static void stop(BackendStub stub) {
        signIn(null, 0, null);
        stub.stop();
    }

    /**
     * Stores the user of the stand-in's bbs/users with this token and uid the way the app's
     * sign-in result does (SocketRoomActivity.updateBindInfo); null signs out. The next screen
     * reads it again.
     */
    public static void signIn(String token, int uid, String nickname) {
        PrefsUtil.putString("tk", token);
        PrefsUtil.putInt("uid", token == null ? -1 : uid);
        PrefsUtil.putString("nickname", nickname);
        SocketRoomActivity.mToken = null;
    }

    /** Taps the innermost clickable view that holds the visible text. */
    public static void tap(Activity activity, String text) {
        View target = find(activity.getWindow().getDecorView(), text);
        while (target != null && !target.isClickable()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("nothing to tap for " + text + " in " + StartProgram.texts(activity));
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the innermost long-clickable view that holds the visible text. */
    public static void longPress(Activity activity, String text) {
        View target = find(activity.getWindow().getDecorView(), text);
        while (target != null && !target.isLongClickable()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("nothing to long-press for " + text + " in " + StartProgram.texts(activity));
        }
        target.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the positive button of the confirm dialog tag that activity shows (false: none). */
    public static boolean confirm(Activity activity, String tag) throws Exception {
        return press(activity, tag, R.id.right_btn);
    }

    /** Taps the negative button of the confirm dialog tag that activity shows (false: none). */
    public static boolean decline(Activity activity, String tag) throws Exception {
        return press(activity, tag, R.id.lef_btn);
    }

    private static boolean press(final Activity activity, final String tag, int button) throws Exception {
        if (!await(new Callable<Boolean>() {
            public Boolean call() {
                Fragment dialog = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
                return dialog != null && dialog.getView() != null;
            }
        })) {
            return false;
        }
        ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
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
}
