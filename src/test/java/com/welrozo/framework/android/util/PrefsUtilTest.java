/*
 * Runs under Robolectric with a BaseApplication subclass as the app. It expects PrefsUtil's put
 * and save writers to round-trip a boolean, an int and a string through get and the typed getters.
 * It also expects a null put to clear a key, and saveObject/readObject to round-trip a list.
 */
package com.welrozo.framework.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welrozo.framework.android.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Settings (night mode, font size, token, cached lists) are written with put/save and read back
 * with get and the typed getters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PrefsUtilTest.TestApplication.class)
public class PrefsUtilTest {

    /** The app's base application, as HuPuApp extends it. */
    public static class TestApplication extends BaseApplication {
    }

    @Test
    public void valuesKeepTheirTypeAndNullRemoves() {
        PrefsUtil.put("key_is_night_mode", true);
        PrefsUtil.save("key_ft", 20);
        PrefsUtil.put("tk", "token-1");
        assertEquals(true, PrefsUtil.get("key_is_night_mode", false));
        assertEquals(true, PrefsUtil.getBoolean("key_is_night_mode", false));
        assertEquals(20, PrefsUtil.getInt("key_ft", 18));
        // The generic get with an int default is expected to return a boxed Integer, so the
        // expected value is boxed too.
        assertEquals(Integer.valueOf(20), PrefsUtil.get("key_ft", 18));
        assertEquals("token-1", PrefsUtil.getString("tk", null));

        // After this put, get is expected to answer null rather than the earlier token-1.
        PrefsUtil.put("tk", null);
        assertNull(PrefsUtil.get("tk", null));

        PrefsUtil.saveObject("history", new ArrayList<String>(Arrays.asList("a", "b")));
        // List equality is element-wise, so a list read back as a copy still passes.
        assertEquals(Arrays.asList("a", "b"), PrefsUtil.readObject("history", null));
        // An unknown key is expected to yield the given default unchanged.
        assertEquals("none", PrefsUtil.readObject("missing", "none"));
    }
}
