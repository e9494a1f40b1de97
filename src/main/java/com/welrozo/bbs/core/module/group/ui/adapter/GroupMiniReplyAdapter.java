/*
 * Binds a list of MiniReplyViewModel items to rows that each show one styled line: the author
 * name, an extra STR_FLOORER label when the author's uid equals lzId, the reply text with HTML
 * removed, and the formatted time. setData swaps the list and refreshes the view.
 * setParentPosition should be called before rows bind, because getView copies that position into
 * each model and into the tag of the text view that clicks report. In simple mode at most two rows
 * show, each cut to two lines. Otherwise every row shows, and both the whole row and the name go
 * to the one listener passed to the constructor.
 */
package com.welrozo.bbs.core.module.group.ui.adapter;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils.TruncateAt;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.view.SpanTextView;
import com.welrozo.bbs.core.common.ui.view.position.PositionItem;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.group.ui.viewmodel.MiniPositionItem;
import com.welrozo.bbs.core.module.group.ui.viewmodel.MiniReplyViewModel;
import com.welrozo.framework.android.util.DensityUtil2;

import java.util.List;

/**
 * 楼中楼的adapter
 */
public class GroupMiniReplyAdapter extends BaseAdapter{
	
	/**
	 * Sits between the reply text and the time, so the time's span can be found by subtracting the
	 * time's length from the end of the text.
	 */
	public static final String STR_SPACE="    ";
	public static final String STR_COLON=" : ";
	public static final String STR_FLOORER="  楼主 ";
	
	/**
	 * Fixed at construction; it picks between the two-row, two-line view and the full clickable
	 * list.
	 */
	private boolean isSimple;
	/**
	 * Compared with each reply author's uid to decide whether STR_FLOORER and its styling are
	 * added.
	 */
	private int lzId;
	private List<MiniReplyViewModel> miniReplyViewModels;
	private PositionItem positionItem;
	
	private OnClickListener clickListener;
	
	private LayoutInflater mInflater;
	
	public GroupMiniReplyAdapter(LayoutInflater mInflater,boolean isSimple,final int lzId,final OnClickListener clickListener){
		this.mInflater=mInflater;
		this.isSimple=isSimple;
		this.lzId=lzId;
		this.clickListener=clickListener;
	}
	
	public void setParentPosition(PositionItem positionItem){
		this.positionItem = positionItem;
	}
	
	public void setData(List<MiniReplyViewModel> miniReplyViewModels){
		this.miniReplyViewModels=miniReplyViewModels;
		notifyDataSetChanged();
	}
	
	/**
	 * The list is cleared before notifying, so getCount returns 0 and the list asks for no more
	 * rows that would need the nulled inflater.
	 */
	public void destory(){
		mInflater=null;
		miniReplyViewModels=null;
		positionItem=null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(!isSimple){
			if(miniReplyViewModels==null || miniReplyViewModels.size()<=0){
				return 0;
			}else{
				return miniReplyViewModels.size();
			}
		}else{
			if(miniReplyViewModels==null || miniReplyViewModels.size()<=0){
				return 0;
			}else{
				// Simple mode caps the row count: 5 replies give 2 rows, 1 reply gives 1.
				return miniReplyViewModels.size() > 2 ? 2 : miniReplyViewModels.size();
			}
		}
	}

