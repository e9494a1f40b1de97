/*
 * Submits a report on a thread or post through GroupThreadPostsReportController and shows a toast
 * with the outcome. On success the message comes from the "report_success_tips" preference,
 * falling back to a string resource. On failure it shows the throwable's message when that is
 * non-empty, otherwise a failure string resource.
 */
package com.welrozo.bbs.core.module.group.report;

import android.content.Context;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.module.group.controller.GroupThreadPostsReportController;
import com.welrozo.bbs.core.module.group.ui.cache.GroupPostsReportViewCache;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;

public class ReportTool {

    Context context;
    private GroupPostsReportViewCache viewCache;
    private GroupThreadPostsReportController controller;

    public ReportTool(Context context){
        this.context = context;
        viewCache = new GroupPostsReportViewCache();
        controller = new GroupThreadPostsReportController();
    }

    /**
     * tid and pid are first stored on the view cache, and then passed on from there together with
     * type, fid and reason.
     */
    public void startReport(String type, String tid, String pid, String fid, String reason){
        viewCache.tid = tid;
        viewCache.pid = pid;
        // The context is cast to BaseActivity here, so a ReportTool built with any other kind of
        // Context fails at this call.
        GroupThreadPostsReportController.submitReportsContent((BaseActivity) context, viewCache, type, viewCache.tid, viewCache.pid, fid,
                reason, new UiCallback() {
            @Override
            public void onSuccess(int result) {
                super.onSuccess(result);
                String str = PrefsUtil.getString("report_success_tips", context.getString(R.string.bbs_report_success));
                ToastUtil.showToast(context, str);
            }

            @Override
            public void onFailure(int statusCode, Object errorResponse, Throwable throwable) {
                super.onFailure(statusCode, errorResponse, throwable);
                if (throwable.getMessage() != null && throwable.getMessage().length() > 0)
                    ToastUtil.showToast(context, throwable.getMessage());
                else ToastUtil.showToast(context, context.getString(R.string.bbs_report_failure));
            }
        });
    }
}
