/*
 * Binds player rating comments to list rows, showing each commenter's nickname, rating,
 * description and like count. Items and inflater come from BaseListAdapter, and each row reuses
 * its RateViewHolder through the view tag.
 */
package com.welrozo.football.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.base.logic.component.adapter.BaseListAdapter;
import com.welrozo.football.R;
import com.welrozo.football.match.entity.CommentEntity;

import java.util.ArrayList;

public class PlayerRateAdapter extends BaseListAdapter<CommentEntity> {

    public int selectedIndex;

    int pageIndex;

    public PlayerRateAdapter(Context context) {
        super(context);
    }

    @Override
    public void setItems(ArrayList<CommentEntity> items) {
        super.setItems(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated without a parent and reused with the holder kept in the tag, so every
        // field is rewritten on each call.
        CommentEntity item = items.get(position);
        RateViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_player_rate, null);
            viewHolder = new RateViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_rating_name);
            viewHolder.likeButton = (Button) convertView.findViewById(R.id.btn_like);
            viewHolder.scoreText = (TextView) convertView.findViewById(R.id.txt_rating_score);
            viewHolder.descText = (TextView) convertView.findViewById(R.id.txt_rating_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RateViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(item.nickname);
        // The rating is followed by a literal suffix; for example, 8 becomes "8分".
        viewHolder.scoreText.setText(item.rating + "分");
        viewHolder.descText.setText(item.desc);
        // A count of 0 or less shows "+1", and otherwise the count itself, so 12 shows "12".
        viewHolder.likeButton.setText(item.likeCount <= 0 ? "+1" : item.likeCount + "");
        return convertView;
    }

    /**
     * likeButton is declared as a TextView but holds the Button, which is a TextView, so setText
     * works on it.
     */
    class RateViewHolder {
        TextView nameText;
        TextView likeButton;
        TextView scoreText;
        TextView descText;
    }
}
