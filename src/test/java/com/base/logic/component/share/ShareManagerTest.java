package com.base.logic.component.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.base.logic.component.report.ReportDialog;
import com.welrozo.football.CoreJobs;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The share sheet: no platform app is here to share to; its collect entry asks for login and report works. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    private BackendStub stub;
    private SocketRoomActivity activity;
    private ShareManager share = new ShareManager();
    private long nid;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        StartProgram.begin(stub);
        PrefsUtil.putString("tk", "token-1");
        activity = Robolectric.buildActivity(SocketRoomActivity.class).setup().get();
        nid = ((JSONObject) stub.data("app/news")).getJSONArray("home").getJSONObject(0).getLong("nid");
    }

    @After
    public void tearDown() {
        stub.stop();
        SocketRoomActivity.mToken = null;
    }

    /** Opens the sheet of a news item and taps one of its entries, as a user would, half a second apart. */
    private void tap(int entry) throws Exception {
        Thread.sleep(550);
        share.setShareData(activity, "新闻", stub.url() + "news/" + nid, "微信", "空间", "微博", "朋友圈", null,
                String.valueOf(nid), 0, "", ShareManager.MODE_FAVORITE, "QQ");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(entry).performClick();
    }

    @Test
    public void platformsAreNotInstalledCollectAsksForLoginAndReportWorks() throws Exception {
        tap(R.id.share_item_wxchat);
        assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
        tap(R.id.share_item_qq);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("未安装"));

        // The collect entry reads its login cookie from a preference that no screen stores, so it asks for login.
        final JSONArray favorites = ((JSONObject) stub.data("app/account")).getJSONArray("users").getJSONObject(0)
                .getJSONArray("favorite_news");
        int collected = favorites.length();
        tap(R.id.share_item_collect_img);
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentByTag("dialog_tag_myfavor_login") != null;
            }
        }));
        assertEquals(collected, favorites.length());

        tap(R.id.share_item_report_img);
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof ReportDialog);
    }
}
