/*
 * Checks DataFactory.create, which takes a response body and an integer code and returns a parsed
 * object whose class depends on the code. The first test maps codes to their classes, including a
 * null for 803 and a body that is a bare JSON array for 19. The second parses a red-dot response,
 * reads back what create stored under the "reddots" preference, rewrites it through toString and
 * parses it again. @Config makes Robolectric create HuPuApp as the application.
 */
package com.welrozo.football.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welrozo.football.HuPuApp;
import com.welrozo.football.account.model.ContactInfo;
import com.welrozo.football.account.model.PaymentOrder;
import com.welrozo.football.account.model.ResponseCode;
import com.welrozo.football.info.model.TeamData;
import com.welrozo.football.match.detail.SocketUrlEntity;
import com.welrozo.football.update.HybridConfig;
import com.welrozo.football.update.UpdateInfo;
import com.welrozo.framework.android.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuPuApp.class)
public class DataFactoryTest {

    @Test
    public void eachCallerGetsTheClassItCastsTo() {
        // Most codes only need an object under "result", so one minimal body serves for all of
        // them.
        String body = "{\"result\":{}}";
        assertTrue(DataFactory.create(body, 804) instanceof UpdateInfo);
        assertTrue(DataFactory.create(body, 805) instanceof HybridConfig);
        assertTrue(DataFactory.create(body, 100805) instanceof PaymentOrder);
        assertTrue(DataFactory.create(body, 207) instanceof ContactInfo);
        assertTrue(DataFactory.create(body, 1752) instanceof SchoolSearchResult);
        // the news feed's game row (94) and the match days (710) share a simple name
        assertTrue(DataFactory.create("{\"result\":[]}", 94) instanceof GameListResponse);
        assertTrue(DataFactory.create(body, 701) instanceof TeamData);
        assertTrue(DataFactory.create(body, 100942) instanceof ResponseCode);
        assertTrue(DataFactory.create("{\"result\":1}", 114) instanceof IntResultEntity);
        // Code 115 must also give IntResultEntity, with the integer 1 read from the body.
        assertEquals(1, ((IntResultEntity) DataFactory.create("{\"result\":1}", 115)).result);
        // Code 803 must produce no object at all.
        assertNull(DataFactory.create(body, 803));

        // Code 19 takes a top-level JSON array with no "result" wrapper; its first element becomes
        // urls[0].
        SocketUrlEntity urls = (SocketUrlEntity) DataFactory.create("[\"http://127.0.0.1:1\"]", 19);
        assertEquals("http://127.0.0.1:1", urls.urls[0]);
    }

    @Test
    public void storedRedDotsReadBackAfterTheyAreRewritten() throws Exception {
        // The body holds item "more" with sub "msg" of type 2 and content "3". Besides parsing,
        // create must write the data to the "reddots" preference, which the next lines read.
        DataFactory.create("{\"result\":{\"data\":[{\"id\":\"more\",\"sub\":[{\"id\":\"msg\",\"type\":2,"
                + "\"content\":\"3\"}]}],\"req_frequency\":60}}", 100950);
        RedDotsEntity stored = new RedDotsEntity();
        stored.paser(new JSONObject(PrefsUtil.getString("reddots", "")));
        ((RedDotEntity) stored.items.get("more")).subs.remove("absent");
        String rewritten = stored.toString();

        RedDotsEntity again = new RedDotsEntity();
        again.paser(new JSONObject(rewritten));
        // After parse, toString and parse again, the "msg" sub under "more" must still carry
        // content "3".
        RedDotSubEntity sub = (RedDotSubEntity) ((RedDotEntity) again.items.get("more")).subs.get("msg");
        assertEquals("3", sub.content);
    }
}
