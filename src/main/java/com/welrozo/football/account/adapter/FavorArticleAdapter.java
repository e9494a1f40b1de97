/*
 * Shows favorited TopicItem articles in a RecyclerView using the item_myfavor_article layout.
 * onCreateViewHolder inflates a row and forwards taps and long presses. The base class passes each
 * item to bindDataToView, and bindArticle fills in the title, forum name, reply count, lights
 * count and recommendation score. It also picks which badges show and where the score badge sits.
 * clear empties both this class's own list and the base data.
 */
package com.welrozo.football.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.football.account.model.TopicItem;
import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseViewHolder;
import com.welrozo.framework.android.util.StringUtil;

import java.util.LinkedList;

public class FavorArticleAdapter extends BaseRecyclerAdapter {
    Context context;
    /**
     * Held only here, and emptied by clear.
     */
    private LinkedList<TopicItem> articles;

    @Override
    public void bindDataToView(BaseViewHolder baseViewHolder, int the, Object data, int position) {
        // Every item is cast to TopicItem. Any other type throws ClassCastException.
        bindArticle(baseViewHolder, the, (TopicItem) data, position);
    }

    public FavorArticleAdapter(Activity activity, RecyclerView.LayoutManager layoutManager) {
        super(activity, layoutManager);
        this.context = activity;
    }

    @Override
    public void clear() {
        if (articles != null) {
            articles.clear();
        }
        articles = null;
        super.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View root = LayoutInflater.from(this.context).inflate(R.layout.item_myfavor_article, null);
        final BaseViewHolder holder = new FavorViewHolder(this.act, root);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the reported item matches the row's current
                // place in the list.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getIAdapterPosition(), mData.get(holder.getIAdapterPosition()), v);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickLitener != null) {
                    mOnItemLongClickLitener.onItemLongClick(holder.getIAdapterPosition(), mData.get(holder.getIAdapterPosition()), v);
                }
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });
        return holder;
    }

    public void bindArticle(BaseViewHolder holder, int position, TopicItem article, int whichView) {
        if (holder instanceof FavorViewHolder) {
            FavorViewHolder favorHolder = (FavorViewHolder) holder;
            favorHolder.titleView.setText(article.title);
            // A null forum throws NullPointerException here.
            favorHolder.moduleView.setText(article.forum.name);
            favorHolder.repliesView.setText(article.replyCount + "");
            // The else branch hides the lights badge again on a recycled row that showed one.
            if (article.lights > 0) {
                favorHolder.lightsView.setVisibility(View.VISIBLE);
                favorHolder.lightsView.setText(article.lights + "");
            } else {
                favorHolder.lightsView.setVisibility(View.GONE);
            }
            // A null score becomes empty text.
            favorHolder.recView.setText(article.npsScore == null ? "" : article.npsScore);
            // Example: npsScore "8" shows the badge and "2" hides it, when
            // StringUtil.parseIntOrDefault reads them as those numbers.
            if (StringUtil.parseIntOrDefault(article.npsScore) >= 5) {
                favorHolder.recView.setVisibility(View.VISIBLE);
                // A view keeps only one LEFT_OF anchor, so rebinding replaces it. The badge goes
                // next to the lights count when that shows, and otherwise next to the reply count.
                if (article.lights > 0) {
                    ((RelativeLayout.LayoutParams) favorHolder.recView.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.tv_lights);
                } else {
                    ((RelativeLayout.LayoutParams) favorHolder.recView.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.tv_replies);
                }
            } else {
                favorHolder.recView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Caches the five text views of a row.
     */
    class FavorViewHolder extends BaseViewHolder {
        TextView titleView, moduleView, lightsView, repliesView, recView;

        public FavorViewHolder(Context context, View root) {
            super(context, root);
            titleView = (TextView) root.findViewById(R.id.tv_title);
            moduleView = (TextView) root.findViewById(R.id.tv_module);
            lightsView = (TextView) root.findViewById(R.id.tv_lights);
            repliesView = (TextView) root.findViewById(R.id.tv_replies);
            recView = (TextView) root.findViewById(R.id.tv_rec);
        }

    }
}
