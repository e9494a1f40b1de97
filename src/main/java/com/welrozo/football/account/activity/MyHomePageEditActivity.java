/*
 * Profile-editing screen. It loads the user's home page data into the avatar, nickname, username,
 * gender, city and school rows, and lets the user change the avatar, gender and city on the
 * server. Every request reports to the single `callback` field, which picks its branch from the
 * numeric task id. The gender wheel data and `homePageEntity` exist only after the home page load
 * (task 1751) succeeds, and the gender, city and avatar flows all rely on them. Picked photos
 * larger than `maxImageSizeKb` are shrunk and re-encoded in place before upload. Results from the
 * school, location and photo screens come back through `onActivityResult`.
 */
package com.welrozo.football.account.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.base.core.util.AppLogger;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.ui.activity.BBSPhotoSelectActivity;
import com.welrozo.football.R;
import com.welrozo.football.account.api.UserApi;
import com.welrozo.football.account.model.StringResult;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.HeaderEntity;
import com.welrozo.football.data.MyHomePageEntity;
import com.welrozo.football.home.request.GameDataRequester;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.welrozo.framework.android.ui.view.wheelview.adapters.AbstractWheelTextAdapter;
import com.welrozo.framework.android.ui.view.wheelview.views.OnWheelChangedListener;
import com.welrozo.framework.android.ui.view.wheelview.views.OnWheelScrollListener;
import com.welrozo.framework.android.ui.view.wheelview.views.WheelView;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的主页编辑
 */
public class MyHomePageEditActivity extends SocketRoomActivity implements BaseActivity.FlingListener{

	/**
	 * Refreshed from the local file at `imagePath` once an avatar upload returns a `HeaderEntity`.
	 */
	private ImageView headImage;

	private TextView nickNameView;
	private TextView usernameView;
	private TextView sexView;
	private TextView cityView;
	private TextView schoolView;

	/** 性别滚轴 */
	private WheelView genderWheel;

	/** 阴影 */
	private ImageView shadowView;

	/** 性别滚轴布局 */
	View genderBottomBar;
	
	/**
	 * Request codes for `startActivityForResult`, matched again in `onActivityResult`.
	 */
	public static final int SCHOOL_REQUEST=1;
	public static final int PHOTO_REQUEST=2;
	public static final int LOCATION_REQUEST=3;

	/**
	 * Set when task 1751 succeeds. Its `gender` is the baseline for deciding whether a save
	 * request is needed, and it is updated after a successful gender save.
	 */
	MyHomePageEntity homePageEntity;
	/**
	 * Path of the image just sent for upload. The callback shows it as the new avatar once the
	 * upload result arrives.
	 */
	String imagePath ;
	/** 选择的性别 */
	int gender ;
	
	/**
	 * Spun while a save or upload is pending and stopped in every callback branch.
	 */
	private ProgressWheel progressWheel;

	/** 上传头像的大小上限(KB) */
	int maxImageSizeKb = 30;

	/** 城市 */
	String location;
	String tempString;

	/** 性别列表 */
	private HashMap<Integer, String> genderLabels;
	/**
	 * Maps wheel position to gender code (1, 2, 0). `genderLabels` maps each code to its display
	 * text.
	 */
	private ArrayList<Integer> genderIds;

	private GenderWheelAdapter genderAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A right fling closes the screen through `onFlingRight`.
		setOnFlingListener(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_homepage_edit);
		nickNameView=(TextView) findViewById(R.id.nick_name);;
		usernameView=(TextView) findViewById(R.id.username_name);;
		sexView=(TextView) findViewById(R.id.sex);;
		cityView=(TextView) findViewById(R.id.city);;
		schoolView=(TextView) findViewById(R.id.school);;
		headImage=(ImageView) findViewById(R.id.myinfo_edit_head_img);
		genderWheel = (WheelView) findViewById(R.id.myhomepage_edit_gender_wheel);
		shadowView = (ImageView) findViewById(R.id.shadowsforBottombar);
		genderBottomBar = findViewById(R.id.myhomepage_edit_gender_bottombar_layout);

		progressWheel = (ProgressWheel)findViewById(R.id.probar);
		// Starts hidden. The initial load below does not spin it.
		progressWheel.stopSpinning();

