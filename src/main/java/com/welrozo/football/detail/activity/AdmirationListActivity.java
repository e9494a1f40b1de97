/*
 * Shows a paged list of users who gave rewards, in one of two modes picked by the "from" extra:
 * "news" loads pages with DetailApi.loadTypedPage into Admirer rows, and "bbs" loads them with
 * DetailApi.loadThreadPage into RewardRecord rows. launch or launchWithPid packs the arguments
 * into the Intent. initView reads them back and binds the views, and initDataForView builds the
 * adapter for the active mode and asks for the first page. Responses go through responseCallback
 * onto the UI thread and into onEventResult, which treats code 1200 as an AdmirationListResponse
 * and 1206 as a GoldUsersResponse. It replaces or appends the rows according to pageIndex, which
 * LoadMoreListener raises before each further request.
 */
package com.welrozo.football.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.MyHomePageActivity;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.detail.model.AdmirationListResponse;
import com.welrozo.football.detail.model.GoldUsersResponse;
import com.welrozo.football.detail.model.RewardRecord;
import com.welrozo.football.detail.request.DetailApi;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.welrozo.framework.android.ui.view.xlistview.HPXListView;
import com.welrozo.framework.android.ui.view.xlistview.HPXListViewListener;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.ArrayList;

/**
 * Both modes share listView, the header views and pageIndex. Only the list and adapter of the mode
 * named by from are filled, so any code that reads admirers or admirerItems needs the same from
 * check.
 */
