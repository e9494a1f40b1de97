/*
 * Drives a recycler feed of PostItem entries in which any item with flag 1 becomes a header of
 * forum boards and every other item a post card. getItemViewType picks the type from the item.
 * onCreateViewHolder inflates the matching layout and keeps the latest header holder for
 * getHeaderHolder. bindDataToView fills either kind and re-resolves theme attributes on each bind,
 * so colors follow the active theme. Taps on header boards open a board page, ask for a password
 * first, or open the full board list. Taps on cards reach the base adapter's item click listener,
 * and light counts are compared with cached values to show how many are new.
 */
package com.welrozo.bbs.core.module.launcher.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.storage.BbsCacheDao;
import com.welrozo.bbs.core.common.ui.view.InputPasswordDialog;
import com.welrozo.bbs.core.entity.Forum;
import com.welrozo.bbs.core.entity.PostItem;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.group.ui.activity.GroupBoardDetailActivity;
import com.welrozo.bbs.core.module.http.BBSHttpUtils;
import com.welrozo.bbs.core.module.launcher.ui.activity.BoadListActivity;
import com.welrozo.bbs.core.module.launcher.ui.view.WarpGridLayout;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.LightsCommentViewModel;
import com.welrozo.framework.android.application.BaseApplication;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;

public class MainRecommendAdapter extends BaseRecyclerAdapter<PostItem> {


    /**
     * The Activity passed to the constructor, kept as a Context. The click handlers cast it to
     * BaseActivity, so the constructor must receive one.
     */
    private Context con;
    /**
     * Holder of the most recently created header. It is overwritten whenever another header is
     * inflated.
     */
    HeaderViewHolder headerViewHolder;
    /**
     * The two view types getItemViewType returns: HEADER_NEW for items whose flag is 1, NOMAL for
     * all others.
     */
    public static final int HEADER_NEW = 100000;
    public static final int NOMAL = 200000;
    /**
     * Cache store queried on every card bind for the light counts stored for that post.
     */
    BbsCacheDao ops;