		// All of these clicks are routed to `treatClickEvent`.
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.myhome_edit_head_rl);
		setOnClickListener(R.id.layout_myinfo_edit_nick);
		setOnClickListener(R.id.layout_myinfo_edit_sex);
		setOnClickListener(R.id.layout_myinfo_edit_city);
		setOnClickListener(R.id.layout_myinfo_edit_school);
		setOnClickListener(R.id.myhome_edit_gender_cancel);
		setOnClickListener(R.id.myhome_edit_gender_sure);
		setOnClickListener(R.id.shadowsforBottombar);
		setOnClickListener(R.id.myhomepage_edit_gender_bottombar);
		
		// The result arrives as task 1751, which builds the gender wheel and fills the views.
		GameDataRequester.loadPuid(this, callback, "");
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a nickname stored under the "nickname" preference shows on
		// return. When task 1751 completes, `showHomePageEntity` overwrites it with the server
		// value.
		nickNameView.setText(PrefsUtil.getString("nickname", ""));
	}

	private DefaultCallback callback = new DefaultCallback() {
		@Override
		public void onSuccess(int taskId, Object result) {
			super.onSuccess(taskId, result);
			switch (taskId) {
			// Returns early, so the `HeaderEntity` check below the switch is skipped for this
			// task.
			case 1751: // 主页信息
				if (result instanceof MyHomePageEntity) {
					homePageEntity = (MyHomePageEntity) result;
					initGenderWheel();
					showHomePageEntity(homePageEntity);
				}
				progressWheel.stopSpinning();
				return;
			// City and gender saves share one branch. They count as saved only for a
			// `StringResult` whose code is "1". Any other result changes no view.
			case 100755: // 保存城市
			case 100756: // 保存性别
				boolean saved = false;
				if(result instanceof StringResult){
					StringResult stringResult=(StringResult)result;
					if(stringResult.code.equals("1")){
						saved = true;
						ToastUtil.show(MyHomePageEditActivity.this, "保存成功!");
					}else{
						ToastUtil.show(MyHomePageEditActivity.this, "保存失败!");
					}
				}
				// The city is shown with commas removed, e.g. "A,B" becomes "AB".
				if (saved && taskId == 100755) {
					cityView.setText(location.replace(",", ""));
				} else if (saved && taskId == 100756) {
					sexView.setText(genderLabels.get(gender));
					homePageEntity.gender = gender;
				}
				break;
			// Breaks out of the switch to the `HeaderEntity` handling below.
			case 1000010: // 上传头像
				break;
			// Unknown task ids only stop the spinner.
			default:
				progressWheel.stopSpinning();
				return;
			}
			// Stores the small and big header URLs in preferences and shows the local file rather
			// than downloading the new header.
			if (result instanceof HeaderEntity) {
				HeaderEntity entity=((HeaderEntity)result);
				PrefsUtil.setString("headsmall", entity.headerSmall);
				PrefsUtil.setString("headbig", entity.headerBig);
				headImage.setImageURI(Uri.parse(imagePath));
			}
			progressWheel.stopSpinning();
		}
		@Override
		public void onFailure(int taskId, Throwable error) {
			super.onFailure(taskId, error);
			switch (taskId) {
			case 100755:
			case 100756:
				ToastUtil.show(MyHomePageEditActivity.this, "保存失败!");
				break;
			case 1000010:
				if (TextUtils.isEmpty(error.getMessage())) {
					ToastUtil.show(MyHomePageEditActivity.this, getResources().getString(R.string.my_homepage_head_upload_fail));
				}
				break;
			}
			progressWheel.stopSpinning();
		}
		@Override
		public void onFailure(int taskId, Object result, Throwable error) {
			super.onFailure(taskId, result, error);
			switch (taskId) {
			case 100755:
			case 100756:
				ToastUtil.show(MyHomePageEditActivity.this, "保存失败!");
				break;
			case 1000010:
				if (TextUtils.isEmpty(error.getMessage())) {
					ToastUtil.show(MyHomePageEditActivity.this, getResources().getString(R.string.my_homepage_head_upload_fail));
				}
				break;
			}
			progressWheel.stopSpinning();
		}
	};

	/**
	 * Needs `genderLabels` to be filled first, which `initGenderWheel` does just before in the
	 * task 1751 branch. The username row is made visible only when a username is present.
	 */
	private void showHomePageEntity(MyHomePageEntity pageEntity) {
		final ImageView headimage = (ImageView) findViewById(R.id.myinfo_edit_head_img);
		ImageLoader.loadImage(headimage, pageEntity.header, R.drawable.icon_kanqiu_df_head);
		sexView.setText(genderLabels.get(pageEntity.gender));
		nickNameView.setText(pageEntity.nickname);
		if(!TextUtils.isEmpty(pageEntity.username)){
			findViewById(R.id.layout_myinfo_edit_username).setVisibility(View.VISIBLE);
			usernameView.setText(pageEntity.username);
		}
		cityView.setText(pageEntity.location);
		schoolView.setText(pageEntity.school);
	}

	@Override
	public void treatClickEvent(int viewId) {
		super.treatClickEvent(viewId);

		Intent editorIntent =null;
		switch (viewId) {
		case R.id.btn_back:
			finishWithAnimation();
			break;
		case R.id.shadowsforBottombar:
		case R.id.myhome_edit_gender_cancel://取消性别选择
			setGenderPanelVisible(false);
			break;
		// The picker is asked for one cropped image. Nothing happens when offline.
		case R.id.myhome_edit_head_rl:
			if (NetworkUtil.isNetworkAvailable()) {
				sendUmeng(EventNames.moreMenuEvent, EventNames.editEvent, EventNames.editImageEvent);
				Intent intent = new Intent(this,BBSPhotoSelectActivity.class);
				intent.putExtra("IMGCOUNT", 1);
				intent.putExtra("cutSelectedImg", true);
				intent.putExtra("singleSelect", true);
				startActivityForResult(intent, PHOTO_REQUEST);
			}
			break;
		// The nickname is edited on a web page whose URL comes from the "nick_url" preference.
		// Nothing opens if it is unset.
		case R.id.layout_myinfo_edit_nick://跳转至card web
			String nickUrl = PrefsUtil.getString("nick_url", null);
			if (!TextUtils.isEmpty(nickUrl)) {
				WebViewLauncher.openUrl(this, nickUrl);
			}
			break;
		case R.id.layout_myinfo_edit_sex:
			sendUmeng(EventNames.moreMenuEvent, EventNames.editEvent, EventNames.editGenderEvent);
			// Resets the wheel to the saved gender, so a choice left by an earlier cancel does not
			// reappear.
			syncGenderWheel();
			setGenderPanelVisible(true);
			break;
		case R.id.layout_myinfo_edit_city://点击跳转到地址编辑
			sendUmeng(EventNames.moreMenuEvent, EventNames.editEvent, EventNames.editLocationEvent);
			editorIntent = new Intent(this, MyHomeLocationActivity.class);
			startActivityForResult(editorIntent, LOCATION_REQUEST);
			break;
		case R.id.layout_myinfo_edit_school:
			sendUmeng(EventNames.moreMenuEvent, EventNames.editEvent, EventNames.editSchoolEvent);
			editorIntent =new Intent(this, MyHomeEditSchoolActivity.class);
			startActivityForResult(editorIntent, SCHOOL_REQUEST);
			break;
		// The wheel position is mapped to a gender code, e.g. position 1 gives `genderIds[1]` = 2
		// ("女"). A request is sent only if the code differs from the saved one. The `gender` field
		// keeps the code so the callback can show its label after saving.
		case R.id.myhome_edit_gender_sure:
			gender = genderIds.get(genderWheel.getCurrentItem());
			AppLogger.error("MyHomePageEditActivity", "setGender=" + gender);
			if (gender != homePageEntity.gender) {
				requestSetGender(gender);
				progressWheel.spin();
			}
			setGenderPanelVisible(false);
			break;
		}
	}

	/**
	 * The upload result is handled in the callback's avatar branch.
	 */
	private void uploadHeadImage(String path) {
		UserApi.uploadImage(this, path, callback);
	}

	/**
	 * Answered by the callback's save branch, which shows the label for the `gender` field on
	 * success.
	 */
	private void requestSetGender(int gender) {
		AppLogger.error("MyHomePageEditActivity", "requestSetGender=" + gender);
		UserApi.updateGender(this, gender, callback);
	}

	/**
	 * The callback later displays the `location` field, so it must be set before this call.
	 */
	private void requestSetLocation(String location) {
		UserApi.updateCity(this, location, callback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The school is only shown locally; no save request is sent from here.
		if (resultCode == RESULT_OK && requestCode == SCHOOL_REQUEST) {
			String school=data.getStringExtra("school");
			data.getIntExtra("schoolid", 0);
			data.getStringExtra("schooltime");
			schoolView.setText(school);
		}else if(resultCode == RESULT_OK && requestCode == LOCATION_REQUEST){
			location = data.getStringExtra("location");
			requestSetLocation(location);
			progressWheel.spin();
		} else if (requestCode == PHOTO_REQUEST && resultCode == 1004) {
			if (data != null) {
				ArrayList<String> selectedImages = data.getStringArrayListExtra("selectedImg");
				if (selectedImages != null && selectedImages.size() > 0) {
					if (NetworkUtil.isConnected(this)) {
						AppLogger.error("MyHomePageEditActivity", "select img = " + selectedImages);
						//判断图片大小，大于30K ，压缩
						File file = new File(selectedImages.get(0));
						AppLogger.error("MyHomePageEditActivity", "pre size=" + file.length());
						// Integer division truncates the size, e.g. 30,900 bytes is 30 KB, which
						// is not over the limit, so that file is uploaded uncompressed.
						long fileSizeInKb = file.length() / 1024;
						if(fileSizeInKb > maxImageSizeKb) {
							// Overwrites the file at the same path, so the upload below sends the
							// compressed version.
							compressImage(selectedImages.get(0));
						}
						File compressedFile = new File(selectedImages.get(0));
						AppLogger.error("MyHomePageEditActivity", "after compress size=" + compressedFile.length());
						imagePath = selectedImages.get(0);
						uploadHeadImage(selectedImages.get(0));
						progressWheel.spin();
					} else {
						ToastUtil.show(this, getResources().getString(R.string.my_homepage_head_upload_fail));
					}
				}
			}
		}
	}

	/**
	 * Downsamples the image relative to the screen size, lowers JPEG quality until it fits
	 * `maxImageSizeKb`, then writes the bytes back over the source file.
	 */
	private void compressImage(String path){
		// 获取屏幕的宽和高
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float hh = metrics.heightPixels;
		float ww = metrics.widthPixels;
		android.graphics.BitmapFactory.Options newOpts = new android.graphics.BitmapFactory.Options();
		// 只读取图片尺寸
		newOpts.inJustDecodeBounds = true;
		// With `inJustDecodeBounds` set, only `outWidth` and `outHeight` are filled in; no pixels
		// are decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);// 此时返回bm为空
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 缩放比，按较长的一边相对屏幕的比例取2的幂
		int be = 1;// be=1表示不缩放
		// Scales by the longer side, rounded up to a power of two. For example, 3000x2000 on a
		// 1080x1920 screen gives ratio 3000/1080 ≈ 2.78, log2 ≈ 1.47, ceil 2, so the sample size
		// is 4 and the bitmap decodes at 750x500.
		if (w > ww || h > hh) {
			double ratio = w >= h ? (double) (w / ww) : h / hh;
			be = (int) Math.pow(2.0, Math.ceil(Math.log(ratio) / Math.log(2.0)));
		}
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(path, newOpts);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Quality steps 100, 90, … 0 until the bytes fit the limit. After the quality-0 attempt,
		// `options` becomes -10 and the loop ends even if the image is still too large.
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		AppLogger.error("len=", baos.toByteArray().length + "");
		while (baos.toByteArray().length > maxImageSizeKb * 1024 && options >= 0) {
			// 循环判断压缩后图片是否大于上限,大于继续压缩
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
			AppLogger.errorDefault("Compress size = " + baos.toByteArray().length);
		} 

		// The last encoding in `baos` replaces the original file contents.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			baos.writeTo(fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.flush();
				baos.close();
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Both listeners re-highlight the item under the wheel's current position. A saved gender that
	 * matches no id leaves the wheel at position 0.
	 */
	public void initGenderWheel() {
		initGenderData();
		genderWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String itemText = (String) genderAdapter.getItemText(wheel.getCurrentItem());
				highlightSelectedItem(itemText, genderAdapter);
			}
		});
		genderWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				String itemText = (String) genderAdapter.getItemText(wheel.getCurrentItem());
				highlightSelectedItem(itemText, genderAdapter);
			}
		});

		int defaultPos = 0;
		for (int i = 0; i < genderIds.size(); i++) {
			if (homePageEntity.gender == genderIds.get(i)) {
				defaultPos = i;
			}
		}
		setupGenderWheel(genderLabels, genderIds, defaultPos);
	}
	/**
	 * 初始化滚轮，以defaultChoose为默认值
	 * 
	 * @param labels
	 * @param keys
	 * @param defaultChoose
	 */
	private void setupGenderWheel(HashMap<Integer, String> labels, List<Integer> keys, int defaultChoose) {
		// The guard compares the start position with the label count (3) before building the
		// adapter.
		genderWheel.setVisibleItems(5);
		if (defaultChoose > labels.size()) {
			return;
		}
		genderAdapter = new GenderWheelAdapter(this,(ArrayList) keys, labels, defaultChoose, 18, 18);
		genderWheel.setViewAdapter(genderAdapter);
		genderWheel.setCurrentItem(defaultChoose);
	}
	private void initGenderData() {
		genderIds = new ArrayList<Integer>();
		// This insertion order fixes the wheel order as 男, 女, 保密.
		genderIds.add(1);
		genderIds.add(2);
		genderIds.add(0);

		genderLabels = new HashMap<Integer, String>();
		genderLabels.put(0, "保密");
		genderLabels.put(1, "男");
		genderLabels.put(2, "女");
	}

	/** 性别滚轮适配器 */
	private class GenderWheelAdapter extends AbstractWheelTextAdapter {
		HashMap<Integer, String> labels;
		ArrayList<String> keys;
		protected GenderWheelAdapter(Context context, ArrayList<String> keys, HashMap labels, int currentItem, int maxsize, int minsize) {
			super(context, 0, 0, currentItem, maxsize, minsize);
			this.labels = labels;
			this.keys = keys;
			setItemResource(R.layout.item_postsdetail_bottom_pagenumbar);
			setItemTextResource(R.id.tempValue);
		}
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}
		@Override
		public int getItemsCount() {
			// The item count equals the number of labels, one row per gender.
			return labels.size();
		}
		@Override
		protected CharSequence getItemText(int index) {
			// Looks up the label by the key at `index`. A missing key yields the text "null"
			// through string concatenation.
			return "" + labels.get(keys.get(index));
		}

		@Override
		public void configureMaxAndMinTextViewColor(TextView textView, boolean isConfigueMax) {
			super.configureMaxAndMinTextViewColor(textView, isConfigueMax);
			TypedValue mainBg1Color = new TypedValue();
			MyHomePageEditActivity.this.getTheme().resolveAttribute(R.attr.main_color_5, mainBg1Color, true);
			TypedValue normalTextColor = new TypedValue();
			MyHomePageEditActivity.this.getTheme().resolveAttribute(R.attr.main_color_4, normalTextColor, true);

			if (isConfigueMax) {
				textView.setTextColor(MyHomePageEditActivity.this.getResources().getColor(mainBg1Color.resourceId));
			} else {
				textView.setTextColor(MyHomePageEditActivity.this.getResources().getColor(normalTextColor.resourceId));
			}
		}

	}

	/**
	 * 选择后高亮结果
	 * 
	 * @param text
	 * @param addapter
	 */
	public void highlightSelectedItem(String text, GenderWheelAdapter addapter) {
		TypedValue mainBg1Color = new TypedValue();
		getTheme().resolveAttribute(R.attr.main_color_5, mainBg1Color, true);
		TypedValue normalTextColor = new TypedValue();
		getTheme().resolveAttribute(R.attr.main_color_4, normalTextColor, true);
		ArrayList<View> arrayList = addapter.getTextViews();

		// Colors the one visible row whose text equals the selected label. Labels are distinct, so
		// at most one row is highlighted.
		int size = arrayList.size();
		if (arrayList != null && size > 0) {
			for (int i = 0; i < size; i++) {
				TextView textView = (TextView) arrayList.get(i);
				if (text.equals(textView.getText().toString())) {
					textView.setTextColor(getResources().getColor(mainBg1Color.resourceId));
				} else {
					textView.setTextColor(getResources().getColor(normalTextColor.resourceId));
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the gender panel is open, Back only closes it; otherwise it leaves the screen.
		// Both paths return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (genderBottomBar.getVisibility() == View.VISIBLE) {
				setGenderPanelVisible(false);
			} else {
				finishWithAnimation();
			}
			return false;
		}
		return false;
	}

	/** 显示或关闭性别底部栏 */
	private void setGenderPanelVisible(boolean isVisible) {
		// The shadow view is shown and hidden together with the panel, and tapping it cancels the
		// selection.
		if (isVisible) {
			genderBottomBar.setVisibility(View.VISIBLE);
			shadowView.setVisibility(View.VISIBLE);
		} else {
			genderBottomBar.setVisibility(View.GONE);
			shadowView.setVisibility(View.GONE);
		}
	}

	private void syncGenderWheel() {
		int defaultPos = 0;
		// Before task 1751 succeeds there is no gender data, so the wheel is left untouched.
		if (genderIds == null) {
			return;
		}
		for (int i = 0; i < genderIds.size(); i++) {
			if (homePageEntity.gender == genderIds.get(i)) {
				defaultPos = i;
			}
		}
		genderWheel.setCurrentItem(defaultPos);
	}

	private void finishWithAnimation() {
		// The exit transition is set right after `finish` to replace the default animation.
		finish();
		overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
	}
	@Override
	public void onFlingLeft() {

	}
	@Override
	public void onFlingRight() {
		// A right fling leaves the screen the same way the back button does.
		finishWithAnimation();
	}
}
