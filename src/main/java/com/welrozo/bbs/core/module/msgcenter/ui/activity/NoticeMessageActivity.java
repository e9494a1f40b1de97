/*
 * Shows the notice center as a sliding-up screen with two tabs, replies and at-mentions, each a
 * fragment in the same container. When the screen opens, it clears the global new-message flag. It
 * reuses fragments that the fragment manager restored by tag, so a recreated activity does not
 * stack duplicates, and it shows replies first. The tab buttons swap which fragment is visible and
 * keep the buttons' selected state in step.
 */
package com.welrozo.bbs.core.module.msgcenter.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.activity.BaseTitleActivity;
import com.welrozo.bbs.core.module.msgcenter.app.NoticeStates;
import com.welrozo.bbs.core.module.msgcenter.ui.fragment.NoticeAtFragment;
import com.welrozo.bbs.core.module.msgcenter.ui.fragment.NoticeReplyFragment;

public class NoticeMessageActivity extends BaseTitleActivity{

    private Button btn_reples;
    private Button btn_aiteme;
    private ImageButton btn_back;
    private NoticeReplyFragment replyFragment;
    private NoticeAtFragment atFragment;

    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity.getApplicationContext(),NoticeMessageActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.none);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Opening this screen counts as reading the notices, so the shared unread flag is cleared
        // before the layout loads.
        NoticeStates.hasNewMsg=false;
        setContentView(R.layout.activity_notice_message_layout);
        btn_reples = (Button) findViewById(R.id.btn_reples);
        btn_aiteme =(Button)findViewById(R.id.btn_aiteme);
        btn_back =(ImageButton)findViewById(R.id.btn_back);
        addFragment();
        btn_reples.setSelected(true);
        btn_aiteme.setSelected(false);
    }

    private void addFragment(){

        //如果已经存在
        Fragment replyFr = getSupportFragmentManager().findFragmentByTag("replyList");
        // The tags must match the ones passed to add() below, or restored fragments would not be
        // found and new copies would be added over them.
        Fragment atFr = getSupportFragmentManager().findFragmentByTag("aitlelist");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if(replyFr==null){
            replyFragment = NoticeReplyFragment.getInstance();
            transaction.add(R.id.content,replyFragment,"replyList");
        }else {
            replyFragment =(NoticeReplyFragment)replyFr;
        }
        // Replies start visible and at-mentions hidden, which matches the button selection set in
        // initView.
        transaction.show(replyFragment);

        if(atFr==null){
            atFragment = NoticeAtFragment.getInstance();
            transaction.add(R.id.content,atFragment,"aitlelist");
        }else{
            atFragment = (NoticeAtFragment)atFr;
        }
        transaction.hide(atFragment);
        transaction.commit();
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_reples.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commitAllowingStateLoss lets a tap after the state is saved proceed without
                // throwing, though that visibility change may not be restored.
                getSupportFragmentManager().beginTransaction().show(replyFragment).hide(atFragment).commitAllowingStateLoss();
                btn_reples.setSelected(true);
                btn_aiteme.setSelected(false);
            }
        });
        btn_aiteme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().show(atFragment).hide(replyFragment).commitAllowingStateLoss();
                btn_aiteme.setSelected(true);
                btn_reples.setSelected(false);
            }
        });
    }

    @Override
    protected void doFinishActivityAnimation() {
        super.doFinishActivityAnimation();
        // Slides the screen out to the bottom, the reverse of the slide-in from the bottom used in
        // startActivity.
        overridePendingTransition(R.anim.none, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both fragment fields were set in addFragment during initView, and their view caches are
        // cleared only when isShouldDestroyed is set.
        if(isShouldDestroyed){
            replyFragment.clearViewCache();
            atFragment.clearViewCache();
        }
    }
}
