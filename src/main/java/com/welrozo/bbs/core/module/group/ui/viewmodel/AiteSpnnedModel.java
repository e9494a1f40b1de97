/*
 * Holds one marked range of text: start and end positions in the source content, the text itself,
 * a ReplacementSpan drawn over it and an extra string. clear() resets nothing.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import android.text.style.ReplacementSpan;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class AiteSpnnedModel extends BaseViewModel {

    /**
     * 文字内容起始位置
     */
    public int startIndex;

    /**
     * 文字内容结束位置
     */
    public int endIndex;

    /**
     * 文字内容
     */
    public String sourceContent;

    ReplacementSpan ds;

    public String aiteContent;

    @Override
    public void clear() {

    }
}
