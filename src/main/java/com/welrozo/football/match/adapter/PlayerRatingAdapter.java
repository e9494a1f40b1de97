/*
 * Lists players with a photo, name, role note, description and average rating, plus a rate button
 * on each row. A row whose myRating is 0 gets a clickable button with themed styling. Once the
 * player is rated, the button becomes a grey label that cannot be clicked and shows the user's
 * score in slightly larger text. The row position is stored as the tag of both the button and the
 * layout around it, so the shared click listener can find the player.
 */
package com.welrozo.football.match.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.base.logic.component.adapter.BaseListAdapter;
import com.welrozo.football.R;
import com.welrozo.football.match.entity.PlayerRatingEntity;

/**
 * 球员评价适配器
 *
 */
public class PlayerRatingAdapter extends BaseListAdapter<PlayerRatingEntity> {

    //点击事件
    View.OnClickListener clickListener;
    int rateColor;
    int nameColor;

    /**
     * Taken from the button's text size whenever a new row is inflated and shared by all rows.
     * selectedTextSize is 1.1 times that size; for example, 30px gives 33px.
     */
    float normalTextSize;
    float selectedTextSize;

    /**
     * 构造函数
     *
     * @param context  应用程序上下文
     * @param listener 点击事件
     */
    public PlayerRatingAdapter(Context context, View.OnClickListener listener) {
        super(context);

        clickListener = listener;
        rateColor = context.getResources().getColor(R.color.txt_player_rate);
        nameColor = context.getResources().getColor(R.color.txt_player_name);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PlayerRatingEntity data = items.get(position);
        RatingHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_player_rating_txt, null);
            holder = new RatingHolder();
            holder.playerDescription = (TextView) convertView.findViewById(R.id.txt_player_discription);
            holder.playerName = (TextView) convertView.findViewById(R.id.txt_player_name);
            holder.ratingNum = (TextView) convertView.findViewById(R.id.txt_rating_num);
            holder.playerScore = (TextView) convertView.findViewById(R.id.txt_player_score);

            holder.headerImage = (ImageView) convertView.findViewById(R.id.img_header);
            holder.rateButton = (TextView) convertView.findViewById(R.id.btn_rate);
            holder.rateLayout = (LinearLayout) convertView.findViewById(R.id.btn_rate_layout);
            normalTextSize = holder.rateButton.getTextSize();
            selectedTextSize = (float) (normalTextSize * (1.1));

            holder.playerMemo = (TextView) convertView.findViewById(R.id.txt_player_memo);
            convertView.setTag(holder);
        } else {
            holder = (RatingHolder) convertView.getTag();
        }
        //设置球员简介
        holder.playerDescription.setText(data.content);
        //设置球员名称
        holder.playerName.setText(data.name);

        //设置球员身份
        if ("".equals(data.memo)) {
            // An empty memo clears the text; any other memo X is shown as (X).
            holder.playerMemo.setText("");
        } else {
            holder.playerMemo.setText("(" + data.memo + ")");
        }
        // The score and the rater count appear only when at least one person has rated. For
        // example, ratings 7.5 and userNum 120 show 7.5分 and /120人评价, while zero raters show the
        // no-rating string.
        if (data.userNum > 0) {
            //设置球员评价分数
            holder.playerScore.setText(data.ratings + "分");
            //设置评价人数
            holder.ratingNum.setText("/" + data.userNum + "人评价");
        } else {
            holder.playerScore.setText("");
            holder.ratingNum.setText(R.string.no_rating);
        }

        holder.rateButton.setTag(position);
        holder.rateLayout.setTag(position);
        // Unrated: the listener is attached to both the button and its layout, so a tap on either
        // starts rating. Size, colour and background are restored on every draw because a recycled
        // row may come from a rated player.
        if (data.myRating == 0) {

            TypedValue thv = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.txtcolor_player_rating_myrating, thv, true);

            holder.rateButton.setTextColor(context.getResources().getColor(thv.resourceId));
            holder.rateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            holder.rateButton.setText(R.string.str_rate);
            holder.rateButton.setOnClickListener(clickListener);
            holder.rateLayout.setOnClickListener(clickListener);

            context.getTheme().resolveAttribute(R.attr.common_btn_dialog_confirm, thv, true);

            holder.rateButton.setBackgroundResource(thv.resourceId);

            TypedValue backgroundValue = new TypedValue();

            context.getTheme().resolveAttribute(R.attr.common_btn_dialog_confirm, backgroundValue, true);
            holder.rateButton.setGravity(Gravity.CENTER);
            holder.rateButton.setBackgroundResource(backgroundValue.resourceId);

        } else {
            // Rated: the listeners are removed so taps do nothing. Colour, background and gravity
            // are set explicitly to undo the unrated styling.
            holder.rateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            holder.rateButton.setText("我的评分：" + data.myRating);
            holder.rateButton.setOnClickListener(null);
            holder.rateLayout.setOnClickListener(null);
            holder.rateButton.setTextColor(0xff8b8b8b);
            holder.rateButton.setBackgroundDrawable(null);
            holder.rateButton.setGravity(Gravity.BOTTOM);
        }

        // Header values -1, -2 and -3 show the placeholder photo without loading anything. Any
        // other value is passed to ImageLoader, with the same placeholder.
        if (data.headerImg.equals("-1") || data.headerImg.equals("-3")) {
            holder.headerImage.setImageResource(R.drawable.no_photo);
        } else if (data.headerImg.equals("-2")) {
            holder.headerImage.setImageResource(R.drawable.no_photo);
        } else {
            ImageLoader.loadImage(holder.headerImage, data.headerImg, R.drawable.no_photo);
        }

        return convertView;
    }

    class RatingHolder {
        TextView playerDescription;
        TextView playerName;
        TextView ratingNum;
        TextView playerScore;
        TextView playerMemo;
        TextView rateButton;
        LinearLayout rateLayout;

        ImageView headerImage;
    }
}
