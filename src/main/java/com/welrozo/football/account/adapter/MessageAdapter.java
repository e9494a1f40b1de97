/*
 * Shows MessageItem rows in a RecyclerView, each with a sender name, content, date, unread count,
 * two tag icons and an avatar. onCreateViewHolder inflates item_message_layout and forwards taps
 * and long presses with the row's current item. bindMessage fills the views from each item the
 * base class passes through bindDataToView. The class also has a helper that strips HTML tags from
 * text, and a routine that sets up the shared image loader's caches and placeholder image.
 */
package com.welrozo.football.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.football.R;
import com.welrozo.football.account.model.MessageItem;
import com.welrozo.framework.android.ui.colorUi.ColorImageView;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;
import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageAdapter extends BaseRecyclerAdapter {
    private Context activity;

    /**
     * Formats to year, month and day only, so the time of day is dropped.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final String TAG = MessageAdapter.class.getName();
    /**
     * Matches a '<', any run of characters other than '>', and then the closing '>'. A '<' with no
     * later '>' does not match and stays in the text.
     */
    private static final String HTML_TAG_REGEX = "<([^>]*)>";

    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;

    @Override
    public void bindDataToView(BaseViewHolder baseViewHolder, int the, Object data, int position) {
        bindMessage(baseViewHolder, the, (MessageItem) data, position);
    }

    public MessageAdapter(Activity activity, RecyclerView.LayoutManager layoutManager) {
        super(activity, layoutManager);
        this.activity = activity;
    }


    /**
     * 过滤消息内容中的Html 标签
     */
    public String stripHtmlTags(String value) {
        // Each match is replaced with nothing, and the text between matches is copied across.
        // appendTail then adds whatever follows the last match. Example: "<b>Hi</b> there" gives
        // "Hi there". A null value throws NullPointerException in matcher.
        Pattern p = Pattern.compile(HTML_TAG_REGEX);
        Matcher m = p.matcher(value);
        StringBuffer sb = new StringBuffer();
        boolean result = m.find();
        while (result) {
            m.appendReplacement(sb, "");
            result = m.find();
        }
        m.appendTail(sb);
        return sb.toString();
    }


    /**
     * Resolves the theme's bbs_item_thumbnail_default attribute to a drawable. That drawable is
     * shown while loading, for empty URIs and on failure. Bitmaps use RGB_565 and are cached in
     * memory and on disk.
     */
    private void initImageLoader(Context context) {
        TypedValue bbsItemDefault = new TypedValue();
        this.context.getTheme().resolveAttribute(R.attr.bbs_item_thumbnail_default, bbsItemDefault, true);
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(bbsItemDefault.resourceId).showImageForEmptyUri(bbsItemDefault.resourceId)
                .showImageOnFail(bbsItemDefault.resourceId).cacheInMemory(true).cacheOnDisk(true).build();

        // The loader keeps memory-cached images at most 54 by 54 pixels and only one cached size
        // per image. It uses a 2 MB LRU memory cache and a 50 MB disk cache of at most 100 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(54, 54).denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        // init configures the shared ImageLoader singleton, so these settings apply to every
        // caller of getInstance.
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View root = LayoutInflater.from(this.activity).inflate(R.layout.item_message_layout, null);
        final BaseViewHolder holder = new MessageViewHolder(this.act, root);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read when the tap happens, so the reported item matches the
                    // row's place at that moment.
                    mOnItemClickListener.onItemClick(holder.getIAdapterPosition(), mData.get(holder.getIAdapterPosition()), v);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if(mOnItemLongClickLitener!=null){
                    mOnItemLongClickLitener.onItemLongClick(holder.getIAdapterPosition(),mData.get(holder.getIAdapterPosition()),v);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return holder;
    }

    public void bindMessage(BaseViewHolder holder, int id, MessageItem message, int whichView) {
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            // Appending "" turns a null nickname or content into the text "null".
            messageHolder.userNameView.setText(message.nickname + "");
            messageHolder.contentView.setText(message.content+"");
            // When lastTime is null, the time text is left as it was.
            if (message.lastTime != null) {
                // lastTime is in seconds. Example: 1500000000 becomes 1500000000000 ms. Non-numeric
                // text throws NumberFormatException.
                long mills = Long.parseLong(message.lastTime + "") * 1000l;
                Date date = new Date(mills);
                messageHolder.timeView.setText(dateFormat.format(date) + "");
            }
            // Zero or less hides the count but keeps its space (INVISIBLE). From 1 to 99 the
            // number itself shows, and 100 or more shows "99+". Example: 150 gives "99+".
            if(message.unread<=0){
                messageHolder.countView.setVisibility(View.INVISIBLE);
            }else {
                messageHolder.countView.setVisibility(View.VISIBLE);
                if(message.unread<100){
                    messageHolder.countView.setText(message.unread+"");
                }else{
                    messageHolder.countView.setText("99+");
                }

            }
            // Only the exact string "1" shows the system tag. Any other value, or null, hides it.
            if(message.isSystem!=null&&"1".equals(message.isSystem)){
                messageHolder.messageTagView.setVisibility(View.VISIBLE);
            }else {
                messageHolder.messageTagView.setVisibility(View.INVISIBLE);
            }
            // The head tag likewise shows only when isBlock is "1".
            if(message.isBlock!=null&&"1".equals(message.isBlock)){
                messageHolder.headTagView.setVisibility(View.VISIBLE);
            }else {
                messageHolder.headTagView.setVisibility(View.INVISIBLE);
            }
            // Loads the header URL into the avatar, with icon_kanqiu_df_head passed as the default
            // image.
            BbsCore.imageLoader.loadImageDefault(message.header, messageHolder.avatarView, R.drawable.icon_kanqiu_df_head);

        }

    }

    /**
     * Static, so it holds no reference to the adapter. It looks up the row's seven views once.
     */
    static class MessageViewHolder extends BaseViewHolder {
        ColorTextView contentView, userNameView, timeView;
        ColorImageView avatarView;
        ColorImageView messageTagView;
        ColorImageView headTagView;
        ColorTextView countView;


        public MessageViewHolder(Context context, View root) {
            super(context, root);
            contentView = (ColorTextView) root.findViewById(R.id.message_content);
            avatarView = (ColorImageView) root.findViewById(R.id.ic_user_head);
            messageTagView = (ColorImageView) root.findViewById(R.id.ic_message_tag);
            headTagView = (ColorImageView) root.findViewById(R.id.ic_head_tag);
            userNameView = (ColorTextView) root.findViewById(R.id.user_name);
            timeView = (ColorTextView) root.findViewById(R.id.message_time);
            countView = (ColorTextView) root.findViewById(R.id.message_count);
        }
    }
}
