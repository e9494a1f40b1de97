/*
 * Gets images into a screen along two paths. The gallery path opens BBSPhotoSelectActivity and
 * passes the returned selection to onSuccessByList. The camera path writes a photo to a prepared
 * URI, sends that URI through the system crop, and reports the cropped file's path to onSuccess.
 * Subclasses implement the three result callbacks, and failures arrive at onFail as a
 * PhotoErrorType rather than as exceptions. The ImageStorageParams cache carries the file URI and
 * paths across the camera and crop round trips and is saved in the instance state so it survives
 * recreation in between.
 */
package com.welrozo.bbs.core.common.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.welrozo.bbs.core.common.support.ImageFileHelper;
import com.welrozo.bbs.core.common.ui.model.ImageStorageParams;
import com.welrozo.framework.android.util.NetworkUtil;

import java.io.FileNotFoundException;
import java.util.List;

public abstract class PhotoPickActivity extends BaseTitleActivity {
    /*** 调用系统照相机 **/
    protected static final int PHOTO_REQUEST_TAKEPHOTO_FORM_CAMERA = 1000;
    /*** 本地相册中选择 **/
    protected static final int PHOTO_REQUEST_TAKEPHOTO_FORM_PHOTOS = 1001;
    /*** 调用系统剪裁 **/
    protected static final int PHOTO_REQUEST_CUT = 1002;

    protected ImageFileHelper controller;
    /**
     * Holds currentUri, the base paths and the crop aspect and output sizes; currentUri is the
     * camera output, the crop input and the crop output.
     */
    private ImageStorageParams takePhotoViewCache;

    /**
     * Crop Intent built in onActivityResult; cropImageUri fills it and needs it to be set first.
     */
    protected Intent mIntent = null;

    /**
     * Always true here; PhotoUploadActivity narrows it to its image limit.
     */
    protected boolean checkIsCanAddImg() {
        return true;
    }

    public abstract void onSuccess(String path);

    public abstract void onSuccessByList(List<String> paths);

    public abstract void onFail(PhotoErrorType errorType);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper and the cache are ready before super.onCreate runs.
        controller = new ImageFileHelper();

        // Check if there is instance state to restore
        if (savedInstanceState != null) {
            this.saveState = savedInstanceState;
            // Restore the uri of the current file
            takePhotoViewCache = new ImageStorageParams();
            takePhotoViewCache.currentUri = (Uri) this.saveState.getParcelable("currentUri");
            // Restore the base path of the last file operation
            takePhotoViewCache.fileBasePath = this.saveState.getString("fileBasePath");
            takePhotoViewCache.sdcardPath = this.saveState.getString("sdcardPath");
        } else {
            // Instantiate a new file system bean
            takePhotoViewCache = new ImageStorageParams();
            // Set the image paths
            controller.setupImagePaths(takePhotoViewCache);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Keys must match those read back in onCreate; aspect and output sizes are not saved,
            // so after recreation they hold whatever a new ImageStorageParams holds.
            outState.putParcelable("currentUri", takePhotoViewCache.currentUri);
            outState.putString("fileBasePath", takePhotoViewCache.fileBasePath);
            outState.putString("sdcardPath", takePhotoViewCache.sdcardPath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera and the crop answer RESULT_OK, the photo picker RESULT_SELECTED; other
        // results are ignored.
        if (resultCode == RESULT_OK || resultCode == BBSPhotoSelectActivity.RESULT_SELECTED) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO_FORM_CAMERA: {
                    // Camera success: the URI the camera wrote to becomes the crop input, and
                    // cropImageUri also makes it the crop output, so the crop overwrites the photo
                    // in place.
                    mIntent = new Intent("com.android.camera.action.CROP");
                    mIntent.setDataAndType(takePhotoViewCache.currentUri, "image/*");
                    cropImageUri(takePhotoViewCache.currentUri);
                }
                break;
                case PHOTO_REQUEST_CUT: {
                    try {
                        // Crop success: setDisplayViewImage reports currentUri's path, and a
                        // missing file or exhausted memory becomes an onFail call instead of a
                        // crash.
                        setDisplayViewImage();
                    } catch (FileNotFoundException e) {
                        onFail(PhotoErrorType.FileNotFound);
                    } catch (OutOfMemoryError e) {
                        onFail(PhotoErrorType.OutOfMemory);
                    }
                }
                break;
                case PHOTO_REQUEST_TAKEPHOTO_FORM_PHOTOS: {
                    // A null result Intent, or the picker's back button (no list), reports nothing.
                    List<String> paths = data == null ? null : data.getStringArrayListExtra("selectedImg");
                    if (paths != null) {
                        onSuccessByList(paths);
                    }
                }
                break;
            }
        }
    }

    /**
     * 从本地相册选择图片
     */
    protected void startSelectImage() {
        // Without external storage the picker is not opened and onFail(SDCardNotFound) reports it.
        if (NetworkUtil.isSDCardAvailable()) {
            Intent intent = new Intent(this, BBSPhotoSelectActivity.class);
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO_FORM_PHOTOS);
        } else {
            onFail(PhotoErrorType.SDCardNotFound);
        }
    }

    /**
     * 从照相机拍照
     */
    protected void startCamera() {
        try {
            if (NetworkUtil.isSDCardAvailable()) {
                // The directory is ensured and a fresh URI is created before launch; the URI is
                // kept in the cache because the camera's result carries no path when EXTRA_OUTPUT
                // is given.
                controller.ensureImageDir(takePhotoViewCache);
                takePhotoViewCache.currentUri = controller.createImageUri(takePhotoViewCache);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoViewCache.currentUri);
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO_FORM_CAMERA);
            } else {
                onFail(PhotoErrorType.SDCardNotFound);
            }

        } catch (ActivityNotFoundException e) {
            // Thrown when no app on the device handles ACTION_IMAGE_CAPTURE.
            onFail(PhotoErrorType.ActivityNotFound);
        }
    }

    /**
     * 调用系统剪裁
     *
     * @param imageUri
     */
    protected void cropImageUri(Uri imageUri) {
        try {

            // These are the conventional extras for the CROP action; return-data false sends the
            // result to EXTRA_OUTPUT rather than as a Bitmap in the Intent.
            mIntent.putExtra("crop", "true");
            mIntent.putExtra("aspectX", takePhotoViewCache.aspectX);
            mIntent.putExtra("aspectY", takePhotoViewCache.aspectY);
            mIntent.putExtra("outputX", takePhotoViewCache.outputX);
            mIntent.putExtra("outputY", takePhotoViewCache.outputY);
            mIntent.putExtra("scale", true);
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            mIntent.putExtra("return-data", false);
            mIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            mIntent.putExtra("noFaceDetection", true);

            startActivityForResult(mIntent, PHOTO_REQUEST_CUT);
        } catch (ActivityNotFoundException e) {
            onFail(PhotoErrorType.ActivityNotFound);
        }
    }

    protected void setDisplayViewImage() throws FileNotFoundException {
        // Reports nothing when currentUri is null, for example when no camera URI was ever
        // created.
        if (takePhotoViewCache.currentUri != null) {
            onSuccess(takePhotoViewCache.currentUri.getPath());
        }
    }

    /**
     * Passed to onFail; NORESUM is not raised anywhere in this class.
     */
    public enum PhotoErrorType {
        ActivityNotFound, FileNotFound, OutOfMemory, SDCardNotFound, NORESUM
    }

    public void showPhotoSourceDialog() {
    	// Offers only the gallery; the camera path runs only when startCamera is called directly.
    	startSelectImage();
    }

    @Override
    public void clearCache() {
        super.clearCache();
    }
}
