/*
 * Renders a chat room's messages. Each message's type selects one of three row layouts, and
 * getViewTypeCount declares three. Rows other than type 2 get an avatar and either a report toggle
 * or an optional avatar click. Message text is shown plain, or with its <a> anchors turned into
 * clickable spans that open the linked URL in WebViewActivity. All clicks go to one
 * ReportClickListener, which reads an {position, action} array from the clicked view's tag.
 */
package com.welrozo.football.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.welrozo.football.R;
import com.welrozo.football.account.model.ChatMessage;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.h5.activity.WebViewActivity;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TalkMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private LinkedList<ChatMessage> messages;
    private boolean showReport;
    private View.OnClickListener clickListener;
    private SocketRoomActivity activity;
    private boolean avatarClickable = true;

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }
    public void setAvatarClickable(boolean clickable) {
        avatarClickable = clickable;
    }

    public TalkMessageAdapter(Context context, boolean showReport) {
        inflater = LayoutInflater.from(context);
        // The context must be a SocketRoomActivity, otherwise this cast throws ClassCastException.
        // The activity is later used for theme colors and to start the web view.
        this.activity = (SocketRoomActivity)context;
        this.showReport = showReport;
        clickListener = new ReportClickListener();
    }

    public void setMessages(LinkedList<ChatMessage> messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    public void addMessage(ChatMessage message) {
        // New messages go to index 0, the head of the list. setMessages must first have supplied a
        // non-null list.
        messages.add(0 ,message);
        this.notifyDataSetChanged();
    }

    public ChatMessage getMessage(int position) {
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int postion) {
        return 0;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TalkViewHolder holder = null;
        ChatMessage message = getMessage(position);
        if (null == message)
            return null;
        // The type comes from the message itself and must be 0, 1 or 2. Any other value leaves
        // convertView null before the holder lookups.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0) {
                convertView = inflater.inflate(R.layout.item_talk_my, null);
            }
            else if (type == 1) {
                convertView = inflater.inflate(R.layout.item_talk_other, null);
            }
            else if (type == 2) {
                convertView = inflater.inflate(R.layout.item_talk_time, null);
            }
            holder = new TalkViewHolder();
            holder.reportToggle = (ImageView) convertView
                    .findViewById(R.id.cb_talk_item_report);
            holder.content = (TextView) convertView
                    .findViewById(R.id.txt_content);
            // LinkMovementMethod lets the ClickableSpans built by linkify receive taps. The
            // auto-link mask additionally links text that looks like a map address.
            holder.content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.content.setAutoLinkMask(Linkify.MAP_ADDRESSES);
            holder.headView = (ImageView) convertView
                    .findViewById(R.id.img_head);
            convertView.setTag(holder);
        } else {
            holder = (TalkViewHolder) convertView.getTag();
        }
        // Type 2 rows skip the toggle and avatar binding, and only their content is set.
        if(type != 2) {
        if (showReport) {
            holder.reportToggle.setVisibility(View.VISIBLE);
            holder.reportToggle.setTag(position);
            // The int-array tag replaces the plain position set just above. Action 1 tells
            // ReportClickListener to flip the message's isOwn flag.
            holder.reportToggle.setTag(new int[] { position, 1 });
            holder.reportToggle.setOnClickListener(clickListener);
            // The toggle's drawable mirrors message.isOwn, on or off.
            if (message.isOwn) {
                holder.reportToggle.setBackgroundResource(R.drawable.toggle_on);
            } else {
                holder.reportToggle.setBackgroundResource(R.drawable.toggle_off);
            }
        }
        else {
            holder.reportToggle.setVisibility(View.GONE);
            if (avatarClickable == true) {
                // The avatar carries action 2, which ReportClickListener currently handles with no
                // effect.
                holder.headView.setTag(new int[] { position, 2 });
                holder.headView.setOnClickListener(clickListener);
            }
        }
        ImageLoader.loadImage(holder.headView, message.header,
                R.drawable.icon_kanqiu_df_head);
        }
        // Only allowLink == 1 converts anchors. Otherwise any markup is shown as literal text.
        if (message.allowLink == 1) {
            holder.content.setText(linkify(message.content));
        } else {
            holder.content.setText(message.content);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int postion) {
        // Reads the type directly from messages, which must be non-null.
        return messages.get(postion).type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    class TalkViewHolder {
        ImageView reportToggle;
        TextView content;
        ImageView headView;
        boolean highlighted;
    }

    class ReportClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            int[] params = (int[]) obj;
            ChatMessage message = getMessage(params[0]);
            switch (params[1]) {
            case 1:
                // Flipping isOwn and notifying rebinds the rows, so the toggle redraws in its new
                // state.
                message.isOwn = !message.isOwn;
                notifyDataSetChanged();
                break;
            case 2:
                break;
            default:
                break;
            }
        }
    }

    /**
     * Copies the plain text between anchors and replaces each anchor with a clickable span. For
     * "hi <a href='u'>go</a>!", the match ends at 21 and is 18 characters long. The loop appends
     * "hi " (0..3), then the span built from 3..21, then sets start to 21. The tail "!" is
     * appended last.
     */
    private SpannableStringBuilder linkify(String text) {
        SpannableStringBuilder sp = new SpannableStringBuilder();
        // The non-greedy match stops at the first closing tag, so two anchors match separately.
        // DOTALL lets an anchor span line breaks.
        Pattern TEMP = Pattern.compile("<a.+?</a>",
                Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher m = TEMP.matcher(text);
        int start = 0, end = 0;
        while (m.find(start)) {
            end = m.end();
            String content = m.group();
            sp.append(text.substring(start, end - content.length()));
            sp.append(buildClickableSpan(text.substring(start
                    + (end - start - content.length()), end)));
            start = end;
        }
        // end stays 0 only when no anchor was found, and then the whole text is appended
        // unchanged.
        if (end <= 0)
            sp.append(text);
        else
            sp.append(text.substring(end));
        return sp;

    }

    private CharSequence buildClickableSpan(String text) {
        CharSequence defaultText = text;
        // Html.fromHtml is used only to extract the anchor's URLSpan. Its visible text is rebuilt
        // below.
        Spanned spanned = Html.fromHtml(text);
        SpannableString spannableString = new SpannableString(spanned);
        final URLSpan[] spans = spannableString.getSpans(0, spanned.length(),
                URLSpan.class);
        // The link text lies between the first '>' and "</a>". For "<a href='u'>go</a>", linkStart
        // is 12 and linkEnd is 14, which gives "go". Without "</a>", the raw anchor text is
        // returned with no span.
        int linkStart = text.indexOf(">") + 1;
        int linkEnd = text.indexOf("</a>");
        if (linkStart >= 0 && linkEnd >= 0 && linkStart <= linkEnd) {
            text = text.substring(linkStart, linkEnd);
            defaultText = new SpannableString(text);
            ((SpannableString) defaultText).setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    // An anchor without an href yields no URLSpan, so the tap does nothing.
                    // Otherwise only the first span's URL is opened.
                    if (null == spans || spans.length <= 0)
                        return;
                    openUrl(spans[0]);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    TypedValue typedValue = new TypedValue();
                    // The link color is resolved from the activity's theme on each draw, so it
                    // follows theme changes, and the text is underlined.
                    activity.getTheme().resolveAttribute(R.attr.mymsg_talk_text_link, typedValue, true );
                    ds.setColor(activity.getResources().getColor(typedValue.resourceId));
                    ds.setUnderlineText(true);
                }
            }, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return defaultText;

    }
    private void openUrl(URLSpan url) {
        // An empty URL or "#" opens nothing. Any other URL starts WebViewActivity with the URL and
        // an "imgopenmyself" flag set to true.
        if (TextUtils.isEmpty(url.getURL()) || url.getURL().equals("#"))
            return;
        final String target = url.getURL();
        final Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", target);
        intent.putExtra("imgopenmyself", true);
        activity.startActivity(intent);
    }

}
