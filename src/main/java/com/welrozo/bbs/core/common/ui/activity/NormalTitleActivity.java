/*
 * Base screen with a fixed title-bar layout. Its back and add buttons call the overridable hooks
 * onBackClicked and onAddClicked. By default back finishes the activity and add does nothing.
 */
package com.welrozo.bbs.core.common.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welrozo.bbs.R;

public class NormalTitleActivity extends BaseTitleActivity{
    public static void prepare() {
    }

    private Fragment fragment;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Replaces content from super.initView and rebinds the inherited title fields; the layout
        // must contain btn_back and btn_add, or initListener throws NullPointerException.
        setContentView(R.layout.activity_common_normal_titlebar_layout);
        btn_back = (ImageButton) this.findViewById(R.id.btn_back);
        txt_title = (TextView) this.findViewById(R.id.txt_title);
        btn_add = (ImageButton) findViewById(R.id.btn_add);
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onBackClicked();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddClicked();
            }
        });
    }
    
    /**
     * Empty by default; subclasses override it to react to the add button.
     */
    protected void onAddClicked(){
    	
    }

    /**
     * 返回按钮被点击后，执行动作
     */
    protected void onBackClicked() {
        //销毁该activity
        this.finish();
    }
    
}
