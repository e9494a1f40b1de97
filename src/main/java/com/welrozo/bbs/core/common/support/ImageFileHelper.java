/*
 * Builds where camera images are stored, writing the results into an ImageStorageParams.
 * setupImagePaths must run first, because ensureImageDir and createImageUri read the imageDirPath
 * and imageUriPrefix it sets.
 */
package com.welrozo.bbs.core.common.support;

import android.net.Uri;

import com.welrozo.bbs.core.common.ui.model.ImageStorageParams;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.util.FileSizeUtil;
import com.welrozo.framework.android.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 帮助类型
 */
public class ImageFileHelper {

    // 设置图片存储父路径
    public void setupImagePaths(ImageStorageParams cp) {
        cp.imageDirPath = FileSizeUtil.getStorageDir(BbsCore.context, "hupu/fb/cache").toString() + "/imgs/";
        cp.imageUriPrefix = "file://" + cp.imageDirPath;
    }

    // 创建图片存储Uri
    public Uri createImageUri(ImageStorageParams cp) {
        Date date = new Date(System.currentTimeMillis());// 获得当前的时间
        // The quotes keep IMG as literal text, so names have the form IMG_yyyyMMdd_HHmmss.jpg. Two
        // captures within the same second get the same name.
        SimpleDateFormat formatter = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        LogUtil.debug("------currentImageUri--------", cp.imageUriPrefix + formatter.format(date) + ".jpg");
        return Uri.parse(cp.imageUriPrefix + formatter.format(date) + ".jpg");
    }

    // 确保图片存储目录存在
    public void ensureImageDir(ImageStorageParams cp) {
        File fPath = new File(cp.imageDirPath);
        if (!fPath.exists()) {
            // The result of mkdirs is not checked, so a directory that cannot be created goes
            // unreported here.
            fPath.mkdirs();// 目录不存在的情况下，创建目录。
        }
    }

}
