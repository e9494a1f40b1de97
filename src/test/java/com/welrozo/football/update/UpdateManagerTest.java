/*
 * Robolectric tests run the update check made when the launch activity leads into the home
 * activity. They use a backend stub whose app/update data setUp sets to version code 6. The
 * offered dialog is found by its tag and its buttons are clicked. The UpdateService started by the
 * accept button is then built and run directly, so its download and install step can be checked.
 * signedAsTheApp registers the target APK path with the shadow package manager under the installed
 * app's signature, which the tests that reach the installer need. The other tests check that a
 * foreign package or a declined version ends with no install or no dialog.
 */
package com.welrozo.football.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.welrozo.football.NewsScreens;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.account.AccountScreens;
import com.welrozo.football.activity.LaunchActivity;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The update check that the home screen makes as it opens (804), against the stand-in's version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        StartProgram.begin(stub);
        // With guide_shown set, the launcher is expected to go on to the home activity that
        // awaitStart picks up.
        PrefsUtil.putBoolean("guide_shown", true);
        // the server offers version code 6; the app is 5 (manifest)
        ((JSONObject) stub.data("app/update")).put("code", 6).put("version", "0.1.2").put("desc", "修复若干问题")
                .put("url", stub.url() + "download/football.apk");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private Activity home() throws Exception {
        StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));
        // The launch activity is opened first, and the activity it starts next is then opened in
        // turn.
        return StartProgram.open(StartProgram.awaitStart(StartProgram.SETTLE_MILLIS));
    }

    private static Fragment updateDialog(final Activity home) throws Exception {
        // The dialog counts only once its view exists, because the tests read buttons from it; the
        // wait's result is ignored, so when no dialog appears null is returned, which the
        // declined-version test relies on.
        AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                Fragment dialog = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("dialog_tag_update");
                return dialog != null && dialog.getView() != null;
            }
        });
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("dialog_tag_update");
    }

    /**
     * The stand-in's download is no signed APK, and Robolectric verifies none: the package manager is told
     * that the file for version 0.1.2 is this app, signed with the installed app's key.
     */
    private static void signedAsTheApp() {
        // This call sets UpdateStorage.apkFile for version 0.1.2, and the archive info is then
        // registered under that file's path.
        UpdateStorage.prepareApkFile("0.1.2");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The installed package and the archive get the same one-element signature array, so any
        // comparison between the two finds them equal.
        Signature[] key = {new Signature("0a0b0c")};
        pm.getInternalMutablePackageInfo("com.welrozo.football").signatures = key;
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.welrozo.football";
        archive.signatures = key;
        pm.setPackageArchiveInfo(UpdateStorage.apkFile.getPath(), archive);
    }

    @Test
    public void aNewerVersionIsOfferedAndAcceptingStartsItsDownload() throws Exception {
        Activity home = home();
        Fragment dialog = updateDialog(home);
        // The description set in setUp must appear as the dialog's text.
        assertEquals("修复若干问题", ((TextView) dialog.getView().findViewById(R.id.content_text)).getText().toString());
        // right_btn accepts, and the download service must receive the URL from the stub's answer.
        dialog.getView().findViewById(R.id.right_btn).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(stub.url() + "download/football.apk", download.getStringExtra("Key_Down_Url"));

        // a partly downloaded package: the service fetches the rest and hands the file to the installer
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The full file is fetched directly, so its bytes can be compared with the file once the
        // service has finished.
        byte[] apk = NewsScreens.fetch(stub.url() + "download/football.apk");
        UpdateStorage.prepareApkFile("0.1.2");
        // Only the first 40 bytes are written, so the service has to continue from byte 40 to end
        // with the whole download.
        Files.write(UpdateStorage.apkFile.toPath(), Arrays.copyOf(apk, 40));
        signedAsTheApp();
        // startCommand(0, 1) runs the service's start with flags 0 and start id 1 on the intent
        // captured from the click.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        // Handing the file to the installer starts an activity, so waiting for any started
        // activity is waiting for the install step.
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        }));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Byte-for-byte equality shows that the 40 prepared bytes and the fetched rest were joined
        // with no gap and no overlap.
        assertArrayEquals(apk, Files.readAllBytes(UpdateStorage.apkFile.toPath()));
    }

    @Test
    public void aFreshDownloadFromAServerThatIgnoresRangeIsHandedWholeToTheInstaller() throws Exception {
        // the server answers 200 with the whole file, as to a request without Range
        stub.route("download/football.apk", request -> "the whole package");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signedAsTheApp();
        // No partial file is prepared here, so the service downloads from the start and gets the
        // route's whole body.
        updateDialog(home()).getView().findViewById(R.id.right_btn).performClick();
        Robolectric.buildService(UpdateService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        }));
        assertEquals("application/vnd.android.package-archive",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
        // The file must hold exactly the body the route returned, with nothing left over from an
        // earlier attempt.
        assertEquals("the whole package", new String(Files.readAllBytes(UpdateStorage.apkFile.toPath()), "UTF-8"));
    }

    @Test
    public void aPackageThatIsNotThisAppSignedAsItIsNotHandedToTheInstaller() throws Exception {
        // the stand-in's download as it is: a zip with a plain-text manifest, signed by no one
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = home();
        updateDialog(home).getView().findViewById(R.id.right_btn).performClick();
        // signedAsTheApp is not called here, so the package manager has no archive info for the
        // downloaded file.
        Robolectric.buildService(UpdateService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                // The toast 下载失败 marks the failed download; after it, no installer may have been
                // started and the file must be gone.
                return "下载失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(UpdateStorage.apkFile.exists());

        // the same file, downloaded by the home screen's own downloader
        File apk = new File(Environment.getExternalStorageDirectory(), "kanqiu_v6.apk");
        // The file is named kanqiu_v6.apk, which is the name the downloader is expected to use
        // after appendVersionToFileName(6).
        Files.write(apk.toPath(), NewsScreens.fetch(stub.url() + "download/football.apk"));
        UpdateDownloader downloader = new UpdateDownloader(home);
        downloader.appendVersionToFileName(6);
        downloader.installApk();
        // installApk must also refuse the unsigned file and start no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aDeclinedVersionIsNotOfferedAgainButTheSameVersionIsNothingToOffer() throws Exception {
        Activity home = home();
        // lef_btn declines, which must store the declined code 6 under update_cancle.
        updateDialog(home).getView().findViewById(R.id.lef_btn).performClick();
        assertEquals(6, PrefsUtil.getInt("update_cancle", -1));
        // A new home activity must not offer version 6 again, so updateDialog returns null once
        // its wait runs out.
        assertNull(updateDialog(home()));

        ((JSONObject) stub.data("app/update")).put("code", 5);
        // Resetting update_cancle to -1 shows that this second null is not caused by the earlier
        // decline.
        PrefsUtil.putInt("update_cancle", -1);
        assertNull(updateDialog(home()));
    }
}
