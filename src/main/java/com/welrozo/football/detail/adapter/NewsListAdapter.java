/*
 * Feeds a sectioned news ListView. setSections supplies NewsGroup sections, getHeaderView draws
 * each section title, and getChildView binds each NewsItem row to one of four holder kinds chosen
 * from its type and displayStyle; getItemType mirrors that choice so recycled rows come back with
 * a matching layout. Thumbnails load through ImageLoader, or fall back to theme placeholders when
 * image loading is enabled, the image isn't cached and wifiOnly was true at construction. On big
 * video rows, PlayClickListener either plays the video inline through VideoPlayerManager
 * (recording playingPosition, playingPlayer and playingItemView) or hands the tap to
 * VideoActionListener or WebViewActivity.
 */
package com.welrozo.football.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.adapter.SectionedXListAdapter;
import com.welrozo.football.detail.model.NewsGroup;
import com.welrozo.football.detail.model.NewsItem;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.framework.android.ui.colorUi.ColorImageView;
import com.welrozo.framework.android.ui.colorUi.ColorLinearLayout;
import com.welrozo.framework.android.ui.colorUi.ColorRelativeLayout;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;
import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseViewHolder;
import com.welrozo.framework.android.util.DensityUtil;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.ShapeBuilder;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.video_player_manager.manager.VideoPlayerManager;
import com.welrozo.framework.android.util.video_player_manager.ui.HPListVideoPlayerView;
import com.welrozo.framework.android.util.video_player_manager.ui.SimpleMediaPlayerListener;

import java.util.ArrayList;

/**
 * Implements the SectionedXListAdapter callbacks: section and item counts, header and child views,
 * and view types. sections must be set before any child row is bound or typed, because
 * getChildView and getItemType read it without a null check.
 */
public class NewsListAdapter extends SectionedXListAdapter {
    /**
     * Used to inflate every row, resolve every theme attribute for colors and placeholders, and
     * start WebViewActivity. Its theme therefore decides the look of all rows.
     */
    private Context context;

    private ListView listView;
    //负责控制视频播放 上方控制器
    private VideoPlayerManager playerManager;
    /**
     * Gets play taps whenever wifiOnly is true. It must be set with setVideoActionListener before
     * such a tap, because PlayClickListener calls it without a null check.
     */
    private VideoActionListener videoActionListener;

    /**
     * The three playing fields are written together by PlayClickListener when inline playback
     * starts. playingPosition is the flat position from getFlatPosition and stays -1 until the
     * first inline play.
     */
    public HPListVideoPlayerView playingPlayer;
    /**
     * A value of -1 is below any first visible position, so isOutOfView reports true while nothing
     * has been played inline.
     */
    public int playingPosition = -1;
    public View playingItemView;
    public View placeholderView;

    /**
     * Invoked only from a big video row's title tap, with that row's index inside its section and
     * an id of -1.
     */
    private AdapterView.OnItemClickListener itemClickListener;

	private String sourceName;

	/**
	 * Null until setSections. The caller's list is held by reference, so changes the caller makes
	 * to it change what the counts and getters report.
	 */
	private ArrayList<NewsGroup> sections;
    /**
     * Set once in the constructor from NetworkUtil.isMobileNetwork, so a later network change
     * doesn't alter it. When true, uncached images become placeholders (while imageLoadingEnabled
     * is set) and play taps go to videoActionListener instead of inline playback.
     */
    private boolean wifiOnly;
    /**
     * When false, every image is requested from ImageLoader regardless of cache or network. When
     * true, the cache and wifiOnly checks decide whether an uncached image is requested.
     */
    private boolean imageLoadingEnabled;
    /**
     * When true, titles always take the normal color, even for items that HuPuApp reports as read.
     */
    private boolean ignoreReadState;

    /**
     * Tells scroll handling whether the playing row has left the screen by comparing
     * playingPosition with the visible range, both ends inclusive. Example: with rows 4 to 9
     * visible, a playingPosition of 11 gives true and 9 gives false. The value is compared as
     * stored, so it must use the same numbering as the view's visible positions.
     */
    public boolean isOutOfView(AbsListView view) {
        int first = view.getFirstVisiblePosition();
        int last = view.getLastVisiblePosition();
        if (playingPosition < first || playingPosition > last) {
            return true;
        } else {
            return false;
        }
    }

    // 消息类型
	// 0 标题 1 新闻 2 晒图 3 精彩图集 5 帖子 6 视频
	public static final int TYPE_NEWS = 1;
    /**
     * Bound exactly like TYPE_NEWS and TYPE_FORUM_NEWS rows, with the same holder and layouts.
     * Only TYPE_FORUM_NEWS rows can show the forum name line.
     */
    public static final int TYPE_NEWS_ALT=2;
	public static final int TYPE_PIC_TOPIC = 3;
	public static final int TYPE_FORUM_NEWS = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_TITLE = 0;


    /**
     * Delegates to getItem2, so it returns null when either index is -1 or no sections are set.
     */
    @Override
    public Object getChild(int position, int childPosition) {
        return this.getItem2(position, childPosition);
    }

    /**
     * Heights in dp that adjustImageLayout converts to pixels for the first picture of a topic
     * row. BIG applies when picType is 2 and SMALL applies otherwise, with IMAGE_MARGIN_DP as the
     * small image's right margin.
     */
    private static final int BIG_IMAGE_HEIGHT_DP = 100;
    public static final int SMALL_IMAGE_HEIGHT_DP = 65;
    public static final float IMAGE_MARGIN_DP = 2.5f;

    /**
     * Stores its collaborators and samples the network type once. sections stays null, so the
     * adapter reports zero sections until setSections is called.
     */
    public NewsListAdapter(Context context, ListView lv, String sourceName, AdapterView.OnItemClickListener itemClickListener,
                           VideoPlayerManager playerManager, boolean imageLoadingEnabled) {
		super();
		this.context = context;
		this.sourceName = sourceName;
        this.imageLoadingEnabled = imageLoadingEnabled;
        this.itemClickListener = itemClickListener;
        // Evaluated only here. The flag keeps this value for the adapter's whole lifetime, even if
        // the device later switches networks.
        wifiOnly = NetworkUtil.isMobileNetwork(this.context);
        listView = lv;
        this.playerManager = playerManager;

	}



    /**
     * Replaces the data and asks the list to redraw. Passing null makes getSectionCount return 0,
     * so no header or child views are requested.
     */
    public void setSections(ArrayList<NewsGroup> newsGroups) {
        this.sections = newsGroups;
        notifyDataSetChanged();
    }
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        SectionViewHolder sectionViewHolder;
        if (convertView == null) {
            sectionViewHolder = new SectionViewHolder();

            // Inflated without a parent, so the layout root's own layout parameters from the XML
            // are not applied here.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_topic_list_secttion, null);
            sectionViewHolder.titleText = (TextView) convertView.findViewById(R.id.section_title);

            convertView.setTag(sectionViewHolder);
        } else {
            sectionViewHolder = (SectionViewHolder) convertView.getTag();
        }

        // The check covers only a missing list or a null entry. A position past the end of
        // sections still throws from get.
        if(sections!=null&&sections.get(position)!=null){
            String title="";

            // length is how many leading characters get the txt_topic_section style: one for the
            // first nine sections and two from the tenth on. For example, position 3 styles one
            // character and position 12 styles two. The title must be at least that long, because
            // setSpan rejects an end beyond the text.
            int length=1;

            if(position<9){
                length=1;

            }else{
                length=2;
            }

            title=sections.get(position).title;

            SpannableStringBuilder string = new SpannableStringBuilder(title);
            //相同文本颜色
            TextAppearanceSpan blackSpan = new TextAppearanceSpan(context, R.style.txt_topic_section);
            string.setSpan(blackSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sectionViewHolder.titleText.setText(string);
        }
        return convertView;
    }

    /**
     * Every child reports id 0, so ids can't tell rows apart.
     */
    @Override
    public long getChildId(int position, int childPosition) {
        return 0;
    }

    /**
     * Maps a flat list position to a section and an in-section index with the base class's
     * getSectionForPosition and getPositionInSection, then reads the item through getItem2. A -1
     * from either lookup, or missing sections, yields null.
     */
    public NewsItem getItemAt( int childPosItem) {
        if (sections != null) {
            int groupPos = getSectionForPosition(childPosItem);
            int childPos = getPositionInSection(childPosItem);
            return getItem2(groupPos, childPos);
        }else{
            return null;
        }
    }

	/**
	 * Returns null when either index is -1 or sections is missing. Any other out-of-range index
	 * throws from the list lookup rather than returning null.
	 */
	public NewsItem getItem2(int nNewsGroupPosition,int childPosition) {

        if(nNewsGroupPosition!= -1&&childPosition!= -1&&sections!=null) {

            return sections.get(nNewsGroupPosition).items.get(childPosition);
        }
        else{
            return null;
        }

	}

