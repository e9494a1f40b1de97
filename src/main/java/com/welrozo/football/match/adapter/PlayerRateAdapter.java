/*
 * Lists rating comments, each with a nickname, score, text and like button. Beside the items it
 * keeps a list of comment ids as strings, so pages added by appendData skip comments that are
 * already shown. setItems replaces both lists, appendData adds only unseen ids, and findPosition
 * maps a comment id back to its index. The like button's tag is the row position, which the shared
 * click listener receives.
 */
package com.welrozo.football.match.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.base.logic.component.adapter.BaseListAdapter;
import com.welrozo.football.R;
import com.welrozo.football.match.entity.CommentEntity;

import java.util.ArrayList;

/**
 * 詳細評分
 *
 */
public class PlayerRateAdapter extends BaseListAdapter<CommentEntity> {

    /**
     * commentId of the last entry added through setItems or appendData.
     */
    public int lastId;
    View.OnClickListener clickListener;
    int highlightColor;
    /**
     * Comment ids as strings, kept in the same order as items when both are filled through this
     * adapter's methods.
     */
    private ArrayList<String> ratedIds = new ArrayList<String>();

    public PlayerRateAdapter(Context context, View.OnClickListener listener) {
        super(context);
        clickListener = listener;
        highlightColor = context.getResources().getColor(R.color.txt_player_rate);
    }

    /**
     * The ids and lastId are rebuilt only for a non-null list, and lastId ends as the id of the
     * final entry.
     */
    @Override
    public void setItems(ArrayList<CommentEntity> adapterData) {
        super.setItems(adapterData);
        if (adapterData != null) {
            ratedIds.clear();
            for (CommentEntity elem : adapterData) {
                ratedIds.add(elem.commentId + "");
                lastId = elem.commentId;
            }
        }
    }

    /**
     * Skips duplicates by comment id; for example, appending ids 7 and 8 to 5, 6, 7 adds only 8.
     * If items is null, the id is still recorded but no entry is added.
     */
    public void appendData(ArrayList<CommentEntity> data) {
        if (data != null) {
            for (CommentEntity elem : data) {
                if (ratedIds.indexOf(elem.commentId + "") == -1) {
                    if (items != null) {
                        items.add(elem);
                    }
                    ratedIds.add(elem.commentId + "");
                    lastId = elem.commentId;
                }

            }
        }
    }

    /**
     * Returns -1 when the id is not known.
     */
    public int findPosition(int ratingId) {
        return ratedIds.indexOf(ratingId + "");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentEntity data = items.get(position);
        RateHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_player_rate, null);
            holder = new RateHolder();
            holder.ratingName = (TextView) convertView.findViewById(R.id.txt_rating_name);
            holder.likeButton = (Button) convertView.findViewById(R.id.btn_like);
            holder.ratingScore = (TextView) convertView.findViewById(R.id.txt_rating_score);
            holder.ratingDesc = (TextView) convertView.findViewById(R.id.txt_rating_desc);
            convertView.setTag(holder);
        } else {
            holder = (RateHolder) convertView.getTag();
        }

        holder.ratingDesc.setText(data.desc);
        holder.ratingName.setText(data.nickname);
        holder.likeButton.setTag(position);
        holder.ratingScore.setText(data.rating + "分");

        holder.likeButton.setOnClickListener(clickListener);
        // Both branches set the colour and the icon, so a recycled row never keeps the liked
        // styling of an earlier row.
        if (data.liked) {
            holder.likeButton.setTextColor(highlightColor);
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_like_selector, 0, 0, 0);
        } else {
            holder.likeButton.setTextColor(Color.WHITE);
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_good_up, 0, 0, 0);
        }

        // A count of zero or less shows +1 instead of the number.
        if (data.likeCount <= 0) {
            holder.likeButton.setText("+1");
        } else {
            holder.likeButton.setText(data.likeCount + "");
        }

        return convertView;
    }

    class RateHolder {
        TextView ratingName;
        Button likeButton;
        TextView ratingScore;
        TextView ratingDesc;
    }
}
