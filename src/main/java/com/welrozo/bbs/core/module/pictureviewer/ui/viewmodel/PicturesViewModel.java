/*
 * Holds one viewer page: the display url, which the adapter may swap to originUrl once the
 * original is on disk, the type, and loadingStates, which the adapter resets to idle and checks
 * for success.
 */
package com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class PicturesViewModel extends BaseViewModel {

    public int position;        //数据位置
    public String url = "";    //图片资源
    public String originUrl;
    public String originSize;
    public String savePath = "";   //保存图片的位置
    public int type;      //是否为Gif图片 0 图片类型 1 Gif类型
    /*
    当前是否已经下载了图片
     */
    public int loadingStates = 0;
    public int wight, height;  //图片的宽度和高度

    @Override
    public void clear() {

    }
}