    @Override
    public int getSectionCount() {
        // Returns 0 before setSections, which keeps the list empty until data arrives.
        return sections!= null ? sections.size() : 0;
    }
    @Override
    public int getItemCountInSection(int section) {
        // Once sections are set, the section index must exist. Before that, every section counts
        // as empty. getFlatPosition sums these counts for earlier sections.
        return sections != null ? sections.get(section).items.size() : 0;
    }
	/**
	 * Builds or rebinds one item row. With no convertView, it inflates a layout for the item's
	 * kind, fills a new holder, binds the data and stores the holder as the tag. Otherwise it
	 * casts the tag back and rebinds, clearing tag chips and resetting the visibilities the
	 * previous item may have changed. The cast works only because getItemType gives rows of the
	 * same kind the same view type.
	 */
	@Override
	public View getChildView(int nGroupPosition, int nChildPosition,
			View convertView, ViewGroup parent) {

        View view = convertView;


       // Captured by the click and player listeners created below, which is why it is final. Those
       // listeners read and write this exact item, for example its muted flag.
       final  NewsItem newsItem = getItem2(nGroupPosition, nChildPosition);



        // Reads the same item as newsItem, this time for its type. The type picks the layout
        // family, and displayStyle then picks the exact layout within it.
        int messageType=sections.get(nGroupPosition).items.get(nChildPosition).type;
        // Create path: each known type inflates with a null parent, fills a new holder and stores
        // it as the view's tag, so later calls with this view take the reuse branch.
        if (convertView == null) {
            switch (messageType) {
                case TYPE_NEWS:
                case TYPE_NEWS_ALT:
                case TYPE_FORUM_NEWS:
                    // displayStyle 2 picks the big news layout. getItemType gives such rows view
                    // type 7, so they are only recycled into each other and never into item_news
                    // rows.
                    if(newsItem.displayStyle==2){
                          view=LayoutInflater.from(context).inflate(R.layout.item_news_big, null);

                    } else {
                          view=LayoutInflater.from(context).inflate(R.layout.item_news, null);
                    }
                    final  NewsViewHolder newsViewHolder;
                    newsViewHolder=new NewsViewHolder(context,view);

                    // The same ids are looked up whichever of the two news layouts was inflated,
                    // so both layouts share one holder class.
                    newsViewHolder.forumText = (ColorTextView) view.findViewById(R.id.forum_name);
                    newsViewHolder.rootLayout = (ColorRelativeLayout) view.findViewById(R.id.item_news_layout);
                    newsViewHolder.contentText = (ColorTextView) view.findViewById(R.id.txt_content);
                    newsViewHolder.titleText = (ColorTextView) view.findViewById(R.id.txt_title);
                    newsViewHolder.commentText = (ColorTextView) view.findViewById(R.id.txt_nums);
                    newsViewHolder.lightText = (ColorTextView) view.findViewById(R.id.light_nums);
                    newsViewHolder.thumbImage = (ColorImageView) view.findViewById(R.id.news_img);
                    newsViewHolder.tagContainer = (ColorLinearLayout) view.findViewById(R.id.rightdownTagContainer);

                    newsViewHolder.titleText.setText(newsItem.title);

                    TypedValue colorAttr2 = new TypedValue();
                    // Read state comes from HuPuApp by newsId. A state of 1 picks the read color
                    // unless ignoreReadState is set. The theme attribute resolves to a color
                    // resource id, which getColor then loads.
                    if (HuPuApp.getInstance().getNewsReadState(newsItem.newsId) == 1 && !ignoreReadState) {
                        context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_read, colorAttr2, true);
                        newsViewHolder.titleText.setTextColor(context.getResources().getColor(colorAttr2.resourceId));
                    } else {
                        context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_normal, colorAttr2, true);
                        newsViewHolder.titleText.setTextColor(context.getResources().getColor(colorAttr2.resourceId));
                    }

                    // The comment count gets the 评论 suffix and is made visible. The hideComment
                    // and hideCounts checks further down may hide it again.
                    newsViewHolder.commentText.setText(newsItem.commentCount + "评论");
                    newsViewHolder.commentText.setVisibility(View.VISIBLE);
                    // The forum line appears only on forum rows that have a non-blank forumName.
                    // Every other case sets it GONE.
                    if(messageType==TYPE_FORUM_NEWS&&StringUtil.isNotBlank(newsItem.forumName)){
                        newsViewHolder.forumText.setText("来自" + newsItem.forumName);
                        newsViewHolder.forumText.setVisibility(View.VISIBLE);
                    }else{
                        newsViewHolder.forumText.setVisibility(View.GONE);
                    }
                    newsViewHolder.lightText.setText(newsItem.lightCount + "亮");

                    newsViewHolder.lightText.setVisibility(View.VISIBLE);
                    // Overrides the VISIBLE set just before. The light count shows unless it is
                    // the string "0" or empty. A null lightCount equals neither, so it stays
                    // visible.
                    newsViewHolder.lightText.setVisibility(!"0".equals(newsItem.lightCount)&&!"".equals(newsItem.lightCount)?View.VISIBLE:View.GONE);

                    TypedValue tagThemeAttr = new TypedValue();
                    // NewsTag处进行TagContainer绘制
                    context.getTheme().resolveAttribute(R.attr.news_list_tag, tagThemeAttr, true);
                    int imi = 0;
                    // One view_news_tag chip is inflated per non-null tag and appended in list
                    // order. A non-null color, with "#" prepended, is used for both the chip
                    // outline and its text. It must be hex digits that Color.parseColor accepts,
                    // such as ff6600, or parsing throws IllegalArgumentException. A null color
                    // keeps the layout's default look, and a null name leaves the chip text unset.
                    if(newsItem.tags != null && newsItem.tags.size() > 0){
                        for(imi = 0; imi < newsItem.tags.size(); imi++){
                            if(newsItem.tags.get(imi) != null){
                                LinearLayout tagView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.view_news_tag, null);
                                TextView tagText = (TextView)tagView.findViewById(R.id.news_tag_text);
                                if(newsItem.tags.get(imi).color != null){
                                    ShapeBuilder.create().strokeWidth(1).strokeColor(Color.parseColor("#"+newsItem.tags.get(imi).color)).solidColor(context.getResources().getColor(R.color.transparent)).radius(4).into(tagText);
                                    tagText.setTextColor(Color.parseColor("#"+newsItem.tags.get(imi).color));
                                }
                                if(newsItem.tags.get(imi).name != null){
                                    tagText.setText(newsItem.tags.get(imi).name);
                                }
                                newsViewHolder.tagContainer.addView(tagView);
                            }
                        }
                    }

                    // hideComment runs after the count was made visible, so it decides the comment
                    // line's final state. hideCounts == 1 then hides both counts and wins over
                    // every earlier visibility rule.
                    if(newsItem.hideComment==true){
                        newsViewHolder.commentText.setVisibility(View.GONE);
                    }else{
                        newsViewHolder.commentText.setVisibility(View.VISIBLE);
                    }
                    if(newsItem.hideCounts==1){
                        newsViewHolder.lightText.setVisibility(View.GONE);
                        newsViewHolder.commentText.setVisibility(View.GONE);
                    }

                    // Image choice: with imageLoadingEnabled, a cached image always loads, an
                    // uncached one loads only when wifiOnly is false, and otherwise the themed
                    // news_icon_no_pic placeholder is set directly. With imageLoadingEnabled
                    // false, ImageLoader is always called. Example: enabled, not cached and
                    // wifiOnly true gives the placeholder with no ImageLoader call.
                    TypedValue stubImageValue = new TypedValue();
                    context.getTheme().resolveAttribute(R.attr.news_icon_no_pic, stubImageValue, true);
                    if(imageLoadingEnabled){
                        if(ImageLoader.isCached(context, newsItem.imageUrl)){
                            ImageLoader.displayImage(newsViewHolder.thumbImage,newsItem.imageUrl,stubImageValue.resourceId);
                        }else{
                            if (!wifiOnly) {
                                ImageLoader.displayImage(newsViewHolder.thumbImage,newsItem.imageUrl, stubImageValue.resourceId);

                            }else {
                                newsViewHolder.thumbImage.setImageResource(stubImageValue.resourceId);
                            }
                        }
                    }else{
                        ImageLoader.displayImage(newsViewHolder.thumbImage,newsItem.imageUrl, stubImageValue.resourceId);
                    }

                    // The reuse branch later casts this tag back to NewsViewHolder.
                    view.setTag(newsViewHolder);
                    break;
                case TYPE_PIC_TOPIC:

                    // Picture topic rows hold up to three images. picType decides whether the
                    // first image is shown large on its own or small beside the other two.
                    view = LayoutInflater.from(context).inflate(R.layout.item_news_pic_topic, null);
                    final  PicNewsViewHolder picNewsViewHolder = new PicNewsViewHolder(context,view);

                    picNewsViewHolder.rootLayout = (ColorRelativeLayout) view.findViewById(R.id.item_news_layout);
                    picNewsViewHolder.titleText = (ColorTextView) view.findViewById(R.id.txt_title);
                    picNewsViewHolder.commentText = (ColorTextView) view.findViewById(R.id.txt_nums);
                    picNewsViewHolder.lightText = (ColorTextView) view.findViewById(R.id.light_nums);
                    picNewsViewHolder.tagContainer = (ColorLinearLayout) view.findViewById(R.id.rightdownTagContainer);
                    picNewsViewHolder.image1 = (ColorImageView) view.findViewById(R.id.news_img1);
                    picNewsViewHolder.image2 = (ColorImageView) view.findViewById(R.id.news_img2);
                    picNewsViewHolder.image3 = (ColorImageView) view.findViewById(R.id.news_img3);

