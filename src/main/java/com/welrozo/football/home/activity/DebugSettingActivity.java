/*
 * Debug screen that chooses which backend environment the app talks to and flips several debug
 * preferences. The radio group is built from ApiConfig.gamesProductTags, one button per row with
 * column 0 as its label. Checking a button rewrites the static base, redirector, football API and
 * BBS URLs together and stores the index. Save stores it again, reports RESULT_OK to a caller that
 * asked for a result, posts a ServerChangeEvent and closes. The toggles write their preferences at
 * once, and the cache button asks HomeDataRefresher.loadConfig, whose listener may open the
 * uninstall screen.
 */
package com.welrozo.football.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import app.bus.event.server.ServerChangeEvent;

import com.base.core.constants.ApiConfig;
import com.base.core.constants.UrlConfig;
import com.base.core.controller.HuPuEventBusController;
import com.base.core.image.ImageLoader;
import com.base.core.util.AppLogger;
import com.base.core.util.FlagStore;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.database.DatabaseAdapter;
import com.welrozo.football.home.request.HomeDataRefresher;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.util.FileSizeUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;

import java.io.File;

/**
 * 调试页面
 */
public class DebugSettingActivity extends SocketRoomActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = DebugSettingActivity.class
            .getSimpleName();
    /**
     * Row of ApiConfig.gamesProductTags now chosen; it is also the child index of that row's radio
     * button, because buttons are added in row order.
     */
    private int serverIndex;
    /**
     * True only when started for a result, since getCallingActivity is null otherwise;
     * saveSettings sets RESULT_OK only then.
     */
    private boolean resultRequested;
    private Button saveButton;
    private Button backButton;
    private Button resetButton;
    private Button cleanCacheButton;
    private ToggleButton maaToggle;
    private ToggleButton emengToggle;
    private ToggleButton bridgeDebugToggle;
    private RadioGroup serverGroup;
    /**
     * Request code passed with the uninstall intent that deleteAppListener starts.
     */
    private int requestCode = 4097;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultRequested = getCallingActivity() != null;
        // With debug_from_launch set, the back button is hidden and gets no listener, so the
        // screen's own buttons leave it only through Save.
        boolean isDebug = getIntent().getBooleanExtra("debug_from_launch",
                false);
        setContentView(R.layout.layout_debug_setting);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.btn_back);
        if (isDebug)
            backButton.setVisibility(View.INVISIBLE);
        else
            backButton.setOnClickListener(this);
        resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        // The reset button gets its listener but is set to GONE, so it takes no space in the
        // layout.
        resetButton.setVisibility(View.GONE);
        serverGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Defaults to 0, the first row, when nothing has been stored yet.
        serverIndex = PrefsUtil.getInt("current_server_index", 0);
        // Posts the event for the stored index before any change, so subscribers learn the current
        // environment as soon as the screen opens.
        postServerEvent();
        for (int i = 0; i < ApiConfig.gamesProductTags.length; i++) {
            RadioButton radioButton = new RadioButton(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            radioButton.setText(ApiConfig.gamesProductTags[i][0]);
            radioButton.setTextColor(getResources().getColor(R.color.res_cor2));
            serverGroup.addView(radioButton, lp);
        }
        serverGroup.setOnCheckedChangeListener(this);
        // Must come after setOnCheckedChangeListener: check() fires onCheckedChanged, which
        // rebuilds every URL from the stored index even if the user touches nothing. The stored
        // index must be below the row count, or getChildAt returns null and this call throws.
        serverGroup.check(serverGroup.getChildAt(serverIndex).getId());
        emengToggle = (ToggleButton) findViewById(R.id.emeng_notify);
        emengToggle.setChecked(PrefsUtil.getBoolean("emeng_toast",
                false));
        emengToggle
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton button,
                                                 boolean isChecked) {
                        PrefsUtil.putBoolean("emeng_toast", isChecked);
                    }
                });
        maaToggle = (ToggleButton) findViewById(R.id.toggle_maa);
        // maaToggle mirrors FlagStore rather than PrefsUtil, and each change is saved immediately.
        maaToggle.setChecked(FlagStore.getSavedFlag());
        maaToggle
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        FlagStore.saveFlag(isChecked);
                    }
                });

        bridgeDebugToggle = (ToggleButton) findViewById(R.id.bridge_debug);
        bridgeDebugToggle.setChecked(PrefsUtil.getBoolean("bridge_debug", false));
        bridgeDebugToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsUtil.putBoolean("bridge_debug", isChecked);
            }
        });


        cleanCacheButton = (Button) findViewById(R.id.clean_clent);
        cleanCacheButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                saveSettings();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_reset:
                resetApp();
                break;
            case R.id.clean_clent:
                clearCache();
            default:
                break;
        }
    }


    /**
     * Result handler for loadConfig. Only code 100948 acts: it builds a package: URI for the app's
     * own package and starts the system uninstall screen with ACTION_DELETE. Any other code gets
     * only the DefaultCallback handling.
     */
    private ResponseListener deleteAppListener = new DefaultCallback() {
        @Override
        public void onSuccess(int code, Object callbackObj) {
            super.onSuccess(code, callbackObj);
            if (code == 100948) {
                Uri packageUri = Uri.parse("package:"
                        + HuPuApp.getInstance().getPackageName());
                Intent uninstallIntent = new Intent();
                uninstallIntent.setAction(Intent.ACTION_DELETE);
                uninstallIntent.setData(packageUri);
                startActivityForResult(uninstallIntent, requestCode);
            }
        }
    };

    /**
     * No local data is removed here; any further step comes from deleteAppListener once loadConfig
     * reports back.
     */
    private void clearCache() {
        HomeDataRefresher.loadConfig(this, deleteAppListener);
    }

    /**
     * 保存修改
     */
    private void saveSettings() {
        PrefsUtil.putInt("current_server_index", serverIndex);
        ToastUtil.showMessage(this, "保存成功");
        // RESULT_OK is set only when a caller waits for a result; otherwise finish() just closes
        // the screen.
        if (resultRequested)
            setResult(RESULT_OK);
        postServerEvent();
        finish();
    }

    private void postServerEvent() {
        // Column 1 of the row is the server tag. For example, tag "games" gives serverType 1,
        // "games-pre" gives 2, and any other tag gives 0. The comparison is case-sensitive, unlike
        // the label checks in onCheckedChanged.
        String[] desc = ApiConfig.gamesProductTags[serverIndex];
        ServerChangeEvent event = new ServerChangeEvent();
        if (desc[1].equals("games"))
            event.serverType = 1;
        else if (desc[1].equals("games-pre"))
            event.serverType = 2;
        else
            event.serverType = 0;
        HuPuEventBusController.getInstance().postEvent(event);
    }

    /**
     * 重置应用
     */
    private void resetApp() {
        // Wipes preferences, the database and the image cache; the static URLs already set in
        // memory are not touched.
        clearAllData();
        ToastUtil.showMessage(this, "重置成功,请退出应用");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // index stays 0 when no child matches checkedId, so an unknown id falls back to the first
        // row.
        int index = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (checkedId == group.getChildAt(i).getId()) {
                index = i;
                break;
            }
        }
        // Bounds-checks gamesProductTags; footballProductTags has as many rows.
        if (index < 0 || index >= ApiConfig.gamesProductTags.length)
            return;
        serverIndex = index;
        String tag = ApiConfig.gamesProductTags[index][1];
        // Each template is filled through String.format with the row's tag, so baseUrl and
        // redirectorUrl change together whenever a row is picked.
        UrlConfig.baseUrl = String.format(ApiConfig.httpApiUrlTemplate, tag);
        UrlConfig.redirectorUrl = String.format(ApiConfig.httpRedirectorUrl, tag);
        AppLogger.debug(TAG, "Base Url:" + UrlConfig.baseUrl + ";" + "REQ_URL_REDIRECTOR=" + UrlConfig.redirectorUrl);
        PrefsUtil.putInt("current_server_index", serverIndex);

        // 设置Football Url
        UrlConfig.apiUrl = String.format(ApiConfig.httpApiUrl, ApiConfig.footballProductTags[index][1]);

        // 设置Bbs Url
        String bbsServerTag = ApiConfig.gamesProductTags[serverIndex][0];
        // The BBS base is chosen by the label in column 0, not the tag, and matched ignoring case.
        // Test, Test1, Test2 and Dev all map to the same URL. A label outside these leaves
        // BASE_GROUP_URL at its previous value.
        if (bbsServerTag.equalsIgnoreCase("Product")) {
            BBSRes.BASE_GROUP_URL = "http://bbs.mobileapi.example/5/7.0.22/";
        } else if (bbsServerTag.equalsIgnoreCase("Pre")) {
            BBSRes.BASE_GROUP_URL = "https://bbs-pre.mobileapi.example/5/7.0.22/";
        } else if (bbsServerTag.equalsIgnoreCase("Test") || bbsServerTag.equalsIgnoreCase("Test1") || bbsServerTag.equalsIgnoreCase("Test2")) {
            BBSRes.BASE_GROUP_URL = "http://bbs-test.mobileapi.example/5/7.0.22/";
        } else if (bbsServerTag.equalsIgnoreCase("Dev")) {
            BBSRes.BASE_GROUP_URL = "http://bbs-test.mobileapi.example/5/7.0.22/";
        }
        // The server setting, where there is one, points the app at this machine instead.
        if (PrefsUtil.getString(UrlConfig.SERVER_KEY, null) != null) {
            // These run after the per-row assignments above, so anything they set overrides them,
            // but only when a value is stored under SERVER_KEY.
            UrlConfig.init(null);
            BBSRes.init(null);
        }
    }

    /**
     * Clears preferences first, then the database, then the image cache. Only the file deletion is
     * wrapped, so a failure there is printed and swallowed, while exceptions from the first two
     * steps propagate.
     */
    public void clearAllData() {
        PrefsUtil.clear();
        new DatabaseAdapter(this).clearAllData();
        try {
            FileSizeUtil.deleteFile(new File(ImageLoader.getCacheDirPath(this)), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
