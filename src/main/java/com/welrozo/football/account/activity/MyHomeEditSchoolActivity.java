/*
 * Lets the user edit a school entry: typing in the name field sends a search whose hits fill a
 * drop-down list, picking a hit stores its id and fills the name, and a year wheel sets the start
 * year. The search and the save share one callback, which tells their replies apart by status
 * code, 1752 for search hits and 100754 for the save. A successful save puts the name, id and
 * start year into the launching intent, sets RESULT_OK and finishes. The list click handler, the
 * text watcher and the submit path all share schoolId and the suppressSearch flag.
 */
package com.welrozo.football.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.R;
import com.welrozo.football.account.adapter.SchoolSearchAdapter;
import com.welrozo.football.account.api.UserApi;
import com.welrozo.football.account.model.StringResult;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.IdNameEntity;
import com.welrozo.football.data.SchoolSearchResult;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.welrozo.framework.android.ui.view.wheelview.adapters.AbstractWheelTextAdapter;
import com.welrozo.framework.android.ui.view.wheelview.views.OnWheelChangedListener;
import com.welrozo.framework.android.ui.view.wheelview.views.OnWheelScrollListener;
import com.welrozo.framework.android.ui.view.wheelview.views.WheelView;
import com.welrozo.framework.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyHomeEditSchoolActivity extends SocketRoomActivity implements
		BaseActivity.FlingListener {
	private EditText schoolNameEdit;
	private TextView startTimeView;
	private WheelView timeWheel;
	private YearWheelAdapter yearAdapter;
	private ArrayList<Integer> yearList;
	private ImageView bottomShadow;
	private ImageView schoolShadow;
	View bottomBar;
	ListView searchSchoolList;
	SchoolSearchAdapter schoolAdapter;
	InputMethodManager inputMethodManager;

	/**
	 * Stays -1 until resetTimeWheel first sets it to the wheel's current item plus one.
	 */
	private int selectedIndex = -1;

	/**
	 * Holds the latest search hits; list positions index straight into it, so the adapter is
	 * handed this list again after every change.
	 */
	ArrayList<IdNameEntity> schoolResults = new ArrayList<IdNameEntity>();

	/**
	 * Starts as the calendar year and is later replaced by the year confirmed on the wheel;
	 * resetTimeWheel places the wheel on it.
	 */
	int currentYear;

	/**
	 * First year on the wheel, so a wheel index equals year minus startYear.
	 */
	int startYear = 1977;
	/**
	 * Id of a picked search hit, sent with the save; it is reset to 0 whenever the user types or
	 * dismisses the hit list.
	 */
	int schoolId;
	private ProgressWheel progressWheel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setOnFlingListener(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_myhome_edit_school);

		schoolNameEdit = (EditText) findViewById(R.id.school_name_edit);

		startTimeView = (TextView) findViewById(R.id.educate_start_edit);
		searchSchoolList = (ListView) findViewById(R.id.search_school_list);

		schoolAdapter = new SchoolSearchAdapter(this);
		searchSchoolList.setAdapter(schoolAdapter);

		searchSchoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 设置学校ID
				schoolId = schoolResults.get(position).id;

				// setText below fires onTextChanged, so the flag is raised first; that one
				// callback then skips the search and keeps the id just set.
				suppressSearch = true;
				// 设置学校名称
				schoolNameEdit.setText(schoolResults.get(position).name);
				// 将光标移到可见区域
				schoolNameEdit.moveCursorToVisibleOffset();

				// 隐藏搜索结果列表
				schoolResults.clear();
				schoolAdapter.setSchools(schoolResults);
			}
		});

		schoolNameEdit.addTextChangedListener(searchWatcher);

		timeWheel = (WheelView) findViewById(R.id.myhomepage_edit_school_time_wheel);
		bottomBar = findViewById(R.id.myhomepage_edit_school_time_bottombar_layout);
		bottomShadow = (ImageView) findViewById(R.id.shadowsforBottombar);

		schoolShadow = (ImageView) findViewById(R.id.shadowsforBottombar_school);

		// Must be read before setupTimeWheel, because both the year list and the starting index
		// depend on it.
		currentYear = Calendar.getInstance().get(Calendar.YEAR);

		setupTimeWheel();

		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.btn_submit);
		setOnClickListener(R.id.layout_school_starttime);
		setOnClickListener(R.id.myhome_edit_school_time_cancel);
		setOnClickListener(R.id.myhome_edit_school_time_sure);
		setOnClickListener(R.id.shadowsforBottombar);
		setOnClickListener(R.id.shadowsforBottombar_school);

		progressWheel = (ProgressWheel) findViewById(R.id.probar);
		// The spinner runs only while a save request is pending.
		progressWheel.stopSpinning();

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private ResponseListener submitCallback = new DefaultCallback() {
		public void onSuccess(int statusCode, Object result) {
			super.onSuccess(statusCode, result);
			// Null results are ignored, and only the search and save status codes are handled.
			if (result != null) {
				switch (statusCode) {
				case 1752:
					// 学校搜索结果
					if (result instanceof SchoolSearchResult) {
						schoolResults.clear();
						schoolResults.addAll(((SchoolSearchResult) result).schools);
						schoolAdapter.setSchools(schoolResults);
						// The shadow is shown only when there is at least one hit; an empty reply
						// leaves its visibility unchanged.
						if (schoolResults.size() > 0) {
							schoolShadow.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 100754:
					if (result instanceof StringResult) {
						// 保存成功
						if (((StringResult) result).code.equals("1")) {
							ToastUtil.show(MyHomeEditSchoolActivity.this,
									"保存成功!");
							progressWheel.stopSpinning();
							// 设置返回结果
							getIntent().putExtra("school",
									schoolNameEdit.getText().toString());
							// 学校id
							getIntent().putExtra("schoolid", schoolId);
							// 学校开始时间
							getIntent().putExtra("schooltime",
									startTimeView.getText().toString());
							setResult(RESULT_OK, getIntent());
							finish();
						}
					}
					progressWheel.stopSpinning();
					break;
				}
			}
		}

		// Both failure overloads act alike: a message only for the save status, and the spinner
		// stopped for every status.
		public void onFailure(int statusCode, Throwable error) {
			super.onFailure(statusCode, error);
			switch (statusCode) {
			case 100754:
				ToastUtil.show(MyHomeEditSchoolActivity.this, "保存失败!");
				break;
			}
			progressWheel.stopSpinning();
		}

		public void onFailure(int statusCode, Object result, Throwable error) {
			super.onFailure(statusCode, result, error);
			switch (statusCode) {
			case 100754:
				ToastUtil.show(MyHomeEditSchoolActivity.this, "保存失败!");
				break;
			}
			progressWheel.stopSpinning();
		}

	};

	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable editable) {
			AppLogger.errorDefault("afterTextChanged = " + editable);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			AppLogger.errorDefault("beforeTextChanged = " + s + "," + start
					+ "," + after + "," + count);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			AppLogger.errorDefault("onTextChanged = " + s + "," + start + ","
					+ before + "," + count);
			// Any change not caused by picking a hit clears schoolId, so a hand-typed name is
			// saved with id 0, and starts a new search with the full text.
			if (!suppressSearch) {

				// 设置学校ID为0
				schoolId = 0;

				// 搜索学校
				searchSchool();
			}
			// Cleared after every change, so only the single change that follows a pick is
			// skipped.
			suppressSearch = false;

		}

	};

	boolean suppressSearch;

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			exitActivity();
			break;
		// Tapping the shadow over the hits closes the list and drops any chosen id.
		case R.id.shadowsforBottombar_school:
			// 设置学校ID为0
			schoolId = 0;
			// 隐藏搜索结果列表
			schoolResults.clear();
			schoolAdapter.setSchools(schoolResults);
			schoolShadow.setVisibility(View.GONE);
			break;
		case R.id.shadowsforBottombar:
		case R.id.myhome_edit_school_time_cancel:
			toggleTimePicker(false);
			break;
		case R.id.btn_submit:

			// Only the name is required; the start-year text may still be empty when submitting.
			if (TextUtils.isEmpty(schoolNameEdit.getText().toString())) {
				ToastUtil.show(MyHomeEditSchoolActivity.this, "学校名称为必填项");
				return;
			}

			// 提交信息
			submitSchool(schoolId, schoolNameEdit.getText().toString(),
					startTimeView.getText().toString());
			// Started after the request is sent; the callback stops it on any save reply or
			// failure.
			progressWheel.startSpinning();
			break;
		case R.id.layout_school_starttime:
			// The keyboard is hidden before the year picker is shown.
			inputMethodManager.hideSoftInputFromWindow(
					schoolNameEdit.getWindowToken(), 0);
			resetTimeWheel();
			toggleTimePicker(true);
			break;
		case R.id.myhome_edit_school_time_sure:
			// The wheel index maps back to a year through yearList; currentYear is updated so the
			// picker reopens on this year.
			startTimeView.setText(String.valueOf(yearList.get(timeWheel
					.getCurrentItem())));
			currentYear = yearList.get(timeWheel.getCurrentItem());
			toggleTimePicker(false);
			break;
		default:
			break;
		}
	}

	private void submitSchool(int schoolId, String schoolName, String timeString) {
		UserApi.updateSchool(MyHomeEditSchoolActivity.this, schoolId,
				schoolName, timeString, submitCallback);

	}

	private void searchSchool() {
		// Sends the full current text; the hits come back to submitCallback under status 1752.
		UserApi.setWeibo(MyHomeEditSchoolActivity.this, schoolNameEdit
				.getText().toString(), submitCallback);

	}

	/**
	 * Builds the year list, adds listeners that recolor the rows while the wheel moves, then
	 * places the wheel on currentYear. For example, if currentYear is startYear + 40, the list has
	 * 41 entries and the wheel starts on index 40, the last year.
	 */
	public void setupTimeWheel() {
		buildYearList();
		timeWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Both listeners recolor by the text of the centered item, so the highlight
				// follows the wheel during and after a scroll.
				String currentText = (String) yearAdapter.getItemText(wheel
						.getCurrentItem());
				updateTextColors(currentText, yearAdapter);
			}
		});

		timeWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) yearAdapter.getItemText(wheel
						.getCurrentItem());
				updateTextColors(currentText, yearAdapter);
			}
		});

		setupWheel(yearList, currentYear - startYear);
	}

	private void setupWheel(List<Integer> source, int currenIndex) {
		// Five rows are visible; the two 18 values are passed to the adapter as its max and min
		// sizes.
		timeWheel.setVisibleItems(5);
		if (currenIndex <= source.size()) {
			yearAdapter = new YearWheelAdapter(this, (ArrayList<Integer>) source,
					currenIndex, 18, 18);
			timeWheel.setViewAdapter(yearAdapter);
			timeWheel.setCurrentItem(currenIndex);
		}
	}

	private void buildYearList() {
		yearList = new ArrayList<Integer>();
		// Inclusive range, so the list holds currentYear - startYear + 1 years, oldest first.
		for (int i = startYear; i <= currentYear; i++) {
			yearList.add(i);
		}
	}

	/**
	 * Resolves both theme colors on every call, then gives the highlight color to each row whose
	 * text equals currentText and the normal color to every other row.
	 */
	public void updateTextColors(String currentText, YearWheelAdapter adapter) {
		TypedValue textColor = new TypedValue();
		this.getTheme().resolveAttribute(R.attr.main_color_5, textColor, true);

		TypedValue normalTextColor = new TypedValue();
		this.getTheme().resolveAttribute(R.attr.main_color_4, normalTextColor, true);

		ArrayList<View> views = adapter.getTextViews();
		int itemsCount = views.size();
		for (int i = 0; i < itemsCount; i++) {
			TextView textView = (TextView) views.get(i);
			if (currentText.equals(textView.getText().toString())) {
				textView.setTextColor(getResources().getColor(
						textColor.resourceId));
			} else {
				textView.setTextColor(getResources().getColor(
						normalTextColor.resourceId));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open year picker and only exits when the picker is hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (bottomBar.getVisibility() == View.VISIBLE) {
				toggleTimePicker(false);
			} else {
				exitActivity();
			}

		}
		return false;
	}

	/**
	 * Presents the Integer years as text rows inflated from an item layout, reading the row text
	 * view by id.
	 */
	private class YearWheelAdapter extends AbstractWheelTextAdapter {
		ArrayList<Integer> years;

		protected YearWheelAdapter(Context context,
				ArrayList<Integer> years, int currentItem, int maxsize,
				int minsize) {
			super(context, 0, 0, currentItem, maxsize, minsize);
			this.years = years;
			setItemResource(R.layout.item_postsdetail_bottom_pagenumbar);
			setItemTextResource(R.id.tempValue);
		}

		public View getItem(int index, View convertView, ViewGroup parent) {
			return super.getItem(index, convertView, parent);
		}

		@Override
		public int getItemsCount() {
			return years.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Concatenation with an empty string turns the year into its decimal text, so row text
			// matches the strings compared in updateTextColors.
			return years.get(index) + "";
		}

		/**
		 * The max row gets main_color_5, the same highlight color used in updateTextColors, and
		 * any other row gets main_color_4.
		 */
		@Override
		public void configureMaxAndMinTextViewColor(TextView textView,
				boolean isMax) {
			super.configureMaxAndMinTextViewColor(textView, isMax);

			TypedValue textColor = new TypedValue();
			MyHomeEditSchoolActivity.this.getTheme().resolveAttribute(
					R.attr.main_color_5, textColor, true);

			TypedValue normalTextColor = new TypedValue();
			MyHomeEditSchoolActivity.this.getTheme()
					.resolveAttribute(R.attr.main_color_4, normalTextColor, true);

			if (isMax) {
				textView.setTextColor(MyHomeEditSchoolActivity.this
						.getResources().getColor(textColor.resourceId));
			} else {
				textView.setTextColor(MyHomeEditSchoolActivity.this
						.getResources().getColor(normalTextColor.resourceId));
			}
		}
	}

	/**
	 * The bottom bar and its shadow always change together; onKeyDown checks the bar's visibility
	 * to learn whether the picker is open.
	 */
	private void toggleTimePicker(boolean isShow) {
		if (isShow) {
			bottomBar.setVisibility(View.VISIBLE);
			bottomShadow.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.GONE);
			bottomShadow.setVisibility(View.GONE);
		}
	}

	/**
	 * Moves the wheel to currentYear, which after a confirmation is the confirmed year rather than
	 * the calendar year.
	 */
	private void resetTimeWheel() {
		timeWheel.setCurrentItem(currentYear - startYear);
		if (selectedIndex == -1) {
			selectedIndex = timeWheel.getCurrentItem() + 1;
		}
	}

	/**
	 * The exit animation is set right after finish so it applies to this activity's closing.
	 */
	private void exitActivity() {
		finish();

		this.overridePendingTransition(R.anim.in_form_center,
				R.anim.ft_push_right_out);
	}

	@Override
	public void onFlingLeft() {
	}

	/**
	 * A right fling exits the same way as the back button; a left fling does nothing.
	 */
	@Override
	public void onFlingRight() {
		exitActivity();
	}
}
