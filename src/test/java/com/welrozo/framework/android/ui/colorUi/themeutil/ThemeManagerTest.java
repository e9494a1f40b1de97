/*
 * Runs under an empty BaseApplication subclass set through @Config. It checks that the theme
 * starts as NORMAL and becomes NIGHT after setCurrentTheme. A BaseActivity created after the
 * switch must then resolve the title bar attribute to the night color.
 */
package com.welrozo.framework.android.ui.colorUi.themeutil;

import static org.junit.Assert.assertEquals;

import android.util.TypedValue;

import com.welrozo.framework.R;
import com.welrozo.framework.android.application.BaseApplication;
import com.welrozo.framework.android.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Night mode, once chosen, is kept in the preferences and themes the next screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThemeManagerTest.App.class)
public class ThemeManagerTest {

    /**
     * Empty subclasses, so Robolectric can create the app and screen with only the base classes'
     * behaviour.
     */
    public static class App extends BaseApplication {
    }

    public static class Screen extends BaseActivity {
    }

    @Test
    public void nightModeIsStoredAndTheNextScreenTakesTheNightTheme() {
        // Precondition: the test starts from NORMAL, so the switch below is a real change.
        assertEquals(ThemeMode.NORMAL, ThemeManager.getCurrentTheme());

        ThemeManager.setCurrentTheme(ThemeMode.NIGHT);

        assertEquals(ThemeMode.NIGHT, ThemeManager.getCurrentTheme());
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        TypedValue titleBar = new TypedValue();
        // With resolveRefs true, resourceId is the resource the screen's theme maps
        // common_bg_title_bar to.
        screen.getTheme().resolveAttribute(R.attr.common_bg_title_bar, titleBar, true);
        assertEquals(R.color.framework_title_bar_night, titleBar.resourceId);
    }
}
