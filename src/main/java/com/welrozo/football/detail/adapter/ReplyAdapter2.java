/*
 * Binds a ReplyInfo's top, hot and latest reply lists into a sectioned list. Each non-empty list
 * becomes one section, with a header row from getHeaderView and one row per reply from
 * getChildView. Callers pass row state through setter methods that store a reply ncid and a
 * section in fields. On the next bind, each row compares its own ncid with those fields to unmask
 * content, show the pop menu, or apply a pending light or unlight with a floating animation. Every
 * clickable view carries a "◎"-joined tag and the shared clickListener, which reads the tag. The
 * animation listener closes the pop and rebinds the list when the float ends.
 */
package com.welrozo.football.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.base.core.util.MatchTimeUtil;
import com.welrozo.football.R;
import com.welrozo.football.adapter.SectionedXListAdapter;
import com.welrozo.football.data.ReplyInfo;
import com.welrozo.football.detail.model.CommentItem2;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.welrozo.framework.android.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class ReplyAdapter2 extends SectionedXListAdapter{

	/**
	 * Built once from the constructor's context and used for both header and reply rows.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Caches a header row's views in its tag, so a reused header in getHeaderView skips
	 * findViewById.
	 */
	class GroupHolder
	{
		ImageView iconImage;
		TextView lightText;
	}
	
	/**
	 * Holds one reply row's views. getChildView builds a new one on every call, so nothing in it
	 * outlives a single bind except through the listeners it sets.
	 */
	class ReplyHolder
	{
		TextView titleText;
		TextView expandableText;
		ExpandableTextView expandTextView;
		TextView quoteMaskView;
		RelativeLayout quoteLayout;
		ImageButton expandCollapseButton;
		ImageButton solidButton;
		
		TextView maskView;
		View lineBg;
		 
		RelativeLayout replyItem;
		RelativeLayout replyItemParent;
		TextView authorText;
		TextView lightNumText;// light count - unlight count
		TextView timeText;
		TextView replyContentText;
		LinearLayout popLayout;
		ImageButton quoteButton;
		ImageButton lightButton;
		TextView addLightText;
		ImageButton unlightButton;
		TextView addUnlightText;
		TextView likeNumText;
		TextView upLightText;
		ImageButton copyButton;
		ImageButton deleteButton;
		ImageButton banButton;
		RelativeLayout deleteLayout;
		RelativeLayout banLayout;
		ImageView deleteLine;
		ImageView banLine;
		ImageView quoteLine;
	}
	
	private Context context;
	/**
	 * Turns a reply's epoch time into a "yyyy-MM-dd HH:mm" string, which
	 * MatchTimeUtil.formatPublishTime then rewrites for display.
	 */
	private SimpleDateFormat dateFormat;
	/**
	 * Sections in the fixed order top, hot, latest, with empty lists left out, so a section index
	 * does not name a fixed list kind. It is null only when all three source lists are null.
	 */
	private LinkedList<LinkedList<CommentItem2>> replyGroups;
	private ReplyInfo replyInfo;
	
	/**
	 * One animation instance is shared by all rows, and its listener acts on animView.
	 */
	private Animation lightAnimation;
	/**
	 * Lets the float animation start once. getChildView clears it after starting, and only
	 * initAnimation sets it back to true.
	 */
	private boolean animArray=false;
	/**
	 * The count view that is floating now. The animation listener hides it when the float ends.
	 */
	private View animView;
	/**
	 * Reply ncid and section from setLightState. The matching row is shown with its hide mask
	 * lifted, whatever the mask logic chose.
	 */
	private long lv1=0;
	private int lvg1=0;
	/**
	 * Reply ncid and section from setExpandState. The matching row shows its quote text and drops
	 * the quote mask.
	 */
	private long lv2=0;
	private int lvg2=0;
	/**
	 * Reply ncid and section from setClickTarget that mark the row with the open pop menu. lv3 is
	 * cleared to 0 by setReplyInfo and by the end of the animation.
	 */
	private long lv3=0;
	private int lvg3=0;
	
	/**
	 * This is the distance below popLayout's height of the last finger lift, or 0 if the lift was
	 * above it or its row was less than twice popLayout's height.
	 */
	private int touch=0;
	/**
	 * Expanded flags for quote text, one array per section, keyed by row position rd and passed to
	 * ExpandableTextView.setText. Only sections 0 to 2 have an array.
	 */
	private final SparseBooleanArray expandedStates0;
	private final SparseBooleanArray expandedStates1;
	private final SparseBooleanArray expandedStates2;
	/**
	 * Receives every tagged click in the rows. Each view type uses its own tag layout, so the
	 * listener must know which view was clicked.
	 */
	View.OnClickListener clickListener=null;
	
	
	/**
	 * Returns the same nested lists the adapter binds from, so the caller's changes show up after
	 * the next refresh.
	 */
	public LinkedList<LinkedList<CommentItem2>> getReplyGroups() {
		return replyGroups;
	}

	/**
	 * initAnimation runs here, so animArray is true before the first bind.
	 */
	public ReplyAdapter2(Context context,View.OnClickListener clickListener) {
		this.context = context;
		expandedStates0 = new SparseBooleanArray();
		expandedStates1 = new SparseBooleanArray();
		expandedStates2 = new SparseBooleanArray();
		this.clickListener=clickListener;
		inflater = LayoutInflater.from(context);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");	
		initAnimation();
	}

	/**
	 * Rebuilds the sections from the given lists and clears the pop target. It does not refresh
	 * the list itself. Example: top empty, hot with 5 and latest with 20 gives two sections, hot
	 * at index 0 and latest at index 1.
	 */
	public void setReplyInfo(ReplyInfo replyInfo) {
		this.replyInfo = replyInfo;
		replyGroups = new LinkedList<LinkedList<CommentItem2>>();
		
		if(replyInfo.topReplies!=null&&replyInfo.topReplies.size()>0)
		{
			replyGroups.add(replyInfo.topReplies);
		}	
		if(replyInfo.hotReplies!=null&&replyInfo.hotReplies.size()>0)
		{
			replyGroups.add(replyInfo.hotReplies);
		}      
		if(replyInfo.latestReplies!=null&&replyInfo.latestReplies.size()>0)
		{
			replyGroups.add(replyInfo.latestReplies);
		}
		
		// This only happens when all three lists are null. Empty but non-null lists leave an empty
		// list, and getSectionCount returns 0 either way.
		if(replyInfo.hotReplies==null&&replyInfo.latestReplies==null&&replyInfo.topReplies==null)
		{
			replyGroups=null;
		}
		
		lv3=0;
	}

	/**
	 * Stores the row to unmask and writes showQuote on the reply at (groupId, rd). LinkedList.get
	 * throws if either index is out of range, and the call fails if replyGroups is null. The new
	 * state shows only after a refresh.
	 */
	public void setLightState(long vid,boolean state,int groupId,int rd)
	{	
		lv1=vid;
		lvg1=groupId;
		replyGroups.get(groupId).get(rd).showQuote=state;
	}
	
	/**
	 * Writes the quote's visible flag on the reply at (groupId, rd). In getChildView, a hidden
	 * quote is masked only while this flag is true. The lv2 match then lets that row show its
	 * quote anyway.
	 */
	public void setExpandState(long vid,boolean state,int groupId,int rd)
	{	
		lv2=vid;
		lvg2=groupId;
		replyGroups.get(groupId).get(rd).visible=state;
	}
	
	/**
	 * Picks the row that shows popLayout on the next bind. It does not refresh, and touch must
	 * already hold the offset of the last finger lift.
	 */
	public void setClickTarget(int groupId,long nCid)
	{	
		lvg3=groupId;
		lv3=nCid;
	}
	
	/**
	 * A float 100 pixels up over one second, used for the "+1" count view of a light or unlight.
	 */
	public void initAnimation()
	{
		lightAnimation = new TranslateAnimation(0,0,0,-100);
		lightAnimation.setDuration(1000);  
		lightAnimation.setAnimationListener(animListener);//设置监听  
		animArray=true;
	}
	/**
	 * At the end of a float, hides the count view, closes any open pop menu by clearing lv3, and
	 * rebinds every row.
	 */
	private Animation.AnimationListener animListener=new Animation.AnimationListener(){  
        @Override  
        public void onAnimationEnd(Animation animation) {
        	animView.setVisibility(View.INVISIBLE);
        	lv3=0;
        	notifyDataSetChanged();
        }  
   
        @Override  
        public void onAnimationRepeat(Animation animation) {  
        }  
   
        @Override  
        public void onAnimationStart(Animation animation) {  
        }  
	  };
	
	/**
	 * Pending light action from setReplyTarget: act 1 lights and act 2 unlights. The first row
	 * bound with ncid equal to lv4 uses it, bumps its count once, and clears both fields.
	 */
	private long lv4=0;
	private int act=0;
	public void setReplyTarget(long nCid,int action)
	{	
		lv4=nCid;
		act=action;
	}
	
	/**
	 * Section index of a flat list position, as worked out by the superclass.
	 */
	public int getGroupType(int groupPosition) {
		
		return getSectionForPosition(groupPosition);
	}
	/**
	 * Position of a flat list position inside its section, as worked out by the superclass.
	 */
	public int getChildType(int childPosition) {
		
		return getPositionInSection(childPosition);
	}
	
	/**
	 * Rows read their data straight from replyGroups in getChildView, not through getChild or
	 * getChildId.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	
	/**
	 * An empty list and null both give 0 sections.
	 */
	@Override
	public int getSectionCount() {
		return replyGroups != null ? replyGroups.size() : 0;
	}

	@Override
	public int getItemCountInSection(int section) {
		return replyGroups != null ? replyGroups.get(section).size() : 0;
	}

	/**
	 * Binds one reply row, in this order: texts and mask text, the quote block, any pending light
	 * action, mask layout, the quote and admin buttons, the lv1 and lv2 overrides, the pop menu,
	 * section-0 styling, and last the click tags. Later steps may override visibility set by
	 * earlier ones.
	 */
	@Override
	public View getChildView(final int groupId,final int rd, View conView, ViewGroup parent) {
		final ReplyHolder replyHolder;
		
		replyHolder = new ReplyHolder(); 
		// The conView passed in is not reused. A fresh row is inflated on every call, so every
		// visibility and layout choice must be made again below.
		conView = inflater.inflate(R.layout.item_hot_reply, null);
		replyHolder.titleText = (TextView)conView.findViewById(R.id.expandable_text_title);			
		replyHolder.expandableText = (TextView) conView.findViewById(R.id.expandable_text);
		
		replyHolder.quoteLayout = (RelativeLayout) conView.findViewById(R.id.newsQuote);
		
		replyHolder.expandTextView = (ExpandableTextView) conView.findViewById(R.id.expand_text_view);
		replyHolder.quoteMaskView = (TextView) conView.findViewById(R.id.review_quote_maskView);
		
		replyHolder.expandCollapseButton = (ImageButton) conView.findViewById(R.id.expand_collapse);
		replyHolder.solidButton = (ImageButton) conView.findViewById(R.id.solidView);
		// Starts GONE. An expanded quote later turns it INVISIBLE, so it takes layout space again
		// without being drawn.
		replyHolder.solidButton.setVisibility(View.GONE);	    
		
		replyHolder.lineBg = conView.findViewById(R.id.line_bg);
		replyHolder.replyItem= (RelativeLayout) conView.findViewById(R.id.reply_item);		 
		replyHolder.replyItemParent= (RelativeLayout) conView.findViewById(R.id.reply_item_parent);
		
		replyHolder.maskView=(TextView) conView.findViewById(R.id.review_maskView);
		
		replyHolder.authorText =(TextView) conView.findViewById(R.id.comment_author);
		replyHolder.authorText.getPaint().setFakeBoldText(true);  
		replyHolder.lightNumText= (TextView) conView.findViewById(R.id.light_num);
		
		replyHolder.timeText=(TextView) conView.findViewById(R.id.before_time);
		replyHolder.replyContentText=  (TextView) conView.findViewById(R.id.reply_content);
		replyHolder.popLayout=(LinearLayout)conView.findViewById(R.id.pop_layout);
		replyHolder.quoteButton=(ImageButton) conView.findViewById(R.id.to_quote);
		replyHolder.quoteLine=(ImageView) conView.findViewById(R.id.to_quote_line);
		
		replyHolder.lightButton=(ImageButton) conView.findViewById(R.id.to_light);
		replyHolder.addLightText=(TextView)conView.findViewById(R.id.add_light_num);
		replyHolder.unlightButton=(ImageButton) conView.findViewById(R.id.to_unlight);
		replyHolder.addUnlightText=(TextView)conView.findViewById(R.id.add_unlight_num);
		
		replyHolder.likeNumText= (TextView) conView.findViewById(R.id.like_num);		      
		replyHolder.upLightText= (TextView) conView.findViewById(R.id.uplight_num);
		replyHolder.copyButton= (ImageButton) conView.findViewById(R.id.copyReviewContent);
		replyHolder.deleteButton= (ImageButton) conView.findViewById(R.id.deleteReviewContent);
		replyHolder.banButton= (ImageButton) conView.findViewById(R.id.banReviewContent);
		replyHolder.deleteLayout=(RelativeLayout) conView.findViewById(R.id.delReviewContent_layout);
		replyHolder.banLayout=(RelativeLayout) conView.findViewById(R.id.banReviewContent_layout);
		replyHolder.deleteLine=(ImageView) conView.findViewById(R.id.delReviewContentLine);
		replyHolder.banLine=(ImageView) conView.findViewById(R.id.banReviewContentLine);
		
		conView.setTag(replyHolder); 
		
		if (null == replyHolder || null == conView) {
			conView=new View(context);
			return conView;
		}		
		
		replyHolder.authorText.setText(replyGroups.get(groupId).get(rd).userName);
		
		// Only picks the mask text, and a hidden reply wins over a deleted one. Whether the mask
		// is visible is decided further down.
		if(replyGroups.get(groupId).get(rd).isHide>0)
		{
			replyHolder.maskView.setText(PrefsUtil.getString("toolowscore_shouldhide",context.getString(R.string.lowscorehidereview)));			
		}else if(replyGroups.get(groupId).get(rd).isDelete>0)
		{
			replyHolder.maskView.setText(PrefsUtil.getString("comment_delete_tips",context.getString(R.string.comment_delete_tips)));					
		}
		
		if(replyGroups.get(groupId).get(rd).quoteData!=null) 
		{   
			AppLogger.error("ZhangSan"," UserName:"+replyGroups.get(groupId).get(rd).quoteData.userName+"  Content:"+replyGroups.get(groupId).get(rd).quoteData.content+"  Position:"+rd+"  Section:"+groupId);
			
			// A deleted quote shows only its mask, which is clickable and tagged. Its text view is
			// removed.
			if(replyGroups.get(groupId).get(rd).quoteData.isDelete)
			{  
				replyHolder.quoteMaskView.setText(PrefsUtil.getString("comment_delete_tips",context.getString(R.string.comment_delete_tips)));
				replyHolder.quoteMaskView.setVisibility(View.VISIBLE);    	    	
				// The tag fields are section, position, ncid and isDelete, joined by "◎".
				// clickListener splits on that character, so the order must stay in step with it.
				replyHolder.quoteMaskView.setTag(groupId+"◎"+rd+"◎"+replyGroups.get(groupId).get(rd).ncid+"◎"+replyGroups.get(groupId).get(rd).quoteData.isDelete);
				replyHolder.quoteMaskView.setOnClickListener(clickListener);
				replyHolder.expandTextView.setVisibility(View.GONE); 		 	    			
			}else 
			{
				// A hidden quote is masked only while the reply's visible flag, set by
				// setExpandState, is true. Otherwise the quote author and text are shown.
				if(replyGroups.get(groupId).get(rd).quoteData.isHide&&replyGroups.get(groupId).get(rd).visible) 
				{	
					replyHolder.quoteMaskView.setText(PrefsUtil.getString("toolowscore_shouldhide",context.getString(R.string.lowscorehidereview)));  	    		
					replyHolder.quoteMaskView.setVisibility(View.VISIBLE); 
					replyHolder.expandTextView.setVisibility(View.GONE);                  
					replyHolder.quoteMaskView.setTag(groupId+"◎"+rd+"◎"+replyGroups.get(groupId).get(rd).ncid+"◎"+replyGroups.get(groupId).get(rd).quoteData.isDelete);
					replyHolder.quoteMaskView.setOnClickListener(clickListener);
				}else
				{
					replyHolder.quoteMaskView.setVisibility(View.GONE); 		    	    	
					replyHolder.titleText.setText(replyGroups.get(groupId).get(rd).quoteData.userName);
					
					// each section keeps its own expanded/collapsed states
					if(groupId==0)
					{
						replyHolder.expandTextView.setText(replyGroups.get(groupId).get(rd).quoteData.content, expandedStates0, rd);
					}
					else if(groupId==1)
					{
						replyHolder.expandTextView.setText(replyGroups.get(groupId).get(rd).quoteData.content, expandedStates1, rd);
					}else if(groupId==2)
					{
						replyHolder.expandTextView.setText(replyGroups.get(groupId).get(rd).quoteData.content, expandedStates2, rd);		    	    		
					}
					
					replyHolder.expandTextView.setVisibility(View.VISIBLE); 
					
					// flagged is set when the quote was expanded before. The row drops the expand
					// button by giving it zero height and keeps solidButton's space, so it looks
					// the same as just after expanding.
					if(replyGroups.get(groupId).get(rd).quoteData.flagged)
					{  
						LinearLayout.LayoutParams layoutParamss=(LinearLayout.LayoutParams) replyHolder.expandCollapseButton.getLayoutParams();
						layoutParamss.height=0;
						replyHolder.expandCollapseButton.setLayoutParams(layoutParamss);
						replyHolder.solidButton.setVisibility(View.INVISIBLE);
					}
				}
				
				// Expanding records flagged on the quote, so later binds start expanded.
				// Collapsing does not clear that flag.
				replyHolder.expandTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
					@Override
					public void onExpandStateChanged(TextView textView, boolean isExpanded) {
						if(isExpanded)
						{
							LinearLayout.LayoutParams layoutParamss=(LinearLayout.LayoutParams) replyHolder.expandCollapseButton.getLayoutParams();
							layoutParamss.height=0;
							replyHolder.expandCollapseButton.setLayoutParams(layoutParamss);
							replyGroups.get(groupId).get(rd).quoteData.flagged=true;
							replyHolder.solidButton.setVisibility(View.INVISIBLE);
						}else
						{
							// Collapsing only removes solidButton. The expand button keeps the
							// zero height it got when the quote was expanded.
							replyHolder.solidButton.setVisibility(View.GONE);
						}
					}
				});
			}   	
		}else
		{   
			// A reply with no quote hides the whole quote area.
			replyHolder.quoteLayout.setVisibility(View.GONE);
		}	   	
		
		// The float starts only when a pending action targets this row and animArray still allows
		// it. act 2 floats the unlight count view, and any other act floats the light count view.
		if(lv4==replyGroups.get(groupId).get(rd).ncid&&animArray)
		{
			animView=(act==2?replyHolder.addUnlightText:replyHolder.addLightText);
			animView.setVisibility(View.VISIBLE);
			if(act==2)
			{
				replyHolder.addUnlightText.setAnimation(lightAnimation); 
				replyHolder.addUnlightText.startAnimation(lightAnimation);
			}else
			{
				replyHolder.addLightText.setAnimation(lightAnimation); 
				replyHolder.addLightText.startAnimation(lightAnimation);
			}
			
			animArray=false;
		}		
		
		// temp is the net count, lights minus unlights, shown in lightNumText. Example: lightCount
		// "12", unlightCount "3" and act 1 give lightCount "13", temp 10 and lighted 1. Counts are
		// strings parsed on every bind, so non-numeric text throws NumberFormatException.
		int temp=0;
		if(lv4==replyGroups.get(groupId).get(rd).ncid)
		{
			if (act == 1) {
				replyGroups.get(groupId).get(rd).lightCount="" + (Integer.parseInt(replyGroups.get(groupId).get(rd).lightCount) + 1);		
			}else if (act == 2){
				replyGroups.get(groupId).get(rd).unlightCount="" + (Integer.parseInt(replyGroups.get(groupId).get(rd).unlightCount) + 1);		
			}		  			
			
			temp = Integer.parseInt(replyGroups.get(groupId).get(rd).lightCount)- Integer.parseInt(replyGroups.get(groupId).get(rd).unlightCount);
			
			replyGroups.get(groupId).get(rd).lighted=act;
			
			// Clearing these makes the bump happen once, not on every later bind of the same row.
			lv4=0;
			act=0;
		}else 
		{				
			temp = Integer.parseInt(replyGroups.get(groupId).get(rd).lightCount)- Integer.parseInt(replyGroups.get(groupId).get(rd).unlightCount);
		}
		
		// A deleted reply swaps its body for a centred mask 200 pixels high, stretched by aligning
		// both sides of the parent. The divider lineBg is then placed under the mask instead of
		// under the body.
		if(replyGroups.get(groupId).get(rd).isDelete>0){
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 200);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			replyHolder.maskView.setLayoutParams(lp2);
			replyHolder.maskView.setGravity(Gravity.CENTER);
			replyHolder.maskView.setVisibility(View.VISIBLE);
			replyHolder.replyItem.setVisibility(View.GONE); 
			RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) replyHolder.lineBg.getLayoutParams();
			lp3.addRule(RelativeLayout.BELOW,R.id.review_maskView); 
			replyHolder.lineBg.setLayoutParams(lp3);
		}else{
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) replyHolder.lineBg.getLayoutParams();
			lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			replyHolder.maskView.setLayoutParams(lp2);
			replyHolder.maskView.setGravity(Gravity.CENTER);
			replyHolder.maskView.setVisibility(View.GONE);
			replyHolder.replyItem.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) replyHolder.lineBg.getLayoutParams();
			lp4.addRule(RelativeLayout.BELOW,R.id.reply_item); 
			replyHolder.lineBg.setLayoutParams(lp4);
		}
		
		// Only isDelete equal to 1 keeps the deleted layout. Any other value, 0 included, goes
		// through the hide check, whose else branch shows the body again.
		if(replyGroups.get(groupId).get(rd).isDelete==1)
		{
		}else
		{
			// A hidden reply is masked only while showQuote, set by setLightState, is true.
			if(replyGroups.get(groupId).get(rd).isHide>0&&replyGroups.get(groupId).get(rd).showQuote){
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 200);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				replyHolder.maskView.setLayoutParams(lp2);
				replyHolder.maskView.setGravity(Gravity.CENTER);
				replyHolder.maskView.setVisibility(View.VISIBLE);
				
				replyHolder.replyItem.setVisibility(View.GONE); 
				RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) replyHolder.lineBg.getLayoutParams();
				lp3.addRule(RelativeLayout.BELOW,R.id.review_maskView); 
				replyHolder.lineBg.setLayoutParams(lp3);
			}else{
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) replyHolder.lineBg.getLayoutParams();
				lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				replyHolder.maskView.setLayoutParams(lp2);
				replyHolder.maskView.setGravity(Gravity.CENTER);
				replyHolder.maskView.setVisibility(View.GONE);
				
				replyHolder.replyItem.setVisibility(View.VISIBLE); 
				RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) replyHolder.lineBg.getLayoutParams();
				lp4.addRule(RelativeLayout.BELOW,R.id.reply_item); 
				replyHolder.lineBg.setLayoutParams(lp4);
			}
		}
		// Hidden or deleted replies cannot be quoted, so the quote button and its divider are
		// removed.
		if(replyGroups.get(groupId).get(rd).isHide>0||replyGroups.get(groupId).get(rd).isDelete>0) 
		{	
			replyHolder.quoteButton.setVisibility(View.GONE);
			replyHolder.quoteLine.setVisibility(View.GONE);
		}else
		{	
			replyHolder.quoteButton.setVisibility(View.VISIBLE);
			replyHolder.quoteLine.setVisibility(View.VISIBLE);
		}			  		
		
		// Delete and ban, with their dividers, appear only when adminLevel is above 0.
		if(replyInfo.adminLevel>0)
		{				
			replyHolder.deleteLayout.setVisibility(View.VISIBLE);
			replyHolder.banLayout.setVisibility(View.VISIBLE);
			replyHolder.deleteLine.setVisibility(View.VISIBLE);
			replyHolder.banLine.setVisibility(View.VISIBLE);
		}else
		{
			replyHolder.deleteLayout.setVisibility(View.GONE);
			replyHolder.banLayout.setVisibility(View.GONE);
			replyHolder.deleteLine.setVisibility(View.GONE);
			replyHolder.banLine.setVisibility(View.GONE);
		}		
		
		// Runs after the mask layout, so a row picked by setLightState shows its body even when
		// hidden or deleted. The mask is made INVISIBLE, not GONE.
		if(lv1==replyGroups.get(groupId).get(rd).ncid&&groupId==lvg1)
		{
			replyHolder.replyItem.setVisibility(View.VISIBLE);
			replyHolder.maskView.setVisibility(View.INVISIBLE);		     	
		}
		
		// The same kind of override for the quote: the row picked by setExpandState shows the
		// quote text over a hidden-quote mask.
		if(lv2==replyGroups.get(groupId).get(rd).ncid&&groupId==lvg2)
		{
			replyHolder.expandTextView.setVisibility(View.VISIBLE);
			replyHolder.quoteMaskView.setVisibility(View.GONE);
		} 	    	         		  
		
		// Shows the net count from temp, which can be below zero.
		replyHolder.lightNumText.setText("亮了("+temp+")");
		// An empty createTime shows a fixed label. Otherwise it is read as seconds and multiplied
		// by 1000 for Date's milliseconds. A null value fails in Long.parseLong.
		replyHolder.timeText.setText("".equals(replyGroups.get(groupId).get(rd).createTime)?"刚刚":MatchTimeUtil.formatPublishTime(dateFormat.format(new Date(Long.parseLong(replyGroups.get(groupId).get(rd).createTime)*1000))));
		
		replyHolder.replyContentText.setText(replyGroups.get(groupId).get(rd).content);								
		
		// Returning false lets the click listener still fire. The touch is only used to record how
		// far below the pop's height the finger was lifted, in a row at least twice the pop's
		// height; the row is laid out here, unlike the fresh row of the next bind.
		replyHolder.replyItemParent.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View vt, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					if(event.getY()>replyHolder.popLayout.getHeight()&&vt.getHeight()>=replyHolder.popLayout.getHeight()*2)
					{	
						touch=(int) (event.getY()-replyHolder.popLayout.getHeight());
					}else
					{
						touch=0;
					}				
				}	           	
				return false;
			}
		});
		
		// Only the reply picked by setClickTarget shows popLayout. lv3 is reset to 0 in
		// setReplyInfo and at animation end, which hides it again. The pop is shifted down by
		// touch, which is 0 unless the tapped row was at least twice the pop's height. This fresh
		// row is not laid out, so both heights below are 0 and the check passes. Example: pop
		// height 80 and a tap at y 200 in a row of 300 give a top padding of 120.
		if(replyGroups.get(groupId).get(rd).ncid==lv3&&groupId==lvg3)
		{
			{
				if(replyHolder.replyItemParent.getHeight()>=replyHolder.popLayout.getHeight()*2)			
				{
					replyHolder.popLayout.setPadding(replyHolder.popLayout.getPaddingLeft(), touch, replyHolder.popLayout.getPaddingRight(), replyHolder.popLayout.getPaddingBottom());
				}else
				{  
					replyHolder.popLayout.setPadding(replyHolder.popLayout.getPaddingLeft(), 0, replyHolder.popLayout.getPaddingRight(), replyHolder.popLayout.getPaddingBottom());
				}
				replyHolder.popLayout.setVisibility(View.VISIBLE);
				
				// In night mode the open row gets the darker highlight. The section-0 styling
				// below can replace this background.
				if(PrefsUtil.getBoolean("key_is_night_mode", false))
					replyHolder.replyItemParent.setBackgroundResource(R.color.news_list_item_down_dark);
				else
					replyHolder.replyItemParent.setBackgroundResource(R.color.news_list_item_down);			
			}       
		}else
		{
			replyHolder.popLayout.setVisibility(View.INVISIBLE);
		}
		
		// pos is 1 only for rows styled as top replies, meaning section 0 with topStyleEnabled
		// set. It is added as the last field of every tag below, so the listener can tell those
		// rows apart.
		int pos=0;
		// Section-0 rows take their background and quote background from theme attributes. Night
		// mode also gives them fixed text colours.
		if(replyInfo.topStyleEnabled&&groupId==0)	{  
			TypedValue msgItemBg=new TypedValue();
			context.getTheme().resolveAttribute(R.attr.news_msg_status_bg, msgItemBg, true);
			replyHolder.replyItemParent.setBackgroundResource( msgItemBg.resourceId);
			
			if(PrefsUtil.getBoolean("key_is_night_mode", false))
			{
				replyHolder.timeText.setTextColor(context.getResources().getColor(R.color.msg_top_comment_before_time_color));
				replyHolder.expandableText.setTextColor(context.getResources().getColor(R.color.msg_top_comment_before_time_color));		
				
				replyHolder.lightNumText.setTextColor(context.getResources().getColor(R.color.msg_top_comment_before_time_color));
				replyHolder.titleText.setTextColor(context.getResources().getColor(R.color.night_res_cor2));
				replyHolder.authorText.setTextColor(context.getResources().getColor(R.color.night_res_cor2));
				replyHolder.replyContentText.setTextColor(context.getResources().getColor(R.color.night_res_cor2));
			}
			
			TypedValue quoteTextBg=new TypedValue();
			context.getTheme().resolveAttribute(R.attr.news_quote_expandable_msg, quoteTextBg, true);
			replyHolder.expandTextView.setBackgroundResource( quoteTextBg.resourceId);
			pos=1;					
		}
		// These two show the raw light and unlight counts, including any bump made above.
		replyHolder.likeNumText.setText(replyGroups.get(groupId).get(rd).lightCount);
		replyHolder.upLightText.setText(replyGroups.get(groupId).get(rd).unlightCount);
		
		// Tag layouts differ per view: the row uses section◎ncid◎pos, the mask and copy button use
		// section◎rd◎then ncid or content◎pos, the quote button uses userName◎ncid◎content◎pos,
		// delete and ban add adminLevel before pos, and the light views use ncid◎lighted◎pos.
		replyHolder.replyItemParent.setTag(groupId+"◎"+replyGroups.get(groupId).get(rd).ncid+"◎"+pos);
		replyHolder.replyItemParent.setOnClickListener(clickListener);
		
		replyHolder.maskView.setTag(groupId+"◎"+rd+"◎"+replyGroups.get(groupId).get(rd).ncid+"◎"+pos);     		    		    
		// The mask always gets a tag, but it is clickable only for hidden replies. A mask over a
		// deleted reply ignores taps.
		if(replyGroups.get(groupId).get(rd).isHide>0)
		{
			replyHolder.maskView.setOnClickListener(clickListener);
		}
		replyHolder.quoteButton.setTag(replyGroups.get(groupId).get(rd).userName+"◎"+replyGroups.get(groupId).get(rd).ncid+"◎"+replyGroups.get(groupId).get(rd).content+"◎"+pos);
		replyHolder.quoteButton.setOnClickListener(clickListener);   
		replyHolder.copyButton.setOnClickListener(clickListener);
		replyHolder.copyButton.setTag(groupId+"◎"+rd+"◎"+replyGroups.get(groupId).get(rd).content+"◎"+pos);       		
		replyHolder.deleteButton.setOnClickListener(clickListener);
		replyHolder.deleteButton.setTag(groupId+"◎"+rd+"◎"+replyGroups.get(groupId).get(rd).ncid+"◎"+replyInfo.adminLevel+"◎"+pos);              		
		replyHolder.banButton.setOnClickListener(clickListener);
		replyHolder.banButton.setTag(groupId+"◎"+rd+"◎"+replyGroups.get(groupId).get(rd).ncid+"◎"+replyInfo.adminLevel+"◎"+pos);
		replyHolder.lightButton.setTag(replyGroups.get(groupId).get(rd).ncid+"◎"+replyGroups.get(groupId).get(rd).lighted+"◎"+pos);
		replyHolder.lightButton.setOnClickListener(clickListener);
		
		// Resolves the pressed and normal drawables for both buttons, and the normal count colour,
		// from the current theme on each bind.
		TypedValue lightColorRes1 = new TypedValue();
		TypedValue lightColorRes2 = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.news_btn_light_down, lightColorRes1, true);
		context.getTheme().resolveAttribute(R.attr.news_btn_light_up, lightColorRes2, true); 
		TypedValue lightColorRes3 = new TypedValue();
		TypedValue lightColorRes4 = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.news_btn_unlight_down, lightColorRes3, true);
		context.getTheme().resolveAttribute(R.attr.news_btn_unlight_up, lightColorRes4, true); 	
		TypedValue lightColorRes5 = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.news_textcolor_toolbar_lightnum, lightColorRes5, true);
		
		// lighted 1 shows the pressed light button and a red light count. lighted 2 does the same
		// for unlight. Any other value leaves both buttons normal.
		replyHolder.lightButton.setBackgroundResource(replyGroups.get(groupId).get(rd).lighted==1?lightColorRes1.resourceId:lightColorRes2.resourceId);
		replyHolder.likeNumText.setTag(replyGroups.get(groupId).get(rd).ncid+"◎"+replyGroups.get(groupId).get(rd).lighted+"◎"+pos);
		replyHolder.likeNumText.setOnClickListener(clickListener);
		replyHolder.likeNumText.setTextColor(replyGroups.get(groupId).get(rd).lighted==1? Color.parseColor("#ba0000"):context.getResources().getColor(lightColorRes5.resourceId));
		replyHolder.unlightButton.setTag(replyGroups.get(groupId).get(rd).ncid+"◎"+replyGroups.get(groupId).get(rd).lighted+"◎"+pos);
		replyHolder.unlightButton.setOnClickListener(clickListener);
		replyHolder.unlightButton.setBackgroundResource(replyGroups.get(groupId).get(rd).lighted==2?lightColorRes3.resourceId:lightColorRes4.resourceId);	
		replyHolder.upLightText.setTag(replyGroups.get(groupId).get(rd).ncid+"◎"+replyGroups.get(groupId).get(rd).lighted+"◎"+pos);
		replyHolder.upLightText.setOnClickListener(clickListener);
		replyHolder.upLightText.setTextColor(replyGroups.get(groupId).get(rd).lighted==2? Color.parseColor("#ba0000"):context.getResources().getColor(lightColorRes5.resourceId));  				
		
		return conView;
	}


	/**
	 * Reuses a header row when one is passed in, and then sets its label for the section's place
	 * among the sections present.
	 */
	@Override
	public View getHeaderView(int groupId, View conView, ViewGroup parent) {
		GroupHolder grouHolder; 
		if (conView == null) {
			
			conView = inflater.inflate(R.layout.item_reply_group, null);
			grouHolder = new GroupHolder();  
			grouHolder.iconImage = (ImageView) conView.findViewById(R.id.reply_img);
			grouHolder.lightText = (TextView) conView.findViewById(R.id.reply_light_text);
			conView.setTag(grouHolder);
		} else
			grouHolder = (GroupHolder) conView.getTag();
		
		// The header depends on how many sections exist, because empty lists are skipped in
		// setReplyInfo. With three sections, section 0 has no label. With two, section 0 gets the
		// lit label unless topStyleEnabled is set. Any other section gets the lit label when it
		// holds the hot list, and the latest label otherwise.
		if(replyGroups.size()==3)
		{
			if(groupId==0)
			{
				grouHolder.lightText.setVisibility(View.GONE); 
			}else if(groupId==1)
			{
				grouHolder.lightText.setVisibility(View.VISIBLE); 
				grouHolder.iconImage.setImageResource(R.drawable.icon_light_down);
				grouHolder.lightText.setText("这些评论亮了");
			}else if(groupId==2)
			{
				grouHolder.lightText.setVisibility(View.VISIBLE); 
				grouHolder.iconImage.setImageResource(R.drawable.icon_new_reply);
				grouHolder.lightText.setText("最新评论");
			}
		}
		else if(replyGroups.size()==2)
		{
			if(groupId==0)
			{
				if(replyInfo.topStyleEnabled)
				{
					grouHolder.lightText.setVisibility(View.GONE);
				}else
				{
					grouHolder.lightText.setVisibility(View.VISIBLE); 
					grouHolder.iconImage.setImageResource(R.drawable.icon_light_down);
					grouHolder.lightText.setText("这些评论亮了");
				}
			}
			else
			{
				grouHolder.lightText.setVisibility(View.VISIBLE); 
				// Compares references. replyGroups holds the same list objects as replyInfo, so
				// this check tells the hot list apart from the latest list. Example: top empty,
				// hot and latest present gives section 1 as latest, which gets the latest label.
				boolean hot=replyGroups.get(groupId)==replyInfo.hotReplies;
				grouHolder.iconImage.setImageResource(hot?R.drawable.icon_light_down:R.drawable.icon_new_reply);
				grouHolder.lightText.setText(hot?"这些评论亮了":"最新评论");
			}
		}else //size=1
		{
			grouHolder.lightText.setVisibility(View.VISIBLE); 
			boolean hot=replyGroups.get(groupId)==replyInfo.hotReplies;
			grouHolder.iconImage.setImageResource(hot?R.drawable.icon_light_down:R.drawable.icon_new_reply);
			grouHolder.lightText.setText(hot?"这些评论亮了":"最新评论");
		}
		
		return conView;
	}
}
