/*
 * Submits a report against a post. When the server answers with status 200, the report entity is
 * converted to a GroupPostsViewModel and its status and result are copied into the report cache
 * before success is signalled. A non-200 answer and a transport failure both reach the callback's
 * failure path with code -1.
 */
package com.welrozo.bbs.core.module.group.controller;

import com.welrozo.bbs.core.common.support.RequestCancelBase;
import com.welrozo.bbs.core.module.data.GroupPostsReportEntity;
import com.welrozo.bbs.core.module.group.converter.GroupThreadPostsConverter;
import com.welrozo.bbs.core.module.group.model.GroupPostsViewModel;
import com.welrozo.bbs.core.module.group.ui.cache.GroupPostsReportViewCache;
import com.welrozo.bbs.core.module.sender.GroupSender;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class GroupThreadPostsReportController extends RequestCancelBase {

    public static void submitReportsContent(final BaseActivity activity,
                                                             final GroupPostsReportViewCache cache, final String pid, String tid,
                                                             String fid, String typeid, String reason, final UiCallback callback) {
        GroupSender.submitReports(activity, pid, tid, fid, typeid, reason,
                new ResponseListener() {

                    @Override
                    public void onSuccess(int statusCode) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        // A null response gives onFailure(-1, null). A non-null response of
                        // another type reaches no callback method at all.
                        if (response != null) {
                            if (response instanceof GroupPostsReportEntity) {
                                GroupPostsReportEntity reportEntity = (GroupPostsReportEntity) response;
                                if (reportEntity.status == 200) {
                                    // Only status and result are taken from the converted view
                                    // model.
                                    GroupPostsViewModel groupPostsViewModel = new GroupThreadPostsConverter().changeToViewModel(reportEntity);
                                    cache.status = groupPostsViewModel.status;
                                    cache.result = groupPostsViewModel.result;
                                    callback.sendSimpleSuccess();
                                } else {
                                    // The server's error_text becomes the Throwable message, so
                                    // the UI can show the reason.
                                    callback.onFailure(-1, reportEntity,
                                            new Throwable(reportEntity.error_text));
                                }
                            }
                        } else {
                            callback.onFailure(-1, null);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                    }

                    @Override
                    public boolean onFailure(int statusCode, Object response) {
                        return false;
                    }

                    @Override
                    public void onFailure(int statusCode, Object response, Throwable error) {
                        // The listener's status code is replaced by -1 here as well.
                        callback.onFailure(-1, response, error);
                    }
                });

    }

}
