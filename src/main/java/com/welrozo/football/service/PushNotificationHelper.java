/*
 * Turns a JSON push payload into a PushMessage and posts it as a system notification, and
 * separately fills a PushMessage's scheme data, type and notification id from a URL. onPushMessage
 * parses and filters, then hands off to showNotification, which picks the click target from the
 * message type: type 0 opens push.url with ACTION_VIEW, and any other type launches LaunchActivity
 * carrying schemeData. parseSchemeUrl assigns type 0 (http/https), 1 (recognised NBA host), 2
 * (other accepted scheme) or 6 (anything else). Its notifyId becomes the key that showNotification
 * uses to replace earlier notifications.
 */
package com.welrozo.football.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.base.core.util.AppLogger;
import com.welrozo.bbs.core.common.utils.scheme.UrlHandler;
import com.welrozo.football.R;
import com.welrozo.football.activity.LaunchActivity;
import com.welrozo.football.data.PushMessage;
import com.welrozo.framework.android.util.UriInfo;

import java.util.List;

import org.json.JSONObject;

public class PushNotificationHelper {

    private static final String SPORT_NBA_HOME = "NBA_HOME";
    private static final String NBA_PLAYBYPLAY_HOST = "NBA_PLAYBYPLAY";
    private static final String NBA_BOXSCORE_HOST = "NBA_BOXSCORE";
    private static final String NBA_RECAP_HOST = "NBA_RECAP";
    private static final String NBA_NEWS_HOST = "NBA_NEWS";

    private static final String NBA_SCHEME = "nba";

    static public void onPushMessage(Context context, String message) {
        AppLogger.error("XiaoMiReceiver", "parser >>>>>>:::::" + message);
        PushMessage pm = new PushMessage();
        try {
            pm.paser(new JSONObject(message));
            // Whitespace is stripped before the case-insensitive compare, so a title such as "
            // Push Service " reduces to "PushService" and is dropped; an empty or null title is
            // dropped too.
            if (!TextUtils.isEmpty(pm.title) && !pm.title.replaceAll("\\s*", "").equalsIgnoreCase("pushservice"))
                showNotification(context, pm);
        } catch (final Exception e1) {
            // Malformed JSON or any failure while building the notification is only printed;
            // nothing is shown and nothing is rethrown.
            e1.printStackTrace();
        }
    }

    @TargetApi(16)
    public static void showNotification(Context context, PushMessage push) {
        AppLogger.error("XiaoMiReceiver", "notificatiion     >>>>>>:::::" + push.url);
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Resources res = context.getResources();

        Notification.Builder builder = new Notification.Builder(context);
        Notification n;
        n = builder.setContentTitle(push.title).setContentText(push.content)
                .setSmallIcon(R.drawable.icon_notify).setTicker(res.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis()).build();
        n.flags |= Notification.FLAG_SHOW_LIGHTS;
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.ledARGB = 0xff0000ff;
        n.ledOnMS = 5000;
        // Assigned after build, so the push content replaces the app-name ticker set on the
        // builder.
        n.tickerText = push.content;
        // A null, empty or "0" sound value means silent: defaults is replaced outright with
        // DEFAULT_LIGHTS, while any other value ORs DEFAULT_SOUND into whatever defaults the
        // builder left.
        if (push.sound == null || "".equals(push.sound) || "0".equals(push.sound)) {
            n.defaults = Notification.DEFAULT_LIGHTS;
        } else {
            n.defaults |= Notification.DEFAULT_SOUND;
        }
        Intent intent;
        AppLogger.errorDefault("notificatiion     >>>>>>i_type:::::" + push.type);
        // parseSchemeUrl sets type 0 only for http or https URLs, so only web links go straight to
        // a viewer; every other type goes through LaunchActivity with the parsed scheme under
        // "scheme" and "click" set to true.
        if (push.type == 0) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(push.url));
        } else {
            intent = new Intent(context.getApplicationContext(), LaunchActivity.class);
            intent.putExtra("click", true);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(337805314);
            intent.putExtra("scheme", push.schemeData);
        }
        // The same notifyId is both the notification id and the PendingIntent request code. An
        // earlier notification with that id is removed first, and FLAG_UPDATE_CURRENT makes the
        // existing pending intent take this message's extras, while different ids keep separate
        // entries and intents.
        nm.cancel(push.notifyId);
        n.contentIntent = PendingIntent.getActivity(context, push.notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        nm.notify(push.notifyId, n);
    }

    /**
     * Example: a URL whose scheme UrlHandler.isHupuScheme accepts, with host NBA_BOXSCORE and path
     * /12345, ends with pathSecond "stats", host and pathFirst "nba", pathThird 12345, type 1 and
     * notifyId 12345.
     */
    public static void parseSchemeUrl(PushMessage p, String urlStr) {
        try {
            Uri uri = Uri.parse(urlStr);
            String scheme = uri.getScheme();
            // A fresh UriInfo holding the raw URL is attached before branching, so http, https and
            // unrecognised URLs also leave with schemeData set.
            p.schemeData = new UriInfo();
            p.schemeData.url = urlStr;
            if (UrlHandler.isHupuScheme(scheme)) {
                String path = uri.getHost();
                if (SPORT_NBA_HOME.equals(path)) {
                    p.schemeData.pathSecond = "games";
                }
                else if(NBA_PLAYBYPLAY_HOST.equals(path)){
                    p.schemeData.pathSecond = "live";
                }
                else if(NBA_BOXSCORE_HOST.equals(path)){
                    p.schemeData.pathSecond = "stats";
                }
                else if(NBA_RECAP_HOST.equals(path)){
                    p.schemeData.pathSecond = "recap";
                }
                else if(NBA_NEWS_HOST.equals(path)){
                    p.schemeData.pathSecond = "news";
                }
                // pathSecond is still null here only when the host matched none of the five NBA
                // names.
                if (p.schemeData.pathSecond != null) {
                    AppLogger.error("papa", "mScheme.mode===" + p.schemeData.pathSecond);
                    p.type = 1;// nba scheme

                    p.schemeData.host = "nba";
                    p.schemeData.pathFirst = "nba";
                    List<String> paths = uri.getPathSegments();
                    if (paths != null && paths.size() > 0) {
                        // A non-numeric first segment throws NumberFormatException, caught below,
                        // after type and host are already set but before notifyId is copied.
                        p.schemeData.pathThird = Integer.parseInt(paths.get(0));
                    }
                } else {
                    p.type = 2;// other scheme
                    p.schemeData.parseUri(uri);
                }
                // In both branches notifyId takes whatever pathThird holds, so messages pointing
                // at the same item replace each other's notification.
                p.notifyId = p.schemeData.pathThird;
            } else if (UrlHandler.isHupuScheme(scheme)) {
                p.schemeData.parseUri(uri);
            } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                p.type = 0;
            } else {
                // Type 6 is not 0, so showNotification sends it through LaunchActivity.
                p.type = 6;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
