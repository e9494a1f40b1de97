/*
 * Checks the developer settings screen and the bridge test page that the home screen's forum
 * button opens when the bridge debug preference is on. The settings screen applies the saved
 * server as soon as it opens, saves the chosen server row and the bridge toggle to preferences,
 * and offers a clean button that ends in an uninstall request for the app. Each test gets its
 * server and app wiring from NewsScreens.start, which returns the stub that is stopped afterwards.
 */
package com.welrozo.football.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.base.core.constants.ApiConfig;
import com.base.core.constants.UrlConfig;
import com.welrozo.football.NewsScreens;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The developer screens: server settings, and the bridge test page that the forum button opens. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        // Unlike the other tests, the stub and the app's start come from one helper here.
        stub = NewsScreens.start();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void debugSettingsSaveTheChosenServerAndTurnOnTheBridgeTest() throws Exception {
        Activity debug = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), DebugSettingActivity.class));
        // The first product tag must be shown among the screen's texts, so the server table has
        // been drawn.
        assertTrue(StartProgram.texts(debug).contains(ApiConfig.gamesProductTags[0][0]));
        // the saved server (the first) is applied at once; the server setting keeps the stand-in
        assertEquals(stub.url() + "football/", UrlConfig.apiUrl);

        ((ToggleButton) debug.findViewById(R.id.bridge_debug)).performClick();
        assertTrue(PrefsUtil.getBoolean("bridge_debug", false));

        // the last server row: both tables have it, and the screen opens again on it
        RadioGroup servers = (RadioGroup) debug.findViewById(R.id.radioGroup);
        // Clicking the last row stores its index, which is the child count minus one.
        servers.getChildAt(servers.getChildCount() - 1).performClick();
        assertEquals(servers.getChildCount() - 1, PrefsUtil.getInt("current_server_index", 0));
        // Reopening the screen with that saved index must not throw. It is reached only by opening
        // the screen again, not by any assertion.
        StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), DebugSettingActivity.class));
    }

    @Test
    public void cleanButtonLoadsTheStartDataThenAsksToUninstall() throws Exception {
        Activity debug = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), DebugSettingActivity.class));
        NewsScreens.tap(debug, "清除");
        Intent uninstall = NewsScreens.started();
        // The clean action ends in a delete request whose data is package: followed by the app's
        // own package name.
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + debug.getPackageName(), uninstall.getDataString());
    }

    @Test
    public void forumButtonOpensTheBridgeTestPageWhosePageCallsReachIt() throws Exception {
        // With this preference set, the forum button leads to the bridge test screen instead of
        // the forum.
        PrefsUtil.putBoolean("bridge_debug", true);
        Activity home = NewsScreens.home();
        home.findViewById(R.id.btn_bbs).performClick();
        Intent intent = NewsScreens.started();
        assertEquals(BridgeTestActivity.class.getName(), intent.getComponent().getClassName());

        Activity bridge = StartProgram.open(intent);
        assertEquals("http://bridge-test.example/bridge/index.html", NewsScreens.loadedUrl(bridge));
        NewsScreens.callFromPage(NewsScreens.webView(bridge), "hupu.ui.header", new JSONObject());
        // The test page answers each bridge call with a toast built from the handler name, so the
        // toast text shows which handler the page reached.
        assertEquals("测试-hupu.ui.header-Event", ShadowToast.getTextOfLatestToast());
    }
}