	@Override
	public MiniReplyViewModel getItem(int position) {
		// Only called with a position below getCount, so a null return happens only when there are
		// no rows.
		if(miniReplyViewModels==null || miniReplyViewModels.size()<=0){
			return null;
		}else{
			return miniReplyViewModels.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.item_group_thread_comment_second_layout,null);
			holder=new ViewHolder(convertView);
			// The margin is set only when a view is first inflated and recycled views keep it;
			// this holds because isSimple cannot change after construction.
			LayoutParams lp = (LayoutParams) holder.tv_second_reply.getLayoutParams();
			/**非简洁模式左边间隔17+48dp**/
			if(!isSimple){
				lp.leftMargin = DensityUtil2.dp2px(BbsCore.context, 17+48);
			}
			holder.tv_second_reply.setLayoutParams(lp);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		final TextView clickTv=holder.tv_second_reply;
		
		MiniReplyViewModel miniReplyViewModel = getItem(position);
		/**设置楼中楼外层的position **/
		if(positionItem!=null){
			// A fresh PositionItem is built on every bind, so each model holds its own copy of the
			// parent's group and child positions.
			miniReplyViewModel.positionItem = new PositionItem(positionItem.groupPosition,positionItem.childPosition);
		}
		
		// Markup is stripped first so that every span offset below counts plain characters of the
		// text that is displayed.
		String content = Html.fromHtml(miniReplyViewModel.content).toString();
		
		StringBuffer sb=new StringBuffer();
		
		sb.append(miniReplyViewModel.userInfo.username);
		// The label goes right after the name, so the name still starts at index 0 for the
		// clickable span.
		if(miniReplyViewModel.userInfo.uid==lzId){
			sb.append(STR_FLOORER);
		}
		sb.append(STR_COLON);
		sb.append(content);
		sb.append(STR_SPACE);
		sb.append(miniReplyViewModel.formatTime);
		
		String replyContent=sb.toString();
		sb.delete(0, sb.length());
		
		final SpannableString spanStr=new SpannableString(replyContent);
			
		/**设置点击事件 **/
		MiniPositionItem miniPositionItem = new MiniPositionItem();
		// The listener reads this tag when the name is clicked; it holds the parent's position
		// plus this row's index.
		miniPositionItem.positionItem = this.positionItem;
		miniPositionItem.miniPosition = position;
		clickTv.setTag(miniPositionItem);
        // The span covers exactly the name, from index 0 to the name's length. Clicking it passes
        // the text view rather than the widget, so the listener can read the tag set above.
        spanStr.setSpan(new ClickableSpan() {

			
            @Override
            public void onClick(View widget) {
            		clickListener.onClick(clickTv);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(BbsCore.context.getResources().getColor(R.color.color_main_dipblue));// 设置文字颜色
                ds.setUnderlineText(false);
            }
        }, 0, miniReplyViewModel.userInfo.username.toCharArray().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        /**设置点击事件 end**/
        /**设置背景色**/
        if(miniReplyViewModel.userInfo.uid==lzId){
        	// The range starts one character past the name and ends at the name length plus the
        	// label length. For a 3-character name and a 5-character label it covers indices 4 to
        	// 8, so the label's first character keeps the default style.
        	spanStr.setSpan(new BackgroundColorSpan(parent.getResources().getColor(R.color.color_main_skyblue)), 
        			miniReplyViewModel.userInfo.username.toCharArray().length+1 , 
        			miniReplyViewModel.userInfo.username.toCharArray().length+STR_FLOORER.toCharArray().length
        			,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        /**设置背景色 end**/
        /**设置字体颜色 和字体大小 **/
        if(miniReplyViewModel.userInfo.uid==lzId){
        	spanStr.setSpan(new ForegroundColorSpan(parent.getResources().getColor(R.color.white)), 
        			miniReplyViewModel.userInfo.username.toCharArray().length+1 , 
        			miniReplyViewModel.userInfo.username.toCharArray().length+STR_FLOORER.toCharArray().length
        			,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        /**设置颜色 end **/
        if(miniReplyViewModel.userInfo.uid==lzId){
        	// The label range is shrunk to 70%, like the time. The time's span just below runs
        	// from the total length minus the time's length to the end, for example 15 to 20 when
        	// the text has 20 characters and the time has 5.
        	spanStr.setSpan(new RelativeSizeSpan(0.7f), 
        			miniReplyViewModel.userInfo.username.toCharArray().length+1 , 
        			miniReplyViewModel.userInfo.username.toCharArray().length+STR_FLOORER.toCharArray().length
        			,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        /**设置 end **/
		
        spanStr.setSpan(new RelativeSizeSpan(0.7f), replyContent.toCharArray().length-miniReplyViewModel.formatTime.toCharArray().length, 
        		replyContent.toCharArray().length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Simple rows are limited to two lines, ending in an ellipsis.
		if(isSimple){
            holder.tv_second_reply.setMaxLines(2);
            holder.tv_second_reply.setEllipsize(TruncateAt.END);
		}else{
			holder.ll_minireply_item.setClickable(true);
			// The position is stored under the row's own id key so that the shared listener can
			// tell which row was tapped.
			holder.ll_minireply_item.setTag(R.id.ll_minireply_item, position);
			holder.ll_minireply_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.onClick(v);
				}
			});
			// This movement method, set here for non-simple rows, routes taps on the name span to
			// its onClick.
			holder.tv_second_reply.setMovementMethod(SpanTextView.ClickSpanMovementMethod.getSharedInstance());
		}
		
        holder.tv_second_reply.setText(spanStr);
		return convertView;
	}

	private static class ViewHolder{
		public TextView tv_second_reply;
		public LinearLayout ll_minireply_item;
		public ViewHolder(View view){
			tv_second_reply=(TextView) view.findViewById(R.id.tv_second_reply);
			// The inflated root itself is the row layout.
			ll_minireply_item = (LinearLayout) view;
		}
	}
}