public class AdmirationListActivity extends SocketRoomActivity implements AdapterView.OnItemClickListener, BaseActivity.FlingListener {
	/**
	 * Rows for news mode. The first page's users list becomes this list, later pages are appended
	 * to it, and both the adapter and onItemClick read it.
	 */
	ArrayList<Admirer> admirers;
	ItemAdapter<Admirer> admirersAdapter;
	HPXListView listView;
	RoundedImageView headIcon;
	TextView admirationNumText;
	TextView donatedNumText;
	TextView titleText;
	TextView tipText;
	TextView noAdmireText;
	AdmirationListResponse newsResponse;
	GoldUsersResponse rewardResponse;
	/**
	 * Rows for bbs mode, filled the same way from the gold users of each GoldUsersResponse.
	 */
	ArrayList<RewardRecord> admirerItems;
	ItemAdapter<RewardRecord> itemsAdapter;
	ProgressWheel progressWheel;
	/**
	 * Launch arguments copied from the Intent extras in initView. pid is null unless the screen
	 * was started through launchWithPid.
	 */
	String nickName,userId,type,pid,userNum,typeid;
	/**
	 * Selects the mode, "news" or "bbs". Any other value means initDataForView requests nothing
	 * and taps on rows do nothing.
	 */
	private String from;
	/**
	 * Page counter starting at 1. A response that arrives while it is 1 replaces the list, and one
	 * that arrives while it is higher is appended. Only LoadMoreListener changes it.
	 */
	int pageIndex = 1;
	/**
	 * Ends both the refresh and the load-more indicators. onFailure3 calls it so that a failed
	 * page request does not leave the list footer spinning.
	 */
	public void stopListLoading(boolean success) {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	/**
	 * Each non-null string argument becomes an extra under the key that initView reads it back
	 * from. from is always written, even when it is null.
	 */
	public static void launch(Context context, String type, String typeid,  String uid, String userNum,
			String namestr, String from) {
		  Intent _intent = new Intent(context, AdmirationListActivity.class);
		  if(type!=null)_intent.putExtra("type", type);
		  if(typeid!=null)	_intent.putExtra("typeid", typeid);
		  if(uid!=null)	_intent.putExtra("", uid);
		  if(userNum!=null)	_intent.putExtra("userNum", userNum);
		  if(namestr!=null)	_intent.putExtra("nickName", namestr); 	
		  _intent.putExtra("from", from);
		  context.startActivity(_intent);
	} 
	/**
	 * Same as launch, but also passes pid. In initView that switches the no-reward text to its bbs
	 * preference, and in bbs mode DetailApi.loadThreadPage receives it.
	 */
	public static void launchWithPid(Context context, String type, String typeid, String pid, String uid, String userNum,
							 String namestr, String from) {
		Intent _intent = new Intent(context, AdmirationListActivity.class);
		if(type!=null)_intent.putExtra("type", type);
		if(typeid!=null)	_intent.putExtra("typeid", typeid);
		if(uid!=null)	_intent.putExtra("", uid);
		if(userNum!=null)	_intent.putExtra("userNum", userNum);
		if(namestr!=null)	_intent.putExtra("nickName", namestr);
		if (pid!=null) {
			_intent.putExtra("pid", pid);
		}
		_intent.putExtra("from", from);
		context.startActivity(_intent);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// List positions run one ahead of the data indexes, so the item is read at i - 1. With 3
		// rows, positions 1 to 3 open a home page and position 4 or higher is ignored.
		if("news".equals(from)){
			if(i - 1< admirers.size()){
				// A row whose uid is -1 does not open a home page.
				if(admirers.get(i-1).uid == -1){
					return ;
				}
				// The uid is sent as text and the avatar URL as "head".
				Intent intent = new Intent(this, MyHomePageActivity.class);
				intent.putExtra("uid", admirers.get(i-1).uid + "");
				intent.putExtra("head", admirers.get(i-1).headUrl);
				startActivity(intent);
			}
		} else if("bbs".equals(from)){
			if(i - 1< admirerItems.size()){
				if(admirerItems.get(i-1).getUid() == -1){
					return ;
				}
				Intent intent = new Intent(this, MyHomePageActivity.class);
				intent.putExtra("uid", admirerItems.get(i-1).getUid() + "");
				intent.putExtra("head", admirerItems.get(i-1).getHeader());
				startActivity(intent);
			}
		}

	}

	@Override
	public void onFlingLeft() {
	}

	/**
	 * A right fling closes the screen with the same slide-out animation as the back button and the
	 * back key.
	 */
	@Override
	public void onFlingRight() {
		finish();
		overridePendingTransition( R.anim.in_form_center, R.anim.ft_push_right_out);
	}

	/**
	 * Caches the three child views of one recycled row, so getView looks them up only when it
	 * inflates a new row.
	 */
	class AdmirationViewHolder {
		TextView nickName;
		RoundedImageView headIcon;
		TextView donatedNum;
	}

	/**
	 * One adapter class serves both modes. items only drives getCount and getItem, while getView
	 * reads row data straight from admirers or admirerItems according to from. After setItems,
	 * items and that activity list are the same list object, so the indexes match.
	 */
	class ItemAdapter<T> extends BaseAdapter{

		ArrayList<T> items;

		public ItemAdapter(){

		}

		/**
		 * Empties the held list in place, which after setItems is also the activity's list, then
		 * drops the reference so getCount returns 0.
		 */
		public void clear() {
			if (items != null)
				items.clear();
			items = null;
			notifyDataSetChanged();
		}

		public void setItems(ArrayList<T> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list and an empty list both count as zero rows.
			return (items != null && items.size() > 0)?items.size():0;
		}

		@Override
		public Object getItem(int i) {
			// Returns null when there are no items. Otherwise i must be below the list size.
			return (items!=null&&items.size()>0)?items.get(i):null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			AdmirationViewHolder holder;
			if(view == null){
				holder = new AdmirationViewHolder();
				view = LayoutInflater.from(AdmirationListActivity.this).inflate(R.layout.item_admiration_list, null);
				holder.nickName = (TextView) view.findViewById(R.id.admiration_nickName);
				holder.headIcon = (RoundedImageView) view.findViewById(R.id.admiration_headIcon);
				holder.donatedNum = (TextView) view.findViewById(R.id.admiration_donatedNum);
				view.setTag(holder);
			}else{
				holder = (AdmirationViewHolder) view.getTag();
			}
			// Row content comes from the activity's list for the current mode, not from items.
			if("news".equals(from)){
				ImageLoader.loadImage(holder.headIcon, admirers.get(i).headUrl, R.drawable.icon_kanqiu_df_head);
				holder.donatedNum.setText(admirers.get(i).donatedNum + "");
				holder.nickName.setText(admirers.get(i).nickName);
			} else if("bbs".equals(from)){
				ImageLoader.loadImage(holder.headIcon, admirerItems.get(i).getHeader(), R.drawable.icon_kanqiu_df_head);
				// The amount is cast to int before it is shown, which drops any fractional part.
				holder.donatedNum.setText((int)admirerItems.get(i).getAmount() + "");
				holder.nickName.setText(admirerItems.get(i).getNickname());
			}

			return view;
		}
	}
	/**
	 * One row in news mode. donatedNum arrives as text and is shown unchanged.
	 */
	public static class Admirer {
		public String headUrl;
		public String nickName;
		public String donatedNum;
		public long uid;
	}

	/**
	 * Reads every launch extra before looking up views. The no-reward text comes from a stored
	 * preference with R.string.reward_default as the fallback, and a different preference key is
	 * used when pid is present.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		setOnFlingListener(this);
		super.initView(savedInstanceState);
		setContentView(R.layout.layout_admiration_list);
		typeid = getIntent().getStringExtra("typeid");
		type = getIntent().getStringExtra("type");
		userId = getIntent().getStringExtra("");
		userNum=getIntent().getStringExtra("userNum");
		from = getIntent().getStringExtra("from");
		nickName = getIntent().getStringExtra("nickName");
		pid = getIntent().getStringExtra("pid");
		noAdmireText = (TextView) findViewById(R.id.no_admire_this_author_tv);
		if (pid!=null){
			noAdmireText.setText(PrefsUtil.getString("reward_default_bbs",getResources().getString(R.string.reward_default)));
		}else
		noAdmireText.setText(PrefsUtil.getString("reward_default",getResources().getString(R.string.reward_default)));
		listView = (HPXListView) findViewById(R.id.admiration_list);
		progressWheel = (ProgressWheel)findViewById(R.id.probar);
		admirationNumText = (TextView) findViewById(R.id.admirationNum);
		donatedNumText = (TextView) findViewById(R.id.admiration_donatedNum);
		titleText = (TextView) findViewById(R.id.txt_title);
		titleText.setText("");
		headIcon = (RoundedImageView) findViewById(R.id.head_icon);
		tipText = (TextView) findViewById(R.id.me);
		setOnClickListener(R.id.btn_back);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Requests the first page only when the current mode's adapter is missing or empty, so a
	 * filled list is not loaded again. In every case it re-attaches the load-more listener and the
	 * adapter.
	 */
	@Override
	protected void initDataForView() {
		super.initData();
		if("news".equals(from)){
			if(admirersAdapter == null || admirersAdapter.getCount() == 0){
				progressWheel.startSpinning();
				if(admirersAdapter == null || admirersAdapter.getCount() == 0){
					admirersAdapter = new ItemAdapter<Admirer>();
				}else{
					admirersAdapter.clear();
				}
				// The response returns through responseCallback while pageIndex is still 1, so
				// onEventResult replaces the list instead of appending to it.
				DetailApi.loadTypedPage(this, type, typeid, "", responseCallback);
			}
			if(listView != null){
				listView.setXListViewListener(new LoadMoreListener());
				listView.setPullRefreshEnable(false);
				listView.setAdapter(admirersAdapter);
			}
			// On a first load the adapter is still empty at this point, so load-more stays off
			// until onEventResult turns it on from hasNextPage.
			if (admirersAdapter.getCount() > 0 ) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
		}else if("bbs".equals(from)){
			if(itemsAdapter == null || itemsAdapter.getCount() == 0){
				progressWheel.startSpinning();
				if(itemsAdapter == null || itemsAdapter.getCount() == 0){
					itemsAdapter = new ItemAdapter<RewardRecord>();
				}else{
					itemsAdapter.clear();
				}
				DetailApi.loadThreadPage(this, pid, userId, userNum, "", responseCallback);
			}
			if(listView != null){
				listView.setXListViewListener(new LoadMoreListener());
				listView.setPullRefreshEnable(false);
				listView.setAdapter(itemsAdapter);
			}
			if (itemsAdapter.getCount() > 0 ) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
		}

	}

	@Override
	public void treatClickEvent(int vId) {
		super.treatClickEvent(vId);
		if(R.id.btn_back == vId){
			finish();
			overridePendingTransition( R.anim.in_form_center, R.anim.ft_push_right_out);
		}
	}

	/**
	 * Closes the screen with the slide-out animation on the back key. It returns false for every
	 * key, reporting the event as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition( R.anim.in_form_center, R.anim.ft_push_right_out);
		}
		return false;
	}

	/**
	 * A null payload is ignored for both codes. In both branches the total count and the load-more
	 * switch follow the latest response, so load-more turns off once a page reports no next page.
	 */
	@Override
	protected void onEventResult(int what, Object obj) {
		super.onEventResult(what, obj);
		if(what == 1206){
			if(obj != null){
				if(pageIndex == 1) {
					progressWheel.stopSpinning();
					rewardResponse = (GoldUsersResponse) obj;
					// The first page's list object itself becomes admirerItems, and later pages
					// are appended into that same object.
					admirerItems = rewardResponse.getData().getGoldUsers();
					// The user count is cast to int before it is shown.
					admirationNumText.setText((int)rewardResponse.getData().getUserCount() + "");
					if(rewardResponse.getData().hasNextPage){
						listView.setPullLoadEnable(true);
					}else{
						listView.setPullLoadEnable(false);
					}
				}else if(pageIndex > 1){
					progressWheel.stopSpinning();
					rewardResponse = (GoldUsersResponse) obj;
					admirerItems.addAll(rewardResponse.getData().getGoldUsers());
					admirationNumText.setText((int)rewardResponse.getData().getUserCount() + "");
					if(rewardResponse.getData().hasNextPage){
						listView.setPullLoadEnable(true);
					}else{
						listView.setPullLoadEnable(false);
					}
				}
				// Needed on every page because setItems calls notifyDataSetChanged. On page 1 it
				// also points the adapter at the new list.
				itemsAdapter.setItems(admirerItems);
				// When the response carries the current user's own reward, the header shows its
				// amount and avatar. Otherwise those views are hidden and the no-reward text is
				// shown.
				if (rewardResponse.hasGold) {
					donatedNumText.setText(rewardResponse.getData().getGoldCount()+"");
					ImageLoader.loadImage(headIcon, rewardResponse.getData().header, R.drawable.icon_kanqiu_df_head);
					noAdmireText.setVisibility(View.GONE);
				} else {
					headIcon.setVisibility(View.GONE);
					tipText.setVisibility(View.GONE);
					donatedNumText.setVisibility(View.GONE);
					noAdmireText.setVisibility(View.VISIBLE);
				}

			}
		}else if(what == 1200){
			if(obj != null){
				if(pageIndex == 1) {
					progressWheel.stopSpinning();
					newsResponse = (AdmirationListResponse) obj;
					admirers = newsResponse.users;
					admirationNumText.setText(newsResponse.totalPeople + "");
					if(newsResponse.hasNextPage){
						listView.setPullLoadEnable(true);
					}else{
						listView.setPullLoadEnable(false);
					}
				}else if(pageIndex > 1){
					progressWheel.stopSpinning();
					newsResponse = (AdmirationListResponse) obj;
					admirers.addAll(newsResponse.users);
					admirationNumText.setText(newsResponse.totalPeople + "");
					if(newsResponse.hasNextPage){
						listView.setPullLoadEnable(true);
					}else{
						listView.setPullLoadEnable(false);
					}
				}

				admirersAdapter.setItems(admirers);
				// Same header rule as bbs mode, using the response's me entry for the amount and
				// the avatar.
				if (newsResponse.hasMe) {
					donatedNumText.setText(newsResponse.me.amount+"");
					ImageLoader.loadImage(headIcon, newsResponse.me.header, R.drawable.icon_kanqiu_df_head);
					noAdmireText.setVisibility(View.GONE);
				} else {
					headIcon.setVisibility(View.GONE);
					tipText.setVisibility(View.GONE);
					donatedNumText.setVisibility(View.GONE);
					noAdmireText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Stops the spinner and the list's indicators after a failed request. This is also where
	 * pull-to-refresh is turned on, while initDataForView leaves it off.
	 */
	@Override
	protected void onFailure3(int what, Throwable e) {
		super.onFailure3(what, e);
		if(progressWheel != null){
			progressWheel.stopSpinning();
		}
		if(listView != null){
			listView.setPullRefreshEnable(true);
		}
		stopListLoading(false);
	}

	/**
	 * onLoadMore raises pageIndex before the request, because onEventResult reads it when the
	 * response arrives. For example, the first scroll to the end sends page "2", and that page is
	 * appended.
	 */
	class LoadMoreListener implements HPXListViewListener {
		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			if("news".equals(from)){
				pageIndex++;
				DetailApi.loadTypedPage(AdmirationListActivity.this, type, typeid,
						"" + pageIndex, responseCallback);
			}else if("bbs".equals(from)){
				pageIndex++;
				DetailApi.loadThreadPage(AdmirationListActivity.this, pid, userId,
						userNum, "" + pageIndex, responseCallback);
			}

		}
	}
	/**
	 * Passes DetailApi results to the activity. Success with a payload and failure with a
	 * throwable go to onEventResult and onFailure3; the other callback forms do nothing else.
	 */
	private ResponseListener responseCallback = new ResponseListener() {
		@Override
		public void onSuccess(int i) {

		}

		@Override
		public void onSuccess(final int i, final Object o) {
			// Posting to the UI thread lets onEventResult change views whichever thread delivers
			// the callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onEventResult(i, o);
				}
			});

		}


		@Override
		public boolean onFailure(int i, Object o) {
			return false;
		}

		@Override
		public void onFailure(final int i, final Object o, final Throwable throwable) {

		}

		@Override
		public void onFailure(final int i, final Throwable throwable) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onFailure3(i, throwable);
				}
			});
		}


	};

}
