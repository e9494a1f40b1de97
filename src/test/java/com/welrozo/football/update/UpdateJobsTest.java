/*
 * Robolectric tests run the home screen's background jobs against a backend stub that setUp starts
 * and hands to StartProgram, with external storage mounted. The forced-update test edits the
 * stub's app/update data, opens the home activity, waits for the update dialog by its tag and
 * checks the download service that the dialog's button starts. The offline-package tests edit
 * app/core_hybrid, which holds the files inside each package, and app/hybrid, which holds each
 * package's version and zip URL. They then wait until unpacked files appear in the app's files
 * directory. The first of them also opens pages afterwards and checks that each one loads from
 * those files.
 */
package com.welrozo.football.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.football.CoreJobs;
import com.welrozo.football.NewsScreens;
import com.welrozo.football.StartProgram;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.home.activity.HupuHomeActivity;
import com.welrozo.framework.R;
import com.welrozo.framework.android.ui.dialog.ErrorDialogFragment;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The home screen's forced update (804) and offline packages (805) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        StartProgram.begin(stub);
        // Mounted external storage gives teeth to the later check that nothing is written there;
        // with storage unmounted, that check would pass regardless.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private FragmentActivity home() throws Exception {
        // Each call opens a new home activity, and opening it is what the tests rely on to start
        // the jobs they then wait for.
        return (FragmentActivity) StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), HupuHomeActivity.class));
    }

    private static DialogFragment updateDialog(final FragmentActivity home) throws Exception {
        // The wait's result is ignored; if no dialog ever appears, the lookup below returns null
        // and the caller's assertions fail.
        CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return home.getSupportFragmentManager().findFragmentByTag("dialog_tag_update") != null;
            }
        });
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_tag_update");
    }

    /**
     * force is written as given, 1 in the forced test; code 99 is far above the app's own version
     * code, and the download URL points at the stub itself.
     */
    private void newVersion(int force) throws Exception {
        ((JSONObject) stub.data("app/update")).put("code", 99).put("version", "0.2.0").put("force", force)
                .put("desc", "新版本").put("url", stub.url() + "games_99.apk");
    }

    @Test
    public void forcedUpdateHasOneButtonThatStartsTheDownload() throws Exception {
        newVersion(1);
        DialogFragment dialog = updateDialog(home());
        // When the dialog is not an ErrorDialogFragment, the message shows its actual class.
        assertTrue(String.valueOf(dialog), dialog instanceof ErrorDialogFragment);
        // A forced update must not be dismissable by the back key or a tap outside the dialog.
        assertFalse(dialog.isCancelable());
        // single_btn is the forced dialog's only button, and clicking it must start UpdateService
        // with the URL and version from the stub's answer.
        dialog.getView().findViewById(R.id.single_btn).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals(stub.url() + "games_99.apk", service.getStringExtra("Key_Down_Url"));
        assertEquals("0.2.0", service.getStringExtra("Key_App_Version"));
    }

    @Test
    public void offlinePackageIsUnzippedWithoutItsEscapingEntry() throws Exception {
        // the escaping entry comes first, so the files after it show that it was passed
        JSONObject packages = (JSONObject) stub.data("app/core_hybrid");
        // The original entries are copied in after ../outside.html, and the org.json object on
        // Android keeps insertion order, so news.html and the rest come after the escaping name.
        JSONObject news = new JSONObject().put("../outside.html", "x");
        for (java.util.Iterator<String> names = packages.getJSONObject("news").keys(); names.hasNext(); ) {
            String name = names.next();
            news.put(name, packages.getJSONObject("news").get(name));
        }
        // The rebuilt object replaces the news package in the stub's data.
        packages.put("news", news);
        ((JSONObject) stub.data("app/hybrid")).put("news", new JSONObject().put("version", 2).put("failover", 0)
                .put("url", stub.url() + "core/hybrid/news.zip"));
        ((JSONObject) stub.data("app/hybrid")).put("exam", new JSONObject().put("version", 1).put("failover", 0)
                .put("url", stub.url() + "core/hybrid/exam.zip"));
        ((JSONObject) stub.data("app/hybrid")).put("thread", new JSONObject().put("version", 1).put("failover", 0)
                .put("url", stub.url() + "core/hybrid/bbs.zip"));
        ((JSONObject) stub.data("app/hybrid")).put("data", new JSONObject().put("version", 1).put("failover", 0)
                .put("url", stub.url() + "core/hybrid/data.zip"));
        // The home activity is kept because btn_data is clicked on it later.
        Activity home = NewsScreens.home();
        final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), HybridPackageLoader.HYBRID_DIR_NAME);
        // Waiting for the night page of all four packages, not only news, ensures every zip was
        // unpacked; the thread entry is served as bbs.zip, so its page is looked for as
        // bbs.night.html.
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return new File(dir, "news.night.html").length() > 0 && new File(dir, "exam.night.html").length() > 0
                        && new File(dir, "bbs.night.html").length() > 0 && new File(dir, "data.night.html").length() > 0;
            }
        }));
        Scanner page = new Scanner(new FileInputStream(new File(dir, "news.html")), "UTF-8").useDelimiter("\\A");
        assertEquals(news.getString("news.html"), page.next());
        page.close();
        // The escaping entry would land in the parent of the hybrid directory, so its absence
        // there shows it was skipped.
        assertFalse(new File(dir.getParentFile(), "outside.html").exists());
        // the pages are kept in the app's own folder, where no other app can change them
        assertFalse(new File(Environment.getExternalStorageDirectory(), HybridPackageLoader.HYBRID_DIR_NAME).exists());
        // The stored version must be 2; the failover flag is read with a true default, so a
        // missing key also fails the check.
        assertEquals(2, PrefsUtil.getInt("Hybrid_news_version", 0));
        assertFalse(PrefsUtil.getBoolean("hybrid_news_failover", true));

        // a page with an offline copy is shown from it
        home.findViewById(com.welrozo.football.R.id.btn_data).performClick();
        // The data page must load from data.html with a #!/ hash route.
        String data = NewsScreens.loadedUrl(home);
        assertTrue(data, data.startsWith("file://" + new File(dir, "data.html").getPath() + "#!/"));
        // Started with the name exam, the web screen is expected to show the unpacked exam.html in
        // place of the stub's URL.
        WebViewActivity.startWithOffline(stub.url() + "exam#/bbs", true, true, true, "exam");
        final WebView exam = (WebView) StartProgram.open(StartProgram.awaitStart(StartProgram.SETTLE_MILLIS))
                .findViewById(com.welrozo.football.R.id.webview);
        // The WebView loads asynchronously, so the test waits until the shadow has recorded any
        // loaded URL.
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(exam).getLastLoadedUrl() != null;
            }
        }));
        assertTrue(shadowOf(exam).getLastLoadedUrl(), shadowOf(exam).getLastLoadedUrl()
                .startsWith("file://" + new File(dir, "exam.html").getPath() + "#!"));
        // An article with nid 1003 and the tag home must load news.html followed by a query
        // string.
        String article = NewsScreens.loadedUrl(StartProgram.open(new Intent(RuntimeEnvironment.getApplication(),
                NewsDetailActivity_h5.class).putExtra("nid", 1003L).putExtra("tag", "home")));
        assertTrue(article, article.startsWith("file://" + new File(dir, "news.html").getPath() + "?"));
        GroupThreadActivity.startActivity(home, 1, 5001, 0, 1001, "", 1, "8");
        String thread = NewsScreens.loadedUrl(StartProgram.open(StartProgram.awaitStart(StartProgram.SETTLE_MILLIS)));
        // The thread screen must load bbs.html with a #!/detail route and its query.
        assertTrue(thread, thread.startsWith("file://" + new File(dir, "bbs.html").getPath() + "#!/detail?"));
    }

    @Test
    public void offlinePackageFileInASubfolderIsUnzipped() throws Exception {
        // the stand-in's zip has no separate entry for the folder js/
        ((JSONObject) stub.data("app/core_hybrid")).getJSONObject("news").put("js/app.js", "var news;");
        ((JSONObject) stub.data("app/hybrid")).put("news", new JSONObject().put("version", 2).put("failover", 0)
                .put("url", stub.url() + "core/hybrid/news.zip"));
        // Only the news package is reconfigured here, so the wait checks that single file.
        home();
        final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), HybridPackageLoader.HYBRID_DIR_NAME);
        // The file can only appear if the unpacker creates the js folder from the file entry's own
        // path.
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return new File(dir, "js/app.js").length() > 0;
            }
        }));
    }
}
