/*
 * Shows a bottom sheet that lists report reasons read from preferences as a JSON array; picking
 * one sends a report and closes the sheet. The constructor parses the reasons before initView,
 * because the adapter is filled from that list. A "thread" report goes through ReportTool; any
 * other non-empty type goes through ReportRequest, whose result requestCallback shows as a toast.
 * show slides the sheet in. dismiss slides it out and closes the window only when the animation
 * ends, while a selection closes it at once through dismissImmediately.
 */
package com.base.logic.component.report;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.logic.component.adapter.BaseListAdapter;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.module.connect.event.ReportEvent;
import com.welrozo.bbs.core.module.group.report.ReportTool;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.TalkReportActivity;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.ErrorResultEntity;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportDialog extends Dialog implements View.OnClickListener {
	View rootView;
	TextView titleView;
	ListView listView;
	Button cancelButton;

	private ReportAdapter adapter;
	ArrayList<ReportReason> reasons = new ArrayList<ReportReason>();

	public ReportDialog(ReportEvent event) {
		// event.act serves as the dialog's context and as the activity for sending reports, so
		// event must not be null.
		super(event.act, R.style.MyWebDialog);
		this.context = event.act;
		this.event = event;
		this.reasons = new ArrayList<ReportReason>();

		// Expects a JSON array of objects with id and content, for example
		// [{"id":"3","content":"Spam"}], which yields one reason with id "3". If parsing fails,
		// the error is swallowed and the reasons read before it are kept.
		String reason = PrefsUtil.getString("report_reason", "");
		if (!TextUtils.isEmpty(reason)) {
			try {
				JSONArray jsonArray = new JSONArray(reason);
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ReportReason reportReason = new ReportReason();
						// optString gives "" for a missing key, so an incomplete entry still adds
						// a row.
						reportReason.content = jsonObject.optString("content");
						reportReason.id = jsonObject.optString("id");
						reasons.add(reportReason);
					}
				}
			} catch (Exception exception) {
			}
		}
		initView();
	}

	@Override
	public void show() {
		// The slide-in animation is attached before show so it plays as the sheet appears.
		rootView.setAnimation(AnimationUtils.loadAnimation(context,
				R.anim.slide_in_from_bottom));
		super.show();
	}

	@Override
	public void dismiss() {
		// super.dismiss is deferred to onAnimationEnd, so the window stays open until the
		// slide-out finishes.
		Animation a = AnimationUtils.loadAnimation(context,
				R.anim.slide_out_to_bottom);
		rootView.startAnimation(a);
		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismissImmediately();
			}
		});
	}

	/**
	 * Closes the window without the slide-out animation.
	 */
	public void dismissImmediately() {
		super.dismiss();
	}

	private void initView() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_report, null);
		setContentView(rootView);
		// The sheet spans the full width and is only as tall as its content.
		this.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置自定义Dialog的位置位于底部
		this.getWindow().setGravity(Gravity.BOTTOM);
		titleView = (TextView) rootView.findViewById(R.id.report_dialog_title);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel_report);
		listView = (ListView) rootView.findViewById(R.id.report_list_view);
		// The title comes from the report_title preference, with a built-in default string when it
		// is absent.
		titleView.setText(PrefsUtil.getString("report_title", "\u8bf7\u9009\u62e9\u4e3e\u62a5\u7406\u7531"));
		cancelButton.setOnClickListener(this);

		adapter = new ReportAdapter(context);
		adapter.setItems(reasons);
		fitListHeight(listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The chosen id is written onto the shared event, which both report paths read.
				String reason = adapter.getItem(position).content;
				event.report_id = adapter.getItem(position).id;
				// Analytics are sent only for "thread" reports, and only from news detail or group
				// thread screens.
				if ("thread".equals(event.type)) {
					//新闻
					if (context instanceof NewsDetailActivity_h5) {
						event.act.sendUmeng(EventNames.homepageEvent, EventNames.newsDetailsEvent, EventNames.reportConfirmEvent);
						//社区
					} else if (context instanceof GroupThreadActivity) {
						event.act.sendUmeng(EventNames.bbsRouteEvent, EventNames.postHomePageEvent, EventNames.reportConfirmTapEvent);
					}
				} else if ("news_comment".equals(event.type)) {
					// 社区和新闻评论区没打点
				}
				// An empty type sends nothing, but the sheet still closes below.
				if (!TextUtils.isEmpty(event.type)) {
					if ("thread".equals(event.type)) {
						new ReportTool(event.act).startReport(event.fid,
								event.id, event.pid, event.report_id, reason);
					} else {
						// Non-thread reports need event.act to be a SocketRoomActivity and
						// report_id to parse as an int.
						ReportRequest.sendReport(
								(SocketRoomActivity) event.act,
								Integer.parseInt(event.report_id), event.type,
								event.typeid, requestCallback);
					}
				}
				dismissImmediately();
			}

		});
	}

	private Context context;
	ReportEvent event;

	public class ReportReason {
		public String id;
		public String content;
	}

	// 调整ListView的高度
	public void fitListHeight(ListView listview) {
		ListAdapter adapter = listview.getAdapter();
		if (adapter != null) {
			int h = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, listview);
				listItem.measure(0, 0);
				h += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = h
					+ listview.getDividerHeight() * (adapter.getCount() - 1);
			listview.setLayoutParams(params);
		}
	}

	/**
	 * Reuses row views through ItemViewHolder, inflating a row only when no recycled view is
	 * given.
	 */
	class ReportAdapter extends BaseListAdapter<ReportReason> {

		public ReportAdapter(Context context) {
			super(context);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dialog_report_item, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.report_text);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			holder.textView.setText(items.get(position).content);
			return convertView;
		}

	}

	class ItemViewHolder {
		TextView textView;
	}

	/**
	 * Handles only ErrorResultEntity responses. result 1 toasts the report_success_tips
	 * preference, or the report_success string if that is absent, and closes a TalkReportActivity;
	 * any other result toasts the server's error text.
	 */
	private com.welrozo.framework.android.ui.ResponseListener requestCallback = new DefaultCallback() {
		@Override
		public void onSuccess(int requestType, Object response) {
			super.onSuccess(requestType, response);
			if (null != response && response instanceof ErrorResultEntity) {
				ErrorResultEntity err = (ErrorResultEntity) response;
				int state = err.result;
				String msg = err.error;
				if (1 == state) {
					String tips = PrefsUtil.getString("report_success_tips", event.act.getString(R.string.report_success));
					if (event.type.equals("pm")) {
						ToastUtil.show(event.act, tips);
					} else {
						ToastUtil.show(event.act, tips);
					}
					if (event.act != null
							&& event.act instanceof TalkReportActivity) {
						event.act.finish();
					}
				} else {
					ToastUtil.show(event.act, msg);
				}
			}
		}

		@Override
		public void onFailure(int requestType, Throwable ex) {
			super.onFailure(requestType, ex);
		}

		@Override
		public void onFailure(int requestType, Object response, Throwable ex) {
			super.onFailure(requestType, response, ex);
		}
	};

	/**
	 * Cancel uses the animated dismiss, unlike a selection.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_cancel_report) {
			dismiss();
		}
	}
}
