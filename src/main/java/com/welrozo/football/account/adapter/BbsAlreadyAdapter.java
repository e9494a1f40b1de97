/*
 * Shows BbsAlreadyEntity rows in a RecyclerView using the item_myfavor_article layout.
 * onCreateViewHolder inflates a row and sets up click and long-click forwarding. The base class
 * hands each bound item to bindDataToView, and bindEntity fills in the title, forum, reply count,
 * lights count and recommendation score. The lights count and the score decide which badges show
 * and where the score badge is placed.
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

import com.welrozo.bbs.core.module.group.ui.viewmodel.BbsAlreadyEntity;
import com.welrozo.football.R;
import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseViewHolder;
import com.welrozo.framework.android.util.StringUtil;

public class BbsAlreadyAdapter extends BaseRecyclerAdapter {
    /**
     * Set from the constructor and used only to inflate rows. The holder gets the base class's act
     * instead.
     */
    Context context;

    @Override
    public void bindDataToView(BaseViewHolder baseViewHolder, int the, Object data, int position) {
        // Every item is cast to BbsAlreadyEntity, so the base data may hold only that type. Any
        // other type throws ClassCastException.
        bindEntity(baseViewHolder, the, (BbsAlreadyEntity) data, position);
    }

    public BbsAlreadyAdapter(Activity activity, RecyclerView.LayoutManager layoutManager) {
        super(activity, layoutManager);
        this.context = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View root = LayoutInflater.from(this.context).inflate(R.layout.item_myfavor_article, null);
        final BaseViewHolder holder = new BbsViewHolder(this.act, root);
        // The adapter position is read when the tap happens, not when the row is created. The
        // reported item is therefore whatever sits in that row at the moment of the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Returning true consumes the long press, so the plain click listener does not
                // fire after it.
                return true;
            }
        });
        return holder;
    }

    public void bindEntity(BaseViewHolder holder, int position, BbsAlreadyEntity article, int whichView) {
        if (holder instanceof BbsViewHolder) {
            BbsViewHolder favorHolder = (BbsViewHolder) holder;
            favorHolder.titleView.setText(article.title);
            favorHolder.moduleView.setText(article.forum);
            favorHolder.repliesView.setText(article.replies + "");
            // Zero or negative lights hides the badge. The else branch also resets a recycled row
            // that showed one.
            if (article.lights > 0) {
                favorHolder.lightsView.setVisibility(View.VISIBLE);
                favorHolder.lightsView.setText(article.lights + "");
            } else {
                favorHolder.lightsView.setVisibility(View.GONE);
            }
            // A null score shows as empty text. The check below may still hide the badge.
            favorHolder.recView.setText(article.nps == null ? "" : article.nps);
            // A score that StringUtil.parseIntOrDefault reads as 5 or more shows the badge.
            // Example: "7" shows it and "3" hides it.
            if (StringUtil.parseIntOrDefault(article.nps) >= 5) {
                favorHolder.recView.setVisibility(View.VISIBLE);
                // RelativeLayout keeps one anchor per rule, so a recycled row that switches branch
                // has its LEFT_OF anchor replaced, not stacked. The badge sits left of the lights
                // count when that shows, and otherwise left of the reply count.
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
     * Looks up the row's five text views once, so binding does not repeat findViewById.
     */
    class BbsViewHolder extends BaseViewHolder {
        TextView titleView, moduleView, lightsView, repliesView, recView;

        public BbsViewHolder(Context context, View root) {
            super(context, root);
            titleView = (TextView) root.findViewById(R.id.tv_title);
            moduleView = (TextView) root.findViewById(R.id.tv_module);
            lightsView = (TextView) root.findViewById(R.id.tv_lights);
            repliesView = (TextView) root.findViewById(R.id.tv_replies);
            recView = (TextView) root.findViewById(R.id.tv_rec);
        }

    }
}
