/*
 * Adapts a reply list response to a sectioned expandable list, with one section per inner list of
 * replies. setData wraps the response's replies as the only section, or leaves no sections when
 * there are none. getChildView then builds each row from that reply's flags (displayType,
 * replyIsHide, replyIsDelete, the quoted replyAuthor) and from adapter state written by the
 * setSelectedReply, setFocusedReply and setHighlightedReply setters. Those setters only change
 * fields and model items, so their effect shows when rows are next built. setSelectedReply and
 * setFocusedReply index into the groups, so setData must run before them. Clicks from every row
 * part go to one shared listener, which tells them apart by comma-joined tag strings.
 */
package com.welrozo.football.detail.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.util.MatchTimeUtil;
import com.welrozo.football.R;
import com.welrozo.football.adapter.SectionedXListAdapter;
import com.welrozo.football.detail.model.ReplyItem;
import com.welrozo.football.detail.model.ReplyListResponse;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.welrozo.framework.android.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * Sections are the inner lists of replyGroups and headers are blank views, so the list shows reply
 * rows without visible section headers.
 */
public class ReplyAdapter extends SectionedXListAdapter {

    /**
     * Expansion flags for group 0, keyed by child position and handed to ExpandableTextView.
     */
    private final SparseBooleanArray expandedGroupZeroStates;

    /**
     * Expansion flags for group 1, keyed by child position; rows in groups past 1 get no state map
     * and their expandable text is never set.
     */
    private final SparseBooleanArray expandedGroupOneStates;

    /**
     * Needed for string resources, the layout inflater and the blank header views.
     */
    private Context context;

    private View emptyView;

    /**
     * Outer list holds sections and inner lists hold replies. It is null when the response's
     * replies were null and empty when they were an empty list, and the counting methods treat
     * null as zero sections.
     */
    private LinkedList<LinkedList<ReplyItem>> replyGroups;

    private LayoutInflater inflater;

    /**
     * Turns a reply's timestamp into a "yyyy-MM-dd HH:mm" string, which MatchTimeUtil then
     * reformats for display.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Shared by the quote mask, row parent, mask text, bottom info block and quote button; each of
     * these carries its own tag string for the listener to read.
     */
    View.OnClickListener clickListener;// 点击事件监听器

    private ReplyListResponse replyData;

    private boolean initialized = false;

    /**
     * Compared with each row's ncid; the matching row shows its reply body even when it would
     * otherwise be masked.
     */
    private long selectedReplyId = 0;
    /**
     * Compared with each row's ncid, but it only takes effect inside the section stored in
     * selectedGroup.
     */
    private long focusedReplyId = 0;
    /**
     * Together with highlightGroup, this picks the single row whose pop layout is visible. setData
     * clears it.
     */
    private long highlightedReplyId = 0;
    private long pinnedReplyId = 0;
    private int pinnedIndex = 0;

    private int selectedGroup;
    private int highlightGroup;

    private boolean loadingFlag;
    private Animation expandAnimation;

    public ReplyAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        expandedGroupZeroStates = new SparseBooleanArray();
        expandedGroupOneStates = new SparseBooleanArray();
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public LinkedList<LinkedList<ReplyItem>> getReplyGroups() {
        return replyGroups;
    }

    /**
     * 设置评论内容
     *
     * @param replyData
     */
    public void setData(ReplyListResponse replyData) {
        this.replyData = replyData;
        // A new outer list is built on every call, so earlier groups and any changes made to them
        // are dropped. The response itself must be non-null because it is dereferenced straight
        // away.
        this.replyGroups = new LinkedList<LinkedList<ReplyItem>>();
        if (this.replyData.replies != null && this.replyData.replies.size() > 0) {
            this.replyGroups.add(replyData.replies);
        }
        // Null replies end with replyGroups null rather than empty; getSectionCount and
        // getItemCountInSection then return 0.
        if (replyData.replies == null) {
            this.replyGroups = null;
        }
        // Clearing the highlight keeps a popup from reappearing on a row of the new data that
        // happens to share the old ncid.
        highlightedReplyId = 0;
    }

