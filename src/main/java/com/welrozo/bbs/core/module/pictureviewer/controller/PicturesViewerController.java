/*
 * Downloads GIFs into an on-disk cache and copies viewed pictures into a public folder. loadGif
 * serves a cached file at once or starts one download per URL through downloadFile, which records
 * the call in requestMap and the waiting callbacks in callBackMap. The download callbacks then fan
 * the result out to the waiting callbacks and drop both entries. Both maps are static, so all
 * controller instances share in-flight downloads. cancelLoadGif detaches one callback, while
 * cancelAllRequest empties both maps on a background thread.
 */
package com.welrozo.bbs.core.module.pictureviewer.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.common.support.RequestCancelBase;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.module.callback.OKDownloadCallback;
import com.welrozo.bbs.core.module.pictureviewer.app.PicturesViewerConstants;
import com.welrozo.bbs.core.module.pictureviewer.ui.callback.LoadGifCallback;
import com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel.PicturesViewModel;
import com.welrozo.bbs.core.module.sender.FileLoadSender;
import com.welrozo.framework.android.util.FileSizeUtil;

import okhttp3.Call;
import okhttp3.Headers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PicturesViewerController extends RequestCancelBase {

	/**
	 * Maps a trimmed URL to its in-flight download; being static, a download started by one
	 * controller can be joined or canceled by another.
	 */
	private static Map<String,Call> requestMap = new ConcurrentHashMap<String,Call>();
	/**
	 * Callbacks waiting on each URL; each hears progress and one final result, after which the
	 * entry is removed.
	 */
	private static Map<String,ArrayList<LoadGifCallback>> callBackMap = new ConcurrentHashMap<String,ArrayList<LoadGifCallback>>();
	/**
	 * Finished GIFs live here under names from fileNameGenerator, so a file's presence means that
	 * URL is fully cached.
	 */
	private File cacheDir = new File(FileSizeUtil.getCachePath(BbsCore.context, "hupu/fb/cache"));
	private FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
	
	
	/**
	 * 加载GIF动图
	 * @param viewModel
	 * @param callback
	 */
	public void loadGif(PicturesViewModel viewModel, final LoadGifCallback callback){
		String url = viewModel.url;
		// A null or empty URL does nothing and no callback fires.
		if (!TextUtils.isEmpty(url)) {
			// Trimming writes back into the view model, so the cache name and both map keys are
			// built from the same string.
			viewModel.url = viewModel.url.trim();
			url = viewModel.url;
			
			File cacheFile = new File(cacheDir.getPath(),fileNameGenerator.generate(url));
			if (cacheFile.exists()) {
				callback.onLoadSucees(cacheFile.getPath());
				return;
			}
			
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			
			// With a stored handle that is not canceled and a waiting list, this callback joins the
			// list and no second download starts. Otherwise that handle is canceled and a new
			// download begins.
			if (requestMap.containsKey(url)) {
				Call handle = requestMap.get(url);
				if ((handle != null) && (!handle.isCanceled())) {
					ArrayList<LoadGifCallback> callbacks = callBackMap.get(url);
					if (callbacks != null) {
						callbacks.add(callback);
						return;
					}
					handle.cancel();
				}
			}
			// Reaching here also covers a canceled or null handle; callbacks still listed under
			// this URL are kept, because downloadFile appends to the existing list, so they get
			// this new download's result.
			File tempFile = createTempFile(cacheFile);
			downloadFile(url, tempFile, cacheFile, callback);
		}
	}
	
	private void downloadFile(final String url,File file,final File saveFile, LoadGifCallback callback){
		// One-slot array so the anonymous callback can see its own handle, which is only known
		// after downLoadFile returns.
		final Call[] self = new Call[1];
		Call handle = FileLoadSender.downLoadFile(url,file, true, new OKDownloadCallback() {
			
			@Override
			public void onSuccess(int statusCode, Headers response,
					File temfile) {
				// Removing the URL first lets a later loadGif start fresh instead of joining a
				// finished download.
				if (requestMap.containsKey(url)) {
					requestMap.remove(url);
				}
				if ( temfile!= null && temfile.exists()) {
					// Moving the finished .tmp file into place means the cache path exists only
					// for complete downloads, which loadGif's exists() check relies on.
					boolean flag = temfile.renameTo(saveFile);
					if (!flag || !saveFile.exists()) {
						temfile.delete();
						ArrayList<LoadGifCallback> callbacks = callBackMap.get(url);
						if (callbacks != null) {
							for(LoadGifCallback loadGifCallback : callbacks){
								loadGifCallback.onLoadFalied("保存失败");
							}
							callbacks.clear();
							if (callBackMap.containsKey(url)) {
								callBackMap.remove(url);
							}
						}
					}else {
						ArrayList<LoadGifCallback> callbacks = callBackMap.get(url);
						if (callbacks != null) {
							for(LoadGifCallback loadGifCallback : callbacks){
								loadGifCallback.onLoadSucees(saveFile.getPath());
							}
							callbacks.clear();
							if (callBackMap.containsKey(url)) {
								callBackMap.remove(url);
							}
						}
					}
				}else {
					// No file came back, so every waiter gets a generic error.
					ArrayList<LoadGifCallback> callbacks = callBackMap.get(url);
					if (callbacks != null) {
						for(LoadGifCallback loadGifCallback : callbacks){
							loadGifCallback.onLoadFalied("未知错误!");
						}
						callbacks.clear();
						if (callBackMap.containsKey(url)) {
							callBackMap.remove(url);
						}
					}
				} 
			}
			
			@Override
			public void onProgressChanged(long bytesWritten, long totalSize) {
				float pro = (float) (bytesWritten/(totalSize*1.0));
				ArrayList<LoadGifCallback> callbacks = callBackMap.get(url);
				if (callbacks != null) {
					for(LoadGifCallback loadGifCallback : callbacks){
						loadGifCallback.onLoadProgessChanged(bytesWritten, totalSize);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Headers response,
					Throwable error, File temfile) {
				Call current = requestMap.get(url);
				// A failure from an older call that loadGif has since replaced must not remove the
				// newer entry or fail its callbacks; if self[0] is still null, the failure came
				// before downLoadFile returned and is handled normally.
				if (self[0] != null && current != null && current != self[0]) {
					return;
				}
				if (temfile != null && temfile.exists()) {
					temfile.delete();
				}  
				if (requestMap.containsKey(url)) {
					requestMap.remove(url);
				}
				ArrayList<LoadGifCallback> callbacks = callBackMap.get(url);
				if (callbacks != null) {
					for(LoadGifCallback loadGifCallback : callbacks){
						loadGifCallback.onLoadFalied(error.getMessage());
					}
					callbacks.clear();
					if (callBackMap.containsKey(url)) {
						callBackMap.remove(url);
					}
				}
			}
		});
		 // When downLoadFile returns null nothing is registered, so this callback never hears
		 // back.
		 if (handle != null) {
			 self[0] = handle;
			 requestMap.put(url, handle);
			 ArrayList<LoadGifCallback> callbacks = callBackMap.get(url);
			 // Reusing an existing list keeps callbacks left from a canceled earlier download, so
			 // they also receive this download's result.
			 if (callbacks == null) {
				callbacks = new ArrayList<LoadGifCallback>();
			}
			 callbacks.add(callback);
			 callBackMap.put(url, callbacks);
		}
	}
	
	/**
	 * 取消下载
	 * @param url
	 * @param callback
	 */
	public void cancelLoadGif(String url,LoadGifCallback callback){
		// Only this callback leaves the list; the shared handle is canceled and the entry dropped
		// only when no other callbacks remain.
		if (requestMap.containsKey(url)) {
			if (callBackMap.containsKey(url)) {
				ArrayList<LoadGifCallback> loadGifCallbacks = callBackMap.get(url);
				if (loadGifCallbacks != null && loadGifCallbacks.contains(callback)) {
					loadGifCallbacks.remove(callback);
				}
			}
			ArrayList<LoadGifCallback> remaining = callBackMap.get(url);
			// Example: two views wait on one URL; the first cancel leaves one callback and the
			// download continues; the second empties the list and cancels it, leaving an empty
			// list mapped until a later download reuses it.
			if (remaining == null || remaining.isEmpty()) {
				Call handle = requestMap.get(url);
				if (handle != null) {
					handle.cancel();
				}
				requestMap.remove(url);
			}
		}
	}
	
	/**
	 * 停止所有获取
	 */
	@Override
	public void cancelAllRequest(){
		// Base-class requests are canceled on the calling thread; the GIF maps are cleared on a
		// new thread.
		super.cancelAllRequest();
		new Thread("gif-clear-Thread"){
			public void run() {
				Set<String> urls = requestMap.keySet();
				// ConcurrentHashMap key views are weakly consistent, so this loop tolerates
				// entries added or removed while it runs.
				for(String url:urls){
					Call handle = requestMap.get(url);
					if (handle != null) {
						handle.cancel();
					}
				}
				requestMap.clear();
				Set<String> urls2 = callBackMap.keySet();
				for(String url:urls2){
					ArrayList<LoadGifCallback> callbacks = callBackMap.get(url);
					if (callbacks != null) {
						callbacks.clear();
					}
				}
				callBackMap.clear(); 
			};}.start();
	}
	
	
	/**
	 * Returns the cache path plus .tmp, deleting any leftover from an earlier attempt so the
	 * download starts with no old file at that path.
	 */
	private File createTempFile(File file) {
		File tempFile = new File(file.getPath()+".tmp"); 
		if (tempFile.exists()) {
			tempFile.delete();
		}
	    return tempFile;
	}
	
	/**
	 * 保存图片
	 */
	public void toSavePic(PicturesViewModel m, UiCallback callback) {
		String path = m.savePath;
		String curPath = null;
		// A null, empty or missing savePath fails with FAILUE_SAVE_IMAGE_NO_IMAGE before storage
		// is checked.
		if (!TextUtils.isEmpty(path)){ 
			File f = new File(path);
			if (f == null || !f.exists()) {
				callback.onFailure(PicturesViewerConstants.FAILUE_SAVE_IMAGE_NO_IMAGE, null);
				return;
			} 
		}else {
			callback.onFailure(PicturesViewerConstants.FAILUE_SAVE_IMAGE_NO_IMAGE, null);
			return;
		}
		
		String state = Environment.getExternalStorageState();
		// Only mounted external storage is accepted; removed or read-only storage fails with the
		// no-SD-card code.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			callback.onFailure(PicturesViewerConstants.FAILUE_SAVE_IMAGE_NO_SDCARD, null);
			return;
		}
		File newFilePath = new File(Environment.getExternalStorageDirectory()
				+ PicturesViewerConstants.PATH_PIC_SAVED);
		if (!newFilePath.exists()) {
			newFilePath.mkdirs();
		}
		File newFile = null;
		Random rand = new Random();
		// The random int, which may be negative, follows the 12-digit timestamp so two saves in
		// the same second get different names, e.g. the stamp, then -42, then .gif.
		int flag = rand.nextInt();
		String name = "";
		// Only TYPE_GIF gets .gif; every other type, including TYPE_PROPOSAL and TYPE_UNKNOW, gets
		// .png, though the bytes are copied unchanged.
		if (m.type == PicturesViewerConstants.TYPE_GIF) {
			name = ".gif"; 
		}else {
			name = ".png"; 
		}
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyMMddHHmmss");
		newFile = new File(newFilePath.getAbsolutePath(), "HupuBBS_"
				+ simpleFormat.format(new Date()) + Integer.toString(flag)
				+ name);
		curPath = newFile.getAbsolutePath();
		try {
			newFile.createNewFile();   
			FileSizeUtil.copyFile(new File(path), newFile);
		} catch (IOException e1) {
			e1.printStackTrace();
			// Creation or copy errors return before the media scan, so nothing is announced.
			callback.onFailure(PicturesViewerConstants.FAILUE_SAVE_IMAGE_ERROR, null);
			return;
		}
		Uri uri = Uri.parse("file://" + curPath);
		// The media-scanner broadcast lets gallery apps index the new file.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		BbsCore.context.sendBroadcast(intent); 
		callback.onSuccess(-1);
		
	}	
	
}
