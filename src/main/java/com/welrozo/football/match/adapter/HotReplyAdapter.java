/*
 * Shows a player's comments in up to two sections, the lighted comments first and the latest
 * comments second, built from the two lists of a PlayerDetailEntity in setData. getChildView draws
 * each row straight from the shared groups list, and a few ids set from outside steer the drawing:
 * setClickedReply marks a comment that was just voted on, initAnimation arms a one-shot floating
 * label, setPopTarget opens the action bar on one row and setLightedState reveals a masked
 * comment. A vote's floating label plays only if initAnimation has armed it since the last one
 * played, and the counts change only for the id given to setClickedReply. When the label's
 * animation ends, the listener hides it and, unless setPendingRefresh(true) was called, closes the
 * action bar and redraws the list.
 */
package com.welrozo.football.match.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.welrozo.football.match.entity.CommentEntity;
import com.welrozo.football.match.entity.PlayerDetailEntity;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HotReplyAdapter extends SectionedXListAdapter {
    private LayoutInflater inflater;
    /**
     * One list per section, in display order. It is null only when both source lists are null, and
     * empty when the lists are present but hold no entries. Its entries are the same objects held
     * by the entity's lists, so vote counts changed while drawing show up there too.
     */
    private ArrayList<ArrayList<CommentEntity>> groups;
    private PlayerDetailEntity replyData;
    private SimpleDateFormat dateFormat;
    View.OnClickListener clickListener;
    /**
     * One TranslateAnimation shared by all rows. initAnimation replaces it with a new instance and
     * arms animPending again.
     */
    private Animation highlightAnimation;
    /**
     * True while a vote animation is waiting to start. getChildView clears it as soon as it starts
     * the animation, so later redraws do not replay it.
     */
    private boolean animPending = false;

    /**
     * Comment id whose content is always shown, even when the hide rules would mask it.
     */
    private long lightedReplyId = 0l;
    /**
     * Identifies the row with the open action bar. Both the section index and the comment id must
     * match, so the same id in the other section stays closed.
     */
    private int popGroupIndex;
    private long popReplyId = 0l;
    private Context context;
    /**
     * Comment that was just voted on. getChildView applies the count change once for it and then
     * resets it and clickedAction to 0.
     */
    private long clickedReplyId = 0l;
    // 1：点亮，2：点踩
    private int clickedAction = 0;

    /**
     * When true, the end of the vote animation neither closes the action bar nor redraws. It is
     * reset to false at every animation end.
     */
    private boolean pendingRefresh;

    /**
     * Floating count label of the row being animated. getChildView sets it and the animation
     * listener hides it again.
     */
    private View animTarget;

    public HotReplyAdapter(Context context, View.OnClickListener clicklistener) {
        super();
        this.context = context;
        this.clickListener = clicklistener;
        inflater = LayoutInflater.from(context);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        initAnimation();
    }

    public ArrayList<ArrayList<CommentEntity>> getGroups() {
        return groups;
    }

    /**
     * Adds the lighted list and then the latest list, skipping any list that is null or empty, so
     * when there are only latest comments that list becomes section 0. For example, one null list
     * and one empty list give an empty groups list and zero sections. Resetting popReplyId closes
     * any open action bar when new data arrives.
     */
    public void setData(PlayerDetailEntity data) {
        replyData = data;
        groups = new ArrayList<ArrayList<CommentEntity>>();
        if (replyData.lightedDataList != null && replyData.lightedDataList.size() > 0) {
            groups.add(replyData.lightedDataList);
        }
        if (replyData.dataList != null && replyData.dataList.size() > 0) {
            groups.add(replyData.dataList);
        }
        if (replyData.lightedDataList == null && replyData.dataList == null) {
            groups = null;
        }

        popReplyId = 0;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Records the revealed comment and copies hasPoped into the entry's collapsed flag, which,
     * together with isHide > 0, decides whether the mask is drawn. groups must already be set and
     * both indexes must be in range, or get throws.
     */
    public void setLightedState(long ReplyId, boolean hasPoped, int groupIndex, int childIndex) {
        lightedReplyId = ReplyId;
        groups.get(groupIndex).get(childIndex).collapsed = hasPoped;
    }

    public void setPopTarget(int groupIndex, long replyId) {
        popGroupIndex = groupIndex;
        popReplyId = replyId;
    }

    /**
     * Moves the view from its own place to 100 pixels higher over one second, then arms
     * animPending. The constructor calls this method, so the first vote is animated without any
     * further call.
     */
    public void initAnimation() {
        highlightAnimation = new TranslateAnimation(0, 0, 0, -100);
        highlightAnimation.setDuration(1000);
        highlightAnimation.setAnimationListener(animationListener);

        animPending = true;
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        // Hides the floating label that getChildView started. Unless a refresh is pending, it then
        // closes the action bar and redraws so the rows show their new state.
        @Override
        public void onAnimationEnd(Animation animation) {
            animTarget.setVisibility(View.INVISIBLE);

            if (!pendingRefresh) {
                popReplyId = 0l;
                notifyDataSetChanged();
            }

            pendingRefresh = false;
        }
    };

    /**
     * Action 1 counts a like and action 2 a dislike the next time that comment is drawn. Any other
     * value changes no count, but it still becomes the entry's likedCount and animates the light
     * label.
     */
    public void setClickedReply(long replyId, int action) {
        clickedReplyId = replyId;
        clickedAction = action;
    }

    /**
     * Both type methods return what the base class computes from a flat position: the section
     * index here and the index within the section below.
     */
    public int getGroupItemType(int groupPosition) {
        return getSectionForPosition(groupPosition);
    }

    public int getChildItemType(int childPosition) {
        return getPositionInSection(childPosition);
    }

    /**
     * Rows read their data directly from groups in getChildView, so this lookup returns null and
     * its id is 0.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return groups != null ? groups.size() : 0;
    }

    /**
     * i must be below getSectionCount. Only a null groups list is guarded against.
     */
    @Override
    public int getItemCountInSection(int i) {
        return groups != null ? groups.get(i).size() : 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        View v = null;
        ChildHolder holder = null;
        // A new row is inflated once and its subviews are cached in a ChildHolder stored as the
        // view's tag. The fake-bold author style is set only here because it stays on the view
        // when the row is recycled.
        if (convertView == null) {
            holder = new ChildHolder();
            v = inflater.inflate(R.layout.item_hot_reply, null);
            holder.toQuoteLayout = (LinearLayout) v.findViewById(R.id.to_quote_layout);

            holder.toQuoteLine = (ImageView) v.findViewById(R.id.to_quote_line);
            holder.lineBg = v.findViewById(R.id.line_bg);
            holder.replyItem = (RelativeLayout) v.findViewById(R.id.reply_item);
            holder.reviewMask = (TextView) v.findViewById(R.id.review_maskView);
            holder.commentAuthor = (TextView) v.findViewById(R.id.comment_author);
            holder.commentAuthor.getPaint().setFakeBoldText(true);
            holder.lightNum = (TextView) v.findViewById(R.id.light_num);
            holder.beforeTime = (TextView) v.findViewById(R.id.before_time);
            holder.replyContent = (TextView) v.findViewById(R.id.reply_content);
            holder.popLayout = (LinearLayout) v.findViewById(R.id.pop_layout);
            holder.toQuote = (ImageButton) v.findViewById(R.id.to_quote);
            holder.toLight = (ImageButton) v.findViewById(R.id.to_light);
            holder.addLightNum = (TextView) v.findViewById(R.id.add_light_num);
            holder.toUnlight = (ImageButton) v.findViewById(R.id.to_unlight);
            holder.addUnlightNum = (TextView) v.findViewById(R.id.add_unlight_num);
            holder.likeNum = (TextView) v.findViewById(R.id.like_num);
            holder.uplightNum = (TextView) v.findViewById(R.id.uplight_num);
            holder.copyReviewContent = (ImageButton) v.findViewById(R.id.copyReviewContent);
            holder.deleteReviewContent = (ImageButton) v.findViewById(R.id.deleteReviewContent);
            holder.banReviewContent = (ImageButton) v.findViewById(R.id.banReviewContent);
            holder.delReviewContentLayout = (RelativeLayout) v.findViewById(R.id.delReviewContent_layout);
            holder.banReviewContentLayout = (RelativeLayout) v.findViewById(R.id.banReviewContent_layout);
            holder.delReviewContentLine = (ImageView) v.findViewById(R.id.delReviewContentLine);
            holder.banReviewContentLine = (ImageView) v.findViewById(R.id.banReviewContentLine);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ChildHolder) v.getTag();
            // A recycled row may still be running the floating animation of another comment, so
            // both labels drop any animation before the row is reused.
            holder.addLightNum.clearAnimation();
            holder.addUnlightNum.clearAnimation();
        }

        // Falls back to an empty View when a recycled view carries no holder.
        if (holder == null || v == null) {
            return new View(context);
        }
        String sc = groups.get(groupPosition).get(childPosition).rating;

        // A non-null rating is appended to the nickname in a second colour; for example, rating
        // "8" gives the nickname followed by " 8分". An empty rating appends only a space.
        if (sc != null) {
            String[] str = {groups.get(groupPosition).get(childPosition).nickname, " " + sc + ("".equals(sc) ? "" : "分")};
            holder.commentAuthor.setText(StringUtil.buildColoredText(str, new int[]{context.getResources().getColor(R.color.menu_txt_group), context.getResources().getColor(R.color.txt_player_rate)}));
        } else {
            holder.commentAuthor.setText(groups.get(groupPosition).get(childPosition).nickname);
        }

        // The mask text is read from preferences on each draw and defaults to the low-score hide
        // string resource.
        holder.reviewMask.setText(PrefsUtil.getString("toolowscore_shouldhide", context.getString(R.string.lowscorehidereview)));

        // 顶踩动画
        if (clickedReplyId == groups.get(groupPosition).get(childPosition).commentId && animPending) {
            // This block must run before the count update below, because that update resets
            // clickedReplyId. The label that floats matches the vote: the unlight label for action
            // 2, the light label for anything else.
            animTarget = clickedAction == 2 ? holder.addUnlightNum : holder.addLightNum;
            animTarget.setVisibility(View.VISIBLE);

            if (clickedAction == 2) {
                holder.addUnlightNum.setAnimation(highlightAnimation);
                holder.addUnlightNum.startAnimation(highlightAnimation);
            } else {
                holder.addLightNum.setAnimation(highlightAnimation);
                holder.addLightNum.startAnimation(highlightAnimation);
            }

            // Disarmed so that later redraws of this row do not restart the animation until
            // initAnimation runs again.
            animPending = false;
        }

        // good is the net score; for example, 5 likes and 2 dislikes show 亮了(3).
        int good;
        // 刚刚顶踩过的回复，更新计数
        if (clickedReplyId == groups.get(groupPosition).get(childPosition).commentId) {
            // The increment happens only once because clickedReplyId is cleared right after it.
            // likedCount keeps the vote so the buttons stay highlighted on later draws.
            if (clickedAction == 1) {
                groups.get(groupPosition).get(childPosition).likeCount++;
            }
            else if (clickedAction == 2) {
                groups.get(groupPosition).get(childPosition).dislikeCount++;
            }

            good = groups.get(groupPosition).get(childPosition).likeCount - groups.get(groupPosition).get(childPosition).dislikeCount;
            groups.get(groupPosition).get(childPosition).likedCount = clickedAction;
            clickedReplyId = 0;
            clickedAction = 0;
        } else {
            good = groups.get(groupPosition).get(childPosition).likeCount - groups.get(groupPosition).get(childPosition).dislikeCount;
        }
        // 判断是否屏蔽回复

        if (groups.get(groupPosition).get(childPosition).isHide > 0 && groups.get(groupPosition).get(childPosition).collapsed) {
            // Masked state, used only when the reply is hidden and its collapsed flag is set. A
            // centred mask 200 pixels high replaces the content, and the divider is anchored below
            // the mask.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 200);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.reviewMask.setLayoutParams(params);
            holder.reviewMask.setGravity(Gravity.CENTER);
            holder.reviewMask.setVisibility(View.VISIBLE);
            holder.replyItem.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.lineBg.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.review_maskView);
            layoutParams.setMargins(0, 10, 0, 0);
            holder.lineBg.setLayoutParams(layoutParams);
        } else {
            // Normal state: the mask is gone, the content is shown and the divider sits below the
            // content. Layout params are set on every draw because a recycled row may still carry
            // the masked ones.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.reviewMask.setLayoutParams(params);
            holder.reviewMask.setGravity(Gravity.CENTER);
            holder.reviewMask.setVisibility(View.GONE);
            holder.replyItem.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.lineBg.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.reply_item);
            layoutParams.setMargins(0, 10, 0, 0);
            holder.lineBg.setLayoutParams(layoutParams);
        }

        // 隐藏删除、屏蔽及引用控件

        holder.delReviewContentLayout.setVisibility(View.GONE);
        // The delete, ban and quote controls, along with their divider lines, are always hidden in
        // this list.
        holder.banReviewContentLayout.setVisibility(View.GONE);
        holder.delReviewContentLine.setVisibility(View.GONE);
        holder.banReviewContentLine.setVisibility(View.GONE);
        holder.toQuoteLayout.setVisibility(View.GONE);
        holder.toQuoteLine.setVisibility(View.GONE);

        // The revealed comment overrides the mask decision made above. The mask becomes INVISIBLE
        // rather than GONE, so it still takes up its layout space.
        if (lightedReplyId == groups.get(groupPosition).get(childPosition).commentId) {
            holder.replyItem.setVisibility(View.VISIBLE);
            holder.reviewMask.setVisibility(View.INVISIBLE);
        }

        holder.lightNum.setText("亮了(" + good + ")");
        AppLogger.error("HotReplyLog", groups.get(groupPosition).get(childPosition).addTime + "dfddfdfdfdfddddddddddddd");
        // addTime is a decimal string of epoch seconds, multiplied by 1000 for Date. An empty
        // string shows "刚刚", and any other non-numeric text throws NumberFormatException.
        holder.beforeTime.setText("".equals(groups.get(groupPosition).get(childPosition).addTime) ? "刚刚" : MatchTimeUtil.formatPublishTime(dateFormat.format(new Date(Long.parseLong(groups.get(groupPosition).get(childPosition).addTime) * 1000))));

        holder.replyContent.setText(groups.get(groupPosition).get(childPosition).desc);

        // 弹出操作栏
        if (groups.get(groupPosition).get(childPosition).commentId == popReplyId && groupPosition == popGroupIndex) {
            // The action bar shows only on the row that matches both popReplyId and popGroupIndex.
            // Other rows use INVISIBLE, so the row height is the same whether the bar is open or
            // closed.
            holder.popLayout.setVisibility(View.VISIBLE);
        } else {
            holder.popLayout.setVisibility(View.INVISIBLE);
        }

        holder.likeNum.setText(groups.get(groupPosition).get(childPosition).likeCount + "");
        holder.uplightNum.setText(groups.get(groupPosition).get(childPosition).dislikeCount + "");

        // Click tags are comma-joined strings for the shared listener to parse. The content row
        // carries the section and comment id, and the mask adds the child index. The copy tag ends
        // with the comment text, so any commas inside that text come after the second separator.
        holder.replyItem.setTag(groupPosition + "," + groups.get(groupPosition).get(childPosition).commentId);
        holder.replyItem.setOnClickListener(clickListener);

        holder.reviewMask.setTag(groupPosition + "," + childPosition + "," + groups.get(groupPosition).get(childPosition).commentId);
        holder.reviewMask.setOnClickListener(clickListener);

        holder.copyReviewContent.setOnClickListener(clickListener);
        holder.copyReviewContent.setTag(groupPosition + "," + childPosition + "," + groups.get(groupPosition).get(childPosition).desc);

        // Theme attributes supply the pressed and normal drawables for each vote button and the
        // default count colour. They are resolved again for every row.
        TypedValue thvLD = new TypedValue();
        TypedValue thvLU = new TypedValue();

        context.getTheme().resolveAttribute(R.attr.news_btn_light_down, thvLD, true);
        context.getTheme().resolveAttribute(R.attr.news_btn_light_up, thvLU, true);

        TypedValue thvUD = new TypedValue();
        TypedValue thvUU = new TypedValue();

        context.getTheme().resolveAttribute(R.attr.news_btn_unlight_down, thvUD, true);
        context.getTheme().resolveAttribute(R.attr.news_btn_unlight_up, thvUU, true);

        TypedValue thvLightNum = new TypedValue();

        context.getTheme().resolveAttribute(R.attr.news_textcolor_toolbar_lightnum, thvLightNum, true);

        // Vote buttons and counts carry "commentId,likedCount", so the listener knows the current
        // vote. likedCount 1 highlights the light side and 2 the unlight side in fixed red.
        holder.toLight.setTag(groups.get(groupPosition).get(childPosition).commentId + "," + groups.get(groupPosition).get(childPosition).likedCount);
        holder.toLight.setOnClickListener(clickListener);
        holder.toLight.setBackgroundResource(groups.get(groupPosition).get(childPosition).likedCount == 1 ? thvLD.resourceId : thvLU.resourceId);

        holder.likeNum.setTag(groups.get(groupPosition).get(childPosition).commentId + "," + groups.get(groupPosition).get(childPosition).likedCount);
        holder.likeNum.setOnClickListener(clickListener);
        holder.likeNum.setTextColor(groups.get(groupPosition).get(childPosition).likedCount == 1 ? Color.parseColor("#ba0000") : context.getResources().getColor(thvLightNum.resourceId));

        holder.toUnlight.setTag(groups.get(groupPosition).get(childPosition).commentId + "," + groups.get(groupPosition).get(childPosition).likedCount);
        holder.toUnlight.setOnClickListener(clickListener);
        holder.toUnlight.setBackgroundResource(groups.get(groupPosition).get(childPosition).likedCount == 2 ? thvUD.resourceId : thvUU.resourceId);

        holder.uplightNum.setTag(groups.get(groupPosition).get(childPosition).commentId + "," + groups.get(groupPosition).get(childPosition).likedCount);
        holder.uplightNum.setOnClickListener(clickListener);
        holder.uplightNum.setTextColor(groups.get(groupPosition).get(childPosition).likedCount == 2 ? Color.parseColor("#ba0000") : context.getResources().getColor(thvLightNum.resourceId));


        return v;
    }


    /**
     * With two sections, section 0 gets the lighted icon and label and section 1 gets the
     * latest-comments ones. With a single section, the latest-comments header is shown whichever
     * list that section holds.
     */
    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        GroupHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_reply_group, null);
            holder = new GroupHolder();
            holder.replyImg = (ImageView) view.findViewById(R.id.reply_img);
            holder.replyLightText = (TextView) view.findViewById(R.id.reply_light_text);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }

        if (groups.size() == 2) {
            if (i == 0) {
                holder.replyImg.setImageResource(R.drawable.icon_light_down);
                holder.replyLightText.setText("这些评论亮了");
            } else {
                holder.replyImg.setImageResource(R.drawable.icon_new_reply);
                holder.replyLightText.setText("最新评论");
            }
        } else {
            holder.replyImg.setImageResource(R.drawable.icon_new_reply);
            holder.replyLightText.setText("最新评论");
        }
        return view;
    }

    /**
     * Cached subviews of a section header, stored as the header view's tag.
     */
    class GroupHolder {
        ImageView replyImg;
        TextView replyLightText;
    }

    /**
     * Cached subviews of a comment row, stored as the row's tag so that recycled rows skip the
     * findViewById calls.
     */
    class ChildHolder {
        RelativeLayout replyItem;
        TextView commentAuthor;
        TextView lightNum;
        TextView beforeTime;
        TextView replyContent;
        LinearLayout popLayout;
        ImageButton toQuote;
        ImageButton toLight;
        TextView addLightNum;
        ImageButton toUnlight;
        TextView addUnlightNum;
        TextView likeNum;
        TextView uplightNum;
        ImageButton copyReviewContent;
        ImageButton deleteReviewContent;
        ImageButton banReviewContent;
        RelativeLayout delReviewContentLayout;
        RelativeLayout banReviewContentLayout;
        ImageView delReviewContentLine;
        ImageView banReviewContentLine;
        LinearLayout toQuoteLayout;
        ImageView toQuoteLine;
        TextView reviewMask;
        View lineBg;
    }

}
