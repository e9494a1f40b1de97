/*
 * Drives a share sheet: callers store the text for each platform, a url, an optional image path
 * and thread context in fields, then show a ShareDialog whose item taps all go through one click
 * listener. Platform taps build a UMWeb from the text chosen for that platform and pass it to the
 * Umeng ShareAction; other items reload the hosting web page, report, favorite, copy the url, open
 * a browser or open the system chooser. Screenshot entry points capture the root view and write it
 * to a PNG on an AsyncTask behind a progress dialog, then share it in image mode. Each share call
 * overwrites the fields that the listener reads later, and the dialog is built once and then
 * reused.
 */
package com.base.logic.component.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.base.core.controller.HuPuEventBusController;
import com.base.core.util.AppLogger;
import com.base.core.util.DoubleClickGuard;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.account.api.UserApi;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.fragment.FragmentUtil;
import com.welrozo.football.h5.activity.CommonWebviewActivity;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.BitmapTransforms;
import com.welrozo.framework.android.util.IoUtils;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ShareManager {

    /**
     * Mode values are handed to ShareDialog at construction; in this class the favorite item acts
     * for MODE_FAVORITE and MODE_BROWSER, MODE_GROUP_THREAD hands favoriting to
     * GroupThreadActivity, and MODE_IMAGE_SHARE makes shareToPlatform decode imagePath as a local
     * file.
     */
    public static final int MODE_BROWSER = 4;
    public static final int MODE_FAVORITE = 1;
    public static final int MODE_IMAGE_SHARE = 2;
    public static final int MODE_GROUP_THREAD = 3;
    public static final int MODE_WEB_LINK = 9;
    public static final int MODE_TEXT_ONLY = 10;

    private BaseActivity activity;
    /**
     * Set through initSharePlatform after the encode/decode round trip; used as the UMWeb target,
     * the copied text, the browser target and the tail of the system share text.
     */
    private String shareUrl;
    private String wechatText;
    private String weiboText;
    private String qzoneText;
    private String qqText;
    private String wechatCircleText;
    /**
     * In image mode this is the saved screenshot path; otherwise it is passed to UMImage as given.
     */
    private String imagePath;
    /**
     * Package-visible and filled in by shareToPlatform with the platform title when empty, so once
     * set that way it stays for later shares until a new init call replaces it.
     */
    String description;

    private String threadId;
    private int shareMode;
    private String reportedUserId;
    /**
     * Sent to ShareDialog to draw the collect state, and in collectThread a value of 1 picks
     * loadNewsByType over loadNewsDetail.
     */
    int shareSource;
    /**
     * Written by shareToPlatform: WeChat 1, WeChat moments 2, QZone 3, Weibo 4, QQ 5.
     */
    int  platformCode;
    String lastShareText ; //最后分享出去的文本
    UMImage shareImage;

    /**
     * Created lazily on the first show and then kept; later shows only refresh its state, so the
     * mode given to the first show stays with the dialog.
     */
    private ShareDialog shareDialog;
    private ReadSetDialog readSetDialog;

    /**
     * When set, the browser item calls it instead of opening shareUrl.
     */
    private ShareCallback callback;

    private static final String EMPTY_STRING = "";

    private View.OnClickListener shareItemClickListener = new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            // Rapid repeated taps are dropped so one tap cannot start two shares or open two
            // dialogs.
            if (DoubleClickGuard.isDoubleClick())
            {
                return;
            }
            switch (v.getId() ) {
                case R.id.share_item_wxchat:
                    shareToPlatform(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_item_wxcircle:
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.share_item_weibo:
                    shareToPlatform(SHARE_MEDIA.SINA);
                    break;
                case R.id.share_item_qzone:
                    shareToPlatform(SHARE_MEDIA.QZONE);
                    break;
                case R.id.share_item_qq:
                    shareToPlatform(SHARE_MEDIA.QQ);
                    break;
                case R.id.share_item_read_img:
                    // The share sheet is closed before the read settings dialog opens so the two
                    // are not stacked.
                    dismissShareDialog();
                    showReadSetDialog();
                    break;
                case R.id.share_item_refresh_img:
                    dismissShareDialog();
                    // Reload only works for the two web view activities; from any other host this
                    // item just closes the sheet.
                    if (activity instanceof WebViewActivity) {
                        ((WebViewActivity) activity).reloadPage();
                    }else if (activity instanceof CommonWebviewActivity) {
                        ((CommonWebviewActivity) activity).reloadPage();
                    }
                    break;
                case R.id.share_item_report_img:
                    dismissShareDialog();
                    HuPuEventBusController.getInstance().postReport(threadId, reportedUserId, "thread",
                            activity);
                    break;
                case R.id.share_item_collect_img:
                    dismissShareDialog();

                    // A null stored value is taken to mean no login, which brings up the login
                    // dialog instead of collecting.
                    String strcookie = PrefsUtil.getString("", null);
                    if (shareMode == MODE_FAVORITE
                            || shareMode == MODE_BROWSER) {
                        if (strcookie == null) {
                            DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER, "dialog_tag_myfavor_login");
                            DialogFactory.showDialog(activity.getSupportFragmentManager(), builder.build(), null, activity);
                        }
                        else
                        {
                            collectThread();
                        }
                    }
                    else if (shareMode == MODE_GROUP_THREAD)
                    {
                        // Group threads keep their own favorite logic in the activity, so the tap
                        // is forwarded there with no login check here.
                        if (activity instanceof GroupThreadActivity) {
                            ((GroupThreadActivity) activity).onClickFavorite();
                        }
                    }
                    break;
                case R.id.share_item_browser_img:
                    onBrowserShareClick();
                    break;
                case R.id.share_item_copy_img:
                    dismissShareDialog();
                    // Copies the url only, not the share texts.
                    StringUtil.copyToClipboard(shareUrl, activity,activity.getResources().getString(R.string.review_copyyed));
                    break;
                case R.id.share_item_system_more_img:
                    dismissShareDialog();
                    shareBySystem();
                    break;
                case R.id.btn_cancel_share:
                    // Cancel buttons close only their own dialog; each is null-checked because the
                    // dialogs are built lazily.
                    if (shareDialog != null)
                    {
                        shareDialog.dismiss();
                    }
                    break;
                case R.id.btn_cancel_readset:
                    if (readSetDialog != null)
                    {
                        readSetDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Builds a plain text ACTION_SEND with the WeChat text followed directly by the url (no
     * separator) and lets the user pick an app from a chooser.
     */
    public void shareBySystem()
    {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, wechatText +  shareUrl);
        // NEW_TASK is set on the inner intent; the chooser itself is started from the activity.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(sendIntent , "使用以下方式打开"));
    }

    public void setCallback(ShareCallback callback)
    {
        this.callback = callback;
    }

    boolean useCustomShare = false;

    /**
     * Same as showShareDialog but also stores useCustomShare and, when the dialog already exists,
     * pushes the new flag into it with updateSubscribed.
     */
    private void showShareDialogWithFlag(BaseActivity activity,int shareMode,boolean useCustomShare)
    {
        this.activity = activity;
        this.useCustomShare = useCustomShare;
        // Only the first call uses shareMode and the listener to build the dialog; later calls
        // keep that dialog and only refresh collect state.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this.activity, shareMode, shareSource,
                    shareItemClickListener,useCustomShare);
        }
        else
        {
            shareDialog.updateCollectState(shareSource);
            shareDialog.updateSubscribed(useCustomShare);
        }
        shareDialog.show();
    }

    private void showShareDialog(BaseActivity activity,int shareMode)
    {
        this.activity = activity;
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this.activity, shareMode, shareSource,
                    shareItemClickListener);
        }
        else
        {
            shareDialog.updateCollectState(shareSource);
        }
        shareDialog.show();
    }

    /**
     * Reuses one ReadSetDialog and wires it to the same listener so its cancel button is handled
     * in the shared switch.
     */
    private void showReadSetDialog() {
        if (readSetDialog == null) {
            readSetDialog = new ReadSetDialog(activity,shareItemClickListener);
        }
        readSetDialog.show();
    }

    public void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * False when no dialog has been built yet, so it is safe to call before any share.
     */
    public boolean isShareDialogShowing() {
        if (shareDialog == null) {
            return false;
        }
        return shareDialog.isShowing();
    }

    /**
     * Stores the per-platform texts, url and image path that shareToPlatform and the other items
     * read later; every public share path goes through here before the dialog is shown.
     */
    private void initSharePlatform(String description, String url, String strwechart, String strqzone, String strwb,  String wechatCircle,String imagePath,String strqq) {
        AppLogger.error("initSharePlatform","url=" + url + " content wx=" + strwechart + " ;weibo=" + strwb + " ;qzone=" + strqzone + "" + imagePath);
        // If either call throws, the exception is printed and the url passed in is kept as it was.
        try {
            url = URLEncoder.encode(url, "UTF-8");
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.description = description;
        this.shareUrl = url;
        this.imagePath = imagePath;
        this.wechatText=strwechart;
        this.weiboText=strwb;
        this.qzoneText=strqzone;
        this.qqText=strqq;
        this.wechatCircleText = wechatCircle;

    }

    /**
     * Uses one text for every platform except Weibo, which gets the url appended to it; no image
     * path is set, so platform shares use the default icon thumbnail.
     */
    public void shareText(BaseActivity activity,String description, String url, String strcontent,int mode, String strthreadid) {
        initSharePlatform(description,url, strcontent, strcontent,strcontent + "" + url + "",strcontent,null,strcontent);
        this.threadId = strthreadid;
        this.shareMode = mode;
        showShareDialog(activity,mode);
    }

    /**
     * Full entry point: sets every per-platform text plus report and collect context, then shows
     * the dialog.
     */
    public void setShareData(BaseActivity activity,String description, String url, String strwechart, String strqzone, String strwb,
                             String wechatCircle,String imagePath, String strthreadid, int shareSource,String userID, int mode,String strqq) {
        initSharePlatform(description,url, strwechart, strqzone,strwb,wechatCircle,imagePath,strqq);
        this.threadId = strthreadid;
        this.reportedUserId = userID;
        this.shareSource = shareSource;
        this.shareMode = mode;
        showShareDialog(activity,mode);
    }

    /**
     * With bShareInApp false this hands off to shareScreenshot and returns; otherwise it does the
     * same capture and save but opens the dialog through showShareDialogWithFlag so useCustomShare
     * reaches it.
     */
    public void shareScreenshotWithFlag(final SocketRoomActivity activity, final String description, final String url,final String threadid,
    final String content_wx,final String content_qzone,final String content_wb,final String wechatCircle, final View vw, final String strqq,final boolean bShareInApp,final boolean useCustomShare)
        {
                if(!bShareInApp)
                {
                    shareScreenshot(activity,description,url,threadid,content_wx,content_qzone,content_wb,wechatCircle,vw, strqq);
                    return;
                }

                // Without a view or root view there is nothing to capture, so the call returns
                // quietly and shows no dialog.
                if (vw == null || vw.getRootView() == null) {
                    return;
                }

                final View rootView = vw.getRootView();
                // Drops any old cache before rebuilding so the bitmap shows the screen as it is
                // now.
                rootView.destroyDrawingCache();
                rootView.setDrawingCacheEnabled(true);
                rootView.buildDrawingCache(true);
                final Bitmap bitmap = rootView.getDrawingCache(true);
                // A null cache bitmap means the capture failed; the call returns before the
                // progress dialog is shown.
                if (bitmap == null) {
                    return;
                }

                new AsyncTask<Bitmap, Void, String>() {

                @Override
                protected String doInBackground(Bitmap... params) {
                        return saveScreenshot(params);
                    }

                @Override
                protected void onPostExecute(String result) {
                        handleSavedPath(result);
                    }

                // Runs on the background thread; it returns an empty string on any failure, which
                // handleSavedPath treats as "do not share".
                protected String saveScreenshot(Bitmap... params) {
                    FileOutputStream fos = null;
                    String strPath = "";
                    try {
                        File dir = null;
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            dir = Environment.getExternalStorageDirectory();
                        }
                        else
                        {
                            // Falls back to the app data directory under the package name when
                            // external storage is not mounted.
                            dir = new File("/data/data/" + HuPuApp.getInstance().getPackageName());
                        }

                        // The file name is fixed, so each screenshot replaces the one before it.
                        File file = new File(dir + File.separator + "games_share" + ".png");
                        fos = new FileOutputStream(file);
                        params[0].compress(Bitmap.CompressFormat.PNG, 30, fos);
                        strPath = Uri.parse(dir + File.separator + "games_share" + ".png").toString();

                    } catch (Exception e) {
                        strPath = "";
                    } finally {
                        IoUtils.close(fos);
                        // Runs on success and on failure alike, so the captured bitmap is released
                        // once the write has been tried.
                        BitmapTransforms.recycleBitmap(bitmap);
                    }
                    return strPath;
                }

                // Shows a non-cancelable progress dialog under the tag that handleSavedPath later
                // pops.
                protected void onPreExecute() {
                        DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.PROGRESS, "tag_compress_pic");
                        builder.setCancelable(false).setContent("").setCanceledOnTouchOutside(false);
                        if (activity != null) {
                            DialogFactory.showDialog(activity.getSupportFragmentManager(), builder.build(), null, activity);
                        }
                    }

                // On a non-empty path the texts are stored with the screenshot as image, the mode
                // becomes MODE_IMAGE_SHARE and the dialog opens; the progress dialog is popped
                // either way.
                protected void handleSavedPath(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            initSharePlatform(description,url, content_wx, content_qzone,content_wb,wechatCircle, result, strqq);
                            shareMode=MODE_IMAGE_SHARE;
                            showShareDialogWithFlag(activity,shareMode,useCustomShare);
                            // threadId is set after the dialog is shown, which still comes before
                            // any tap can read it.
                            ShareManager.this.threadId = threadid;
                        }
                        if (activity != null) {
                            FragmentUtil.popFragment(activity.getSupportFragmentManager(), "tag_compress_pic");
                        }
                    }
                }.execute(new Bitmap[]{bitmap});

            }

    /**
     * Captures the root view of vw, saves it off the main thread, then opens the share dialog in
     * image mode with the given texts.
     */
    public void shareScreenshot(final SocketRoomActivity activity, final String description, final String url,final String threadid,
                                final String content_wx,final String content_qzone,final String content_wb,final String wechatCircle, final View vw,final String strqq)
    {
        if (vw == null || vw.getRootView() == null) {
            return;
        }

        final View rootView = vw.getRootView();
        rootView.destroyDrawingCache();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache(true);
        final Bitmap bitmap = rootView.getDrawingCache(true);
        if (bitmap == null) {
            return;
        }

        new AsyncTask<Bitmap, Void, String>() {

            @Override
            protected String doInBackground(Bitmap... params) {
                return saveScreenshot(params);
            }

            @Override
            protected void onPostExecute(String result) {
                handleSavedPath(result);
            }

            protected String saveScreenshot(Bitmap... params) {
                FileOutputStream fos = null;
                String strPath = "";
                try {
                    File dir = null;
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        dir = Environment.getExternalStorageDirectory();
                    }
                    else
                    {
                        // Same fallback to the app data directory as in shareScreenshotWithFlag
                        // when external storage is not mounted.
                        dir = new File("/data/data/" + HuPuApp.getInstance().getPackageName());
                    }

                    File file = new File(dir + File.separator + "games_share" + ".png");
                    fos = new FileOutputStream(file);
                    params[0].compress(Bitmap.CompressFormat.PNG, 30, fos);
                    strPath = Uri.parse(dir + File.separator + "games_share" + ".png").toString();

                } catch (Exception e) {
                    strPath = "";
                } finally {
                    IoUtils.close(fos);
                    BitmapTransforms.recycleBitmap(bitmap);
                }
                return strPath;
            }

            protected void onPreExecute() {
                DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.PROGRESS, "tag_compress_pic");
                builder.setCancelable(false).setContent("").setCanceledOnTouchOutside(false);
                if (activity != null) {
                    DialogFactory.showDialog(activity.getSupportFragmentManager(), builder.build(), null, activity);
                }
            }

            // Same as the flag variant but opens the dialog with showShareDialog, so a dialog that
            // already exists keeps its old custom-share state.
            protected void handleSavedPath(String result) {
                if (!TextUtils.isEmpty(result)) {
                    initSharePlatform(description, url, content_wx, content_qzone, content_wb, wechatCircle, result, strqq);
                    shareMode = MODE_IMAGE_SHARE;
                    showShareDialog(activity, shareMode);
                    ShareManager.this.threadId = threadid;
                }
                if (activity != null) {
                    FragmentUtil.popFragment(activity.getSupportFragmentManager(), "tag_compress_pic");
                }
            }
        }.execute(new Bitmap[]{bitmap});
    }

    /**
     * A set callback replaces the default browser open; the sheet is closed first in both cases.
     */
    private void onBrowserShareClick() {
        dismissShareDialog();
        if (callback == null) {
            openUrlInBrowser();
        } else {
            callback.onShareRequested();
        }
    }


    //收藏文章
    private void collectThread() {
        // Only SocketRoomActivity can collect here; from any other host the tap does nothing after
        // the login check.
        if (activity instanceof SocketRoomActivity) {
            if (shareSource == 1) {
                UserApi.loadNewsByType((SocketRoomActivity) activity, EMPTY_STRING,
                        threadId,
                        activity.getServerInterface());
            } else {
                UserApi.loadNewsDetail((SocketRoomActivity) activity, EMPTY_STRING, threadId,
                        activity.getServerInterface());
            }
        }
    }

    /**
     * Does nothing when there is no url or no activity to start the VIEW intent from.
     */
    private void openUrlInBrowser() {
        if (shareUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
            if (activity != null) {
                activity.startActivity(intent);
            }
        }
    }

     /**
      * Shared by every platform share; it only logs and shows toasts, and its callbacks use
      * whatever activity the last dialog was shown for.
      */
     UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            AppLogger.errorDefault("" + share_media);
            ToastUtil.show(activity, "");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (throwable != null) {
                AppLogger.error("throw", "throw:" + throwable.getMessage());
            }
            // The error's message is shown when there is one; otherwise the toast gets an empty
            // message.
            ToastUtil.show(activity, throwable != null ? throwable.getMessage() : "");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.show(activity, "");
        }
    };

    //分享到不同平台，相关文案取决于点击的分享平台(微信，QQ,微博)
    private void shareToPlatform(SHARE_MEDIA platform) {
        // Both WeChat targets check for the WeChat app itself, since moments are shared through
        // that app.
        if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE
        ) && !UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.WEIXIN) ) {
            // 没有微信
            ToastUtil.show(activity, "你还没有安装微信");
            } else {
                String title = null;
                // Moments and QZone always get the built-in icon; other platforms use imagePath
                // when one is set.
                if (!TextUtils.isEmpty(imagePath) && platform != SHARE_MEDIA.WEIXIN_CIRCLE && platform != SHARE_MEDIA.QZONE) {
                    // In image mode imagePath is a local screenshot file and is decoded to a
                    // bitmap; in other modes the string is passed straight to UMImage.
                    if (shareMode == MODE_IMAGE_SHARE) {
                        shareImage = new UMImage(activity, BitmapFactory.decodeFile(imagePath));
                    } else {
                        shareImage = new UMImage(activity,imagePath);
                    }
                } else {
                    shareImage = new UMImage(activity,com.welrozo.bbs.R.drawable.icon_share_ic);
                }
                // Chooses the stored text and the platform code for the tapped target; e.g. a QQ
                // tap takes qqText as title and sets platformCode to 5.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    title = wechatText;
                    platformCode = 1;
                } else  if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    title = wechatCircleText;
                    platformCode = 2;
                }
                else if (platform == SHARE_MEDIA.QZONE) {
                    title = qzoneText;
                    platformCode = 3;
                }
                else if (platform == SHARE_MEDIA.QQ) {
                    title = qqText;
                    platformCode = 5;
                }
                else if (platform == SHARE_MEDIA.SINA) {
                    title = weiboText;
                    platformCode = 4;
                }

                if (shareDialog != null) {
                    shareDialog.dismiss();
                }

                // Keeps the exact title sent, even when it is null for a platform that no branch
                // covers.
                lastShareText = title;
                // With no description the title is reused, so the card never has an empty body.
                if (TextUtils.isEmpty(description))
                {
                    description = title;
                }

                // Every platform gets a web card aimed at shareUrl, with the title, thumbnail and
                // description chosen above.
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(title);//标题
                web.setThumb(shareImage);  //缩略图
                web.setDescription(description);//描述

                new ShareAction(activity).withMedia(web)
                        .setPlatform(platform)
                        .setCallback(shareListener)
                        .share();
            }
    }

        /**
         * Lets a host take over the browser item, for example to open the url in its own way.
         */
        public interface ShareCallback {
            void onShareRequested();
        }

    }
