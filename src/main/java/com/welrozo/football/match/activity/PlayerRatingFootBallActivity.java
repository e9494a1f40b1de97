/*
 * Shows one football player's rating page: the header, the match stats, a row of position-specific
 * data items and a control for giving the player a rating. onCreate reads the player from the
 * launching intent, or just the ids when no profile is passed, and then asks the server for the
 * comment list through loadComments. Server replies reach responseListener by type code and
 * overwrite the shared fields detail, playerEntity, pid, oid and objType before the screen is
 * redrawn through updateHeader. Rating runs as a chain: the rate button opens
 * UserRateFootballActivity with REQUEST_RATE, onActivityResult calls submitRatingValue, and a type
 * 100111 reply stores ratingResult. Leaving by the back key or the back button hands ratingResult
 * to the caller.
 */
package com.welrozo.football.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.info.activity.PlayerInfoActivity;
import com.welrozo.football.match.data.ExamExchangeResult;
import com.welrozo.football.match.entity.PlayerDetailEntity;
import com.welrozo.football.match.entity.PlayerRatingEntity;
import com.welrozo.football.match.entity.RatingResp;
import com.welrozo.football.match.request.MatchCommentRequest;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.activity.BaseActivity.FlingListener;
import com.welrozo.framework.android.ui.widget.HPLoadingLayout;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerRatingFootBallActivity extends SocketRoomActivity
		implements FlingListener, ConfirmDialogListener {
	
	public int objType;
	public int pid;
	private String gid;
	/**
	 * Set only from the server's detail reply, so it is null while the header is first drawn from
	 * intent extras.
	 */
	public String teamLogo;  //球队图标
	HPLoadingLayout loadingLayout;
	TextView descriptionText;
	TextView nameText;
	TextView ratingNumText;
	TextView scoreText;
	ImageView headerImage;
	TextView rateButton;
	LinearLayout dataLayout;
	RelativeLayout markLayout;
	ImageView teamLogoView;
	LinearLayout statisticLayout;
	TextView goalText;
	TextView assistText;
	TextView yellowText;
	TextView redText;
	TextView scoffText;
	TextView noDataText;
	RelativeLayout playerInfoLayout;
	/**
	 * Current profile; replaced by every server reply that carries one, and read by the rate and
	 * player-info click handlers.
	 */
	PlayerRatingEntity playerEntity;
	/**
	 * Non-null only after a successful rating submit; its presence decides whether leaving returns
	 * RESULT_OK with it.
	 */
	RatingResp ratingResult;
	public String tag;
	public int oid;
	/**
	 * Holds the id of the last tapped review mask, or 0 after a second tap on the same one.
	 */
	long selectedId;
	public static int REQUEST_RATE = 0x213;
	/**
	 * Last full reply; its lastId and lastAddTime are the paging cursor, and paged replies append
	 * into its dataList.
	 */
	private PlayerDetailEntity detail;
	private String playerId;
	private String lid;
	/**
	 * Never reset between refreshes; it can only go back to false when minsPlayed is exactly "0".
	 */
	private boolean hasStats = false;
	float textSizeNormal;
	float textSizeLarge;
	public int count;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOnFlingListener(this);
		// The layout must be set before findViews, which looks up every widget field that
		// updateHeader and the listener write to.
		setContentView(R.layout.layout_player_rating_football);
		findViews();
		loadingLayout = (HPLoadingLayout) findViewById(R.id.probar);
		setOnClickListener(R.id.btn_back);
		Intent intent = getIntent();
		playerEntity = (PlayerRatingEntity) intent.getSerializableExtra("profile");
		tag = intent.getStringExtra("tag");
		lid = intent.getStringExtra("lid");
		gid = intent.getStringExtra("gid");
		playerId = intent.getStringExtra("playerId");
		// A passed profile lets the header draw at once; otherwise the ids come from plain int
		// extras and the header waits for the server.
		if(playerEntity != null){
			pid = playerEntity.objId;
			oid = playerEntity.oid;
			objType = playerEntity.objType;
			updateHeader(true);
		}else{
			oid = intent.getIntExtra("oid", 0);
			objType = intent.getIntExtra("obj_type", 0);
			pid = intent.getIntExtra("pid", 0);
		}
		loadingLayout.showLoading();
		loadComments(true);

	}
	
	private void findViews(){
		playerInfoLayout = (RelativeLayout)findViewById(R.id.player_info_layout);
		playerInfoLayout.setOnClickListener(click);
		descriptionText = (TextView)findViewById(R.id.txt_player_discription);
		nameText = (TextView)findViewById(R.id.txt_player_name);
		ratingNumText = (TextView)findViewById(R.id.txt_rating_num);
		scoreText = (TextView)findViewById(R.id.txt_player_score);
		headerImage = (ImageView)findViewById(R.id.img_header);
		rateButton = (TextView)findViewById(R.id.btn_rate);
		dataLayout = (LinearLayout)findViewById(R.id.data_layout);
		teamLogoView = (ImageView)findViewById(R.id.football_team_logo);
		rateButton.setGravity(Gravity.CENTER);
		// Captured before any setTextSize call, so updateHeader can restore the normal size; the
		// large size is 10% bigger, e.g. 40px gives 44px.
		textSizeNormal = rateButton.getTextSize();
		textSizeLarge = (float) (textSizeNormal*1.1);
		rateButton.setOnClickListener(click);
		statisticLayout = (LinearLayout)findViewById(R.id.statistic_ll);
		goalText = (TextView)findViewById(R.id.goal_txt);
		assistText = (TextView)findViewById(R.id.assit_txt);
		yellowText = (TextView)findViewById(R.id.yellow_txt);
		redText = (TextView)findViewById(R.id.red_txt);
		scoffText = (TextView)findViewById(R.id.scoff_txt);
		markLayout = (RelativeLayout)this.findViewById(R.id.mark_layout);
		noDataText = (TextView)findViewById(R.id.no_data_txt);
		noDataText.setVisibility(View.GONE);
		}
	/**
	 * updateView true draws the full rating block; false hides markLayout but still sets the name,
	 * photo, team logo and stats.
	 */
	private void updateHeader(boolean updateView) {
		nameText.setText(playerEntity.name);
		if(updateView){
			// The mark area is shown only when oid is non-zero.
			if(oid!=0){
				markLayout.setVisibility(View.VISIBLE);
				}else{
				markLayout.setVisibility(View.GONE);
			}
			descriptionText.setText(playerEntity.content);
			// With no raters the score is blanked and a "no rating" string is shown instead of a
			// score over a count.
			if(playerEntity.userNum > 0)
			{
				scoreText.setText(playerEntity.ratings+"分");
				ratingNumText.setText("/"+playerEntity.userNum+"人评价");
			}else{
				scoreText.setText("");
				ratingNumText.setText(getResources().getString(R.string.no_rating));
			}
			TypedValue rateBg = new TypedValue();
			// myRating 0 means this user has not rated: the button takes the themed rate text
			// color and confirm background, resolved from theme attributes.
			if(playerEntity.myRating == 0){  //说明还没评分
				TypedValue tv = new TypedValue();
				getTheme().resolveAttribute(R.attr.txtcolor_player_rating_myrating,
						tv, true);
				rateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
				rateButton.setText(R.string.str_rate);
				rateButton.setTextColor(getResources().getColor(tv.resourceId));
				getTheme().resolveAttribute(R.attr.common_btn_dialog_confirm,
						rateBg, true);
				rateButton.setBackgroundResource(rateBg.resourceId);
			}else{
				rateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge);
				rateButton.setText("我的评分："+playerEntity.myRating);
				// Once a rating exists the button only shows the value and stops taking clicks.
				rateButton.setOnClickListener(null);
				rateButton.setTextColor(0xff8b8b8b);
				rateButton.setBackgroundDrawable(null);
			}
		}else{
			markLayout.setVisibility(View.GONE);
		}
		// Only a positive objId replaces pid, so a zero in a later reply does not erase the id
		// that came from the intent.
		if(playerEntity.objId > 0){
		pid = playerEntity.objId;
		}
		// These three sentinel strings all get the placeholder image and are never handed to the
		// image loader.
		if("-1".equals(playerEntity.headerImg)||"-3".equals(playerEntity.headerImg)){
			headerImage.setImageResource(R.drawable.no_photo);
		}
		else if("-2".equals(playerEntity.headerImg)){
			headerImage.setImageResource(R.drawable.no_photo);
		}
		else{
			ImageLoader.display(headerImage, playerEntity.headerImg, R.drawable.no_photo);
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(teamLogo,teamLogoView);
		fillPlayerData(playerEntity,updateView);
	}
	
	private void fillPlayerData(PlayerRatingEntity entity, boolean updateView) {
		// Clearing first keeps repeated redraws from stacking duplicate rows.
		if (dataLayout != null) {
		dataLayout.removeAllViews();
	   }
		// Minutes played are shown only after a server reply has set detail; with updateView false
		// the text is blanked.
		if(detail!=null){
		if (TextUtils.isEmpty(entity.minsPlayed)) {
			descriptionText.setText("");
		} else {
			if (updateView) {
				descriptionText.setText("出场" + entity.minsPlayed + "分钟");
				hasStats = !TextUtils.equals("0", entity.minsPlayed);
			} else {
				descriptionText.setText("");
			}
		}
		}
		statisticLayout.setVisibility(View.VISIBLE);
		// Each counter is shown only when it is non-empty and not "0"; e.g. goals "2", assists "0"
		// and yellow "" show only the goal badge and set hasStats.
		if(!TextUtils.isEmpty(entity.goals) && !TextUtils.equals("0", entity.goals)){
			goalText.setVisibility(View.VISIBLE);
			goalText.setText(entity.goals);
			hasStats = true;
		}else{
			goalText.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(entity.goalAssist) && !TextUtils.equals("0", entity.goalAssist)){
			assistText.setVisibility(View.VISIBLE);
			assistText.setText(entity.goalAssist);
			hasStats = true;
		}else{
			assistText.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(entity.yellowCard) && !TextUtils.equals("0", entity.yellowCard)){
			yellowText.setVisibility(View.VISIBLE);
			yellowText.setText(entity.yellowCard);
			hasStats = true;
		}else{
			yellowText.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(entity.redCard) && !TextUtils.equals("0", entity.redCard)){
			redText.setVisibility(View.VISIBLE);
			redText.setText(entity.redCard);
			hasStats = true;
		}else{
			redText.setVisibility(View.GONE);
		}
		// With no stats the entity's content text is shown in place of the stats.
		if(hasStats){
			scoffText.setVisibility(View.GONE);
		}else{
			scoffText.setVisibility(View.VISIBLE);
			scoffText.setText(entity.content);
		}
		
		//添加属性数据
		LayoutInflater inflate = LayoutInflater.from(this);
		// The position string picks the rows: "3" or "4" give four rows, "2" four, "1" two, and
		// any other value leaves dataLayout empty.
		if(TextUtils.equals("4", entity.position) || TextUtils.equals("3", entity.position)){
			addAttackingItems(inflate, entity);
		}else if(TextUtils.equals("2",entity.position)){
			 addPassingItems(inflate,entity);
		}else if(TextUtils.equals("1", entity.position)){
			addGoalkeeperItems(inflate, entity);
		}
	}
	
	/**
	 * Each row inflates the shared item layout, with a label plus value in type and a percentage
	 * in rate; an empty value shows "-". E.g. ontargetScoringAtt "3" with scoringPercentage "60"
	 * gives "射正 3" and "射正率 60%".
	 */
	private void addAttackingItems(LayoutInflater inflate,PlayerRatingEntity entity){
		View item1 = inflate.inflate(R.layout.item_player_rating_data_item, null);
		TextView type1 = (TextView)item1.findViewById(R.id.type);
		TextView rate1 = (TextView)item1.findViewById(R.id.rate);
		if(TextUtils.isEmpty(entity.ontargetScoringAtt)){
			type1.setText("射正 -");
		}else{
			type1.setText("射正 "+entity.ontargetScoringAtt);
		}
		if (TextUtils.isEmpty(entity.scoringPercentage)) {
			rate1.setText("-");
		} else {
			rate1.setText("射正率 " + entity.scoringPercentage + "%");
		}
		dataLayout.addView(item1);
		
		View item2 = inflate.inflate(R.layout.item_player_rating_data_item, null);
		TextView type2 = (TextView)item2.findViewById(R.id.type);
		TextView rate2 = (TextView)item2.findViewById(R.id.rate);
		if(TextUtils.isEmpty(entity.accuratePass)){
			type2.setText("传球成功 -");
		}else{
			type2.setText("传球成功 "+entity.accuratePass);
		}
		if (TextUtils.isEmpty(entity.passPer)) {
			rate2.setText("-");
		} else {
			rate2.setText("成功率 " + entity.passPer + "%");
		}
		
		dataLayout.addView(item2);
		
		View item3 = inflate.inflate(R.layout.item_player_rating_data_item, null);
		TextView type3 = (TextView)item3.findViewById(R.id.type);
		TextView rate3 = (TextView)item3.findViewById(R.id.rate);
		if(TextUtils.isEmpty(entity.wonContest)){
			type3.setText("过人成功 -");
		}else{
			type3.setText("过人成功 "+entity.wonContest);
		}
		if(TextUtils.isEmpty(entity.contestPer)){
			rate3.setText("-");
		}else{
			rate3.setText("成功率 "+entity.contestPer + "%");
		}
		dataLayout.addView(item3);
		
		View item4 = inflate.inflate(R.layout.item_player_rating_data_item, null);
		TextView type4 = (TextView)item4.findViewById(R.id.type);
		TextView rate4 = (TextView)item4.findViewById(R.id.rate);
		if(TextUtils.isEmpty(entity.wonTackle)){
			type4.setText("抢断 -");
		}else{
			type4.setText("抢断 " + entity.wonTackle);
		}
		// No rate value is shown for tackles, so the rate slot is always "-".
		rate4.setText("-");
		dataLayout.addView(item4);
	}
	/**
	 * Passing, tackles, clearances and interceptions rows; only the passing row fills its rate
	 * slot.
	 */
	private void addPassingItems(LayoutInflater inflate,PlayerRatingEntity entity){
		View item1 = inflate.inflate(R.layout.item_player_rating_data_item, null);
		TextView type1 = (TextView)item1.findViewById(R.id.type);
		TextView rate1 = (TextView)item1.findViewById(R.id.rate);
		if(TextUtils.isEmpty(entity.accuratePass)){
			type1.setText("传球成功 -");
		}else{
			type1.setText("传球成功 "+entity.accuratePass);
		}
		if(TextUtils.isEmpty(entity.passPer)){
			rate1.setText("-");
		}else{
			rate1.setText("成功率 "+entity.passPer+"%");
		}
		dataLayout.addView(item1);
		
		View item2 = inflate.inflate(R.layout.item_player_rating_data_item, null);
		TextView type2 = (TextView)item2.findViewById(R.id.type);
		TextView rate2 = (TextView)item2.findViewById(R.id.rate);
		if(TextUtils.isEmpty(entity.wonTackle)){
			type2.setText("抢断 -");
		}else{
			type2.setText("抢断 "+entity.wonTackle);
		}
		rate2.setText("-");
		
		dataLayout.addView(item2);
		
		View item3 = inflate.inflate(R.layout.item_player_rating_data_item, null);
		TextView type3 = (TextView)item3.findViewById(R.id.type);
		TextView rate3 = (TextView)item3.findViewById(R.id.rate);
		if(TextUtils.isEmpty(entity.effectiveClearance)){
			type3.setText("解围 -");
		}else{
			type3.setText("解围 "+entity.effectiveClearance);
		}
		rate3.setText("-");
		dataLayout.addView(item3);
		
		View item4 = inflate.inflate(R.layout.item_player_rating_data_item, null);
		TextView type4 = (TextView)item4.findViewById(R.id.type);
		TextView rate4 = (TextView)item4.findViewById(R.id.rate);
		if(TextUtils.isEmpty(entity.interceptionWon)){
			type4.setText("拦截 -");
		}else{
			type4.setText("拦截 "+entity.interceptionWon);
		}
		rate4.setText("-");
		dataLayout.addView(item4);
	}
	/**
	 * Saves and passing rows; only passing has a success rate.
	 */
	private void addGoalkeeperItems(LayoutInflater inflate,PlayerRatingEntity entity){
		View item1 = inflate.inflate(R.layout.item_player_rating_data_item, null);
		TextView type1 = (TextView)item1.findViewById(R.id.type);
		TextView rate1 = (TextView)item1.findViewById(R.id.rate);
		if(TextUtils.isEmpty(entity.saves)){
			type1.setText("扑救 -");
		}else{
			type1.setText("扑救 "+entity.saves);
		}
		rate1.setText("-");
		dataLayout.addView(item1);
		
		View item2 = inflate.inflate(R.layout.item_player_rating_data_item, null);
		TextView type2 = (TextView)item2.findViewById(R.id.type);
		TextView rate2 = (TextView)item2.findViewById(R.id.rate);
		if(TextUtils.isEmpty(entity.accuratePass)){
			type2.setText("传球 -");
		}else{
			type2.setText("传球 "+entity.accuratePass);
		}
		if(TextUtils.isEmpty(entity.passPer)){
			rate2.setText("-");
		}else{
			rate2.setText("成功率 "+entity.passPer+"%");
		}
		dataLayout.addView(item2);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken over only after a rating succeeded, so the caller gets the new result;
		// otherwise the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(ratingResult!=null){
				finishWithResult();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Sends the rating reply as RESULT_OK under "entity", or RESULT_CANCELED when nothing was
	 * rated, then closes.
	 */
	private void finishWithResult() {
		if (ratingResult != null) {
			Intent intent = new Intent();
			intent.putExtra("entity", ratingResult);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing "rating" extra arrives as -1 and is still submitted unchanged.
		if (resultCode == RESULT_OK && requestCode == REQUEST_RATE) {
			int rate = data.getIntExtra("rating",-1);
			String desc = data.getStringExtra("desc");
			submitRatingValue(rate,desc);
		}
	}
	
	/**
	 * refresh true starts from the top with lastId -1 and an empty time; false pages on from the
	 * cursor in detail, and falls back to the top if detail is still null.
	 */
	private void loadComments(boolean refresh) {
		long lastId = -1;
		String lastAddTime = "";
		if (!refresh) {
			if(detail!=null){
				lastId = detail.lastId;
				lastAddTime = detail.lastAddTime;
			}
		}
		
		// Ids are normalized before the request: oid 0, playerId null, gid "0" and lid "12" become
		// "", "0", "" and "12". A missing playerId is sent as "0", the others as empty.
		String objId = oid<=0?"":oid+"";
		String playerIdStr = TextUtils.isEmpty(playerId)||TextUtils.equals("0", playerId)?"0":playerId;
		String gidStr = TextUtils.isEmpty(gid)||TextUtils.equals("0", gid)?"":gid;
		String lidStr = TextUtils.isEmpty(lid)||TextUtils.equals("0", lid)?"":lid;
		MatchCommentRequest.requestCommentList(this,tag, objId,
				playerIdStr,gidStr,lidStr, refresh, lastId, responseListener);
	}
	
	private void submitRatingValue(int rate, String desc) {
		MatchCommentRequest.submitRating(this,oid,tag,rate, desc,
				responseListener);
		}
	
	private void likeWithType(String commentId, int isLike) {
		// The comment id string is parsed to an int before it is sent with the like type.
		int id = StringUtil.parseIntOrDefault(commentId);
		MatchCommentRequest.likeCommentWithType(this, tag,oid, id, isLike, responseListener);
	}
	
	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			finishWithResult();
			break;
		case R.id.btn_rate:
			// The rating screen opens only once a profile is known and the user has not yet rated.
			if(playerEntity != null && playerEntity.myRating ==0){
				Intent intent = new Intent(this,UserRateFootballActivity.class);
				intent.putExtra("name", playerEntity.name);
				intent.putExtra("oid", playerEntity.oid);
				startActivityForResult(intent, REQUEST_RATE);
			}
			break;
		case R.id.player_info_layout:
			// Without a numeric pid the string playerId from the intent identifies the player.
			if(pid==0){
			PlayerInfoActivity.start(this, playerId, false);
			}else{
				PlayerInfoActivity.start(this, pid, false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void treatClickEvent(View view) {
		switch (view.getId()) {
		case R.id.review_maskView:
			// The tag is read as comma-separated fields, and the third field is the id; tapping
			// the same id again clears the selection.
			String tag = String.valueOf(view.getTag());
			String[] tags = tag.split(",");
			if (selectedId != Long.valueOf(tags[2])) {
				selectedId = Long.valueOf(tags[2]);
			} else {
				selectedId = 0L;
			}
			break;
		}
	}
	
	@Override
	public void onFlingLeft() {

	}

	/**
	 * Closes with a slide-right transition; unlike the back paths it sets no result, so a fresh
	 * rating is not passed back.
	 */
	@Override
	public void onFlingRight() {
		finish();
		overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
	}
	
	private ResponseListener responseListener = new DefaultCallback() {
		
		@Override
		public void onSuccess(int type, Object data) {
			super.onSuccess(type, data);
			switch (type) {
			// Replaces detail and the player ids from the reply, then redraws; only gameStatus "4"
			// draws the full rating block.
			case 107:
				if (loadingLayout != null) {
					loadingLayout.hideLoading();
				}
				if (data != null) {
					detail = (PlayerDetailEntity) data;
					teamLogo = detail.teamLogo;
					if(detail.profile != null){
						playerEntity = detail.profile;
						pid = detail.profile.objId;
						objType = detail.profile.objType;
						oid = detail.profile.oid;
						if(TextUtils.equals("4", detail.gameStatus)){
							updateHeader(true);
						}else{
							updateHeader(false);
						}
						// noData "1" shows the server's message; noDataText is never null after
						// findViews, so the else branch does not run.
						if (TextUtils.equals(playerEntity.noData, "1")) {
							if (noDataText != null) {
								noDataText.setVisibility(View.VISIBLE);
								noDataText.setText(playerEntity.noDataMs + "");
							} else {
								noDataText.setVisibility(View.GONE);
							}
						}
					}
				}
				break;
			case 100111:
				// The new average and rater count are shown right away, then the list is reloaded
				// from the top to pick up fresh data.
				ratingResult = (RatingResp) data;
				scoreText.setText(ratingResult.ratingsText);
				ratingNumText.setText("/"+ratingResult.userNum+"人评价");
				ToastUtil.show(PlayerRatingFootBallActivity.this, "评分成功");
				loadComments(true);
				break;
			// Paged reply: its rows are appended to detail and the cursor and last-page flag move
			// forward. It reads detail.gameStatus, so a type 107 reply must have set detail first.
			case 109:
				if (data != null) {
					PlayerDetailEntity lastEntity = (PlayerDetailEntity)data;
					teamLogo = lastEntity.teamLogo;
					if(lastEntity!=null){
						if(lastEntity.profile!=null){
							playerEntity = lastEntity.profile;
							if(TextUtils.equals("4", detail.gameStatus)){
								updateHeader(true);
							}else{
								updateHeader(false);
						}}
						if(lastEntity.dataList!=null){
						for(int i=0;i<lastEntity.dataList.size();i++){
							detail.dataList.add(lastEntity.dataList.get(i));
						}}
						detail.lastId = lastEntity.lastId;
						detail.lastAddTime = lastEntity.lastAddTime;
						detail.isLastPage = lastEntity.isLastPage;
					}
				}
				break;
			case 100099:
				if (data != null) {
					ExamExchangeResult result = (ExamExchangeResult) data;
					// A positive result shows the success toast; zero or negative shows the
					// failure toast.
					if (result.result > 0) {
						showToast(R.string.user_ban_success);
					} else {
						showToast(R.string.user_ban_failure);
					}
				}
				break;
			}
		}
		
		@Override
		public void onFailure(int type, Throwable error) {
			super.onFailure(type, error);
			// Every failure hides the loading view, so a failed first load does not spin forever.
			if (loadingLayout != null) {
				loadingLayout.hideLoading();
			}
			switch(type){
			case 100111:
				// The error message is expected to be JSON with a "text" field; a non-JSON message
				// is only logged and shows no toast.
				String errorStr = error.getMessage();
				if(errorStr != null){
				try {
					JSONObject jo = new JSONObject(errorStr);
					String errMsg = jo.optString("text", "");
					ToastUtil.show(PlayerRatingFootBallActivity.this, errMsg);
				} catch (JSONException e) {
				e.printStackTrace();
				}
				}
				break;
			}
		}
	};

	@Override
	public ResponseListener getServerInterface() {
		return responseListener;
	}

	/**
	 * Dialog buttons need no handling on this screen.
	 */
	@Override
	public void onPositiveBtnClick(String url) {}

	@Override
	public void onNegtiveBtnClick(String url) {}
}
