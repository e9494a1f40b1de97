/*
 * A base list screen built on BaseWebFragment: it inflates the games layout, wires a pinned-header
 * pull list whose refresh, load-more and click events go to empty hooks that subclasses fill in,
 * and shows a spinner and empty view while no cached rows exist. Scroll position is saved in
 * onStop for later restore, and errors stop the list indicators and clear dataList. shiftDate
 * moves a yyyyMMdd integer date by whole days.
 */
package com.welrozo.football.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.base.logic.component.widget.PinnedHeaderXListView2;
import com.welrozo.football.R;
import com.welrozo.framework.android.ui.view.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class GamesListFragment extends BaseWebFragment {
	protected ProgressWheel progressWheel;
	/**
	 * Created in onCreate and cleared by onError2; the other lists are filled by subclasses, and
	 * an empty cachedList makes onCreateView show the spinner.
	 */
	protected ArrayList<String> dataList;
	protected ArrayList<String> pendingList;
	protected ArrayList<String> cachedList;
	protected View emptyView;
	protected View contentView;
	/**
	 * These counts gate pulling in onCreateView: refresh needs totalCount above refreshThreshold,
	 * and load-more needs loadedCount below maxCount.
	 */
	protected int totalCount;
	protected int loadedCount;
	protected int maxCount;
	protected String currentDate;
	protected int refreshThreshold;
	/**
	 * Computed once as 35 dp in pixels and kept across view re-creation.
	 */
	protected int rowHeight;
	/**
	 * Saved in onStop and exposed by getSavedPosition and getSavedTop so the list can be restored.
	 */
	protected int firstVisiblePosition;
	protected int firstChildTop;
	/** 置位后下一次 refresh()/onLoadStart() 重新拉取列表。 */
	public boolean needRefresh;

	public PinnedHeaderXListView2 getListView() {
		return listView;
	}

	public int getSavedPosition() {
		return firstVisiblePosition;
	}

	public int getSavedTop() {
		return firstChildTop;
	}

	public void refresh() {
		// Only calls the onLoadStart hook, which is empty in the base class.
		onLoadStart();
	}

	public int getRowHeight() {
		return rowHeight;
	}

	protected PinnedHeaderXListView2 listView;
	public boolean isRefreshing;
	public String startDate;
	public String endDate;
	public String selectedDate;
	/**
	 * Used only by shiftDate to re-encode a date as an integer.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataList = new ArrayList<String>();
	}

	protected void onContentCreated(View contentView) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_games,
				container, false);
		// Needs activity, which onAttach sets before onCreateView runs.
		if(rowHeight == 0) {
			computeRowHeight();
		}
		listView = (PinnedHeaderXListView2) contentView
				.findViewById(R.id.list_games);
		emptyView = (RelativeLayout) contentView
				.findViewById(R.id.no_games_data_layout);
		progressWheel = (ProgressWheel) contentView.findViewById(R.id.probar);
		listView.setXListViewListener(new PullRefreshListener());
		listView.setLoadTextEnable(false);
		listView.setRefreshViewEnable(false);
		// initViews runs before initListView; both are hooks, and both run before the empty and
		// pull state below is decided.
		initViews(contentView);
		initListView();
		// With no cached rows, both pulls stay off until data arrives. Otherwise thresholds apply
		// only if refreshThreshold > 0: for threshold 10, totalCount 25, loadedCount 20 and
		// maxCount 20, refresh turns on and load-more turns off.
		if (cachedList == null || cachedList.size() == 0) {
			progressWheel.startSpinning();
			showEmpty();
			listView.setPullRefreshEnable(false);
			listView.setPullLoadEnable(false);
		} else if (refreshThreshold > 0) {
			listView.setPullRefreshEnable(totalCount > refreshThreshold);
			listView.setPullLoadEnable(loadedCount < maxCount);
		}
		onContentCreated(contentView);
		return contentView;
	}

	protected void initViews(View view) {

	}

	public void initListView() {

	}

	public void showEmpty() {

	}

	public void onPullRefresh() {

	}

	public void onPullLoad() {

	}

	public void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {

	}


	public void onViewClick(View v) {

	}

	/**
	 * Stops both list indicators, drops the current rows and halts the spinner only while it is
	 * visible.
	 */
	@Override
	public void onError2(Throwable error, int actionTag) {
		if (listView != null) {
			listView.stopRefreshAndLoad();
		}
		if (dataList != null)
			dataList.clear();

		if (progressWheel != null && progressWheel.isShown()) {
			progressWheel.stopSpinning();
		}
	}

	public class ViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onViewClick(v);
		}

	}

	class PullRefreshListener implements
			PinnedHeaderXListView2.RefreshCallback {

		@Override
		public void onRefresh() {
			onPullRefresh();
		}

		@Override
		public void onLoadMore() {
			onPullLoad();
		}
	}

	public class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position is reduced by one before reaching the hook, so a click on list row 1
			// arrives as 0.
			onListItemClick(parent, view, position - 1, id);
		}

	}

	@Override
	public void onStop() {
		if (listView != null) {
			// Stores the first visible row and its pixel offset; the offset falls back to 0 when
			// the list has no rows or reading it throws.
			firstVisiblePosition = listView.getFirstVisiblePosition();
			if (listView.getCount() > 0
					&& listView.getChildAt(0) != null) {
				try {
					firstChildTop = listView.getChildAt(0).getTop();
				} catch (Exception e) {
					firstChildTop = 0;
				}
			} else
				firstChildTop = 0;
			// Stops any refresh or load animation so it is not left running when the user comes
			// back.
			listView.stopRefreshAndLoad();
		}
		super.onStop();
	}
	/**
	 * 计算每行的高度
	 */
	private void computeRowHeight() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// With density 2.0 this gives 70 pixels; the cast truncates fractions.
		rowHeight = (int)(35 * displayMetrics.density);
	}
	/**
	 *移动天数date转化为int
	 */
	protected int shiftDate(int date,int offset){
		try{
			Calendar calendar = Calendar.getInstance(); 
			calendar.set(date / 10000, date/100%100-1, date%100);
			calendar.add(Calendar.DATE, offset);
			date = Integer.parseInt(dateFormat.format(calendar.getTime()).toString());
		} catch(NumberFormatException e){
			e.printStackTrace();
			date += offset;
		}
		return date;
	}
}
