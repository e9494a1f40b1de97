/*
 * Checks a user's home page and the profile edit pages for signed-in user 1 against a BackendStub.
 * page builds the intent that the admirers list uses, with uid as a String and an empty head.
 * Tests open a page, act on it, and then read the intent it starts, the stub's app/account users
 * (index 0 is user 1) or the stored preferences. When a page starts another for a result, the test
 * hands the answer back with receiveResult. The school, location and nickname pages are opened
 * from the intents the editor starts, so their extras are exactly what the editor passes.
 */
package com.welrozo.football.account.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welrozo.bbs.core.common.ui.activity.BBSPhotoSelectActivity;
import com.welrozo.bbs.core.module.ForumScreens;
import com.welrozo.football.NewsScreens;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.account.AccountScreens;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.framework.android.ui.view.wheelview.views.WheelView;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/** A user's home page, as the admirers list opens it (extras uid, head), and the edit page. */
@RunWith(RobolectricTestRunner.class)
public class MyHomePageActivityTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = AccountScreens.start();
        AccountScreens.signIn("token-1", 1, "球迷甲");
    }

    @After
    public void tearDown() {
        AccountScreens.stop(stub);
    }

    private static Intent page(String uid) {
        // uid selects whose page loads: "1" is the signed-in user's own page and "2" is another
        // user's.
        return new Intent(RuntimeEnvironment.getApplication(), MyHomePageActivity.class).putExtra("uid", uid).putExtra("head", "");
    }

    @Test
    public void anotherUsersPageShowsTheProfileAndItsListsOpenAsPages() throws Exception {
        Activity page = StartProgram.open(page("2"));
        assertTrue(StartProgram.texts(page).toString(), AccountScreens.shows(page, "红魔老张"));
        assertTrue(StartProgram.texts(page).contains("北京"));
        assertTrue(StartProgram.texts(page).contains("102"));
        assertTrue(StartProgram.texts(page).contains("专栏作者"));
        assertTrue(StartProgram.texts(page).contains("声望560 >"));
        // Another user's page uses the other_homepage title; the user's own page uses my_homepage.
        assertEquals(page.getString(R.string.other_homepage), ((android.widget.TextView) page.findViewById(R.id.txt_title)).getText().toString());

        page.findViewById(R.id.rl_reputation).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The reputation and forum-post links are the stub's base URL plus a path ending in the
        // viewed uid, 2.
        assertEquals(stub.url() + "football/h5/reputation/2", web.getStringExtra("url"));
        page.findViewById(R.id.layout_luntan_reply_article).performClick();
        assertEquals(stub.url() + "football/h5/user/2/bbs_post", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        // still signed in: the profile answer said so
        assertEquals("token-1", com.welrozo.framework.android.util.PrefsUtil.getString("tk", null));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSignsTheUserOutWithANotice() throws Exception {
        // Replaces token-1 with a token that the stub does not accept, so the profile answer
        // reports it as unknown.
        AccountScreens.signIn("token-expired", 1, "球迷甲");
        final Activity page = StartProgram.open(page("2"));
        assertTrue(AccountScreens.shows(page, "红魔老张"));
        // The dialog_tag_token_auth notice comes after the answer, so it is polled; by then the
        // token is gone from both the preferences and SocketRoomActivity.mToken.
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("dialog_tag_token_auth") != null;
            }
        }));
        assertEquals(null, com.welrozo.framework.android.util.PrefsUtil.getString("tk", null));
        assertEquals(null, com.welrozo.football.activity.SocketRoomActivity.mToken);
    }

    @Test
    public void sendMessageOpensTheChatWhenSignedInAndTheLoginDialogOtherwise() throws Exception {
        com.welrozo.framework.android.util.PrefsUtil.putInt("showpm", 1);
        Activity page = StartProgram.open(page("2"));
        assertTrue(AccountScreens.shows(page, "红魔老张"));
        page.findViewById(R.id.send_msg).performClick();
        // Signed in, the click starts TalkActivity at once, with the peer id and the nickname as
        // String extras.
        Intent talk = shadowOf(page).getNextStartedActivity();
        assertEquals(TalkActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("2", talk.getStringExtra("puid"));
        assertEquals("红魔老张", talk.getStringExtra("nickname"));

        // The user signs out before a new page opens; the earlier page is left as it is.
        AccountScreens.signIn(null, 0, null);
        final Activity signedOut = StartProgram.open(page("2"));
        assertTrue(AccountScreens.shows(signedOut, "红魔老张"));
        signedOut.findViewById(R.id.send_msg).performClick();
        // Signed out, the click shows only the dialog_tag_pm_login dialog and starts nothing,
        // which the null next-started check confirms.
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((FragmentActivity) signedOut).getSupportFragmentManager().findFragmentByTag("dialog_tag_pm_login") != null;
            }
        }));
        assertEquals(null, shadowOf(signedOut).getNextStartedActivity());
    }

    @Test
    public void ownPageOpensTheEditPageWhereAGenderChangeIsSavedAndShownAfterwards() throws Exception {
        Activity page = StartProgram.open(page("1"));
        assertTrue(AccountScreens.shows(page, "球迷甲"));
        // The user's own page joins location and school as stored, with a half-width comma inside
        // the location and a full-width one before the school, and it hides the send button.
        assertTrue(StartProgram.texts(page).contains("上海,浦东，复旦大学"));
        assertEquals(page.getString(R.string.my_homepage), ((android.widget.TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(page.findViewById(R.id.send_msg).getVisibility() != View.VISIBLE);

        page.findViewById(R.id.myhome_rl_info).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(MyHomePageEditActivity.class.getName(), edit.getComponent().getClassName());
        final Activity editor = StartProgram.open(edit);
        assertTrue(AccountScreens.shows(editor, "男"));
        assertTrue(StartProgram.texts(editor).contains("fan_one"));
        // Opens the gender wheel; item 1 is chosen and then saved with the sure button.
        editor.findViewById(R.id.layout_myinfo_edit_sex).performClick();
        ((WheelView) editor.findViewById(R.id.myhomepage_edit_gender_wheel)).setCurrentItem(1);
        editor.findViewById(R.id.myhome_edit_gender_sure).performClick();
        assertTrue(AccountScreens.shows(editor, "女"));
        JSONObject me = ((JSONObject) stub.data("app/account")).getJSONArray("users").getJSONObject(0);
        // Item 1 of the wheel is stored on the stub as gender 2, which the page shows as 女.
        assertEquals(2, me.getInt("gender"));

        // signed out, the stand-in refuses the change and the page says so
        AccountScreens.signIn(null, 0, null);
        // Item 2 is picked while signed out; the stub refuses it, the page shows 保存失败!, and the
        // stored gender stays 2.
        editor.findViewById(R.id.layout_myinfo_edit_sex).performClick();
        ((WheelView) editor.findViewById(R.id.myhomepage_edit_gender_wheel)).setCurrentItem(2);
        editor.findViewById(R.id.myhome_edit_gender_sure).performClick();
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return "保存失败!".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            }
        }));
        assertEquals(2, me.getInt("gender"));
    }

    @Test
    public void aPickedPictureIsUploadedAsTheHeaderThatTheServerThenServes() throws Exception {
        Activity editor = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), MyHomePageEditActivity.class));
        assertTrue(AccountScreens.shows(editor, "复旦大学"));
        editor.findViewById(R.id.myhome_edit_head_rl).performClick();
        // The picker is started for a result, so the test answers it itself, with result code 1004
        // and a selectedImg list holding one path.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(BBSPhotoSelectActivity.class.getName(), pick.getComponent().getClassName());

        // a photo of over 30 KB is compressed to 30 KB before its upload
        File picture = ForumScreens.photo();
        shadowOf(editor).receiveResult(pick, 1004, new Intent().putStringArrayListExtra("selectedImg",
                new ArrayList<String>(Collections.singletonList(picture.getPath()))));
        // The upload counts as done once headbig holds a non-empty URL in the preferences.
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return !com.welrozo.framework.android.util.PrefsUtil.getString("headbig", "").isEmpty();
            }
        }));
        // The same file is measured after the upload, so the compression has written into the
        // picked file, now at most 30 * 1024 = 30720 bytes.
        assertTrue(picture.length() + " bytes", picture.length() <= 30 * 1024);
        byte[] bytes = Files.readAllBytes(picture.toPath());
        String header = com.welrozo.framework.android.util.PrefsUtil.getString("headbig", "");
        // The stored headbig URL must equal user 0's header on the stub, and fetching that URL
        // must return the same bytes as the compressed file.
        assertEquals(header, ((JSONObject) stub.data("app/account")).getJSONArray("users").getJSONObject(0).getString("header"));
        assertArrayEquals(bytes, NewsScreens.fetch(header));
        // Removes the picked file that this test created.
        picture.delete();
    }

    @Test
    public void schoolIsFoundByNameSavedWithItsYearAndShownOnTheEditPage() throws Exception {
        Activity editor = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), MyHomePageEditActivity.class));
        assertTrue(AccountScreens.shows(editor, "复旦大学"));
        editor.findViewById(R.id.layout_myinfo_edit_school).performClick();
        // The school page is started for a result; the test hands its answer back at the end.
        Intent start = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MyHomeEditSchoolActivity.class.getName(), start.getComponent().getClassName());

        final Activity school = StartProgram.open(start);
        ((android.widget.EditText) school.findViewById(R.id.school_name_edit)).setText("北京");
        assertTrue(AccountScreens.shows(school, "北京大学"));
        android.widget.ListView found = (android.widget.ListView) school.findViewById(R.id.search_school_list);
        found.performItemClick(found.getChildAt(0), 0, 0);
        // The year wheel starts at 1977, so index 2010 - 1977 = 33 selects 2010, which the stub
        // stores as entrance_time "2010".
        school.findViewById(R.id.layout_school_starttime).performClick();
        ((WheelView) school.findViewById(R.id.myhomepage_edit_school_time_wheel)).setCurrentItem(2010 - 1977);
        school.findViewById(R.id.myhome_edit_school_time_sure).performClick();
        school.findViewById(R.id.btn_submit).performClick();
        // Submit saves on the server and finishes on the answer, so finishing is polled.
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return school.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(school).getResultCode());
        Intent result = shadowOf(school).getResultIntent();
        // The result carries schoolid 21, the same id that the stub stores for 北京大学.
        assertEquals(21, result.getIntExtra("schoolid", 0));
        JSONObject me = ((JSONObject) stub.data("app/account")).getJSONArray("users").getJSONObject(0);
        assertEquals("北京大学", me.getString("school"));
        assertEquals(21, me.getInt("school_id"));
        assertEquals("2010", me.getString("entrance_time"));

        // Handing the result back makes the editor show the new school.
        shadowOf(editor).receiveResult(start, Activity.RESULT_OK, result);
        assertTrue(StartProgram.texts(editor).contains("北京大学"));
    }

    @Test
    public void locationOffersTheLocatedProvinceAndAPickedCityIsSaved() throws Exception {
        // A GPS fix at 39.95, 116.3 is set as the last known location before the editor opens, and
        // the location page offers 北京 for it.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.95);
        fix.setLongitude(116.3);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity editor = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), MyHomePageEditActivity.class));
        assertTrue(AccountScreens.shows(editor, "上海,浦东"));
        editor.findViewById(R.id.layout_myinfo_edit_city).performClick();
        Intent start = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MyHomeLocationActivity.class.getName(), start.getComponent().getClassName());

        final Activity location = StartProgram.open(start);
        assertTrue(StartProgram.texts(location).toString(), AccountScreens.shows(location, "北京"));
        assertEquals("北京", ((android.widget.TextView) location.findViewById(R.id.tv_location)).getText().toString());
        android.widget.ListView provinces = (android.widget.ListView) location.findViewById(R.id.location_list);
        // performItemClick with a null view at position 1 picks the second province, whose area
        // list then shows 徐汇.
        provinces.performItemClick(null, 1, 0);
        assertTrue(StartProgram.texts(location).toString(), AccountScreens.shows(location, "徐汇"));
        android.widget.ListView cities = (android.widget.ListView) location.findViewById(R.id.location_area_list);
        // Position 1 of the area list picks 徐汇, which finishes the page with the location 上海,徐汇.
        cities.performItemClick(null, 1, 1);
        assertTrue(location.isFinishing());
        Intent result = shadowOf(location).getResultIntent();
        assertEquals("上海,徐汇", result.getStringExtra("location"));

        shadowOf(editor).receiveResult(start, Activity.RESULT_OK, result);
        // The editor shows the location without the comma, as 上海徐汇, while the stub stores 上海,徐汇 as
        // location_str.
        assertTrue(AccountScreens.shows(editor, "上海徐汇"));
        assertEquals("上海,徐汇", ((JSONObject) stub.data("app/account")).getJSONArray("users").getJSONObject(0).getString("location_str"));
    }

    @Test
    public void nicknamePageOpensFromTheEditPageAndFromAChatWhileTheNicknameIsGenerated() throws Exception {
        // the sign-in result stores the nickname page (UserInfoResult)
        com.welrozo.framework.android.util.PrefsUtil.save("nick_url", stub.url() + "football/h5/nickname");
        Activity editor = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), MyHomePageEditActivity.class));
        // With nick_url stored, the nickname row opens that URL in WebViewActivity.
        editor.findViewById(R.id.layout_myinfo_edit_nick).performClick();
        Intent nick = shadowOf(editor).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), nick.getComponent().getClassName());
        assertEquals(stub.url() + "football/h5/nickname", nick.getStringExtra("url"));

        // Signs in with a nickname of the generated form used here; the chat's reply click then
        // opens the nickname page instead of the reply input.
        AccountScreens.signIn("token-1", 1, "hupu_123456789012345");
        Activity talk = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), TalkActivity.class)
                .putExtra("puid", "2").putExtra("nickname", "红魔老张").putExtra("isSystem", "0"));
        talk.findViewById(R.id.img_layout).performClick();
        assertEquals(stub.url() + "football/h5/nickname", shadowOf(talk).getNextStartedActivity().getStringExtra("url"));
        // The reply bar stays hidden while the nickname is the generated one.
        assertTrue(talk.findViewById(R.id.commit_layout).getVisibility() != View.VISIBLE);
    }
}
