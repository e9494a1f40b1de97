/*
 * Prepares one local image for upload, sends it, and reports the server's first returned file or a
 * failure to the caller's UiCallback. A GIF is copied into a cache tmp folder under a generated
 * name built from the user prefix, file size, path hash and pixel dimensions. Any other image
 * wider than 400 pixels is compressed to a cache copy unless the original was requested. The rest
 * are sent as they are. Before UpLoadSender sends the file, its name is recorded in the caller's
 * map against the local path, and the content type is derived from that name.
 */
package com.welrozo.bbs.core.module.uploadbox.controller;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.welrozo.bbs.core.common.support.RequestCancelBase;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.common.utils.BitmapUtils;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.data.UpLoadModelEntity;
import com.welrozo.bbs.core.module.data.UpLoadModelListEntity;
import com.welrozo.bbs.core.module.sender.UpLoadSender;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.util.FileSizeUtil;
import com.welrozo.framework.android.util.NameUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 图片上传控制器
 */
public class UploadFileController extends RequestCancelBase {

    /**
     * Matches the name's suffix against fixed spellings. For example, a.jpg gives image/jpeg and
     * b.PNG gives image/png. A suffix not listed, such as .bmp, or a null name gives null.
     */
    private String getContent_Type(String fileName){
        String contentTypeFor = null;
        if(fileName!=null){
            if (fileName.endsWith(".jpe")||
                    fileName.endsWith(".JPE")||
                    fileName.endsWith(".JPEG")
                    || fileName.endsWith(".jpeg")
                    || fileName.endsWith(".jpg")
                    || fileName.endsWith(".JPG")) {
                contentTypeFor = "image/jpeg";
            } else if (fileName.endsWith(".png")||
                    fileName.endsWith(".PNG")) {
                contentTypeFor = "image/png";
            }else if (fileName.endsWith(".gif")){
                contentTypeFor = "image/gif";
            }
        }
        return contentTypeFor;
    }
    /**
     * 上传单图
     * 
     * @param mActivity
     * @param mUpLoadModelEntity
     *            图片model
     * @param zoom
     *            {@code true}为原图,{@code false}为缩图
     * @param map
     *            记录本地图片路径与上传文件名的对应关系
     * @param uiCallback
     *            上传结果回调
     *            
     */
    public void upLoaImages(final BaseActivity mActivity,
            UpLoadModelEntity mUpLoadModelEntity, final boolean zoom,final HashMap<String,String> map, final UiCallback uiCallback) {
        // The hash of the local path gives the GIF copy a name part that is the same on every
        // upload of that path.
        Md5FileNameGenerator md5Generator=new Md5FileNameGenerator();
        String picName = mUpLoadModelEntity.url;
        File mFile = new File(picName);
        File mSourceFile = null;
        File mToUploadFile = null;
        // A missing local file ends the method with no upload and no callback.
        if (mFile.exists()) {
            String filePath = null;
            // Only a lowercase .gif suffix selects a byte-for-byte copy instead of compression.
            // Any other name, including .GIF, goes to the width check below.
            if (picName.endsWith(".gif")) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without
                // allocating pixels. If decoding fails, both are -1.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picName, opts);
                //fb_userid_bytesize_md5_hupu_android_w350h480.gif
                int width=opts.outWidth;
                int height=opts.outHeight;
                // The cookie-derived prefix is optional. When it is empty, the name starts at byte
                // with no leading underscore.
                String name = NameUtil.getPrefix(BbsCore.getCookie2());
                StringBuilder sb=new StringBuilder();
                if(!TextUtils.isEmpty(name)) {
                    sb.append(name);
                    sb.append("_");
                }
                // For example, a 350 by 480 GIF gets a name made of the prefix, byte plus the
                // formatted size, and the path hash, joined by underscores. The name ends with the
                // fixed tag and w350h480.gif.
                sb.append("byte");
                sb.append(FileSizeUtil.formatSize(mFile.length()));
                sb.append("_");
                sb.append(md5Generator.generate(picName));
                sb.append("_hupu_android_w");
                sb.append(width);
                sb.append("h");
                sb.append(height);
                sb.append(".gif");
                File file = new File(FileSizeUtil.getCachePath(BbsCore.context, "hupu/fb/cache"));
                File cacheDir = new File(file.getPath() + "/tmp");
                // Creates the tmp folder under the cache path, if absent, so the copy has a place
                // to land.
                cacheDir.mkdirs();
                mToUploadFile = new File(cacheDir.getPath() + "/" + sb.toString());
                sb.delete(0, sb.length());
                // A failed copy reports failure code 1 and returns before anything is recorded in
                // map or sent.
                try {
                    FileSizeUtil.copyFile(mFile,mToUploadFile);
                } catch (IOException e) {
                    uiCallback.onFailure(1, null, null);
                    e.printStackTrace();
                    return;
                }
            }else {

                BitmapFactory.Options opts = new BitmapFactory.Options();  
                opts.inJustDecodeBounds = true;  
                BitmapFactory.decodeFile(picName, opts);      
                int width = opts.outWidth; 
                // Images up to 400 pixels wide are sent as the original file. So are those whose
                // bounds failed to decode, since width -1 fails this test.
                if(width>400){
                    // A true zoom asks for the original, so only the false case compresses. A null
                    // path from the compressor reports failure code 1 and stops.
                    if (!zoom) {
                        filePath=    BitmapUtils.compressToCachePath(picName);
                        if(filePath!=null){
                            mSourceFile = new File(filePath);
                        } else {
                            uiCallback.onFailure(1, null, null);
                            return;
                        }
                    } else {
                        mSourceFile = new File(picName);
                    }
                }else{
                    mSourceFile=new File(picName);
                }
                // For non-GIFs the uploaded file is either the original or the compressed cache
                // copy, so its name can differ from the local one.
                mToUploadFile = mSourceFile;
            }
            String name=mToUploadFile.getName();
            // The local path is recorded against the upload file name before sending, so the
            // caller can match server results to local images. Nothing here removes the entry if
            // the upload fails.
            map.put(mUpLoadModelEntity.url, name);
            // The content type comes from the upload file's name, so a compressed copy is typed by
            // the suffix of its cache name.
            UpLoadSender.upLoaImages(mActivity, mToUploadFile, zoom, getContent_Type(name), new ResponseListener() {

                @Override
                public void onSuccess(int stateCode) {
                }

                @Override
                public void onSuccess(int stateCode, Object responseObj) {
                    // Success needs a list entity with at least one file. Only the first entry is
                    // passed on. An empty or other-typed response is reported as failure code 1.
                    if (responseObj != null
                            && responseObj instanceof UpLoadModelListEntity) {
                        UpLoadModelListEntity upLoadModelListEntity = (UpLoadModelListEntity) responseObj;
                        if (upLoadModelListEntity.files != null
                                && upLoadModelListEntity.files.size() > 0) {
                            UpLoadModelEntity model = upLoadModelListEntity.files
                                    .get(0);
                            uiCallback.onSuccess(
                                    1, model);
                        } else {
                            uiCallback.onFailure(1,
                                    null, null);
                        }
                    } else {
                        uiCallback.onFailure(1,
                                null, null);
                    }
                }

                @Override
                public void onFailure(int failureType, Throwable error) {
                    
                }

                // Forwards the failure as code 1 with the response and error dropped. The
                // two-argument failure and the one-argument success overloads leave uiCallback
                // untouched.
                @Override
                public void onFailure(int failureType, Object responseObj,
                        Throwable error) {
                    uiCallback.onFailure(1, null,
                            null);
                }

                @Override
                public boolean onFailure(int failureType, Object responseObj) {
                    return false;
                }
            },name,false);
        }
    }
}
