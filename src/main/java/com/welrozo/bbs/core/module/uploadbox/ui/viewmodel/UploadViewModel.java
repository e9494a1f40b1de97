/*
 * Public-field holder for one upload attachment with no behaviour of its own. url holds the local
 * image path.
 */
package com.welrozo.bbs.core.module.uploadbox.ui.viewmodel;

/**
 * 上传附件的ViewModel实体
 */
public class UploadViewModel {
    /**
     * 本地图片路径
     */
    public String url;

    public String uploadUrl;

    public String requestUrl;

    public String name;

    public String type;

    public int imgWidth;

    public int imgHeight;

    public long size;
    
    public int position;
}
