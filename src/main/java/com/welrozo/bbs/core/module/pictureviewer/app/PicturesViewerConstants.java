/*
 * Integer codes for picture type, save-failure reason and loading state, plus the external-storage
 * subfolder that toSavePic copies pictures into.
 */
package com.welrozo.bbs.core.module.pictureviewer.app;

public class PicturesViewerConstants {
	
	public static final int TYPE_PIC = 0 ,TYPE_GIF = 1,TYPE_PROPOSAL = 2,TYPE_UNKNOW = 3;

	public static final int FAILUE_SAVE_IMAGE_NO_IMAGE = 0 ,FAILUE_SAVE_IMAGE_NO_SDCARD = 1,FAILUE_SAVE_IMAGE_ERROR = 2;
	
	public static final int LOADING_IDEL = 0 ,LOADING_ING = 1,LOADING_SUCCESS = 2,LOADING_FALUIE = 3;
	
	public static final String PATH_PIC_SAVED = "/hupu/fb/image/hupuImage";// 保存图片的路径

}
