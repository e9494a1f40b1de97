/*
 * A vote card that shows a title and one row per option from a vote JSON, with divider lines
 * between rows and a square or round marker. displayLayout stores the id and JSON, which getLinkID
 * and getLocalJson return for saving. Taps on the delete icon and on the card body both go to the
 * single listener set by setOnClick, with the card itself as the view. A body tap first tags the
 * card "main" so the listener can tell the two apart.
 */
package com.welrozo.bbs.core.module.group.ui.customized;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.bbs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VotingView extends FrameLayout implements View.OnClickListener {
	LinearLayout contentView;
	TextView titleView;
	ImageView mDelete;
	String id;
	String localJson;
	String title;
	String attr;
	Context mContext;
	OnClickListener onDelClick;

	public VotingView(Context context) {
		this(context, null);
	}

	/**
	 * Stores the id and JSON without redrawing the card.
	 */
	public void setData(String linkId, String voteJson) {
		id = linkId;
		localJson = voteJson;
	}

	public VotingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.voting_layout, null, true);
		mDelete = (ImageView) view.findViewById(R.id.vote_delete);
		titleView = (TextView) view.findViewById(R.id.vote_title);
		contentView = (LinearLayout) view.findViewById(R.id.vote_content);
		mDelete.setOnClickListener(this);
		View contents = view.findViewById(R.id.vote_main);
		contents.setOnClickListener(this);
		addView(view);
	}

	public void displayLayout(String jsonString, String voteJson) {
		// Does nothing unless both strings are non-empty, in which case the card keeps its old
		// content.
		if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(voteJson)) {
			return;
		}
		this.id = jsonString;
		this.localJson = voteJson;
		try {
			JSONObject jsonObj = new JSONObject(localJson);
			if (jsonObj != null) {
				// Rows are cleared first, so a repeat call replaces the rows instead of appending
				// to them. If parsing throws, id and localJson are already replaced but the rows
				// stay as before.
				contentView.removeAllViews();
				title = jsonObj.optString("title");
				attr = jsonObj.optString("attr");
				if (!TextUtils.isEmpty(title)) {
					titleView.setText(title);
				}
				JSONArray arrays = jsonObj.optJSONArray("name");
				if (arrays != null) {
					for (int i = 0; i < arrays.length(); i++) {
						String child = arrays.optString(i);
						if (!TextUtils.isEmpty(child)) {
							// needLine is false only at the last index, so each earlier option
							// gets a divider below it; empty option names are skipped.
							if (i != arrays.length() - 1) {
								grantLayout(child, true, attr);
							} else {
								grantLayout(child, false, attr);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			// malformed vote json is ignored
		}
		invalidate();

	}

	/**
	 * tp is reused: it first holds the divider colour, then the marker drawable. An attr of
	 * "checkbox" picks the square marker, and any other value picks the round one.
	 */
	private void grantLayout(String optionName, boolean needLine, String radio) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.voting_item, null);
		TextView tv = (TextView) view.findViewById(R.id.item_title);
		contentView.addView(view);
		TypedValue tp = new TypedValue();
		mContext.getTheme().resolveAttribute(R.attr.voteing_line, tp, true);
		if (needLine) {
			View line = new View(mContext);
			line.setBackgroundColor(mContext.getResources().getColor(tp.resourceId));
			contentView.addView(line, LayoutParams.MATCH_PARENT, 1);
		}

		if ("checkbox".equals(radio)) {
			mContext.getTheme().resolveAttribute(R.attr.voteing_rect_icon, tp, true);
		} else {
			mContext.getTheme().resolveAttribute(R.attr.voteing_circle_icon, tp, true);
		}
		View radios = view.findViewById(R.id.radio);
		radios.setBackgroundResource(tp.resourceId);
		tv.setText(optionName);
	}

	public void setOnClick(OnClickListener onClick) {
		this.onDelClick = onClick;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.vote_delete && onDelClick != null) {
			onDelClick.onClick(this);
		}
		if (v.getId() == R.id.vote_main && onDelClick != null) {
			setTag("main");
			onDelClick.onClick(this);
		}
	}

	public String getLinkID() {
		return id;
	}

	public String getLocalJson() {
		return localJson;
	}
}
