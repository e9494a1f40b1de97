package com.welrozo.bbs.core.module.uploadbox.ui.callback;

import com.welrozo.bbs.core.module.uploadbox.ui.viewmodel.UploadViewListModel;

/**
 * 
 * UploadUICallback<p>
 * 上传UI回调<p>
 */
public interface UploadUICallback {
	/**
	 * 上传成功
	 */
	public void onUploadSucess(UploadViewListModel model);
	
	/**
	 * 上传正在进行
	 * @param model
	 */
	public void onUploadProgressChanged(UploadViewListModel model);
	
	/**
	 * 上传失败
	 */
	public void onUploadFaliue(UploadViewListModel model,String msg);
	
	
	/**
	 * 批量上传成功
	 */
	public void onAllSucess();
	
	/**
	 * 批量上传失败
	 */
	public void onAllFaliue(String msg);
}
