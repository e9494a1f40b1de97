/*
 * Shows a conversation through the base class with initList(true). Pressing the title bar's right
 * button reports every message whose isOwn flag is set.
 */
package com.welrozo.football.account.activity;

import android.os.Bundle;

import com.base.core.controller.HuPuEventBusController;
import com.welrozo.football.R;
import com.welrozo.framework.android.util.ToastUtil;

public class TalkReportActivity extends TalkBaseActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_talk_report);
        initList(true);
    }

    @Override
    public void treatClickEvent(int id) {
        switch (id) {
        case R.id.btn_back:
            closePage();
            break;
        case R.id.btn_right:
            // Joins the msgId of each flagged message with commas, for example ids 7 and 9 give
            // "7,9,". The trailing comma is removed before posting the report as type "pm". With
            // nothing flagged, a toast asks the user to choose content.
            StringBuffer msg_ids = new StringBuffer();
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                if (messages.get(i).isOwn) {
                    msg_ids.append(messages.get(i).msgId).append(",");
                }
            }
            if (msg_ids.length() > 0) {
                msg_ids.deleteCharAt(msg_ids.length() - 1);
                HuPuEventBusController.getInstance().postReport(msg_ids.toString(), "", "pm", this);
            } else {
                ToastUtil.showToast(TalkReportActivity.this, "请选择举报的内容");
            }
            break;
        }
    }
}