    public MainRecommendAdapter(Activity con, RecyclerView.LayoutManager layoutManager) {
        super(con, layoutManager);
        this.con = con;
        // The cache store is built on the application instance rather than on the activity.
        ops = new BbsCacheDao(BaseApplication.getInstance());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two handled below.
        BaseViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            case HEADER_NEW:
                v = inflater.inflate(R.layout.bbs_main_header_layout, null);
                // Also stored in headerViewHolder so callers can reach the header views through
                // getHeaderHolder.
                viewHolder = headerViewHolder = new HeaderViewHolder(act, v);
                break;
            case NOMAL:
                v = LayoutInflater.from(con).inflate(R.layout.main_recommend_item, null);
                viewHolder = new RecommendViewHolder(act, v);
                // This creation-time listener reads the holder's adapter position when the click
                // happens, so it reports the item at that moment. For non-null items the bind
                // below replaces it.
                final BaseViewHolder finalHolder = viewHolder;
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(finalHolder.getIAdapterPosition(), mData.get(finalHolder.getIAdapterPosition()), v);
                        }
                    }
                });
                break;
        }
        return viewHolder;
    }

    @Override
    public void bindDataToView(BaseViewHolder viewHolder, final int position, final PostItem entity, int type) {
        // The branches are chosen by holder class, not by the type argument.
        if(viewHolder instanceof HeaderViewHolder){
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            //登录与未登录
            if(BBSHttpUtils.isUserLogin()){
                holder.board_type_name.setText("我的版块");
            }else{
                holder.board_type_name.setText("推荐版块");
            }
            // One TypedValue is reused for each lookup, and each resolveAttribute overwrites it.
            // Each resourceId must therefore be used before the next lookup: main_color_3 for the
            // back and split layouts, main_color_2 for the info, list and grid areas, main_color_1
            // for the red split, then 5 and 4 for the two text colors.
            TypedValue typedValue = new TypedValue();
            con.getTheme().resolveAttribute(R.attr.main_color_3, typedValue, true);
            holder.back_layout1.setBackgroundResource(typedValue.resourceId);
            holder.split_layout.setBackgroundResource(typedValue.resourceId);
            con.getTheme().resolveAttribute(R.attr.main_color_2, typedValue, true);
            holder.head_info.setBackgroundResource(typedValue.resourceId);
            holder.board_list.setBackgroundResource(typedValue.resourceId);
            holder.board_grid_view.setBackgroundResource(typedValue.resourceId);
            con.getTheme().resolveAttribute(R.attr.main_color_1, typedValue, true);
            holder.red_split.setBackgroundResource(typedValue.resourceId);
            con.getTheme().resolveAttribute(R.attr.main_color_5, typedValue, true);
            holder.board_type_name.setTextColor(con.getResources().getColor(typedValue.resourceId));
            con.getTheme().resolveAttribute(R.attr.main_color_4, typedValue, true);
            holder.more_board.setTextColor(con.getResources().getColor(typedValue.resourceId));

            // Replaced on every bind. Taps on a null board do nothing.
            holder.board_grid_view.setOnItemSelectListener(new WarpGridLayout.OnItemSelectListener() {
                @Override
                public void OnItemClick(View view, final Forum data, int position) {
                    if (data != null) {
                        // When userPassword is 1, a password dialog opens first. The entered text
                        // is stored in data.reserved and passed to the board page when OK is
                        // pressed.
                        if (data.userPassword == 1) {
                            InputPasswordDialog dialog = new InputPasswordDialog(con);
                            dialog.setOkClickListener(new InputPasswordDialog.OkClickListener() {
                                @Override
                                public void OnOkClick(String pwd) {
                                    data.reserved = pwd;
                                    GroupBoardDetailActivity.startActivity((BaseActivity) con, data.forumId, data.title, data.reserved, false);
                                }
                            });
                            dialog.show();
                        } else {
                            // Without a password, flag 0 records an event and opens that board's
                            // page. Any other flag opens the full board list activity and records
                            // a different event.
                            if (data.flag == 0) {
                                ((BaseActivity) con).sendUmeng(EventNames.bbsRouteEvent, EventNames.recPageEvent, EventNames.recBoardEvent);
                                GroupBoardDetailActivity.startActivity((BaseActivity) con, data.forumId, data.title, false);
                            } else {
                                Intent intent = new Intent(con, BoadListActivity.class);
                                ((BaseActivity) con).startActivity(intent);
                                ((BaseActivity) con).sendUmeng(EventNames.bbsRouteEvent, EventNames.recPageEvent, EventNames.moreBoard2Event);
                            }
                        }

                    }
                }
            });
        }else if(viewHolder instanceof RecommendViewHolder){
            RecommendViewHolder holder = (RecommendViewHolder) viewHolder;
            // Click handling, counts, author, forum logo and thumbnails are set only when the
            // entity is non-null.
            if (entity != null) {
                // Replaces the creation-time listener with one that captures this bind's position
                // and entity.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, entity, v);
                        }
                    }
                });
                // The recommend count shows only from 5 up. For example, nps 4 hides the field and
                // nps 5 shows 5 followed by its suffix.
                if (entity.nps < 5) {
                    holder.promote_number.setVisibility(View.GONE);
                } else {
                    holder.promote_number.setVisibility(View.VISIBLE);
                    holder.promote_number.setText(entity.nps + "推荐");
                }
                holder.comment_number.setText(entity.replyCount + "评论");
                holder.author_name.setText(entity.userName);
                BbsCore.imageLoader.loadImageDefault(entity.forumLogo, holder.ic_group, R.drawable.icon_group_def);
                ArrayList<String> urllist = entity.imageUrls;
                // At most three thumbnails are shown. With one URL, slots 2 and 3 are INVISIBLE;
                // with two, only slot 3 is; with three or more, the first three URLs fill all
                // slots and the rest are ignored. INVISIBLE keeps the empty slots' space. With no
                // URLs the whole strip is GONE.
                if (urllist != null && urllist.size() > 0) {
                    holder.thumbnail_ll_layout.setVisibility(View.VISIBLE);
                    if (urllist.size() == 1) {
                        holder.img1.setVisibility(View.VISIBLE);
                        BbsCore.imageLoader.loadImageDefault(urllist.get(0), holder.img1, R.drawable.icon_group_def);
                        holder.img2.setVisibility(View.INVISIBLE);
                        holder.img3.setVisibility(View.INVISIBLE);
                    } else if (urllist.size() == 2) {
                        holder.img1.setVisibility(View.VISIBLE);
                        holder.img2.setVisibility(View.VISIBLE);
                        BbsCore.imageLoader.loadImageDefault(urllist.get(0), holder.img1, R.drawable.icon_group_def);
                        BbsCore.imageLoader.loadImageDefault(urllist.get(1), holder.img2, R.drawable.icon_group_def);
                        holder.img3.setVisibility(View.INVISIBLE);
                    } else if (urllist.size() >= 3) {
                        holder.img1.setVisibility(View.VISIBLE);
                        holder.img2.setVisibility(View.VISIBLE);
                        holder.img3.setVisibility(View.VISIBLE);
                        BbsCore.imageLoader.loadImageDefault(urllist.get(0), holder.img1, R.drawable.icon_group_def);
                        BbsCore.imageLoader.loadImageDefault(urllist.get(1), holder.img2, R.drawable.icon_group_def);
                        BbsCore.imageLoader.loadImageDefault(urllist.get(2), holder.img3, R.drawable.icon_group_def);
                    }
                } else {
                    holder.thumbnail_ll_layout.setVisibility(View.GONE);
                }
            }

            // The light text is built as an HTML string and rendered later with Html.fromHtml. The
            // builder only joins the pieces.
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // The lookup takes the post id parsed to an int and the current light count, and its
            // result decides which branch builds the text. A non-numeric tid throws
            // NumberFormatException here.
            LightsCommentViewModel lv = ops.queryLightsComment(Integer.parseInt(entity.tid), entity.lightReply);
            TypedValue typedValue = new TypedValue();
            if (lv != null) {
                //标题颜色编辑
                con.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_read, typedValue, true);
                int colorRes = typedValue.resourceId;
                holder.tv_group.setTextColor(con.getResources().getColor(colorRes));
                TypedValue newLightAttr = new TypedValue();
                con.getTheme().resolveAttribute(R.attr.bbs_new_light_color, newLightAttr, true);
                // Colors are read as strings from the resolved resources so they can be placed
                // inside HTML font color attributes.
                String newLightColor = con.getResources().getString(newLightAttr.resourceId);
                TypedValue labelAttr = new TypedValue();
                con.getTheme().resolveAttribute(R.attr.main_color_4, labelAttr, true);
                String labelColor = con.getResources().getString(labelAttr.resourceId);
                // With isShowNew, the text shows the old count, then a plus sign and the
                // difference in the new-light color, then the label. For example, old 3 and new 5
                // give 3, then +2 in that color, then the label.
                if (lv.isShowNew) {
                    sb.append(lv.oldLightsNum + "").append("<font color='" + newLightColor + "'>+").append((lv.newLightNum - lv.oldLightsNum) + "</font>");
                    sb.append("<font color='" + labelColor + "'>").append("亮</font>");
                } else {
                    sb.append(lv.oldLightsNum + "");
                    sb.append("<font color='" + labelColor + "'>").append("亮</font>");
                }
            } else {
                //亮颜色设置
                TypedValue countAttr = new TypedValue();
                con.getTheme().resolveAttribute(R.attr.main_color_4, countAttr, true);
                int color = countAttr.resourceId;
                holder.light_number.setTextColor(con.getResources().getColor(color));
                // Without a cached entry, the count comes straight from the entity with the label
                // appended, and the title takes main_color_5.
                sb.append(entity.lightReply + "亮");
                con.getTheme().resolveAttribute(R.attr.main_color_5, typedValue, true);
                int colorRes = typedValue.resourceId;
                holder.tv_group.setTextColor(con.getResources().getColor(colorRes));
            }
            // A light count of 0 hides the field, whatever the cache holds.
            if (entity.lightReply == 0) {
                holder.light_number.setVisibility(View.GONE);
            } else {
                holder.light_number.setVisibility(View.VISIBLE);
                holder.light_number.setText(Html.fromHtml(sb.toString()));
            }
            holder.tv_group.setText(entity.title);
            // Card background, split and the three small text colors are reapplied on each bind,
            // so recycled cards follow the current theme.
            TypedValue typedValue1 = new TypedValue();
            con.getTheme().resolveAttribute(R.attr.gamelist_bg_item, typedValue1, true);
            holder.itemView.setBackgroundResource(typedValue1.resourceId);
            con.getTheme().resolveAttribute(R.attr.main_color_3, typedValue1, true);
            holder.split.setBackgroundResource(typedValue1.resourceId);
            con.getTheme().resolveAttribute(R.attr.main_color_4, typedValue1, true);
            holder.promote_number.setTextColor(con.getResources().getColor(typedValue1.resourceId));
            holder.comment_number.setTextColor(con.getResources().getColor(typedValue1.resourceId));
            holder.author_name.setTextColor(con.getResources().getColor(typedValue1.resourceId));
        }

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public HeaderViewHolder getHeaderHolder(){
        return headerViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes only from the item's flag, so a header appears at whatever position holds
        // a flag-1 item.
        return mData.get(position).flag == 1 ? HEADER_NEW : NOMAL;
    }

    /**
     * Holds the header's heading, more link, board grid and the background areas that the bind
     * recolors.
     */
    public class HeaderViewHolder extends BaseViewHolder {

        public TextView board_type_name, more_board;
        public WarpGridLayout board_grid_view;
        public View head_info;
        public View red_split;
        public View back_layout1;
        public View board_list;
        public View split_layout;

        public HeaderViewHolder(Context con, View itemView) {
            super(con, itemView);
            board_type_name = (TextView) itemView.findViewById(R.id.board_type_name);
            more_board = (TextView) itemView.findViewById(R.id.more_board);
            head_info = itemView.findViewById(R.id.head_info);
            red_split = itemView.findViewById(R.id.red_split);
            board_grid_view = (WarpGridLayout) itemView.findViewById(R.id.board_grid_view);
            back_layout1 = itemView.findViewById(R.id.back_layout1);
            board_list = itemView.findViewById(R.id.board_list);
            split_layout = itemView.findViewById(R.id.split_layout);
            // Wired once at creation rather than on bind. It records an event and opens the full
            // board list.
            more_board.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) MainRecommendAdapter.this.con).sendUmeng(EventNames.bbsRouteEvent, EventNames.recPageEvent, EventNames.moreBoard1Event);
                    Intent intent = new Intent(MainRecommendAdapter.this.con, BoadListActivity.class);
                    MainRecommendAdapter.this.con.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holds the text, image and layout views of one post card.
     */
    public class RecommendViewHolder extends BaseViewHolder {

        public TextView tv_group, comment_number, promote_number, author_name, light_number;
        public ImageView ic_group, img1, img2, img3;
        public View thumbnail_ll_layout, item_layout1, item_layout2, split;

        public RecommendViewHolder(Context con, View itemView) {
            super(con, itemView);
            tv_group = (TextView) itemView.findViewById(R.id.tv_group);
            promote_number = (TextView) itemView.findViewById(R.id.promote_number);
            comment_number = (TextView) itemView.findViewById(R.id.comment_number);
            light_number = (TextView) itemView.findViewById(R.id.light_number);
            author_name = (TextView) itemView.findViewById(R.id.author_name);
            ic_group = (ImageView) itemView.findViewById(R.id.ic_group);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
            img2 = (ImageView) itemView.findViewById(R.id.img2);
            img3 = (ImageView) itemView.findViewById(R.id.img3);
            thumbnail_ll_layout = itemView.findViewById(R.id.thumbnail_ll_layout);
            item_layout1 = itemView.findViewById(R.id.item_layout1);
            item_layout2 = itemView.findViewById(R.id.item_layout2);
            split = itemView.findViewById(R.id.split);
        }
    }
}