    public void setSelectedReply(long replyId, boolean showReply, int groupIndex, int childIndex) {
        // Writing showReply on the model item lasts across rebuilds, because rows are re-created
        // from the model each time. The mask check in getChildView reads it together with
        // replyIsHide. Out-of-range indices or null groups throw.
        this.selectedReplyId = replyId;
        this.replyGroups.get(groupIndex).get(childIndex).showReply = showReply;
    }

    public void setFocusedReply(long replyId, boolean showNews, int groupIndex, int childIndex) {
        // showNews is read together with replyAuthor.isHide to decide whether the quoted reply is
        // masked. selectedGroup limits the focusedReplyId override to this section.
        this.focusedReplyId = replyId;
        this.selectedGroup = groupIndex;
        this.replyGroups.get(groupIndex).get(childIndex).showNews = showNews;
    }

    public void setHighlightedReply(int actionType, long replyId) {
        // The first argument is stored as a section index and compared with groupPosition. For
        // example, setHighlightedReply(0, 42) shows the popup only on the row in section 0 whose
        // ncid is 42.
        this.highlightGroup = actionType;
        this.highlightedReplyId = replyId;
    }

    public void setPinnedReply(long replyId, int index) {
        // Only stores the values; getChildView never reads them.
        this.pinnedReplyId = replyId;
        this.pinnedIndex = index;
    }

    public int getGroupItemType(int groupPos) {
        // Delegates to the base class's flat-position-to-section mapping.
        return getSectionForPosition(groupPos);
    }

    public int getChildItemType(int childPos) {
        // Delegates to the base class's flat-position-to-index-within-section mapping.
        return getPositionInSection(childPos);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChildView reads replies from replyGroups directly, so this lookup is never needed
        // there.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return replyGroups != null ? replyGroups.size() : 0;
    }

    @Override
    public int getItemCountInSection(int section) {
        // Assumes section is a valid index into replyGroups; an out-of-range section throws.
        return replyGroups != null ? replyGroups.get(section).size() : 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, View convertView,
                             ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row starts from
        // the layout's defaults. For that reason every branch below can set only what it changes.
        // The holder is stored as the tag but never read back here.
        final ReplyViewHolder holder = new ReplyViewHolder();
        convertView = inflater.inflate(R.layout.item_hot_reply, null);
        holder.expandableTitle = (TextView) convertView.findViewById(R.id.expandable_text_title);
        holder.expandableText = (TextView) convertView.findViewById(R.id.expandable_text);
        holder.quoteLayout = (RelativeLayout) convertView.findViewById(R.id.newsQuote);
        holder.expandTextView = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
        holder.quoteMaskView = (TextView) convertView.findViewById(R.id.review_quote_maskView);
        holder.expandCollapseButton = (ImageButton) convertView.findViewById(R.id.expand_collapse);
        holder.solidButton = (ImageButton) convertView.findViewById(R.id.solidView);
        // These two views start hidden on every row; only the expand listener and the flagged
        // check below show solidButton again.
        holder.solidButton.setVisibility(View.GONE);
        holder.lineBackground = convertView.findViewById(R.id.line_bg);
        holder.replyItemLayout = (RelativeLayout) convertView.findViewById(R.id.reply_item);
        holder.replyItemParent = (RelativeLayout) convertView.findViewById(R.id.reply_item_parent);
        holder.maskText = (TextView) convertView.findViewById(R.id.review_maskView);
        holder.authorText = (TextView) convertView.findViewById(R.id.comment_author);
        holder.authorText.getPaint().setFakeBoldText(true);
        holder.lightNumText = (TextView) convertView.findViewById(R.id.light_num);
        holder.lightNumText.setVisibility(View.GONE);
        holder.beforeTimeText = (TextView) convertView.findViewById(R.id.before_time);
        holder.contentText = (TextView) convertView.findViewById(R.id.reply_content);
        holder.bottomInfoLayout = (RelativeLayout) convertView.findViewById(R.id.bottomFromTitleFromTextLayout);
        holder.fromTitleText = (TextView) convertView.findViewById(R.id.fromTitle);
        holder.fromContentText = (TextView) convertView.findViewById(R.id.fromText);
        holder.bottomInfoLayout.setVisibility(View.VISIBLE);

        // The source label is a fixed string. The title is set only when newsTitle is non-null;
        // otherwise the layout's default text remains.
        holder.fromTitleText.setText(R.string.player_college);
        if (replyGroups.get(groupPosition).get(childPosition).newsTitle != null) {
            holder.fromContentText.setText(replyGroups.get(groupPosition).get(childPosition).newsTitle);
        }
        holder.popLayout = (LinearLayout) convertView.findViewById(R.id.pop_layout);
        holder.quoteButton = (ImageButton) convertView.findViewById(R.id.to_quote);
        holder.quoteLine = (ImageView) convertView.findViewById(R.id.to_quote_line);
        holder.lightButton = (ImageButton) convertView.findViewById(R.id.to_light);
        holder.addLightNumText = (TextView) convertView.findViewById(R.id.add_light_num);
        holder.unlightButton = (ImageButton) convertView.findViewById(R.id.to_unlight);
        holder.addUnlightNumText = (TextView) convertView.findViewById(R.id.add_unlight_num);
        holder.likeNumText = (TextView) convertView.findViewById(R.id.like_num);
        holder.upLightNumText = (TextView) convertView.findViewById(R.id.uplight_num);
        holder.copyButton = (ImageButton) convertView.findViewById(R.id.copyReviewContent);
        holder.deleteButton = (ImageButton) convertView.findViewById(R.id.deleteReviewContent);
        holder.banButton = (ImageButton) convertView.findViewById(R.id.banReviewContent);
        holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.delReviewContent_layout);
        holder.banLayout = (RelativeLayout) convertView.findViewById(R.id.banReviewContent_layout);
        holder.deleteLine = (ImageView) convertView.findViewById(R.id.delReviewContentLine);
        holder.banLine = (ImageView) convertView.findViewById(R.id.banReviewContentLine);

