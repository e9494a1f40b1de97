/*
 * Feeds a list of live match messages into a list view, one row per message with its time, its
 * text and an optional picture. The constructor reads the team colours and theme values once and
 * builds three stroked backgrounds. setMessages replaces the list, while appendMessages and
 * prependMessages grow it at either end; each calls notifyDataSetChanged so the list redraws.
 * getView resets the optional parts of a row to hidden defaults before filling them in. Taps on
 * the picture, its mask and the text all go to the one listener passed in, which gets its data
 * from each view's tag.
 */
package com.welrozo.football.match.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import me.grantland.widget.AutofitTextView;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.match.entity.BetResponse;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.ArrayList;

public class LiveMsgAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private ArrayList<BetResponse> messages;
    private GradientDrawable homeBackground;
    private GradientDrawable awayBackground;
    private GradientDrawable dividerBackground;
    private int homeColor;
    private int awayColor;
    private int textColor;
    private int strokeWidth;
    View.OnClickListener clickListener;

    public LiveMsgAdapter(Context context, int resHomeColor, int resAwayColor,
            View.OnClickListener clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.homeColor = HuPuApp.getTeamColor(resHomeColor).color;
        this.awayColor = HuPuApp.getTeamColor(resAwayColor).color;

        Resources res = context.getResources();
        TypedValue tvTextColor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.main_color_5, tvTextColor, true);
        // Fallback text colour for messages whose own textColor is 0.
        textColor = res.getColor(tvTextColor.resourceId);
        strokeWidth = res.getDimensionPixelSize(R.dimen.txt_stroke_width);

        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.game_bg_shape_live_msg, tv, true);
        homeBackground = (GradientDrawable) res.getDrawable(tv.resourceId);
        awayBackground = (GradientDrawable) res.getDrawable(tv.resourceId);
        dividerBackground = (GradientDrawable) res.getDrawable(tv.resourceId);

        // The home and away backgrounds are outlined in the team colours, and the divider
        // background in the theme's divider colour.
        homeBackground.setStroke(strokeWidth, homeColor);
        awayBackground.setStroke(strokeWidth, awayColor);

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.game_bg_statistics_divider1, typedValue, true);
        dividerBackground.setStroke(strokeWidth, res.getColor(typedValue.resourceId));
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // Reports zero rows until a list is set, so the list view can be attached before any data
        // arrives.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public BetResponse getMessage(int pos) {
        // Returns null when no list is set; an index outside the list throws, as ArrayList.get
        // does.
        return messages == null ? null : messages.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setMessages(ArrayList<BetResponse> messages) {
        // The list is kept by reference, so later changes the caller makes to it show up here on
        // the next redraw.
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * 添加更多信息
     */
    public ArrayList<BetResponse> appendMessages(ArrayList<BetResponse> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList<BetResponse>();
        }
        // Returns the adapter's own list, so the caller holds the live list that the adapter keeps
        // using.
        this.messages.addAll(messages);
        notifyDataSetChanged();
        return this.messages;
    }
    
    public ArrayList<BetResponse> prependMessages(ArrayList<BetResponse> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList<BetResponse>();
        }
        // Inserts the whole batch at index 0 and keeps its order, e.g. prepending [c, d] to [a, b]
        // gives [c, d, a, b].
        this.messages.addAll(0, messages);
        notifyDataSetChanged();
        return this.messages;
    }

    public void setShowAll(boolean isShowAll) {
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Reads the list directly; the list view only asks for rows while getCount is above 0, and
        // that only happens once a list is set.
        BetResponse info = messages.get(position);
        LiveMsgViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.item_live_msg, null);
            holder = new LiveMsgViewHolder();
            holder.teamText = (TextView) v.findViewById(R.id.txt_team);
            holder.timeText = (AutofitTextView) v.findViewById(R.id.txt_time);
            holder.eventText = (TextView) v.findViewById(R.id.txt_event);
            holder.liveImage = (ImageView) v.findViewById(R.id.img_live);
            holder.casinoLayout = v.findViewById(R.id.layout_casino);
            holder.button1 = (Button) v.findViewById(R.id.btn_1);
            holder.button2 = (Button) v.findViewById(R.id.btn_2);
            holder.oddsLayout = v.findViewById(R.id.layout_odds);
            holder.odds1Text = (TextView) v.findViewById(R.id.txt_odds1);
            holder.odds2Text = (TextView) v.findViewById(R.id.txt_odds2);
            holder.casinoInfoLayout = v.findViewById(R.id.layout_casino_info);
            holder.statusText = (TextView) v.findViewById(R.id.txt_status);
            holder.answerText = (TextView) v.findViewById(R.id.txt_answer);
            holder.topLine = v.findViewById(R.id.top_line);
            holder.bottomLine = v.findViewById(R.id.bottom_line);
            holder.anchorBackground = (RelativeLayout) v
                    .findViewById(R.id.anchor_bg);
            v.setTag(holder);
        } else {
            holder = (LiveMsgViewHolder) v.getTag();
        }
        // Each optional part is reset on every call because a recycled row may still show the
        // state of another message.
        holder.answerText.setVisibility(View.GONE);
        holder.eventText.setVisibility(View.VISIBLE);
        holder.teamText.setVisibility(View.GONE);
        holder.casinoLayout.setVisibility(View.GONE);
        holder.casinoInfoLayout.setVisibility(View.GONE);
        holder.oddsLayout.setVisibility(View.GONE);
        holder.timeText.setText(info.time);
        // A textColor of 0 counts as unset and falls back to the theme colour.
        if (info.textColor != 0) {
            holder.eventText.setTextColor(info.textColor);
        } else {
            holder.eventText.setTextColor(textColor);
        }
        holder.eventText.setText(info.content);

        // 设置默认值
        v.findViewById(R.id.img_live_mask).setVisibility(View.GONE);

        // A blank or whitespace-only thumbnail URL hides the picture entirely.
        if (!TextUtils.isEmpty(info.thumbnailUrl.trim())) {
            holder.liveImage.setVisibility(View.VISIBLE);
            int hasPic; // 0: placeholder shown, 1: image loaded
            // The GIF check looks at imageUrl, while the picture shown is always thumbnailUrl.
            if (info.imageUrl.contains(".gif")) {
                // With the is_no_pic preference on, which is also its default when unset, a GIF
                // thumbnail that is not yet cached loads only off mobile networks; on a mobile
                // network a no-picture placeholder is shown instead and hasPic stays 0.
                if (PrefsUtil.getBoolean("is_no_pic", true)) {
                    if (ImageLoader.isCached(context, info.thumbnailUrl)) {
                        ImageLoader.displayImage(holder.liveImage,
                                info.thumbnailUrl, R.drawable.live_default);
                        hasPic = 1;
                    } else if (NetworkUtil.isMobileNetwork(context)) {
                        holder.liveImage
                                .setImageResource(R.drawable.live_gif_nopic);
                        hasPic = 0;
                    } else {
                        ImageLoader.displayImage(holder.liveImage,
                                info.thumbnailUrl, R.drawable.live_default);
                        hasPic = 1;
                    }
                } else {
                    ImageLoader.displayImage(holder.liveImage,
                            info.thumbnailUrl, R.drawable.live_default);
                    hasPic = 1;
                }
                // The mask over a GIF is only shown and clickable once a picture is loaded; its
                // tag holds the hasPic flag, the thumbnail URL and the message text for the
                // listener.
                if (hasPic == 1) {
                    v.findViewById(R.id.img_live_mask).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.img_live_mask).setTag(new String[] { "" + hasPic, info.thumbnailUrl, info.content });
                    v.findViewById(R.id.img_live_mask).setOnClickListener(clickListener);
                } else {
                    v.findViewById(R.id.img_live_mask).setVisibility(View.GONE);
                }
            } else {
                ImageLoader.displayImage(holder.liveImage,
                        info.thumbnailUrl, R.drawable.live_default);
                hasPic = 1;
            }
            // The same three-string tag goes on the picture itself, so the listener can tell a
            // placeholder ("0") from a loaded picture ("1") whichever of the two views was tapped.
            holder.liveImage.setTag(new String[] { "" + hasPic, info.thumbnailUrl, info.content });
            holder.liveImage.setClickable(true);
            holder.liveImage.setOnClickListener(clickListener);
        } else {
            holder.liveImage.setVisibility(View.GONE);
        }

        // 设置文字点击
        holder.eventText.setClickable(true);
        holder.eventText.setOnClickListener(clickListener);
        // The text view's tag is the message link, not a string array like the ones the picture
        // views carry.
        holder.eventText.setTag(info.link);
        holder.eventText.setText(info.content);
        // Connector lines are hidden above the first row and below the last, e.g. with 3 messages
        // row 0 hides its top line and row 2 hides its bottom line.
        holder.topLine.setVisibility(position == 0 ? View.INVISIBLE
                : View.VISIBLE);
        holder.bottomLine.setVisibility(position == messages.size() - 1 ? View.INVISIBLE
                : View.VISIBLE);
        return v;
    }

    /**
     * Being static, a holder keeps no reference to the adapter; it caches the views of a row,
     * found once when the row is inflated.
     */
    static class LiveMsgViewHolder {
        TextView teamText;
        AutofitTextView timeText;
        TextView eventText;
        ImageView liveImage;
        RelativeLayout anchorBackground;
        View casinoLayout;
        Button button1;
        Button button2;
        View oddsLayout;
        TextView odds1Text;
        TextView odds2Text;
        View casinoInfoLayout;
        TextView statusText;
        TextView answerText;
        View topLine;
        View bottomLine;
    }
}
