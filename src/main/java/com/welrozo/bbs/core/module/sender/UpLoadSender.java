/*
 * Uploads one image file through the file-list overload of sendRequest, with origin set to 1 for
 * an original image and 0 otherwise. A request is sent only when the file is non-null and exists;
 * in every other case the method returns without calling sendRequest.
 */
package com.welrozo.bbs.core.module.sender;

import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.framework.android.cache.CachePolicy;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.http.request.UploadRequestBuilder;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpLoadSender extends BBSOkBaseSender {
    /**
     * 上传帖子图片
     * @param activity
     * @param file
     * @param IsOriginal
     * @param mimeType
     * @param responseListener
     * @param fileType
     * @param canCache
     */
    public static void upLoaImages(BaseActivity activity, File file, boolean IsOriginal, String mimeType, ResponseListener responseListener, String fileType, boolean canCache){
        // A null file returns at once, and no response reaches the listener from this call.
        if(file != null){
            RequestParams params = initParameter(activity);
            if(IsOriginal){
                params.addParam("origin", 1);
            }else{
                params.addParam("origin", 0);
            }
            List<UploadRequestBuilder.FileWrapper> fileList  = new ArrayList<UploadRequestBuilder.FileWrapper>();
            // A file that does not exist leaves fileList empty, so the size check below skips
            // sending.
            if(file.exists()){
                // The file goes under the form name files, with fileType and mimeType passed as
                // given.
                UploadRequestBuilder.FileWrapper wrapper= new UploadRequestBuilder.FileWrapper("files", fileType, file,mimeType);
                fileList.add(wrapper);
            }
            if(canCache){
                CachePolicy policy = new CachePolicy(Integer.MAX_VALUE, Integer.MIN_VALUE);
            }
            if(fileList.size() > 0){
                sendRequest(activity,BBSRes.REQ_TYPE_UPDATE_PICS,null, params, fileList, responseListener,canCache);
            }
        }
    }
}