        convertView.setTag(holder);

        if (holder != null && convertView != null) {
            // 评论作者
            if (replyGroups.get(groupPosition).get(childPosition).displayType == 1) {
                holder.authorText.setText(replyGroups.get(groupPosition).get(childPosition).replyUserName);
            } else if (replyGroups.get(groupPosition).get(childPosition).displayType == 2) {
                holder.authorText.setText(replyGroups.get(groupPosition).get(childPosition).lightContent);
                holder.contentText.setVisibility(View.GONE);
            }

            // 低分评论，需要隐藏
            if (replyGroups.get(groupPosition).get(childPosition).replyIsHide > 0) {
                holder.maskText.setText(PrefsUtil.getString("toolowscore_shouldhide", context.getString(R.string.lowscorehidereview)));
            } else if (replyGroups.get(groupPosition).get(childPosition).replyIsDelete > 0) {
                holder.maskText.setText(PrefsUtil.getString("comment_delete_tips", context.getString(R.string.comment_delete_tips)));
            }

            if (replyGroups.get(groupPosition).get(childPosition).replyAuthor != null) {
                //如果是被回复的评论被删除了
                if (replyGroups.get(groupPosition).get(childPosition).replyAuthor.isDelete) {
                    holder.quoteMaskView.setText(PrefsUtil.getString("comment_delete_tips", context.getString(R.string.comment_delete_tips)));
                    holder.quoteMaskView.setVisibility(View.VISIBLE);
                    holder.quoteMaskView.setTag(groupPosition + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsId + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsLeagues + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsTitle + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsAddTime + ","
                            + replyGroups.get(groupPosition).get(childPosition).ncid + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsOrigin + ","
                            + replyGroups.get(groupPosition).get(childPosition).replyAuthor.isDelete + ","
                            + replyGroups.get(groupPosition).get(childPosition).replyIsDelete + ","
                            + replyGroups.get(groupPosition).get(childPosition).displayType
                    );
                    holder.quoteMaskView.setOnClickListener(clickListener);
                    holder.expandTextView.setVisibility(View.GONE);
                } else {
                    //被回复的评论是低分，需要隐藏
                    if (replyGroups.get(groupPosition).get(childPosition).replyAuthor.isHide && replyGroups.get(groupPosition).get(childPosition).showNews) {
                        holder.quoteMaskView.setText(PrefsUtil.getString("toolowscore_shouldhide", context.getString(R.string.lowscorehidereview)));
                        holder.quoteMaskView.setVisibility(View.VISIBLE);
                        holder.expandTextView.setVisibility(View.GONE);
                        holder.quoteMaskView.setTag(groupPosition + ","
                                + replyGroups.get(groupPosition).get(childPosition).newsId + ","
                                + replyGroups.get(groupPosition).get(childPosition).newsLeagues + ","
                                + replyGroups.get(groupPosition).get(childPosition).newsTitle + ","
                                + replyGroups.get(groupPosition).get(childPosition).newsAddTime + ","
                                + replyGroups.get(groupPosition).get(childPosition).ncid + ","
                                + replyGroups.get(groupPosition).get(childPosition).newsOrigin + ","
                                + replyGroups.get(groupPosition).get(childPosition).replyAuthor.isDelete + ","
                                + replyGroups.get(groupPosition).get(childPosition).replyIsDelete + ","
                                + replyGroups.get(groupPosition).get(childPosition).displayType
                        );
                        holder.quoteMaskView.setOnClickListener(clickListener);

                    } else {
                        //正常显示评论
                        holder.quoteMaskView.setVisibility(View.GONE);
                        holder.expandableTitle.setText(replyGroups.get(groupPosition).get(childPosition).replyAuthor.content);

                        //可扩展的文字块初始化
                        if (groupPosition == 0) {
                            holder.expandTextView.setText(
                                    replyGroups.get(groupPosition).get(childPosition).replyAuthor.content,
                                    expandedGroupZeroStates, childPosition
                            );
                        } else if (groupPosition == 1) {
                            holder.expandTextView.setText(
                                    replyGroups.get(groupPosition).get(childPosition).replyAuthor.content,
                                    expandedGroupOneStates, childPosition
                            );
                        }

                        holder.expandTextView.setVisibility(View.VISIBLE);

                        // flagged is set on the model when the text is first expanded, so a
                        // rebuilt row collapses the toggle button to zero height and shows
                        // solidButton right away.
                        if (replyGroups.get(groupPosition).get(childPosition).replyAuthor.flagged) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.expandCollapseButton.getLayoutParams();
                            lp.height = 0;
                            holder.expandCollapseButton.setLayoutParams(lp);
                            holder.solidButton.setVisibility(View.INVISIBLE);
                        }
                    }

                    // The listener is attached in both non-deleted cases, masked or shown, and it
                    // captures holder and the positions of this row.
                    holder.expandTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                        @Override
                        public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                            // Expanding writes flagged to the model item, so the zero-height
                            // toggle stays for this reply even after the row is rebuilt.
                            if (isExpanded) {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.expandCollapseButton.getLayoutParams();
                                lp.height = 0;
                                holder.expandCollapseButton.setLayoutParams(lp);
                                replyGroups.get(groupPosition).get(childPosition).replyAuthor.flagged = true;
                                holder.solidButton.setVisibility(View.INVISIBLE);
                            } else {
                                // Collapsing hides solidButton again but leaves flagged and the
                                // button height as they were.
                                holder.solidButton.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }else {
                // Without a quoted reply the whole quote block is hidden.
                holder.quoteLayout.setVisibility(View.GONE);
            }

            // 已删除，将评论内容隐藏
            if (replyGroups.get(groupPosition).get(childPosition).replyIsDelete > 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, 200);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.maskText.setLayoutParams(lp);
                holder.maskText.setGravity(Gravity.CENTER);
                holder.maskText.setVisibility(View.VISIBLE);

                holder.replyItemLayout.setVisibility(View.GONE);

                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.bottomInfoLayout.getLayoutParams();
                lp2.addRule(RelativeLayout.BELOW, R.id.review_maskView);
                lp2.topMargin = 30;
                lp2.bottomMargin = 30;
                holder.bottomInfoLayout.setLayoutParams(lp2);

                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.lineBackground.getLayoutParams();
                lp1.addRule(RelativeLayout.BELOW, R.id.bottomFromTitleFromTextLayout);
                holder.lineBackground.setLayoutParams(lp1);

            } else {
                // Restores the normal layout: mask gone, reply body visible, and the bottom info
                // block placed below the reply body with 30 px margins.
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.lineBackground.getLayoutParams();
                lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.maskText.setLayoutParams(lp1);
                holder.maskText.setGravity(Gravity.CENTER);
                holder.maskText.setVisibility(View.GONE);
                holder.replyItemLayout.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.bottomInfoLayout.getLayoutParams();
                lp2.addRule(RelativeLayout.BELOW, R.id.reply_item);
                lp2.topMargin = 30;
                lp2.bottomMargin = 30;
                holder.bottomInfoLayout.setLayoutParams(lp2);

                lp1 = (RelativeLayout.LayoutParams) holder.lineBackground.getLayoutParams();
                lp1.addRule(RelativeLayout.BELOW, R.id.bottomFromTitleFromTextLayout);
                holder.lineBackground.setLayoutParams(lp1);
            }

            //隐藏被删除的评论
            //隐藏低分的评论
            if (replyGroups.get(groupPosition).get(childPosition).replyIsDelete != 1) {
                // A low-score reply is masked only while showReply is true on the item. In that
                // case it uses the same 200 px mask layout as a deleted reply.
                if (replyGroups.get(groupPosition).get(childPosition).replyIsHide > 0 && replyGroups.get(groupPosition).get(childPosition).showReply) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, 200);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    holder.maskText.setLayoutParams(lp);
                    holder.maskText.setGravity(Gravity.CENTER);
                    holder.maskText.setVisibility(View.VISIBLE);

                    holder.replyItemLayout.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.bottomInfoLayout.getLayoutParams();
                    lp2.addRule(RelativeLayout.BELOW, R.id.review_maskView);
                    lp2.topMargin = 30;
                    lp2.bottomMargin = 30;
                    holder.bottomInfoLayout.setLayoutParams(lp2);

                    RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.lineBackground.getLayoutParams();
                    lp1.addRule(RelativeLayout.BELOW, R.id.bottomFromTitleFromTextLayout);
                    holder.lineBackground.setLayoutParams(lp1);
                } else {
                    RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.lineBackground.getLayoutParams();
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    holder.maskText.setLayoutParams(lp1);
                    holder.maskText.setGravity(Gravity.CENTER);
                    holder.maskText.setVisibility(View.GONE);
                    holder.replyItemLayout.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.bottomInfoLayout.getLayoutParams();
                    lp2.addRule(RelativeLayout.BELOW, R.id.reply_item);
                    lp2.topMargin = 30;
                    lp2.bottomMargin = 30;
                    holder.bottomInfoLayout.setLayoutParams(lp2);

                    lp1 = (RelativeLayout.LayoutParams) holder.lineBackground.getLayoutParams();
                    lp1.addRule(RelativeLayout.BELOW, R.id.bottomFromTitleFromTextLayout);
                    holder.lineBackground.setLayoutParams(lp1);
                }
            }

            //低分评论，不显示‘回复’按钮
            if (replyGroups.get(groupPosition).get(childPosition).replyIsHide > 0) {
                // Low-score replies get no quote button, and the divider next to it is hidden with
                // it.
                holder.quoteButton.setVisibility(View.GONE);
                holder.quoteLine.setVisibility(View.GONE);
            } else {
                holder.quoteButton.setVisibility(View.VISIBLE);
                holder.quoteLine.setVisibility(View.VISIBLE);
            }

            //局部刷新－显示被隐藏的评论
            if (selectedReplyId == replyGroups.get(groupPosition).get(childPosition).ncid) {
                // The mask is made INVISIBLE rather than GONE, so it still takes up its space
                // while the reply body shows.
                holder.replyItemLayout.setVisibility(View.VISIBLE);
                holder.maskText.setVisibility(View.INVISIBLE);
            }


            //局部刷新－显示被隐藏的引用评论
            if (focusedReplyId == replyGroups.get(groupPosition).get(childPosition).ncid) {
                // The quoted text is revealed only when the section also matches selectedGroup.
                // The same ncid in another section keeps its mask.
                if (groupPosition == selectedGroup) {
                    holder.expandTextView.setVisibility(View.VISIBLE);
                    holder.quoteMaskView.setVisibility(View.GONE);
                }
            }

            // createTime is multiplied by 1000 to turn seconds into the milliseconds Date expects.
            // For example, 1500000000 becomes 1500000000000 ms before formatting.
            holder.beforeTimeText.setText("".equals(replyGroups.get(groupPosition).get(childPosition).createTime) ? "刚刚" : MatchTimeUtil.formatPublishTime(dateFormat.format(new Date(replyGroups.get(groupPosition).get(childPosition).createTime * 1000))));
            holder.contentText.setText(replyGroups.get(groupPosition).get(childPosition).replyContent);
            // Both ncid and section have to match. Every other row gets INVISIBLE, so the popup
            // space is kept in the layout.
            if ((replyGroups.get(groupPosition).get(childPosition).ncid == highlightedReplyId) && groupPosition == highlightGroup) {
                holder.popLayout.setVisibility(View.VISIBLE);
            } else {
                holder.popLayout.setVisibility(View.INVISIBLE);
            }

            // This tag has only three fields: newsId, newsLeagues and newsType, in that order.
            holder.bottomInfoLayout.setTag(replyGroups.get(groupPosition).get(childPosition).newsId + "," + replyGroups.get(groupPosition).get(childPosition).newsLeagues + "," + replyGroups.get(groupPosition).get(childPosition).newsType);
            holder.bottomInfoLayout.setOnClickListener(clickListener);
            // Same ten-field layout as the quote mask tag. The quoted isDelete field is computed
            // null-safely here and reads false when there is no quoted reply.
            holder.replyItemParent.setTag(groupPosition + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsId + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsLeagues + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsTitle + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsAddTime + ","
                            + replyGroups.get(groupPosition).get(childPosition).ncid + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsOrigin + ","
                            + (replyGroups.get(groupPosition).get(childPosition).replyAuthor != null
                                    && replyGroups.get(groupPosition).get(childPosition).replyAuthor.isDelete) + ","
                            + replyGroups.get(groupPosition).get(childPosition).replyIsDelete + ","
                            + replyGroups.get(groupPosition).get(childPosition).displayType
            );
            holder.replyItemParent.setOnClickListener(clickListener);
            holder.maskText.setTag(groupPosition + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsId + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsLeagues + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsTitle + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsAddTime + ","
                            + replyGroups.get(groupPosition).get(childPosition).ncid + ","
                            + replyGroups.get(groupPosition).get(childPosition).newsOrigin + ","
                            + (replyGroups.get(groupPosition).get(childPosition).replyAuthor != null
                                    && replyGroups.get(groupPosition).get(childPosition).replyAuthor.isDelete) + ","
                            + replyGroups.get(groupPosition).get(childPosition).replyIsDelete + ","
                            + replyGroups.get(groupPosition).get(childPosition).displayType
            );
            holder.maskText.setOnClickListener(clickListener);
            // The quote button's tag holds the replier's name, ncid and reply text, joined by
            // commas.
            holder.quoteButton.setTag(replyGroups.get(groupPosition).get(childPosition).replyUserName + ","
                    + replyGroups.get(groupPosition).get(childPosition).ncid + ","
                    + replyGroups.get(groupPosition).get(childPosition).replyContent);
            holder.quoteButton.setOnClickListener(clickListener);
        } else {
            convertView = new View(context);
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        // Each header is a fresh empty View, so sections have no visible header.
        return new View(context);
    }

    class HeaderHolder {
        ImageView headerIcon;
        TextView headerTitle;
    }

    /**
     * Holds the row's views in one object, so the expand-state listener closure can reach the
     * toggle button and solidButton.
     */
    class ReplyViewHolder {
        View lineBackground;
        RelativeLayout quoteLayout;
        ExpandableTextView expandTextView;
        TextView quoteMaskView;
        TextView expandableTitle;
        TextView expandableText;
        ImageButton expandCollapseButton;
        ImageButton solidButton;
        RelativeLayout replyItemLayout;
        RelativeLayout bottomInfoLayout;
        RelativeLayout replyItemParent;
        TextView authorText;
        TextView lightNumText;
        TextView beforeTimeText;
        TextView contentText;
        TextView fromTitleText;
        TextView fromContentText;
        LinearLayout popLayout;
        ImageButton quoteButton;
        ImageButton lightButton;
        TextView addLightNumText;
        ImageButton unlightButton;
        TextView addUnlightNumText;
        TextView likeNumText;
        TextView upLightNumText;
        ImageButton copyButton;
        ImageButton deleteButton;
        ImageButton banButton;
        RelativeLayout deleteLayout;
        RelativeLayout banLayout;
        ImageView deleteLine;
        ImageView banLine;
        ImageView quoteLine;
        TextView maskText;
    }

}
