/*
 * Keeps the play-by-play lines in one list shared with its adapter, with the newest line at index
 * 0. setLiveData and updateList clear the list and fill it again, addLiveData adds lines on top,
 * and every change ends in refresh. refresh redraws the list and shows or hides the header, the
 * tip and the empty view. Setters may run before the view exists: refresh then does nothing, and
 * onCreateView calls it once the views are made, so state set early still shows.
 */
package com.welrozo.football.match.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.football.data.DataItem2;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.match.video.LiveSocketResponse;

import java.util.ArrayList;

/**
 * 文字直播：the play-by-play lines of the match, newest first, fed by the detail reply and then
 * by the PLAYBYPLAY socket room.
 */
public class LiveFragment extends BaseWebFragment {

	private final int homeTid;
	private final int awayTid;
	/**
	 * Whether the match had started when the room opened.
	 */
	private boolean isLive;
	private final String tag;
	private int status;
	private int gameId;
	private int[] playerIds;
	/**
	 * Set when the room reports no lines; the empty view shows only while this is true and the
	 * list is also empty.
	 */
	private boolean isEmpty;
	private String headerTitle;
	private String headerLink;
	private String tip = "";
	/**
	 * Quiz ids shown in the list, sent with the room join; empty while there are none.
	 */
	private String qids = "";

	/**
	 * The adapter reads this same list, so it must change only on the UI thread and be followed by
	 * refresh.
	 */
	private final ArrayList<DataItem2> items = new ArrayList<DataItem2>();
	private LiveAdapter adapter;
	private TextView headerText;
	private TextView tipText;
	private View emptyView;

	public LiveFragment(int homeTid, int awayTid, boolean started, String tag, int status) {
		this.homeTid = homeTid;
		this.awayTid = awayTid;
		this.isLive = started;
		this.tag = tag;
		this.status = status;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live, container, false);
		headerText = (TextView) view.findViewById(R.id.live_header);
		tipText = (TextView) view.findViewById(R.id.live_tip);
		emptyView = view.findViewById(R.id.live_empty);
		ListView listView = (ListView) view.findViewById(R.id.list_live);
		adapter = new LiveAdapter(inflater);
		listView.setAdapter(adapter);
		headerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header is clickable only in effect: with no link, a tap does nothing.
				if (!TextUtils.isEmpty(headerLink)) {
					WebViewActivity.start(headerLink, true, false);
				}
			}
		});
		// This refresh shows any header, tip or lines that were set before the view existed.
		refresh();
		return view;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setLive(boolean live) {
		isLive = live;
		refresh();
	}

	public void setPlayerIds(int[] playerIds) {
		this.playerIds = playerIds;
	}

	public void setEmpty(boolean empty) {
		isEmpty = empty;
		refresh();
	}

	public void setHeader(String title, String link) {
		headerTitle = title;
		headerLink = link;
		refresh();
	}

	/**
	 * The lines of the detail reply replace the list; status is the match status they belong to.
	 */
	public void setLiveData(ArrayList<DataItem2> data, int status) {
		this.status = status;
		// The old lines are dropped first, so addNewest's duplicate check compares only within the
		// new data.
		items.clear();
		addNewest(data);
	}

	public void setTip(String tip) {
		this.tip = tip == null ? "" : tip;
		refresh();
	}

	/**
	 * A socket push: its lines go on top.
	 */
	public void addLiveData(LiveSocketResponse resp) {
		addNewest(resp.dataList);
	}

	/**
	 * Lines handed over by the room (e.g. after a casino order) replace the list.
	 */
	public void updateList(ArrayList<DataItem2> dataList) {
		items.clear();
		addNewest(dataList);
	}

	public void onOrderResult(int result, int number) {
		refresh();
	}

	public void onShow() {
		refresh();
	}

	public String getQids() {
		return qids;
	}

	public void stopRefreshing() {
		refresh();
	}

	/**
	 * Lines arrive oldest first; each one is put on top, and a pid already shown is skipped.
	 */
	private void addNewest(ArrayList<DataItem2> data) {
		// Example: items [c] with data [a, b] gives [a, c] and then [b, a, c]; a later line with
		// b's non-zero pid is dropped, while lines with pid 0 are never treated as already known.
		if (data != null) {
			for (DataItem2 item : data) {
				boolean known = false;
				for (DataItem2 old : items) {
					// Each new line scans the whole list, so n new lines over m kept lines cost
					// about n times m comparisons.
					if (old.pid == item.pid && item.pid != 0) {
						known = true;
						break;
					}
				}
				if (!known) {
					items.add(0, item);
				}
			}
			// isEmpty is cleared whenever the list holds a line after the merge, even if this
			// batch added none; a null batch skips this step.
			if (!items.isEmpty()) {
				isEmpty = false;
			}
		}
		refresh();
	}

	public void refresh() {
		// adapter is null until onCreateView, so calls made earlier only store state.
		if (adapter == null) {
			return;
		}
		adapter.notifyDataSetChanged();
		headerText.setVisibility(TextUtils.isEmpty(headerTitle) ? View.GONE : View.VISIBLE);
		headerText.setText(headerTitle);
		tipText.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
		tipText.setText(tip);
		// The empty view needs both the flag and an empty list, so a stale flag cannot hide lines
		// that are present.
		emptyView.setVisibility(isEmpty && items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private class LiveAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		LiveAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_live_text, parent, false);
				// The layout's default text colours are stored in a newly inflated row's tag, so a
				// recycled row that showed a coloured line can be reset.
				convertView.setTag(((TextView) convertView.findViewById(R.id.txt_live_content)).getTextColors());
			}
			DataItem2 item = items.get(position);
			((TextView) convertView.findViewById(R.id.txt_live_time)).setText(item.time);
			TextView content = (TextView) convertView.findViewById(R.id.txt_live_content);
			content.setText(item.content);
			if (!TextUtils.isEmpty(item.color)) {
				// The colour is parsed on every bind; a string Color.parseColor cannot read throws
				// IllegalArgumentException.
				content.setTextColor(Color.parseColor(item.color));
			} else {
				content.setTextColor((ColorStateList) convertView.getTag());
			}
			return convertView;
		}
	}
}