                    picNewsViewHolder.titleText.setText(newsItem.title);

                    TypedValue titleColor2 = new TypedValue();
                    if (HuPuApp.getInstance().getNewsReadState(newsItem.newsId) == 1 && !ignoreReadState) {
                        context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_read, titleColor2, true);
                        picNewsViewHolder.titleText.setTextColor(context.getResources().getColor(titleColor2.resourceId));
                    } else {
                        context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_normal, titleColor2, true);
                        picNewsViewHolder.titleText.setTextColor(context.getResources().getColor(titleColor2.resourceId));
                    }
                    picNewsViewHolder.commentText.setText(newsItem.commentCount + "评论");
                    picNewsViewHolder.commentText.setVisibility(View.VISIBLE);
                    picNewsViewHolder.lightText.setText(newsItem.lightCount + "亮");

                    picNewsViewHolder.lightText.setVisibility(View.VISIBLE);
                    picNewsViewHolder.lightText.setVisibility(!"0".equals(newsItem.lightCount)&&!"".equals(newsItem.lightCount)?View.VISIBLE:View.GONE);

                    TypedValue tagThemeAttr2 = new TypedValue();
                    // NewsTag处进行TagContainer绘制
                    context.getTheme().resolveAttribute(R.attr.news_list_tag, tagThemeAttr2, true);
                    int imi2 = 0;
                    if(newsItem.tags != null && newsItem.tags.size() > 0){
                        for(imi2 = 0; imi2 < newsItem.tags.size(); imi2++){
                            if(newsItem.tags.get(imi2) != null){
                                LinearLayout tagView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.view_news_tag, null);
                                TextView tagText = (TextView)tagView.findViewById(R.id.news_tag_text);
                                if(newsItem.tags.get(imi2).color != null){
                                    ShapeBuilder.create().strokeWidth(1).strokeColor(Color.parseColor("#"+newsItem.tags.get(imi2).color)).solidColor(context.getResources().getColor(R.color.transparent)).radius(4).into(tagText);
                                    tagText.setTextColor(Color.parseColor("#"+newsItem.tags.get(imi2).color));
                                }
                                if(newsItem.tags.get(imi2).name != null){
                                    tagText.setText(newsItem.tags.get(imi2).name);
                                }
                                picNewsViewHolder.tagContainer.addView(tagView);
                            }
                        }
                    }

                    if(newsItem.hideComment==true){
                        picNewsViewHolder.commentText.setVisibility(View.GONE);
                    }else{
                        picNewsViewHolder.commentText.setVisibility(View.VISIBLE);
                    }
                    // picType 2 widens image1 to the big size and hides image2 and image3. Any
                    // other picType uses the small size and shows all three. adjustImageLayout
                    // applies the size only on the next layout pass.
                    if(newsItem.picType==2){
                        adjustImageLayout(picNewsViewHolder.image1,newsItem.picType);
                        picNewsViewHolder.image2.setVisibility(View.GONE);
                        picNewsViewHolder.image3.setVisibility(View.GONE);
                    }else{
                        adjustImageLayout(picNewsViewHolder.image1,newsItem.picType);
                        picNewsViewHolder.image2.setVisibility(View.VISIBLE);
                        picNewsViewHolder.image3.setVisibility(View.VISIBLE);
                    }

                    // advertising_nopic is the placeholder for image1 when picType is 2.
                    // news_icon_no_pic covers every other slot.
                    TypedValue adPicValue = new TypedValue();
                    context.getTheme().resolveAttribute(R.attr.advertising_nopic, adPicValue, true);
                    TypedValue stubImageValue2 = new TypedValue();
                    context.getTheme().resolveAttribute(R.attr.news_icon_no_pic, stubImageValue2, true);

                    // Only indices 0 to 2 of imageUrls map to image1 through image3, and later
                    // URLs fall to the default case. With fewer than three URLs, this code makes
                    // no ImageLoader call and sets no placeholder for the remaining images.
                    if(newsItem.imageUrls!=null&& newsItem.imageUrls.size()>0) {
                        // Each URL is decided on its own by the same cache and wifiOnly rules as
                        // news thumbnails, so one row can mix loaded images and placeholders.
                        if(imageLoadingEnabled){
                            for (int ki = 0; ki < newsItem.imageUrls.size(); ki++) {
                                if (ImageLoader.isCached(context, newsItem.imageUrls.get(ki))) {
                                    switch (ki) {
                                        case 0:
                                            if(newsItem.picType==2){
                                                ImageLoader.displayImage(picNewsViewHolder.image1, newsItem.imageUrls.get(ki),adPicValue.resourceId);
                                            }else{
                                                ImageLoader.displayImage(picNewsViewHolder.image1, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                            }
                                            break;
                                        case 1:
                                            ImageLoader.displayImage(picNewsViewHolder.image2, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                            break;
                                        case 2:
                                            ImageLoader.displayImage(picNewsViewHolder.image3, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    if (!wifiOnly) {
                                        switch (ki) {
                                            case 0:
                                                if(newsItem.picType==2){
                                                    ImageLoader.displayImage(picNewsViewHolder.image1, newsItem.imageUrls.get(ki),adPicValue.resourceId);
                                                }else{
                                                    ImageLoader.displayImage(picNewsViewHolder.image1, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                                }
                                                break;
                                            case 1:
                                                ImageLoader.displayImage(picNewsViewHolder.image2, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                                break;
                                            case 2:
                                                ImageLoader.displayImage(picNewsViewHolder.image3, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                                break;
                                            default:
                                                break;
                                        }
                                    } else {
                                        switch (ki) {
                                            case 0:
                                                if(newsItem.picType==2){
                                                    picNewsViewHolder.image1.setImageResource(adPicValue.resourceId);
                                                }else{
                                                    picNewsViewHolder.image1.setImageResource(stubImageValue2.resourceId);
                                                }
                                                break;
                                            case 1:
                                                picNewsViewHolder.image2.setImageResource(stubImageValue2.resourceId);
                                                break;
                                            case 2:
                                                picNewsViewHolder.image3.setImageResource(stubImageValue2.resourceId);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }else{
                            // With image loading disabled, every URL is requested and
                            // news_icon_no_pic is the placeholder, even for image1 of a picType 2
                            // row.
                            for (int ki = 0; ki < newsItem.imageUrls.size(); ki++) {
                                switch (ki) {
                                    case 0:
                                        ImageLoader.displayImage(picNewsViewHolder.image1, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                        break;
                                    case 1:
                                        ImageLoader.displayImage(picNewsViewHolder.image2, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                        break;
                                    case 2:
                                        ImageLoader.displayImage(picNewsViewHolder.image3, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                    }

                    view.setTag(picNewsViewHolder);
                    break;
                case TYPE_VIDEO:


                    // displayStyle 1 gives the compact video row, which is view type 6 in
                    // getItemType. Any other style gets the inline player row, which is view type
                    // 5.
                    if(newsItem.displayStyle==1){

                        view = LayoutInflater.from(context).inflate(R.layout.item_news_video_small, null);

                        final SmallVideoViewHolder smallVideoViewHolder = new SmallVideoViewHolder(context,view);

                        // Small video rows bind through BaseViewHolder's id-based setters rather
                        // than stored fields. setTextColor is passed the resolved resource id of
                        // the theme color.
                        smallVideoViewHolder.setText(R.id.txt_title,newsItem.title);

                        TypedValue titleColor = new TypedValue();
                        if (HuPuApp.getInstance().getNewsReadState(newsItem.newsId) == 1 && !ignoreReadState) {
                            context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_read, titleColor, true);

                            smallVideoViewHolder.setTextColor(R.id.txt_title,titleColor.resourceId);
                        } else {
                            context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_normal, titleColor, true);

                            smallVideoViewHolder.setTextColor(R.id.txt_title,titleColor.resourceId);
                        }

                        // The duration badge sits on totalTimeLayout with a main_color_5 rounded
                        // background of radius 30. It is made visible only when duration is
                        // non-blank.
                        if(StringUtil.isNotBlank(newsItem.duration)) {

                            smallVideoViewHolder.setText(R.id.videoTotalTime,newsItem.duration);
                            applyThemeBackground(context,R.attr.main_color_5,30,smallVideoViewHolder.getView(R.id.totalTimeLayout));
                            smallVideoViewHolder.getView(R.id.totalTimeLayout).setVisibility(View.VISIBLE);

                        }
                        // A zero commentCount hides the comment line. The hideComment block
                        // further down sets its final visibility either way.
                        if(newsItem.commentCount!=0){
                            smallVideoViewHolder.setText(R.id.txt_nums,newsItem.commentCount + "评论");

                            smallVideoViewHolder.setVisibility(R.id.txt_nums,View.VISIBLE);

                        } else {

                            smallVideoViewHolder.setVisibility(R.id.txt_nums,View.GONE);

                        }
                        // A non-blank play count is shown with the 播放 suffix.
                        if(StringUtil.isNotBlank(newsItem.playCount)) {


                            smallVideoViewHolder.getTextView(R.id.play_nums).setText(newsItem.playCount+"播放");
                            smallVideoViewHolder.getTextView(R.id.play_nums).setVisibility(View.VISIBLE);
                        }

                        TypedValue tagThemeAttr3 = new TypedValue();

                        context.getTheme().resolveAttribute(R.attr.news_list_tag, tagThemeAttr3, true);

                        // The tag area is reset through the holder before chips are added. Here
                        // the outline and fill are both transparent, so only the chip text takes
                        // the tag color.
                        smallVideoViewHolder.removeView(R.id.rightdownTagContainer,null);

                        if (newsItem.tags != null && newsItem.tags.size() > 0) {
                            for (int i = 0; i < newsItem.tags.size(); i++) {

                                if (newsItem.tags.get(i) != null) {
                                    LinearLayout tagView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_news_tag, null);
                                    TextView textView = (TextView) tagView.findViewById(R.id.news_tag_text);
                                    if (newsItem.tags.get(i).color != null) {

                                        ShapeBuilder.create().strokeWidth(1).strokeColor(context.getResources().getColor(R.color.transparent)).solidColor(context.getResources().getColor(R.color.transparent)).radius(4).into(textView);
                                        textView.setTextColor(Color.parseColor("#" + newsItem.tags.get(i).color));
                                    }
                                    if (newsItem.tags.get(i).name != null) {
                                        textView.setText(newsItem.tags.get(i).name);
                                    }
                                    smallVideoViewHolder.addView(R.id.rightdownTagContainer, tagView);
                                }
                            }
                        }

                        if (newsItem.hideComment == true) {

                            smallVideoViewHolder.setVisibility(R.id.txt_nums, View.GONE);
                        } else {

                            smallVideoViewHolder.setVisibility(R.id.txt_nums, View.VISIBLE);
                        }
                        // hideCounts == 1 hides light_nums and txt_nums after every other
                        // visibility rule has run.
                        if (newsItem.hideCounts == 1) {

                            smallVideoViewHolder.setVisibility(R.id.light_nums,View.GONE);

                            smallVideoViewHolder.setVisibility(R.id.txt_nums,View.GONE);
                        }

                        // Same cache and wifiOnly rules as news thumbnails, applied to news_img
                        // with the news_icon_no_pic placeholder.
                        TypedValue stubImageValue4 = new TypedValue();

                        context.getTheme().resolveAttribute(R.attr.news_icon_no_pic, stubImageValue4, true);

                        if (imageLoadingEnabled) {

                            if (ImageLoader.isCached(context, newsItem.imageUrl)) {

                                ImageLoader.displayImage(smallVideoViewHolder.getImageView(R.id.news_img), newsItem.imageUrl, stubImageValue4.resourceId);
                            } else {
                                if (!wifiOnly) {

                                    ImageLoader.displayImage(smallVideoViewHolder.getImageView(R.id.news_img),newsItem.imageUrl, stubImageValue4.resourceId);

                                } else {

                                    smallVideoViewHolder.setImageResource(R.id.news_img,stubImageValue4.resourceId);

                                }
                            }

                        }else{
                            ImageLoader.displayImage(smallVideoViewHolder.getImageView(R.id.news_img), newsItem.imageUrl, stubImageValue4.resourceId);
                        }

                        view.setTag(smallVideoViewHolder);
                        break;
                    }else{


                        // Inline player row. It starts idle: the sound button is disabled until
                        // onVideoPrepared, the cover mask is visible, and the progress bar stays
                        // hidden until PlayClickListener starts playback.
                        view = LayoutInflater.from(context).inflate(R.layout.item_news_video, null);

                        final VideoViewHolder videoViewHolder = new VideoViewHolder(context,view);

                        videoViewHolder.getView(R.id.sound_for_video).setEnabled(false);

                        videoViewHolder.getView(R.id.show_layout_mask).setVisibility(View.VISIBLE);

                        videoViewHolder.getView(R.id.progress_time).setVisibility(View.GONE);

                        // A non-zero commentCount is shown with its suffix; zero hides the line.
                        if(newsItem.commentCount!=0){
                            videoViewHolder.setText(R.id.txt_nums,newsItem.commentCount + "评论");
                            videoViewHolder.setVisibility(R.id.txt_nums,View.VISIBLE);
                        } else {
                            videoViewHolder.setVisibility(R.id.txt_nums,View.GONE);
                        }

                        if(StringUtil.isNotBlank(newsItem.title)) {

                            videoViewHolder.setText(R.id.txt_title,newsItem.title);

                        }

                        if(StringUtil.isNotBlank(newsItem.duration)) {
                            videoViewHolder.setText(R.id.videoTotalTime,newsItem.duration);
                            videoViewHolder.getView(R.id.videoTotalTime).setVisibility(View.VISIBLE);
                            applyThemeBackground(context, R.attr.main_color_5, 30, videoViewHolder.getTextView(R.id.videoTotalTime));}
                        if(StringUtil.isNotBlank(newsItem.playCount)) {
                            videoViewHolder.setText(R.id.play_nums,newsItem.playCount+"播放");
                            videoViewHolder.getTextView(R.id.play_nums).setVisibility(View.VISIBLE);
                        }

                        // PlayClickListener captures this row's positions, player, mask and item
                        // view. A new one is built on every bind, so a recycled row acts on the
                        // item it now shows.
                        videoViewHolder.getImageView(R.id.play_btn).setOnClickListener(new PlayClickListener(nGroupPosition,nChildPosition,(HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view)),(FrameLayout)( videoViewHolder.getView(R.id.show_layout_mask)),videoViewHolder.itemView));
                        ((HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view))).setVideoTimer(new HPListVideoPlayerView.VideoTimer() {

                            // Converts the timer value into whole percent of getDuration. For
                            // example, a value of 30 with a duration of 120 gives 25. A duration
                            // of 0 is replaced by 1 to keep the division finite, and the result is
                            // then the value times 100, cut to int for setProgress.
                            @Override
                            public void onTimeUpdate(float percent) {

                                float totalTime = ((HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view))).getDuration();
                                if(totalTime==0){
                                    totalTime=1;
                                }
                                float percents =  (percent / totalTime) * 100;
                                ((ProgressBar)(videoViewHolder.getView(R.id.progress_time))).setProgress((int)(percents));
                                Log.e("video_timer", percent + "/" + totalTime + ":" + percents);
                            }
                        });
                        ((HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view))).addMediaPlayerListener(new SimpleMediaPlayerListener() {
                            // Completion and stop both return the row to idle, showing the mask
                            // again and hiding the progress bar, so the play button is reachable.
                            @Override
                            public void onVideoCompletion() {
                                super.onVideoCompletion();
                                videoViewHolder.setVisibility(R.id.show_layout_mask,View.VISIBLE);
                                videoViewHolder.setVisibility(R.id.progress_time,View.GONE);
                            }

                            @Override
                            public void onVideoStopped() {
                                super.onVideoStopped();
                                videoViewHolder.setVisibility(R.id.show_layout_mask,View.VISIBLE);
                                videoViewHolder.setVisibility(R.id.progress_time,View.GONE);
                            }

                            // The buffered percent drives the progress bar's secondary track,
                            // while onTimeUpdate drives the primary one.
                            @Override
                            public void onBufferingUpdate(int percentsBuffered) {
                                super.onBufferingUpdate(percentsBuffered);
                                ((ProgressBar)(videoViewHolder.getView(R.id.progress_time))).setSecondaryProgress(percentsBuffered);;
                            }

                            @Override
                            public void onError(int what, int extra) {
                                super.onError(what, extra);
                            }

                            @Override
                            public void onVideoPrepared() {
                                // Once the player is ready, the sound button is enabled, the
                                // loading layout is hidden, and togglePlayback applies the item's
                                // muted flag, so a mute chosen earlier carries over to new
                                // playback.
                                super.onVideoPrepared();
                                videoViewHolder.getView(R.id.sound_for_video).setEnabled(true);
                                videoViewHolder.getView(R.id.progress_bar_layout_list).setVisibility(View.GONE);
                                togglePlayback(((HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view))), nGroupPosition, nChildPosition);
                            }
                        });


                        TypedValue titleColor3 = new TypedValue();
                        // Same read-state title color rule as the other row kinds.
                        if (HuPuApp.getInstance().getNewsReadState(newsItem.newsId) == 1 && !ignoreReadState) {

                            context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_read, titleColor3, true);

                            videoViewHolder.setTextColor(R.id.txt_title,titleColor3.resourceId);
                        } else {
                            context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_normal, titleColor3, true);

                            videoViewHolder.setTextColor(R.id.txt_title,titleColor3.resourceId);
                        }
                        // A title tap is forwarded to itemClickListener with the in-section child
                        // index and id -1, not the flat position. parent must be an AdapterView
                        // for the cast to succeed.
                        videoViewHolder.getTextView(R.id.txt_title).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                itemClickListener.onItemClick((android.widget.AdapterView<?>) parent, videoViewHolder.itemView, nChildPosition, -1);

                            }
                        });
                        // The cover image uses advertising_nopic as its placeholder, with the same
                        // cache and wifiOnly rules as thumbnails.
                        TypedValue stubImageValue3 = new TypedValue();

                        context.getTheme().resolveAttribute(R.attr.advertising_nopic, stubImageValue3, true);
                        if (imageLoadingEnabled) {
                            if (ImageLoader.isCached(context, newsItem.imageUrl)) {

                                ImageLoader.displayImage(videoViewHolder.getImageView(R.id.video_bg),newsItem.imageUrl, stubImageValue3.resourceId);
                            } else {
                                if (!wifiOnly) {

                                    ImageLoader.displayImage(videoViewHolder.getImageView(R.id.video_bg), newsItem.imageUrl, stubImageValue3.resourceId);

                                } else {
                                    videoViewHolder.setImageResource(R.id.video_bg,stubImageValue3.resourceId);
                                }
                            }
                        } else {

                        ImageLoader.displayImage(videoViewHolder.getImageView(R.id.video_bg), newsItem.imageUrl, stubImageValue3.resourceId);
                    }
                        // The sound button flips the player's mute and newsItem.muted together.
                        // The choice is stored on the item, so later binds and togglePlayback can
                        // restore it.
                        videoViewHolder.setClickListener(R.id.sound_for_video,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!newsItem.muted) {

                                ((HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view)))
                                        .mute();

                                videoViewHolder.getImageView(R.id.sound_for_video).setImageResource(R.drawable.biz_video_sound_close);
                                newsItem.muted = true;
                            } else {


                                ((HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view)))
                                        .unmute();

                                videoViewHolder.getImageView(R.id.sound_for_video).setImageResource(R.drawable.biz_video_sound_open);
                                newsItem.muted = false;

                            }
                        }
                    });
                    // Chips are rebuilt through the holder with transparent outline and fill, so
                    // only the text carries the tag color.
                    videoViewHolder.removeView(R.id.rightdownTagContainer,null);

                        if (newsItem.tags != null && newsItem.tags.size() > 0) {
                            for (int imi3 = 0; imi3 < newsItem.tags.size(); imi3++) {
                                if (newsItem.tags.get(imi3) != null) {
                                    LinearLayout tagView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_news_tag, null);
                                    TextView tagText = (TextView) tagView.findViewById(R.id.news_tag_text);
                                    if (newsItem.tags.get(imi3).color != null) {
                                        ShapeBuilder.create().strokeWidth(1).strokeColor(context.getResources().getColor(R.color.transparent)).solidColor(context.getResources().getColor(R.color.transparent)).radius(4).into(tagText);
                                        tagText.setTextColor(Color.parseColor("#" + newsItem.tags.get(imi3).color));
                                    }
                                    if (newsItem.tags.get(imi3).name != null) {
                                        tagText.setText(newsItem.tags.get(imi3).name);
                                    }
                                    videoViewHolder.addView(R.id.rightdownTagContainer, tagView);

                                }
                            }
                        }
                        // Stored so the reuse branch can cast it back to VideoViewHolder.
                        view.setTag(videoViewHolder);
                    }




                    break;
                // An unrecognised type inflates nothing. When convertView was null, view stays
                // null and null is returned.
                default:
                    break;


            }

        } else {

        // Reuse path: the holder comes from the tag and every visible field is rebound. The cast
        // matches messageType only because getItemType routes each kind to its own view type.
        switch (messageType) {
            case TYPE_NEWS:
            case TYPE_NEWS_ALT:
            case TYPE_FORUM_NEWS:


                NewsViewHolder newsViewHolder = (NewsViewHolder) convertView.getTag();
                // Removes the previous item's chips first. The loop below only appends, so without
                // this step a recycled row would pile up tags from every item it has shown.
                newsViewHolder.tagContainer.removeAllViews();

                newsViewHolder.titleText.setText(newsItem.title);

                TypedValue colorAttr2 = new TypedValue();
                if (HuPuApp.getInstance().getNewsReadState(newsItem.newsId) == 1 && !ignoreReadState) {
                    context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_read, colorAttr2, true);
                    newsViewHolder.titleText.setTextColor(context.getResources().getColor(colorAttr2.resourceId));
                } else {
                    context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_normal, colorAttr2, true);
                    newsViewHolder.titleText.setTextColor(context.getResources().getColor(colorAttr2.resourceId));
                }

                // Both outcomes set the visibility, so a reused row never keeps the previous
                // item's forum line.
                if(messageType==TYPE_FORUM_NEWS&&StringUtil.isNotBlank(newsItem.forumName)){
                    newsViewHolder.forumText.setText("来自" + newsItem.forumName);
                    newsViewHolder.forumText.setVisibility(View.VISIBLE);
                }else{
                    newsViewHolder.forumText.setVisibility(View.GONE);
                }

                newsViewHolder.commentText.setText(newsItem.commentCount + "评论");
                newsViewHolder.commentText.setVisibility(View.VISIBLE);
                newsViewHolder.lightText.setText(newsItem.lightCount + "亮");
                newsViewHolder.lightText.setVisibility(View.VISIBLE);
                // Same light-count rule as on creation: hidden for "0" or empty, shown otherwise.
                newsViewHolder.lightText.setVisibility(!"0".equals(newsItem.lightCount)&&!"".equals(newsItem.lightCount)?View.VISIBLE:View.GONE);

                TypedValue tagThemeAttr = new TypedValue();
                // NewsTag处进行TagContainer绘制
                context.getTheme().resolveAttribute(R.attr.news_list_tag, tagThemeAttr, true);
                int imi = 0;
                if(newsItem.tags != null && newsItem.tags.size() > 0){
                    for(imi = 0; imi < newsItem.tags.size(); imi++){
                        if(newsItem.tags.get(imi) != null){
                            LinearLayout tagView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.view_news_tag, null);
                            TextView tagText = (TextView)tagView.findViewById(R.id.news_tag_text);
                            if(newsItem.tags.get(imi).color != null){
                                ShapeBuilder.create().strokeWidth(1).strokeColor(Color.parseColor("#" + newsItem.tags.get(imi).color)).solidColor(context.getResources().getColor(R.color.transparent)).radius(4).into(tagText);
                                tagText.setTextColor(Color.parseColor("#" + newsItem.tags.get(imi).color));
                            }
                            if(newsItem.tags.get(imi).name != null){
                                tagText.setText(newsItem.tags.get(imi).name);
                            }
                            newsViewHolder.tagContainer.addView(tagView);
                        }
                    }
                }

                // hideComment and then hideCounts decide the final visibility of the counts, in
                // that order, after the defaults above.
                if(newsItem.hideComment==true){
                    newsViewHolder.commentText.setVisibility(View.GONE);
                }else{
                    newsViewHolder.commentText.setVisibility(View.VISIBLE);
                }

                if(newsItem.hideCounts==1){
                    newsViewHolder.lightText.setVisibility(View.GONE);
                    newsViewHolder.commentText.setVisibility(View.GONE);
                }
                // Same image rules as on creation. The reused ImageView gets either an ImageLoader
                // call or the placeholder, replacing the old picture in those cases.
                TypedValue stubImageValue = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.news_icon_no_pic, stubImageValue, true);
                if(imageLoadingEnabled){
                    if(ImageLoader.isCached(context, newsItem.imageUrl)){
                        ImageLoader.displayImage(newsViewHolder.thumbImage,newsItem.imageUrl,stubImageValue.resourceId);
                    }else{
                        if (!wifiOnly) {
                            ImageLoader.displayImage(newsViewHolder.thumbImage,newsItem.imageUrl, stubImageValue.resourceId);
                        }else {
                            newsViewHolder.thumbImage.setImageResource(stubImageValue.resourceId);
                        }
                    }
                }else{
                    ImageLoader.displayImage(newsViewHolder.thumbImage,newsItem.imageUrl,stubImageValue.resourceId);
                }

                break;
            case TYPE_PIC_TOPIC:

                PicNewsViewHolder picNewsViewHolder = (PicNewsViewHolder) convertView.getTag();

                // As with news rows, old chips are removed before this item's tags are appended.
                picNewsViewHolder.tagContainer.removeAllViews();

                picNewsViewHolder.titleText.setText(newsItem.title);

                TypedValue titleColor2 = new TypedValue();
                if (HuPuApp.getInstance().getNewsReadState(newsItem.newsId) == 1 && !ignoreReadState) {
                    context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_read, titleColor2, true);
                    picNewsViewHolder.titleText.setTextColor(context.getResources().getColor(titleColor2.resourceId));
                } else {
                    context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_normal, titleColor2, true);
                    picNewsViewHolder.titleText.setTextColor(context.getResources().getColor(titleColor2.resourceId));
                }
                picNewsViewHolder.commentText.setText(newsItem.commentCount + "评论");
                picNewsViewHolder.commentText.setVisibility(View.VISIBLE);
                picNewsViewHolder.lightText.setText(newsItem.lightCount + "亮");
                picNewsViewHolder.lightText.setVisibility(View.VISIBLE);
                picNewsViewHolder.lightText.setVisibility(!"0".equals(newsItem.lightCount)&&!"".equals(newsItem.lightCount)?View.VISIBLE:View.GONE);

                TypedValue tagThemeAttr2 = new TypedValue();
                // NewsTag处进行TagContainer绘制
                context.getTheme().resolveAttribute(R.attr.news_list_tag, tagThemeAttr2, true);
                int imi2 = 0;
                if(newsItem.tags != null && newsItem.tags.size() > 0){
                    for(imi2 = 0; imi2 < newsItem.tags.size(); imi2++){
                        if(newsItem.tags.get(imi2) != null){
                            LinearLayout tagView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.view_news_tag, null);
                            TextView tagText = (TextView)tagView.findViewById(R.id.news_tag_text);
                            if(newsItem.tags.get(imi2).color != null){
                                ShapeBuilder.create().strokeWidth(1).strokeColor(Color.parseColor("#"+newsItem.tags.get(imi2).color)).solidColor(context.getResources().getColor(R.color.transparent)).radius(4).into(tagText);
                                tagText.setTextColor(Color.parseColor("#"+newsItem.tags.get(imi2).color));
                            }
                            if(newsItem.tags.get(imi2).name != null){
                                tagText.setText(newsItem.tags.get(imi2).name);
                            }
                            picNewsViewHolder.tagContainer.addView(tagView);
                        }
                    }
                }

                if(newsItem.hideComment==true){
                    picNewsViewHolder.commentText.setVisibility(View.GONE);
                }else{
                    picNewsViewHolder.commentText.setVisibility(View.VISIBLE);
                }
                // adjustImageLayout runs on every bind, because a recycled row may have been sized
                // for the other picType.
                if(newsItem.picType==2){
                    adjustImageLayout(picNewsViewHolder.image1,newsItem.picType);
                    picNewsViewHolder.image2.setVisibility(View.GONE);
                    picNewsViewHolder.image3.setVisibility(View.GONE);
                }else{
                    adjustImageLayout(picNewsViewHolder.image1,newsItem.picType);
                    picNewsViewHolder.image2.setVisibility(View.VISIBLE);
                    picNewsViewHolder.image3.setVisibility(View.VISIBLE);
                }
                TypedValue adPicValue = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.advertising_nopic, adPicValue, true);
                TypedValue stubImageValue2 = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.news_icon_no_pic, stubImageValue2, true);
                // Checks imageLoadingEnabled before the URL list, the reverse order of the
                // creation path, with the same outcome for each URL.
                if(imageLoadingEnabled){
                    if(newsItem.imageUrls!=null&& newsItem.imageUrls.size()>0) {
                        for (int ki = 0; ki < newsItem.imageUrls.size(); ki++) {
                            if (ImageLoader.isCached(context, newsItem.imageUrls.get(ki))) {
                                switch (ki) {
                                    case 0:
                                        if(newsItem.picType==2){
                                            ImageLoader.displayImage(picNewsViewHolder.image1, newsItem.imageUrls.get(ki),adPicValue.resourceId);
                                        }else{
                                            ImageLoader.displayImage(picNewsViewHolder.image1, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                        }

                                        break;
                                    case 1:
                                        ImageLoader.displayImage(picNewsViewHolder.image2, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                        break;
                                    case 2:
                                        ImageLoader.displayImage(picNewsViewHolder.image3, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                if (!wifiOnly) {
                                    switch (ki) {
                                        case 0:
                                            if(newsItem.picType==2){
                                                ImageLoader.displayImage(picNewsViewHolder.image1, newsItem.imageUrls.get(ki),adPicValue.resourceId);
                                            }else{
                                                ImageLoader.displayImage(picNewsViewHolder.image1, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                            }
                                            break;
                                        case 1:
                                            ImageLoader.displayImage(picNewsViewHolder.image2, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                            break;
                                        case 2:
                                            ImageLoader.displayImage(picNewsViewHolder.image3, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {


                                    switch (ki) {
                                        case 0:
                                            if(newsItem.picType==2){
                                                picNewsViewHolder.image1.setImageResource(adPicValue.resourceId);
                                            }else{
                                                picNewsViewHolder.image1.setImageResource(stubImageValue2.resourceId);
                                            }
                                            break;
                                        case 1:
                                            picNewsViewHolder.image2.setImageResource(stubImageValue2.resourceId);
                                            break;
                                        case 2:
                                            picNewsViewHolder.image3.setImageResource(stubImageValue2.resourceId);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }

                }else{
                    // With loading disabled, each of the first three URLs is requested with the
                    // news_icon_no_pic placeholder.
                    if(newsItem.imageUrls!=null&& newsItem.imageUrls.size()>0) {
                        for (int ki = 0; ki < newsItem.imageUrls.size(); ki++) {
                            switch (ki) {
                                case 0:
                                    ImageLoader.displayImage(picNewsViewHolder.image1, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);;
                                    break;
                                case 1:
                                    ImageLoader.displayImage(picNewsViewHolder.image2, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                    break;
                                case 2:
                                    ImageLoader.displayImage(picNewsViewHolder.image3, newsItem.imageUrls.get(ki),stubImageValue2.resourceId);
                                    break;
                                default:
                                    break;
                            }

			}

                    }

                }

                break;
            case TYPE_VIDEO:


                if(newsItem.displayStyle==1){


                    // view equals convertView here, so its tag is the holder stored when the row
                    // was first made.
                    SmallVideoViewHolder smallVideoViewHolder = (SmallVideoViewHolder) view.getTag();

                    smallVideoViewHolder.setText(R.id.txt_title,newsItem.title);

                    TypedValue titleColor = new TypedValue();
                    if (HuPuApp.getInstance().getNewsReadState(newsItem.newsId) == 1 && !ignoreReadState) {
                        context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_read, titleColor, true);

                        smallVideoViewHolder.setTextColor(R.id.txt_title,titleColor.resourceId);
                    } else {
                        context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_normal, titleColor, true);

                        smallVideoViewHolder.setTextColor(R.id.txt_title,titleColor.resourceId);
                    }

                    // Unlike creation, each optional field here has an else that hides it, so a
                    // duration or play count left by the previous item disappears when the new
                    // item lacks one.
                    if(StringUtil.isNotBlank(newsItem.duration)) {

                        smallVideoViewHolder.setText(R.id.videoTotalTime,newsItem.duration);
                        applyThemeBackground(context,R.attr.main_color_5,30,smallVideoViewHolder.getView(R.id.totalTimeLayout));
                        smallVideoViewHolder.getView(R.id.totalTimeLayout).setVisibility(View.VISIBLE);

                    } else {
                        smallVideoViewHolder.getView(R.id.totalTimeLayout).setVisibility(View.GONE);
                    }
                    if(newsItem.commentCount!=0){
                        smallVideoViewHolder.setText(R.id.txt_nums,newsItem.commentCount + "评论");

                        smallVideoViewHolder.setVisibility(R.id.txt_nums,View.VISIBLE);

                    } else {

                        smallVideoViewHolder.setVisibility(R.id.txt_nums,View.GONE);

                    }
                    if(StringUtil.isNotBlank(newsItem.playCount)) {


                        smallVideoViewHolder.getTextView(R.id.play_nums).setText(newsItem.playCount+"播放");
                        smallVideoViewHolder.getTextView(R.id.play_nums).setVisibility(View.VISIBLE);
                    } else {
                        smallVideoViewHolder.getTextView(R.id.play_nums).setVisibility(View.GONE);
                    }

                    TypedValue tagThemeAttr3 = new TypedValue();

                    context.getTheme().resolveAttribute(R.attr.news_list_tag, tagThemeAttr3, true);

                    // Chips are reset through the holder and rebuilt for this item, with
                    // transparent outline and fill.
                    smallVideoViewHolder.removeView(R.id.rightdownTagContainer,null);

                    if (newsItem.tags != null && newsItem.tags.size() > 0) {
                        for (int i = 0; i < newsItem.tags.size(); i++) {

                            if (newsItem.tags.get(i) != null) {
                                LinearLayout tagView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_news_tag, null);
                                TextView textView = (TextView) tagView.findViewById(R.id.news_tag_text);
                                if (newsItem.tags.get(i).color != null) {

                                    ShapeBuilder.create().strokeWidth(1).strokeColor(context.getResources().getColor(R.color.transparent)).solidColor(context.getResources().getColor(R.color.transparent)).radius(4).into(textView);
                                    textView.setTextColor(Color.parseColor("#" + newsItem.tags.get(i).color));
                                }
                                if (newsItem.tags.get(i).name != null) {
                                    textView.setText(newsItem.tags.get(i).name);
                                }
                                smallVideoViewHolder.addView(R.id.rightdownTagContainer, tagView);
                            }
                        }
                    }

                    if (newsItem.hideComment == true) {

                        smallVideoViewHolder.setVisibility(R.id.txt_nums, View.GONE);
                    } else {

                        smallVideoViewHolder.setVisibility(R.id.txt_nums, View.VISIBLE);
                    }
                    // hideCounts == 1 runs last, so it hides both counts whatever commentCount and
                    // hideComment decided.
                    if (newsItem.hideCounts == 1) {

                        smallVideoViewHolder.setVisibility(R.id.light_nums,View.GONE);

                        smallVideoViewHolder.setVisibility(R.id.txt_nums,View.GONE);
                    }

                    TypedValue stubImageValue4 = new TypedValue();

                    context.getTheme().resolveAttribute(R.attr.news_icon_no_pic, stubImageValue4, true);

                    // Same cache and wifiOnly rules as on creation, applied to news_img.
                    if (imageLoadingEnabled) {

                        if (ImageLoader.isCached(context, newsItem.imageUrl)) {

                            ImageLoader.displayImage(smallVideoViewHolder.getImageView(R.id.news_img), newsItem.imageUrl, stubImageValue4.resourceId);
                        } else {
                            if (!wifiOnly) {

                                ImageLoader.displayImage(smallVideoViewHolder.getImageView(R.id.news_img),newsItem.imageUrl, stubImageValue4.resourceId);

                            } else {

                                smallVideoViewHolder.setImageResource(R.id.news_img,stubImageValue4.resourceId);

                            }
                        }

                    }else{
                        ImageLoader.displayImage(smallVideoViewHolder.getImageView(R.id.news_img), newsItem.imageUrl, stubImageValue4.resourceId);
                    }

                    break;
                }else{

                    // Big video reuse: the row is treated as idle whatever the previous item's
                    // playback left behind.
                    VideoViewHolder videoViewHolder = (VideoViewHolder) view.getTag();



                    // The sound button is disabled again until onVideoPrepared for this bind, and
                    // the mask and progress bar return to their idle state.
                    videoViewHolder.getView(R.id.sound_for_video).setEnabled(false);




                    videoViewHolder.getView(R.id.show_layout_mask).setVisibility(View.VISIBLE);
                    videoViewHolder.getView(R.id.progress_time).setVisibility(View.GONE);


                    if(newsItem.commentCount!=0){
                        videoViewHolder.setText(R.id.txt_nums,newsItem.commentCount + "评论");
                        videoViewHolder.setVisibility(R.id.txt_nums,View.VISIBLE);
                    } else {
                        videoViewHolder.setVisibility(R.id.txt_nums,View.GONE);
                    }

                    // An empty title is written explicitly, so the previous item's title isn't
                    // left on a reused row.
                    if(StringUtil.isNotBlank(newsItem.title)) {

                        videoViewHolder.setText(R.id.txt_title,newsItem.title);
                    } else {
                        videoViewHolder.setText(R.id.txt_title,"");
                    }
                    // Duration and play count get else branches that hide them for items without
                    // values.
                    if(StringUtil.isNotBlank(newsItem.duration)) {
                        applyThemeBackground(context, R.attr.main_color_5, 30, videoViewHolder.getTextView(R.id.videoTotalTime));
                        videoViewHolder.setText(R.id.videoTotalTime,newsItem.duration);
                        videoViewHolder.getTextView(R.id.videoTotalTime).setVisibility(View.VISIBLE);

                    } else {
                        videoViewHolder.getTextView(R.id.videoTotalTime).setVisibility(View.GONE);
                    }
                    if(StringUtil.isNotBlank(newsItem.playCount)) {
                        videoViewHolder.setText(R.id.play_nums,newsItem.playCount+"播放");
                        videoViewHolder.getTextView(R.id.play_nums).setVisibility(View.VISIBLE);
                    } else {
                        videoViewHolder.getTextView(R.id.play_nums).setVisibility(View.GONE);
                    }
                    // A fresh PlayClickListener replaces the old one, so taps use this item's
                    // group and child positions.
                    videoViewHolder.getImageView(R.id.play_btn).setOnClickListener(new PlayClickListener(nGroupPosition,nChildPosition,(HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view)),(FrameLayout)( videoViewHolder.getView(R.id.show_layout_mask)),videoViewHolder.itemView));
                    ((HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view))).setVideoTimer(new HPListVideoPlayerView.VideoTimer() {

                        // Progress is the timer value divided by getDuration, times 100, with a
                        // duration of 0 treated as 1.
                        @Override
                        public void onTimeUpdate(float percent) {
                            float totalTime = ((HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view))).getDuration();
                            if(totalTime==0){
                                totalTime=1;
                            }
                            float percents =  (percent / totalTime) * 100;
                            ((ProgressBar)(videoViewHolder.getView(R.id.progress_time))).setProgress((int)(percents));
                            Log.e("video_timer", percent + "/" + totalTime + ":" + percents);
                        }
                    });
                    // The listener of the row's last bind goes, so only this bind's positions act.
                    ((HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view))).clearMediaPlayerListeners();
                    ((HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view))).addMediaPlayerListener(new SimpleMediaPlayerListener() {
                        // Completion and stop restore the idle look: mask visible and progress bar
                        // hidden.
                        @Override
                        public void onVideoCompletion() {
                            super.onVideoCompletion();
                            videoViewHolder.setVisibility(R.id.show_layout_mask,View.VISIBLE);
                            videoViewHolder.setVisibility(R.id.progress_time,View.GONE);
                        }

                        @Override
                        public void onVideoStopped() {
                            super.onVideoStopped();
                            videoViewHolder.setVisibility(R.id.show_layout_mask,View.VISIBLE);
                            videoViewHolder.setVisibility(R.id.progress_time,View.GONE);
                        }

                        @Override
                        public void onBufferingUpdate(int percentsBuffered) {
                            super.onBufferingUpdate(percentsBuffered);
                            ((ProgressBar)(videoViewHolder.getView(R.id.progress_time))).setSecondaryProgress(percentsBuffered);;
                        }

                        @Override
                        public void onError(int what, int extra) {
                            super.onError(what, extra);
                        }

                        @Override
                        public void onVideoPrepared() {
                            // On prepare, the sound button is enabled, the loading layout is
                            // hidden, and the item's saved mute state is applied through
                            // togglePlayback.
                            super.onVideoPrepared();
                            videoViewHolder.getView(R.id.sound_for_video).setEnabled(true);
                            videoViewHolder.getView(R.id.progress_bar_layout_list).setVisibility(View.GONE);
                            togglePlayback(((HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view))), nGroupPosition, nChildPosition);
                        }
                    });
                    TypedValue titleColor = new TypedValue();
                    // Same read-state title color rule as on creation.
                    if (HuPuApp.getInstance().getNewsReadState(newsItem.newsId) == 1 && !ignoreReadState) {
                        context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_read, titleColor, true);

                        videoViewHolder.setTextColor(R.id.txt_title,titleColor.resourceId);
                    } else {
                        context.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_normal, titleColor, true);

                        videoViewHolder.setTextColor(R.id.txt_title,titleColor.resourceId);
                    }
                    // Forwards the title tap with the in-section index and id -1, like the
                    // creation path.
                    videoViewHolder.getTextView(R.id.txt_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            itemClickListener.onItemClick((android.widget.AdapterView<?>) parent, videoViewHolder.itemView, nChildPosition, -1);

                        }
                    });
                    // The cover image uses the advertising_nopic placeholder and the usual cache
                    // and wifiOnly rules.
                    TypedValue stubImageValue3 = new TypedValue();

                    context.getTheme().resolveAttribute(R.attr.advertising_nopic, stubImageValue3, true);
                    if (imageLoadingEnabled) {
                        if (ImageLoader.isCached(context, newsItem.imageUrl)) {

                            ImageLoader.displayImage(videoViewHolder.getImageView(R.id.video_bg),newsItem.imageUrl, stubImageValue3.resourceId);
                        } else {
                            if (!wifiOnly) {

                                ImageLoader.displayImage(videoViewHolder.getImageView(R.id.video_bg), newsItem.imageUrl, stubImageValue3.resourceId);

                            } else {
                                videoViewHolder.setImageResource(R.id.video_bg,stubImageValue3.resourceId);
                            }
                        }
                    } else {

                        ImageLoader.displayImage(videoViewHolder.getImageView(R.id.video_bg), newsItem.imageUrl, stubImageValue3.resourceId);
                    }
                    // Sets the sound icon from the item's muted flag before wiring the button, so
                    // a recycled row shows this item's sound state rather than the last one's.
                    videoViewHolder.getImageView(R.id.sound_for_video).setImageResource(newsItem.muted ? R.drawable.biz_video_sound_close : R.drawable.biz_video_sound_open);
                    // Flips mute on the player and the item together. The item keeps the choice
                    // for later binds and for togglePlayback.
                    videoViewHolder.setClickListener(R.id.sound_for_video,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!newsItem.muted) {

                                ((HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view)))
                                        .mute();

                                videoViewHolder.getImageView(R.id.sound_for_video).setImageResource(R.drawable.biz_video_sound_close);
                                newsItem.muted = true;
                            } else {


                                ((HPListVideoPlayerView) (videoViewHolder.getView(R.id.video_play_view)))
                                        .unmute();

                                videoViewHolder.getImageView(R.id.sound_for_video).setImageResource(R.drawable.biz_video_sound_open);
                                newsItem.muted = false;

                            }
                        }
                    });
                    // Chips are rebuilt for this item after the holder resets the tag area.
                    videoViewHolder.removeView(R.id.rightdownTagContainer,null);


                    if (newsItem.tags != null && newsItem.tags.size() > 0) {
                        for (int imi3 = 0; imi3 < newsItem.tags.size(); imi3++) {
                            if (newsItem.tags.get(imi3) != null) {
                                LinearLayout tagView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_news_tag, null);
                                TextView tagText = (TextView) tagView.findViewById(R.id.news_tag_text);
                                if (newsItem.tags.get(imi3).color != null) {
                                    ShapeBuilder.create().strokeWidth(1).strokeColor(context.getResources().getColor(R.color.transparent)).solidColor(context.getResources().getColor(R.color.transparent)).radius(4).into(tagText);
                                    tagText.setTextColor(Color.parseColor("#" + newsItem.tags.get(imi3).color));
                                }
                                if (newsItem.tags.get(imi3).name != null) {
                                    tagText.setText(newsItem.tags.get(imi3).name);
                                }
                                videoViewHolder.addView(R.id.rightdownTagContainer, tagView);

                            }
                        }
                    }
                }



                break;


        }

    }




        // Returns the inflated or recycled row. In the reuse path, a type outside the known cases
        // returns convertView unchanged.
        return view;
	}

    public boolean isIgnoreReadState() {
		return ignoreReadState;
	}

	/**
	 * Affects only rows bound after the call. Rows already on screen keep their title color until
	 * they are rebound.
	 */
	public void setIgnoreReadState(boolean ignoreReadState) {
		this.ignoreReadState = ignoreReadState;
	}

    /**
     * Eight view types for item rows. getItemType maps types 1–6 onto 0–5, small video rows onto
     * 6 and big news rows onto 7.
     */
    @Override
	public int getSectionViewTypeCount() {
		return 8;
	}

	@Override
	public int getItemType(int groupPosition, int childPosition) {

		// Shifts NewsItem.type down by one, so type 1 → 0 and type 6 → 5. Small video rows use 6
		// and big news rows use 7, since their layouts differ. These match the 8 types in
		// getSectionViewTypeCount. The indices must be in range, since no null check is made.
		NewsItem item = sections.get(groupPosition).items.get(childPosition);
		if (item.type == TYPE_VIDEO && item.displayStyle == 1) {
			return 6;
		}
		if ((item.type == TYPE_NEWS || item.type == TYPE_NEWS_ALT || item.type == TYPE_FORUM_NEWS) && item.displayStyle == 2) {
			return 7;
		}
		return item.type-1;

	}

	/**
	 * Cached on each header view's tag, so getHeaderView reaches the title without another lookup.
	 */
	static class SectionViewHolder {
		TextView titleText;
	}

    /**
     * Its fields are assigned by getChildView right after construction, not by the constructor.
     */
    class PicNewsViewHolder extends BaseViewHolder {

        ColorRelativeLayout rootLayout;
        ColorTextView titleText;
        ColorTextView commentText;
        ColorTextView lightText;
        ColorLinearLayout tagContainer;
        ColorImageView image1;
        ColorImageView image2;
        ColorImageView image3;

        public PicNewsViewHolder(Context context, View view) {
            super(context, view);
        }
    }



    /**精彩图集图片展示的辅助方法，按样式动态确定imageview高度*/
    void adjustImageLayout(final View imageView,final int picType){

        // The size is applied inside a one-shot global layout listener, after the view has been
        // laid out once. The cast requires the image's parent to be a LinearLayout. Example:
        // picType 2 gives a 100 dp height, weight 3 and no right margin; any other value gives 65
        // dp, weight 1 and a 2.5 dp right margin.
        ViewTreeObserver vto2 = imageView.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams imagerl= (LinearLayout.LayoutParams) imageView.getLayoutParams();
                if(picType==2){
                    imagerl.height= DensityUtil.dip2px(context, NewsListAdapter.BIG_IMAGE_HEIGHT_DP);
                    imagerl.weight=3;
                    imagerl.rightMargin=0;
                }else {
                    imagerl.height= DensityUtil.dip2px(context, NewsListAdapter.SMALL_IMAGE_HEIGHT_DP);
                    imagerl.weight=1;
                    imagerl.rightMargin=DensityUtil.dip2px(context, IMAGE_MARGIN_DP);
                }
                imageView.setLayoutParams(imagerl);
                // Without removal, setLayoutParams would trigger another layout pass that runs
                // this listener again, re-applying the params on every pass.
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
    });}

    /**
     * Needed before any play tap while wifiOnly is true, because those taps are routed only to
     * this listener.
     */
    public void setVideoActionListener(VideoActionListener videoActionListener) {
        this.videoActionListener = videoActionListener;
    }

    /**按主题属性给view设置圆角背景*/
    public void applyThemeBackground(Context context, int attr, int radius, View view) {
        // The attribute must resolve to a color resource, because its resourceId goes straight to
        // getColor. The radius is passed to ShapeBuilder as given, with no outline.
        TypedValue colorValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, colorValue, true);
        ShapeBuilder.create().strokeWidth(0).solidColor(context.getResources().getColor(colorValue.resourceId)).radius(radius).into(view);
    }

    // Applies the item's saved mute state to the player.
    public void togglePlayback(HPListVideoPlayerView player, int groupPosition, int childPosition) {
        // A null player is ignored. The indices must point at an existing item, because the muted
        // flag is read without checks.
        if (player != null) {
            if (sections.get(groupPosition).items.get(childPosition).muted) {
                player.mute();
            } else {
                player.unmute();
            }
        }
    }

    /**
     * Filled by getChildView through findViewById right after construction. Both item_news and
     * item_news_big rows use it.
     */
    class NewsViewHolder extends BaseViewHolder {

        ColorRelativeLayout rootLayout;
        ColorImageView thumbImage;
        ColorTextView titleText;
        ColorTextView contentText;
        ColorTextView commentText;
        ColorTextView lightText;
        ColorTextView forumText;
        ColorLinearLayout tagContainer;

        public NewsViewHolder(Context context, View view) {
            super(context, view);
        }
    }

    /**
     * Has no fields. These rows use only BaseViewHolder's id-based accessors such as setText and
     * getView.
     */
    class SmallVideoViewHolder extends BaseViewHolder {


        public SmallVideoViewHolder(Context context, View view) {
            super(context, view);
        }
    }

    /**
     * Receives the play tap instead of inline playback whenever wifiOnly is true, with the same
     * group, child, player and row view that PlayClickListener holds.
     */
    public interface VideoActionListener {
        /**
         * 播放按钮点击回调
         * @param nGroupPosition
         * @param nChildPosition
         * @param newsVideoPlayLayout
         * @param convertView
         */
        void onVideoPlayRequested(int nGroupPosition, int nChildPosition, HPListVideoPlayerView newsVideoPlayLayout, View convertView);
    }
    /**
     * Has no fields. Inline player rows reach their views through BaseViewHolder's id-based
     * accessors.
     */
    class VideoViewHolder extends BaseViewHolder {

    public VideoViewHolder(Context context, View view) {
        super(context, view);
    }
}


    /**视频播放界面 按钮切换逻辑 在每个convertView单独设定*/
    class PlayClickListener implements View.OnClickListener{
        /**
         * Captured at bind time. The listener is replaced on every bind, so these values belong to
         * the item last bound to the row.
         */
        private int groupPosition;
        private int childPosition;
        private HPListVideoPlayerView player;
        private FrameLayout layoutMask;
        private View itemView;

        public PlayClickListener(int groupPosition,int childPosition,HPListVideoPlayerView player,FrameLayout layout_mask,View itemView) {
            this.childPosition = childPosition;
            this.layoutMask=layout_mask;
            this.player=player;
            this.itemView=itemView;
            this.groupPosition=groupPosition;
        }

        @Override
        public void onClick(View v) {
            // Handles only taps on play_btn. With wifiOnly set, the decision goes to
            // videoActionListener. Otherwise, an item not marked videoIsCopyright plays inline,
            // and a marked one opens its link in WebViewActivity.
            if (v.getId() == R.id.play_btn) {
                if (wifiOnly) {
                    videoActionListener.onVideoPlayRequested(groupPosition,childPosition,player,itemView);
                } else {
                    if(!sections.get(groupPosition).items.get(childPosition).videoIsCopyright) {
                        // The playing fields are set before playback starts, so isOutOfView can
                        // check this row as soon as the list scrolls.
                        playingItemView = itemView;
                        playingPosition = getFlatPosition(groupPosition, childPosition);
                        playingPlayer = player;
                        // Switches the row to its loading look: loading layout shown, mask hidden,
                        // and the progress bar reset to 0 and shown before the manager starts the
                        // item's video.
                        itemView.findViewById(R.id.progress_bar_layout_list).setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.show_layout_mask).setVisibility(View.GONE);
                        ((ProgressBar) itemView.findViewById(R.id.progress_time)).setProgress(0);
                        itemView.findViewById(R.id.progress_time).setVisibility(View.VISIBLE);
                        playerManager.playNewVideo(null,player, sections.get(groupPosition).items.get(childPosition).video);
                    }else if(sections.get(groupPosition).items.get(childPosition).videoIsCopyright){
                        // Web-link items are not played inline. They open WebViewActivity with
                        // link passed under the "url" extra.
                        Intent easyIntent = new Intent();
                        easyIntent.putExtra("url", sections.get(groupPosition).items.get(childPosition).link);
                        easyIntent.setClass(context, WebViewActivity.class);
                        context.startActivity(easyIntent);
                    }

                }
            }
        }
    }
    /**
     * 获取列表中点击播放按钮列的位置
     */
    private int getFlatPosition(int groupPosition, int childPosition) {
        // Adds one header row for each section from 0 through groupPosition, plus the item counts
        // of all earlier sections and childPosition. Example: with sections of 3 and 4 items,
        // group 2 child 1 gives 1 + 2 + 3 + 4 + 1 = 11, the row after the third header at 9 and
        // its first item at 10.
        int flatPostion = 1;
        flatPostion += groupPosition;
        for (int i=0; i<groupPosition; i++){
            flatPostion += getItemCountInSection(i);
        }
        flatPostion += childPosition;
        return flatPostion;
    }

}
