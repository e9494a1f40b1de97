/*
 * Lets the user pick images from the device's media store, either across all images or within one
 * folder, and hands the chosen paths back to the caller as an intent result. onCreate reads the
 * limits and any existing selection from the launching intent. A background thread then queries
 * the media store and builds the image and folder lists. When the scan ends, a handler message
 * runs, on the main thread, the grid and folder-popup setup that depends on those lists.
 * PhotoGridAdapter reports selection changes, camera taps and crop requests back through
 * adapterCallback, and camera, crop and preview replies arrive in onActivityResult.
 */
package com.welrozo.bbs.core.common.ui.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.support.ImageFileHelper;
import com.welrozo.bbs.core.common.ui.adapter.PhotoGridAdapter;
import com.welrozo.bbs.core.common.ui.model.FolderItem;
import com.welrozo.bbs.core.common.ui.model.ImageStorageParams;
import com.welrozo.bbs.core.module.connect.controller.EventBusController;
import com.welrozo.bbs.core.module.connect.event.BBSOpenNativeImageCollectionEvent;
import com.welrozo.framework.android.util.FileSizeUtil;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Implements FolderPopupWindowListener so that a folder picked in the popup arrives in
 * onFolderSelected, which builds a new grid adapter for it.
 */
public class BBSPhotoSelectActivity extends BaseTitleActivity implements
		FolderPopupWindow.FolderPopupWindowListener {
	/** 摄像机请求 */
	protected static final int CAMERA_REQUEST = 1000;
	/** 发送 从本地或摄像机中选择图片发送 选图界面请求 */
	public static final int FINISH_SELECT_REQUEST = 4626;
	/** 裁剪请求 */
	protected static final int CROP_REQUEST = CAMERA_REQUEST + 2;

	/**
	 * Result code used by every setResult call here, whether it returns a selection, a null
	 * selection from the back button, or a captured photo.
	 */
	public static final int RESULT_SELECTED = 0x3EC;

	/**
	 * Key under which a returning screen puts a PhotoSelectResult; onActivityResult reads it for
	 * FINISH_SELECT_REQUEST.
	 */
	public static final String EXTRA_FINISH_SELECT = "finish_select";

	protected ImageFileHelper photoFileManager;
	private TextView sureButton;
	private TextView titleText;
	/**
	 * Every image row from the media-store scan, newest first; after setupPhotoGrid it also holds
	 * a null placeholder at index 0. Its own monitor guards it because the scan thread adds to it
	 * while finish may clear it.
	 */
	private ArrayList<File> allImageFiles = new ArrayList<File>();
	/**
	 * Directories already turned into a FolderItem during the scan, so each directory yields one
	 * entry; set to null once the scan ends.
	 */
	private HashSet<String> folderPaths = new HashSet<String>();

	/**
	 * Largest per-directory image count seen so far in the scan; the directory that sets it
	 * becomes currentFolder.
	 */
	private int maxFolderCount;
	private GridView gridView;
	private ImageButton backButton;

	private RelativeLayout titleBar;
	private FolderPopupWindow folderPopup;
	private List<FolderItem> folderItems = new ArrayList<FolderItem>();
	/**
	 * Directory shown by the grid. It stays null when the scan found no image with a parent
	 * directory; setupPhotoGrid then skips sorting and the all-images entry, and
	 * folderClickListener will not open the popup.
	 */
	private File currentFolder;
	/** 当前可选图片的总数量 */
	public int maxCount;

	private ProgressDialog progressDialog;
	
	/** 上传原图或缩略图标识 */
	ImageView originFlagView;
	TextView originPicText;
	/**
	 * Selection list given to the adapter and returned to the caller. It starts as the same object
	 * as selectedPaths, but onSelectionChanged and FINISH_SELECT_REQUEST replies replace it, so
	 * the two fields can differ until setupPhotoGrid or onFolderSelected aligns them again.
	 */
	ArrayList<String> selectedImages;
	RelativeLayout originPicButton;
	private TextView previewButton;
	/**
	 * True while the original-image option is on; flipped by originPicButton and overwritten by a
	 * FINISH_SELECT_REQUEST reply.
	 */
	boolean isOrigin;
	/**
	 * Sum of FileSizeUtil sizes of the selected files, recomputed by updateTotalSize and printed
	 * in the original-image label.
	 */
	long totalSize;
	public ImageView dropTagView;
	int totalPhotoCount = 0;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there even though the
	 * scan thread sends the message.
	 */
	private PhotoHandler uiHandler = new PhotoHandler();
	FrameLayout progressLayout;
	TypedValue mainColorValue, secondaryColorValue;
	private boolean cutSelectedImg;
	/**
	 * From the "singleSelect" extra. When true, the done button is hidden, a camera photo is
	 * cropped before being returned, and a cropped photo over 2048 KB is refused.
	 */
	private boolean isSingleSelect;

	/**
	 * Serializable so it can travel as an intent extra under EXTRA_FINISH_SELECT; onActivityResult
	 * either adopts its selection and stays open (isFinished true) or returns that selection and
	 * closes (isFinished false).
	 */
	public static class PhotoSelectResult implements Serializable {
		public boolean isFinished;
		public List<String> selectedPaths;
		/** 是否选择原图，true原图，false缩略图 */
		public boolean isOriginSelected;
	}

	/**
	 * Drawables for the original-image flag, resolved once from theme attributes in onCreate and
	 * swapped by the toggle and by updateOriginLabel.
	 */
	private TypedValue originUnselectedValue, originSelectedValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		originUnselectedValue = new TypedValue();
		originSelectedValue = new TypedValue();
		this.getTheme().resolveAttribute(R.attr.origin_select,
				originSelectedValue, true);
		this.getTheme().resolveAttribute(R.attr.origin_no_select,
				originUnselectedValue, true);

		// A missing "IMGCOUNT" extra leaves maxCount at 0, so canSelectMore is false from the
		// start.
		maxCount = this.getIntent().getIntExtra("IMGCOUNT", 0);
		cutSelectedImg = this.getIntent().getBooleanExtra("cutSelectedImg", false);
		isSingleSelect = this.getIntent().getBooleanExtra("singleSelect", false);
		photoFileManager = new ImageFileHelper();
		// After recreation, the camera URI and paths come from the bundle written in
		// onSaveInstanceState, so a photo being taken when the activity was destroyed can still be
		// found in onActivityResult; a fresh start asks ImageFileHelper to set the paths up
		// instead.
		if (savedInstanceState != null) {
			this.saveState = savedInstanceState;
			photoState = new ImageStorageParams();
			photoState.currentUri = (Uri) this.saveState.getParcelable("currentUri");
			photoState.fileBasePath = this.saveState.getString("fileBasePath");
			photoState.sdcardPath = this.saveState.getString("sdcardPath");
		} else {
			photoState = new ImageStorageParams();
			photoFileManager.setupImagePaths(photoState);
		}
		// resultIntent starts as the launching intent, so the caller gets back its own extras plus
		// the result extras; the crop paths later replace it with a crop intent.
		resultIntent = getIntent();
		// A caller's current selection ("selectedImg") is kept and counts against maxCount.
		selectedPaths = getIntent().getStringArrayListExtra("selectedImg") != null
				? getIntent().getStringArrayListExtra("selectedImg") : new ArrayList<String>();
		selectedImages = selectedPaths;
		setContentView(R.layout.activity_common_photo_select_layout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		// Order matters here: selectedPaths must be set before bindViews writes its count on the
		// done button, bindViews must run before scanImages so showProgress finds progressLayout,
		// and bindListeners needs the views that bindViews looked up.
		bindViews();
		scanImages();
		bindListeners();
	}

	protected void clearSelection() {
		selectedImages.clear();
	}

	/** 是否能够继续选择图片（当前选中图片的数量<最大数量） */
	protected boolean canSelectMore() {
		// With maxCount 9, eight selected gives true and nine gives false.
		return selectedImages.size() < maxCount;
	}

	protected boolean hasSelection() {
		return (selectedImages.size() > 0);
	}

	/**
	 * Writes only the three photoState fields that onCreate restores; the selection itself is not
	 * saved here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		if (state != null) {
			state.putParcelable("currentUri", photoState.currentUri);
			state.putString("fileBasePath", photoState.fileBasePath);
			state.putString("sdcardPath", photoState.sdcardPath);
		}
	}

	/**
	 * Requires mounted external storage. Otherwise it shows a toast and returns without starting
	 * the thread, so the handler never runs and the grid and folder popup are never built.
	 */
	private void scanImages() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtil.showText(this, "暂无外部存储");
			return;
		}
		showProgress();
		// Runs the media-store query off the main thread and ends by messaging uiHandler, whose
		// handleMessage ignores the message code.
		new Thread(new Runnable() {
			@Override
			public void run() {
				allImageFiles.clear();
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// The selection matches any of four MIME types, and the sort puts the most
				// recently modified first, so the first row seen for a directory is its newest
				// image and becomes that folder's cover.
				ContentResolver mContentResolver = getContentResolver();
				// 只查询jpeg、png和gif的图片
				Cursor mCursor = mContentResolver
						.query(mImageUri,
								null,
								MediaStore.Images.Media.MIME_TYPE + "=? or "
										+ MediaStore.Images.Media.MIME_TYPE
										+ "=? or "
										+ MediaStore.Images.Media.MIME_TYPE
										+ "=? or "
										+ MediaStore.Images.Media.MIME_TYPE
										+ "=?",
								new String[] { "image/jpeg", "image/png",
										"image/gif", "image/jpg" },
								MediaStore.Images.Media.DATE_MODIFIED + " desc");
				mCursor.getColumnNames();
				// An empty result skips the loop, leaving currentFolder null and both lists empty.
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					String firstImage = null;
					do {
						try {
							Thread.sleep(0); // 定义 sleep 时间
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						String path = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						if (allImageFiles != null)
							synchronized (allImageFiles) {
								allImageFiles.add(new File(path));
							}
						if (firstImage == null)
							firstImage = path;
						// A row whose path has no parent directory still goes into allImageFiles
						// but produces no folder entry.
						File parentFile = new File(path).getParentFile();
						if (parentFile == null) {
							continue;
						}
						String dirPath = parentFile.getAbsolutePath();
						if (folderPaths.contains(dirPath)) {
							continue;
						} else {
							folderPaths.add(dirPath);
						}
						FolderItem item = new FolderItem();
						item.setDirPath(dirPath);
						item.setFirstImagePath(path);
						item.setAllPhotos(false);
						// The folder count comes from listing the directory by file-name suffix,
						// not from the cursor. It can therefore differ from that directory's row
						// count, and because the suffix test is case-sensitive, a name ending in
						// ".JPG" is not counted.
						String[] fileNames = parentFile
								.list(new FilenameFilter() {

									@Override
									public boolean accept(File dir, String name) {
										return name.endsWith(".jpg")
												|| name.endsWith(".png")
												|| name.endsWith(".jpeg")
												|| name.endsWith(".gif");
									}
								});
						int picSize = (fileNames == null ? 0 : fileNames.length);
						totalPhotoCount += picSize;
						item.setCount(picSize);
						folderItems.add(item);

						// The comparison is strict, so on equal counts the directory met first,
						// which holds the newer image, keeps the place. Counts 12, 30, 30 make the
						// second directory currentFolder.
						if (picSize > maxFolderCount) {
							maxFolderCount = picSize;
							currentFolder = parentFile;
						}
					} while (mCursor.moveToNext());
				}
				// 关闭游标
				mCursor.close();
				folderPaths = null;
				// 通知Handler扫描图片完成
				uiHandler.sendEmptyMessage(272);
			}
		}).start();

	}

	/**
	 * Resolves the two theme colours that onSelectionChanged uses for the preview button, looks up
	 * the views, and shows the count of the caller's starting selection on the done button.
	 */
	private void bindViews() {
		mainColorValue = new TypedValue();
		this.getTheme().resolveAttribute(R.attr.main_color_5,
				mainColorValue, true);
		secondaryColorValue = new TypedValue();
		this.getTheme().resolveAttribute(R.attr.main_color_4,
				secondaryColorValue, true);
		
		originFlagView = (ImageView) findViewById(R.id.pic_seletced_flag);
		originPicText = (TextView) findViewById(R.id.originPicBtnText);
		originPicButton = (RelativeLayout) findViewById(R.id.originPicBtn);
		previewButton = (TextView) findViewById(R.id.previewBtn);
		gridView = (GridView) findViewById(R.id.id_gridView);
		progressLayout = (FrameLayout) findViewById(R.id.progress_layout);
		titleText = (TextView) findViewById(R.id.txt_title);
		titleBar = (RelativeLayout) findViewById(R.id.layout_title_bar);
		sureButton = (TextView) findViewById(R.id.btn_sure);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		sureButton.setText("完成(" + selectedPaths.size() + ")");
		dropTagView = (ImageView) findViewById(R.id.bbs_drop_tag);
		if(isSingleSelect) {
			sureButton.setVisibility(View.GONE);
		}
		titleText.setOnClickListener(folderClickListener);
		dropTagView.setOnClickListener(folderClickListener);
	}

	private void showProgress() {
		if (progressLayout != null)
			progressLayout.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		if (progressLayout != null) {
			progressLayout.setVisibility(View.GONE);
		}
	}

	/** 设置监听器 */
	private void bindListeners() {
		originPicButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Turning the option on prints totalSize in the label. The adapter's
				// originSelected flag is kept in step with isOrigin whenever an adapter exists.
				if (isOrigin) {
					originFlagView.setImageResource(originUnselectedValue
							.resourceId);
					originPicText.setText("原图");
					if (photoAdapter != null) {
						photoAdapter.originSelected = false;
					}
					isOrigin = false;
				} else {
					originFlagView.setImageResource(originSelectedValue.resourceId);
					originPicText.setText("原图(共" + formatSize(totalSize) + ")");
					if (photoAdapter != null) {
						photoAdapter.originSelected = true;
					}
					isOrigin = true;
				}
			}
		});
		// Opens the preview through the event bus rather than an intent, passing this activity,
		// the selection from position 0, the original flag and maxCount; an empty selection does
		// nothing.
		previewButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (selectedImages.size() > 0) {
					BBSOpenNativeImageCollectionEvent event = new BBSOpenNativeImageCollectionEvent();
					event.act = BBSPhotoSelectActivity.this;
					event.images = selectedImages;
					event.currentPos = 0;
					event.isPreview = true;
					event.isOrigin = isOrigin;
					event.curCanSelectPicNum = maxCount;
					new EventBusController().postEvent(event);
				}
			}
		});
		// Universal Image Loader's listener pauses loading during flings (last argument true) but
		// not during slow scrolling (false).
		gridView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(
				com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, true));
		// Returns the selection and original flag only once an adapter exists; before the scan
		// finishes, it just closes without setting a result.
		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (photoAdapter != null) {
					resultIntent
							.putStringArrayListExtra("selectedImg",
									selectedImages);
					resultIntent.putExtra("isOrigin", isOrigin);
					setResult(RESULT_SELECTED, resultIntent);
					finish();
					if (null != selectedImages && selectedImages.size() > 0) {
						for (int i = 0; i < selectedImages.size(); i++) {
							if (selectedImages.get(i).contains(".gif")) {
							}
						}
					}
				}
				finish();
			}
		});
		// Sets RESULT_SELECTED with a null "selectedImg" extra rather than a cancel code, so the
		// caller receives a null list.
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				resultIntent.putStringArrayListExtra("selectedImg", null);
				setResult(RESULT_SELECTED, resultIntent);
				finish();
				finish();
			}
		});
	}

	/**
	 * A real directory is relisted from disk and sorted newest first, while the all-images entry
	 * reuses allImageFiles, which setupPhotoGrid already sorted and prefixed with null. Both
	 * branches build a new adapter over the current selection and close the popup.
	 */
	@Override
	public void onFolderSelected(FolderItem folder) {
		titleText.setText(folder.getName());
		if (!folder.isAllPhotos()) {
			currentFolder = new File(folder.getDirPath());
			currentFolderFiles.clear();
			File[] files = currentFolder.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(".jpg") || name.endsWith(".png")
							|| name.endsWith(".jpeg") || name.endsWith(".gif");
				}
			});

			if (files != null)
				for (int i = 0; i < files.length; i++)
					currentFolderFiles.add(files[i]);
			// compareByModifiedDesc compares B's time to A's, giving newest first. If A was
			// modified at 100 and B at 200, the result is 1, so B comes before A.
			Collections.sort(currentFolderFiles, new Comparator() {
				@Override
				public int compare(Object fileA, 
						Object fileB) {
					return compareByModifiedDesc((File) fileA, (File) fileB);
				}

				public int compareByModifiedDesc(File fileA, File fileB) {
					Long modifiedA = fileA.lastModified();
					return Long.valueOf(fileB.lastModified()).compareTo(modifiedA);
				}
			});
			// Adds the same leading null entry the all-images list carries, so both lists start
			// alike for the adapter.
			currentFolderFiles.add(0, null);
			titleText.setText(folder.getName());
			// Points selectedPaths back at the live selection, which onSelectionChanged may have
			// replaced.
			selectedPaths = selectedImages;
			photoAdapter = new PhotoGridAdapter(this, currentFolderFiles,
					selectedPaths, R.layout.item_common_photo_select_layout,
					currentFolder.getAbsolutePath(), adapterCallback, maxCount, isSingleSelect);
			
			gridView.setAdapter(photoAdapter);

			folderPopup.dismiss();
		} else {
			// currentFolder here is the last directory chosen, or the largest one found by the
			// scan, and is passed as the adapter's directory path.
			photoAdapter = new PhotoGridAdapter(this, allImageFiles,
					selectedImages, R.layout.item_common_photo_select_layout,
					currentFolder.getAbsolutePath(), adapterCallback, maxCount, isSingleSelect);
			gridView.setAdapter(photoAdapter);
			folderPopup.dismiss();
		}
	}

	/**
	 * The camera opens only when NetworkUtil reports a connection. The "output" extra makes the
	 * camera write the full image to currentUri, and the request code is CAMERA_REQUEST.
	 */
	protected void launchCamera() {
		try {
			if (NetworkUtil.isAvailable()) {
				// A new URI is made for each capture and kept in photoState, where
				// onActivityResult and onSaveInstanceState read it.
				this.photoFileManager.ensureImageDir(this.photoState);
				this.photoState.currentUri = this.photoFileManager
						.createImageUri(this.photoState);
				Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				cameraIntent.putExtra("output", this.photoState.currentUri);
				this.startActivityForResult(cameraIntent, CAMERA_REQUEST);
			}
		} catch (ActivityNotFoundException e) {

		}
	}

	/**
	 * Fills resultIntent, which callers have just replaced with a CROP intent carrying the source
	 * image as its data. It requests a square crop sized by photoState's outputX and outputY,
	 * written as JPEG to outputUri rather than returned as data, and starts it with CROP_REQUEST.
	 * sourceUri is not read here.
	 */
	protected void startCrop(Uri outputUri, Uri sourceUri) {
		try {
			resultIntent.putExtra("crop", "true");
			resultIntent.putExtra("aspectX", 1);
			resultIntent.putExtra("aspectY", 1);
			resultIntent.putExtra("outputX", this.photoState.outputX);
			resultIntent.putExtra("outputY", this.photoState.outputY);
			resultIntent.putExtra("scale", true);
			resultIntent.putExtra("output", outputUri);
			resultIntent.putExtra("return-data", false);
			resultIntent.putExtra("scaleUpIfNeeded", true);
			resultIntent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			resultIntent.putExtra("noFaceDetection", true);
			this.startActivityForResult(resultIntent, CROP_REQUEST);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Nothing happens when no URI is set. In single-select mode the size is checked in whole
	 * kilobytes: 2,097,152 bytes is 2048 KB and passes, while 2,098,176 bytes is 2049 KB and is
	 * refused with a toast, leaving the screen open.
	 */
	protected void finishWithPhoto() throws FileNotFoundException {
		if (this.photoState.currentUri != null) {
			// 单选时图片不能超过2M
			if(isSingleSelect) {
				File photoFile = new File(this.photoState.currentUri.getPath());
				long sizeKb = photoFile.length() / 1024;
				if (sizeKb > 2048) {
					ToastUtil.show(this, "图片过大，请选择小于2M的图片");
					return;
				}
			}
			// The path is appended to the existing selection and put on resultIntent, which after
			// a crop is the crop intent built earlier.
			selectedImages.add(this.photoState.currentUri.getPath());
			resultIntent
					.putStringArrayListExtra("selectedImg", selectedImages);
			setResult(RESULT_SELECTED, resultIntent);
			hideProgress();
			finish();
		}
	}

	/**
	 * Files of the directory chosen in onFolderSelected; it is refilled there each time with a
	 * null placeholder in front.
	 */
	private ArrayList<File> currentFolderFiles = new ArrayList<File>();
	/**
	 * Does nothing until the scan has found a folder and setupFolderPopup has built the popup.
	 * Opening it resets the title and flips the drop icon, which the popup's dismiss listener
	 * flips back.
	 */
	View.OnClickListener folderClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (null != currentFolder && folderPopup != null) {
				titleText.setText("全部图片");
				setIconFromAttr(dropTagView, R.attr.bbs_drop_up);
				folderPopup.showAsDropDown(titleBar, 0, 0);
			}
		}
	};

	/**
	 * Runs once the scan ends. With no folder found, the list gets only its null placeholder and
	 * folderPath stays null. Otherwise all images are sorted newest first, and an all-images
	 * FolderItem is put first in folderItems before the popup is built from them.
	 */
	private void setupPhotoGrid() {
		String folderPath = null;
		if (currentFolder == null) {
			allImageFiles.add(0, null);
		} else {
			Collections.sort(allImageFiles, new Comparator() {
				@Override
				public int compare(Object fileA, Object fileB) {
					return compareByModifiedDesc((File) fileA, (File) fileB);
				}

				public int compareByModifiedDesc(File fileA, File fileB) {
					Long modifiedA = fileA.lastModified();
					return Long.valueOf(fileB.lastModified()).compareTo(modifiedA);
				}
			});
			allImageFiles.add(0, null);
			// A size above 1 means at least one real file besides the placeholder. Three images
			// give a size of 4, a count of 3, and a cover taken from index 1.
			if (allImageFiles.size() > 1) {
				FolderItem allItem = new FolderItem();
				allItem.setAllPhotos(true);
				allItem.setFirstImagePath(allImageFiles.get(1).getAbsolutePath());
				allItem.setName("全部图片");
				allItem.setCount(allImageFiles.size() - 1);
				folderItems.add(0, allItem);
			}
			folderPath = currentFolder.getAbsolutePath();
		}

		// Aligns both selection fields on the list the adapter receives.
		selectedImages = selectedPaths;
		photoAdapter = new PhotoGridAdapter(this, allImageFiles, selectedPaths,
				R.layout.item_common_photo_select_layout,
				folderPath, adapterCallback, maxCount, isSingleSelect);

		gridView.setAdapter(photoAdapter);
	}

	private PhotoGridAdapter photoAdapter;

	private PhotoGridAdapter.PhotoGridAdapterCallback adapterCallback = new PhotoGridAdapter.PhotoGridAdapterCallback() {

		@Override
		public void onMaxCountReached() {
			showToast("最多添加9张图片",Toast.LENGTH_SHORT);
		}

		// Returns true, after a toast whose text comes from the "bbs_pictoobig_alert" preference,
		// for any size above 8,000,000: 8,000,001 gives true and 8,000,000 gives false.
		@Override
		public boolean checkFileTooLarge(long fileSize) {
			boolean isCancel = false;
			if (fileSize > 8000000) {
				showToast(PrefsUtil.getString("bbs_pictoobig_alert", ""));
				isCancel = true;
			}
			return isCancel;
		}

		@Override
		public long getImageFileSize(
				String path) {
			return getFileSize(new File(path));
		}

		// Adopts the adapter's list as the selection, then refreshes the count, the preview
		// colour, totalSize and the original-image label in that order, because the label prints
		// totalSize. The cast requires the adapter to pass an ArrayList.
		@SuppressWarnings("unchecked")
		@Override
		public void onSelectionChanged(List<String> data) {
			selectedImages = (ArrayList<String>) data;
			sureButton.setText("完成(" + data.size() + ")");
			if (data.size() == 0) {
				previewButton.setTextColor(getResources().getColor(secondaryColorValue.resourceId));
			} else if (data.size() > 0) {
				previewButton.setTextColor(getResources().getColor(mainColorValue.resourceId));
			}
			updateTotalSize(selectedImages);
			updateOriginLabel(isOrigin);
		}

		@Override
		public void onCameraClick(View v) {
			launchCamera();
		}

		@Override
		public void onCropImage(String filePath) {
			photoFileManager.ensureImageDir(photoState);
			photoState.currentUri = photoFileManager.createImageUri(photoState);

			Uri sourceUri = Uri.parse("file://" + filePath);
			resultIntent = new Intent("com.android.camera.action.CROP");
			resultIntent.setDataAndType(sourceUri, "image/*");
			startCrop(photoState.currentUri, sourceUri);
		}

	};

	private ImageStorageParams photoState;
	/**
	 * The caller's "selectedImg" list, or a new empty list; shared with selectedImages while both
	 * point at the same list.
	 */
	private ArrayList<String> selectedPaths;
	private int screenHeight;

	/**
	 * Builds the popup over folderItems after setupPhotoGrid has inserted the all-images entry, so
	 * that entry is listed first; picks come back through onFolderSelected.
	 */
	private void setupFolderPopup() {
		int width = WindowManager.LayoutParams.MATCH_PARENT;
		int height = WindowManager.LayoutParams.MATCH_PARENT;
		View pop = LayoutInflater.from(this).inflate(
				R.layout.pop_common_photo_select_dirlist_layout, null);
		folderPopup = new FolderPopupWindow(this, width, height, folderItems,
				pop);
		folderPopup.setBackgroundDrawable(new BitmapDrawable());
		folderPopup
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						setIconFromAttr(dropTagView, R.attr.bbs_drop_down);
					}
				});
		folderPopup.setFolderPopupWindowListener(this);
	}

	private void setIconFromAttr(ImageView target, int attr) {
		TypedValue typedValue = new TypedValue();
		this.getTheme().resolveAttribute(attr, typedValue, true);
		target.setImageResource(typedValue.resourceId);
	}

	protected Intent resultIntent = null;

	/**
	 * Only RESULT_OK results are handled. A camera photo goes to cropping in single-select mode
	 * and is otherwise appended and returned at once. A crop result is returned through
	 * finishWithPhoto, and a FINISH_SELECT_REQUEST reply follows its PhotoSelectResult.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_REQUEST:
				// The same URI is passed as both the crop source and the crop output.
				if(isSingleSelect) {
					resultIntent = new Intent("com.android.camera.action.CROP");
					resultIntent.setDataAndType(photoState.currentUri, "image/*");
					startCrop(photoState.currentUri, photoState.currentUri);
				} else {
					selectedImages.add(this.photoState.currentUri.getPath());
					resultIntent.putStringArrayListExtra("selectedImg", selectedImages);
					setResult(RESULT_SELECTED, resultIntent);
					hideProgress();
					finish();
				}
				break;
			case CROP_REQUEST:
				try {
					finishWithPhoto();
				} catch (FileNotFoundException e) {
					showToast(
							"没有找到SD卡，请插入SD卡后重试...",
							Toast.LENGTH_LONG);
				} catch (OutOfMemoryError e) {

				}
				break;
			case FINISH_SELECT_REQUEST:
				if (returnedIntent != null) {
					Bundle data = returnedIntent.getExtras();
					final PhotoSelectResult result = (PhotoSelectResult) data
							.get(EXTRA_FINISH_SELECT);
					// isFinished true keeps this screen open and copies the reply's selection and
					// original flag into the adapter and labels. False returns that selection, the
					// flag and the recomputed totalSize to the caller and closes.
					if (result.isFinished) {
						if (photoAdapter != null) {
							selectedImages = (ArrayList<String>) result.selectedPaths;
							photoAdapter.setSelectedImages(selectedImages);
							isOrigin = result.isOriginSelected;
							photoAdapter.originSelected = isOrigin;
							updateTotalSize(result.selectedPaths);
							updateOriginLabel(isOrigin);
						}
						sureButton.setText("完成("
								+ result.selectedPaths.size()
								+ ")");
					} else {
						selectedImages = (ArrayList<String>) result.selectedPaths;
						isOrigin = result.isOriginSelected;
						updateTotalSize(selectedImages);
						resultIntent.putStringArrayListExtra(
								"selectedImg", selectedImages);
						resultIntent.putExtra("isOrigin", isOrigin);
						resultIntent.putExtra("totalSize", totalSize);
						setResult(RESULT_SELECTED, resultIntent);
						finish();
						finish();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Hides the progress view and builds the grid before the popup, because setupPhotoGrid adds
	 * the all-images entry that the popup lists.
	 */
	private class PhotoHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			setupPhotoGrid();
			setupFolderPopup();
		}
	}

	/**
	 * Every close passes through here, hiding the progress view and emptying the image list under
	 * the same lock the scan thread holds while adding.
	 */
	@Override
	public void finish() {
		hideProgress();
		if (null != allImageFiles) {
			synchronized (allImageFiles) {
				allImageFiles.clear();
			}
		}
		super.finish();
	}

	private long getFileSize(File f) {
		return FileSizeUtil.getFileSize(f);
	}
	String sizeUnits[] = { "KB", "KB", "MB", "GB" };

	String formatSize(long fileS) {
		return FileSizeUtil.formatSize(fileS, 1, sizeUnits);
	}

	/**
	 * Sums the FileSizeUtil sizes of every path. Files of 300 and 700 give 1000. An empty list
	 * resets totalSize to 0, while a null list leaves the previous value.
	 */
	private void updateTotalSize(List<String> url) {
		if (url != null && url.size() > 0) {
			long s = 0;
			for (int i = 0; i < url.size(); i++) {
				File f = new File(url.get(i));
				s += getFileSize(f);
			}
			System.gc();
			totalSize = s;
		} else if (url != null && url.size() == 0) {
			totalSize = 0;
		}
	}

	/**
	 * The size printed is totalSize, so updateTotalSize must run first for the label to be
	 * current.
	 */
	public void updateOriginLabel(boolean isOrigin) {
		if (isOrigin) {
			originPicText.setText("原图(共"+formatSize(totalSize)+")");
			originFlagView.setImageResource(originSelectedValue.resourceId);
		} else {
			originPicText.setText("原图");
			originFlagView.setImageResource(originUnselectedValue.resourceId);
		}
	}

	public enum ErrorCode {
		ActivityNotFound, FileNotFound, OutOfMemory, SDCardNotFound, NORESUM
	};

}
