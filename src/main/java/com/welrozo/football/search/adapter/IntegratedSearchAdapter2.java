/*
 * Shows mixed search results (player/team, news, forum and video sections) as one flat
 * RecyclerView list, with a header row at position 0 and a footer row after the last result.
 * updateData merges incoming sections into four slots keyed by section title, appending to a slot
 * that is already filled, then rebuilds the parallel sections and items lists in an order set by
 * displayMode. getItem maps each adapter position to a bean, inventing beans for the header and
 * footer rows. getItemViewType returns that bean's display type, onCreateViewHolder picks a holder
 * for it, and onBindViewHolder fills the holder from items. getSectionIndex walks the section
 * sizes to map a row back to its section.
 */
package com.welrozo.football.search.adapter;

import android.content.Context;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.welrozo.bbs.core.common.storage.BbsCacheDao;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.LightsCommentViewModel;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.search.entity.SearchResultBean;
import com.welrozo.football.search.entity.SearchSectionEntity;
import com.welrozo.framework.android.application.BaseApplication;
import com.welrozo.framework.android.ui.colorUi.ColorImageView;
import com.welrozo.framework.android.ui.view.RecyclerList.HeaderAdapter;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.XMLReader;

/**
 * 综合搜索结果适配器
 */
public class IntegratedSearchAdapter2 extends HeaderAdapter {

    /** bbs帖子类型 */
    public static final int TYPE_THREAD = 1;
    /** 新闻类型 */
    public static final int TYPE_NEWS = 2;
    /** 球员 */
    public static final int TYPE_PLAYER = 3;
    /**
     * Header and footer types are negative so they can never clash with the display types 0 to 9
     * that result beans carry and that onCreateViewHolder switches on.
     */
    private static final int TYPE_HEAD = -1;
    private static final int TYPE_FOOT = -2;
    /**
     * Flat list of every shown result in section order; adapter position p maps to items.get(p -
     * 1) because row 0 is the header.
     */
    public ArrayList<SearchResultBean> items;
    Drawable defaultDrawable;
    View emptyView;
    Context context;
    View headView;
    View footView;
    HeaderAdapter.OnHeaderItemListener onItemClickListener;
    /**
     * Any value above 0 makes the footer row a loading spinner; 0 or less makes it a divider row
     * (display type 7).
     */
    int loadState;
    private ImageLoader imageLoader;
    /**
     * Used for plate, player and team images; the theme's default person icon is shown while
     * loading, for an empty URI and on failure.
     */
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions thumbnailOptions;
    private LayoutInflater inflater;
    private BbsCacheDao lightsRepository;
    /**
     * 0 puts news before forum posts in the rebuilt list; any other value puts forum posts first.
     */
    private int displayMode;
    /**
     * Slots hold one merged section per title across calls to updateData until clearData resets
     * them.
     */
    private SearchSectionEntity newsSection;
    private SearchSectionEntity teamSection;
    private SearchSectionEntity forumSection;
    private SearchSectionEntity videoSection;
    /**
     * 3 makes thread rows show the author instead of the forum name; 1 and 2 pick the two
     * section-header layouts, and any other value hides the header title.
     */
    public int searchType;

    // html图片
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // The img tag's src is read as an integer drawable resource id, so a non-numeric src
            // throws NumberFormatException; bounds are set to the drawable's own size, since a
            // drawable with unset bounds is drawn with zero size.
            int id = Integer.parseInt(source);
            Drawable drawable = context.getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
    /**
     * Sections currently shown, in the same order as their items appear in items; getSectionIndex
     * and getSectionName rely on that order.
     */
    public ArrayList<SearchSectionEntity> sections;

    /**
     * Both image option sets resolve a theme attribute to a resource id, so the placeholders
     * follow the active theme; RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and
     * images are cached in memory and on disk.
     */
    public IntegratedSearchAdapter2(Context context, int displayMode, int searchType) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.displayMode = displayMode;
        this.searchType = searchType;

        /** 使用资源id作为默认图片 */
        TypedValue t = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.bbs_icon_person_default, t, true);
        avatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(t.resourceId) //
                .showImageForEmptyUri(t.resourceId).showImageOnFail(t.resourceId).cacheInMemory(true)
                .cacheOnDisk(true).build();

        /** 使用资源id作为默认图片 */
        t = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.bbs_item_thumbnail_default, t, true);
        thumbnailOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(t.resourceId) //
                .showImageForEmptyUri(t.resourceId).showImageOnFail(t.resourceId).cacheInMemory(true)
                .cacheOnDisk(true).build();

        imageLoader = ImageLoader.getInstance();

        // Cache DAO used while binding thread rows to check whether the current user has already
        // lit a thread.
        lightsRepository = new BbsCacheDao(BaseApplication.getInstance());
    }

    public void setOnItemClickListener(HeaderAdapter.OnHeaderItemListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Sections without a title are skipped entirely, and titles other than the four known ones are
     * ignored. The first section seen for a title becomes that slot's object itself, so later
     * pages are appended into its items list; items and sections are then rebuilt from scratch
     * from all four slots.
     */
    public void updateData(ArrayList<SearchSectionEntity> sections, boolean isShowMore) {
        for (int i = 0; i < sections.size(); i++) {
            SearchSectionEntity section = sections.get(i);
            String type = section.title;

            if (!TextUtils.isEmpty(type)) {
                ArrayList<SearchResultBean> items = section.items;
                // On a show-more page the leading section header row (display type 9) is dropped,
                // so appending the page does not repeat the header inside the merged section; this
                // removes it from the caller's list.
                if (isShowMore) {
                    /** 对列表类型是9的去除*/
                    if (items != null && items.size() > 0 && items.get(0).getDisplayType() == 9) {
                        items.remove(0);
                    }
                }

                if (type.equals("新闻")) {
                    if (newsSection == null) {
                        newsSection = section;
                    } else {
                        // Appends the new page to the earlier section; for example, a news slot
                        // holding 10 items that receives 5 more holds 15, and the section's own
                        // count field is left unchanged.
                        newsSection.items.addAll(items);
                    }
                } else if (type.equals("视频")) {
                    if (videoSection == null) {
                        videoSection = section;
                    } else {
                        videoSection.items.addAll(items);
                    }
                } else if (type.equals("球员球队")) {
                    if (teamSection == null) {
                        teamSection = section;
                    } else {
                        teamSection.items.addAll(items);
                    }
                } else if (type.equals("论坛")) {
                    if (forumSection == null) {
                        forumSection = section;
                    } else {
                        forumSection.items.addAll(items);
                    }
                }
            }
        }


        // Fresh lists are built each time rather than cleared, so items that were already appended
        // into the slots are not added twice.
        this.sections = new ArrayList<>();
        this.items = new ArrayList<>();

        // Player/team always comes first and video always last; only the news and forum order
        // depends on displayMode.
        addSection(teamSection);
        if (displayMode == 0) {
            addSection(newsSection);
            addSection(forumSection);
        } else {
            addSection(forumSection);
            addSection(newsSection);
        }
        addSection(videoSection);
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    /**
     * Sections that are null or report zero items are left out, so they get neither a header nor
     * rows.
     */
    private void addSection(SearchSectionEntity section) {
        if (section != null && section.getItemCount() > 0) {
            sections.add(section);
            items.addAll(section.items);
        }
    }

    /**
     * Only resets when at least one section is shown; if none is, the four slots keep whatever
     * updateData stored, and the next updateData will append to them.
     */
    public void clearData() {
        if (sections != null && sections.size() > 0) {
            newsSection = null;
            forumSection = null;
            videoSection = null;
            teamSection = null;

            items.clear();
            sections.clear();
        }
    }

    /**
     * Creates a holder for each display type. Types 1 and 2 are threads and news, 3 players, 4
     * teams, 5 videos, 6 the show-more row, 8 the no-more row and 9 a section header. Type 0 is a
     * forum board, and every unknown type, including 7, gets a divider.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case TYPE_HEAD:
                // Keeps the most recently inflated header so getHeaderView can hand it to the base
                // adapter.
                headView = inflater.inflate(R.layout.hp_refresh_head, parent, false);
                vh = new HeadViewHolder(headView);
                break;

            case TYPE_THREAD:
                vh = new ThreadViewHolder(
                        inflater.inflate(R.layout.item_search_threads, parent, false), onItemClickListener);
                break;

            case TYPE_NEWS:
                vh = new NewsViewHolder(
                        inflater.inflate(R.layout.item_search_news, parent, false), onItemClickListener);
                break;

            case TYPE_FOOT:
                footView = inflater.inflate(R.layout.hp_refresh_foot, parent, false);
                // The footer starts hidden and is only made visible when onBindViewHolder binds it
                // to the row after the last result.
                footView.setVisibility(View.GONE);
                vh = new LoadMoreViewHolder(footView);
                break;

            // Display type 0 is a forum board (plate) row with an avatar, a name and an intro.
            case 0:
                vh = new PlateViewHolder(
                        inflater.inflate(R.layout.item_search_bbs_plate, parent, false), onItemClickListener);
                break;

            case 3:
                vh = new PlayerViewHolder(
                        inflater.inflate(R.layout.item_search_player, parent, false), onItemClickListener);
                break;

            case 4:
                vh = new TeamViewHolder(inflater.inflate(R.layout.item_search_team, parent, false)
                        , onItemClickListener);
                break;

            case 5:
                vh = new VideoViewHolder(
                        inflater.inflate(R.layout.item_search_video, parent, false), onItemClickListener);
                break;

            case 6:
                // 查看更多
                vh = new MoreViewHolder(inflater.inflate(R.layout.item_search_more, parent, false)
                        , onItemClickListener);
                break;

            case 8:
                vh = new EmptyViewHolder(inflater.inflate(R.layout.item_search_nomore, parent, false));
                break;
            // Section header row; its title and result count are filled in onBindViewHolder
            // according to searchType.
            case 9:
                vh = new SectionViewHolder(inflater.inflate(R.layout.item_search_section_header, parent, false));
                break;

            // Covers display type 7, the non-loading footer that getItem creates, as well as any
            // other unknown type.
            default:
                vh = new DividerViewHolder(inflater.inflate(R.layout.item_search_divider, parent, false));
                break;
        }

        return vh;
    }

    @Override
    public int getItemCount() {
        // One row is reserved for the header even when there are no results.
        int count = 1;
        if (items != null && items.size() > 0) {
            count += items.size();
        }

        // One row is reserved for the footer; for example, 5 results give 7 rows (header, 5
        // results, footer at position 6).
        count++;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem never returns null at position 0, so the header always gets TYPE_HEAD; a null
        // result only happens when items is null, and it falls back to the footer type.
        SearchResultBean item = getItem(position);
        if (item != null) {
            return item.getDisplayType();
        } else {
            return TYPE_FOOT;
        }
    }

    /**
     * Builds throwaway beans for the header and footer rows instead of storing them in items, so
     * items holds only real results.
     */
    private SearchResultBean getItem(int position) {
        SearchResultBean item = null;
        if (position == 0) {
            item = new SearchResultBean();
            item.setDisplayType(TYPE_HEAD);
        } else if (items == null) {
            return null;
        } else if (position > items.size()) {
            item = new SearchResultBean();
            if (loadState > 0) {
                item.setDisplayType(TYPE_FOOT);
            } else {
                item.setDisplayType(7);
            }

        } else {
            // Position 1 is the first result, so the index is shifted down by one for the header.
            item = items.get(position - 1);
        }

        return item;
    }

    /**
     * Returns the index into sections of the section holding the row at position, or -1 for the
     * header and for rows past the last section. Example: with section sizes 3 and 4, position 5
     * gives p = 4; section 0 covers 0 to 2, lastPosition becomes 3, and section 1 covers 3 to 6,
     * so the result is 1.
     */
    public int getSectionIndex(int position) {
        if (position == 0) {
            return -1;
        }

        int p = position - 1;
        int lastPosition = 0;
        for (int i = 0; i < sections.size(); i++) {
            int itemSize = sections.get(i).items.size();
            // Each section covers the half-open range from lastPosition to lastPosition + itemSize
            // of the header-free index, so a section with no items never matches.
            if (lastPosition <= p && p < lastPosition + itemSize) {
                return i;
            } else {
                lastPosition += itemSize;
            }
        }

        return -1;
    }

    /**
     * Same cumulative walk as getSectionIndex, but returns the matching section's type field
     * rather than its title.
     */
    public String getSectionName(int position) {
        if (position == 0) {
            return null;
        }

        int p = position - 1;
        int lastPosition = 0;
        for (int i = 0; i < sections.size(); i++) {
            int itemSize = sections.get(i).items.size();
            if (lastPosition <= p && p < lastPosition + itemSize) {
                return sections.get(i).type;
            } else {
                lastPosition += itemSize;
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has nothing to bind, and nothing is bound while no data has been loaded.
        if (position == 0 || items == null) {
            return;
        }
        // Row size + 1 is the footer; a loading footer is revealed and its spinner started, while
        // a divider footer needs no binding.
        if (position - 1 == items.size()) {
            if (holder instanceof LoadMoreViewHolder) {
                footView.setVisibility(View.VISIBLE);
                ((LoadMoreViewHolder) holder).progressWheel.spin();
            } else if (holder instanceof DividerViewHolder) {
            }
        } else {
            SearchResultBean item = items.get(position - 1);
            // 加载图片

            if (holder instanceof PlateViewHolder) {
                imageLoader.displayImage(item.getImg(), ((PlateViewHolder) holder).imageView, avatarOptions);
                bindText(((PlateViewHolder) holder).nameText, item.getTitle(), true);
                bindText(((PlateViewHolder) holder).introText, item.getContent(), true);

            } else if (holder instanceof ThreadViewHolder) {
                // A non-null record means the user has lit this thread, which picks main_color_4
                // for the title, otherwise main_color_5; both branches set a color so a recycled
                // holder never keeps the previous row's color.
                LightsCommentViewModel vm =
                        lightsRepository.queryLightsComment(item.getIdAsInt(), item.getLightCount());

                TypedValue value = new TypedValue();
                if (vm != null) {
                    // 亮点过
                    context.getTheme().resolveAttribute(R.attr.main_color_4, value, true);
                } else {
                    // 未亮点过
                    context.getTheme().resolveAttribute(R.attr.main_color_5, value, true);
                }
                ((ThreadViewHolder) holder).titleText.setTextColor(
                        context.getResources().getColor(value.resourceId));

                bindText(((ThreadViewHolder) holder).titleText, item.getTitle(), true);
                // 帖子
                bindText(((ThreadViewHolder) holder).sentTimeText, formatDate(item.getAddTime()), false);
                // searchType 3 shows the post's author; any other search type shows the forum the
                // post belongs to.
                if (searchType == 3) {
                    bindText(((ThreadViewHolder) holder).plateAuthorText, item.getUsername(), false);
                } else {
                    bindText(((ThreadViewHolder) holder).plateAuthorText, item.getForumName(), false);
                }

                bindText(((ThreadViewHolder) holder).commentsNumText, item.getReplies() + "评论", false);
                String lights = item.getLights();
                // Light counts that are empty or exactly "0" hide the view; for example, "12" is
                // shown as "12亮".
                if (!TextUtils.isEmpty(lights) && !lights.equals("0")) {
                    ((ThreadViewHolder) holder).lightNumText.setVisibility(View.VISIBLE);
                    bindText(((ThreadViewHolder) holder).lightNumText, item.getLights() + "亮",
                            false);
                } else {
                    ((ThreadViewHolder) holder).lightNumText.setVisibility(View.GONE);
                }
            } else if (holder instanceof NewsViewHolder) {
                bindText(((NewsViewHolder) holder).introText, item.getContent(), true);
                bindText(((NewsViewHolder) holder).dateText, formatDate(item.getAddTime()), false);
                // The item's type string chooses how the title is drawn: "3" gets an inline image
                // before the title, while "2" and all other values bind the title as plain HTML
                // text.
                String displayType = item.getType();
                // The article id is used for the read-state lookup. Only
                // positive values are queried, so 0 or less always counts as unread.
                long articleId = item.getIdAsLong();
                int hasRead = 0;
                if (articleId > 0) {
                    hasRead = HuPuApp.getInstance().getNewsReadState(articleId);
                }
                TypedValue value = new TypedValue();
                if (hasRead == 1) {
                    // 新闻点过
                    context.getTheme().resolveAttribute(R.attr.main_color_4, value, true);
                } else {
                    // 新闻未点过
                    context.getTheme().resolveAttribute(R.attr.main_color_5, value, true);
                }
                ((NewsViewHolder) holder).titleText.setTextColor(
                        context.getResources().getColor(value.resourceId));

                // The badge label is shown only when present; it is hidden otherwise so a recycled
                // holder does not keep an older row's badge.
                String subject_title = item.getBadgeName();
                if (!TextUtils.isEmpty(subject_title)) {
                    ((NewsViewHolder) holder).specialText.setVisibility(View.VISIBLE);
                    ((NewsViewHolder) holder).specialText.setText(subject_title);
                } else {
                    ((NewsViewHolder) holder).specialText.setVisibility(View.GONE);
                }

                // 新闻
                if (displayType.equals("2")) {
                    bindText(((NewsViewHolder) holder).titleText, item.getTitle(), true);
                } else if (displayType.equals("3")) {
                    // The title is trimmed and placed after an img tag whose src is a drawable
                    // resource id; imageGetter turns it into the icon and HtmlTagHandler handles
                    // tags that Html does not know.
                    String c =
                            "<img src=\"2130838859\"/>  " +
                                    item.getTitle().trim();
                    ((NewsViewHolder) holder).titleText.setText(Html.fromHtml(c, imageGetter,
                            new HtmlTagHandler()));
                } else {
                    bindText(((NewsViewHolder) holder).titleText, item.getTitle(), true);
                }
                ((NewsViewHolder) holder).commentNumText.setVisibility(View.VISIBLE);
                bindText(((NewsViewHolder) holder).commentNumText, item.getReplies() + "评论", false);

                String lights = item.getLights();
                if (!TextUtils.isEmpty(lights) && !TextUtils.equals(lights, "0")) {
                    ((NewsViewHolder) holder).lightNumText.setVisibility(View.VISIBLE);
                    bindText(((NewsViewHolder) holder).lightNumText, lights + "亮", false);
                } else {
                    ((NewsViewHolder) holder).lightNumText.setVisibility(View.GONE);
                }
            } else if (holder instanceof PlayerViewHolder) {
                imageLoader.displayImage(item.getImg(), ((PlayerViewHolder) holder).imageView, avatarOptions);
                // Name fallback: if only the English name is set, both lines show it; if only the
                // long name is set, both lines show that; otherwise the long name goes first and
                // the English name second, and bindText hides whichever of them is empty.
                if (TextUtils.isEmpty(item.getLongName()) && !TextUtils.isEmpty(item.getEngName())) {
                    bindText(((PlayerViewHolder) holder).nameText, item.getEngName(), true);
                    bindText(((PlayerViewHolder) holder).aliasText, item.getEngName(), true);
                } else if (!TextUtils.isEmpty(item.getLongName()) && TextUtils.isEmpty(item.getEngName())) {
                    bindText(((PlayerViewHolder) holder).nameText, item.getLongName(), true);
                    bindText(((PlayerViewHolder) holder).aliasText, item.getLongName(), true);
                } else {
                    bindText(((PlayerViewHolder) holder).nameText, item.getLongName(), true);
                    bindText(((PlayerViewHolder) holder).aliasText, item.getEngName(), true);
                }
                // The wrapped type string is never empty, so the position line is always visible.
                bindText(((PlayerViewHolder) holder).positionText, "(" + item.getType() + ")", false);
                bindText(((PlayerViewHolder) holder).teamText, item.getTeamName(), true);
                bindText(((PlayerViewHolder) holder).leagueText, item.getLeagueName(), true);
            } else if (holder instanceof TeamViewHolder) {
                // Team rows use the same name and alias fallback as player rows but have no
                // position or team line.
                imageLoader.displayImage(item.getImg(), ((TeamViewHolder) holder).imageView, avatarOptions);
                if (TextUtils.isEmpty(item.getLongName()) && !TextUtils.isEmpty(item.getEngName())) {
                    bindText(((TeamViewHolder) holder).nameText, item.getEngName(), true);
                    bindText(((TeamViewHolder) holder).aliasText, item.getEngName(), true);
                } else if (!TextUtils.isEmpty(item.getLongName())
                        && TextUtils.isEmpty(item.getEngName())) {
                    bindText(((TeamViewHolder) holder).nameText, item.getLongName(), true);
                    bindText(((TeamViewHolder) holder).aliasText, item.getLongName(), true);
                } else {
                    bindText(((TeamViewHolder) holder).nameText, item.getLongName(), true);
                    bindText(((TeamViewHolder) holder).aliasText, item.getEngName(), true);
                }
                bindText(((TeamViewHolder) holder).leagueText, item.getLeagueName(), true);

            } else if (holder instanceof VideoViewHolder) {
                // Only positive ids are looked up, so a video with an id of 0 or less always
                // counts as unread and gets main_color_5.
                int hasRead = 0;
                if (item.getIdAsInt() > 0) {
                    int articleId = Integer.parseInt(item.getId());
                    hasRead = HuPuApp.getInstance().getVideoReadState(articleId);
                }
                TypedValue value = new TypedValue();
                if (hasRead == 1) {
                    // 视频点过
                    context.getTheme().resolveAttribute(R.attr.main_color_4, value, true);
                } else {
                    // 视频未点过
                    context.getTheme().resolveAttribute(R.attr.main_color_5, value, true);
                }
                ((VideoViewHolder) holder).titleText.setTextColor(
                        context.getResources().getColor(value.resourceId));

                // Video thumbnails use the thumbnail placeholder options rather than the avatar
                // ones.
                imageLoader.displayImage(item.getImg(), ((VideoViewHolder) holder).thumbnailView, thumbnailOptions);

                bindText(((VideoViewHolder) holder).titleText, item.getTitle(), true);
                bindText(((VideoViewHolder) holder).dateText, formatDate(item.getAddTime()), false);
                bindText(((VideoViewHolder) holder).durationText, item.getPlayTime(), false);
                // The comment-count view of a video row shows the view count.
                bindText(((VideoViewHolder) holder).commentNumText, item.getViewNum(), false);
            } else if (holder instanceof MoreViewHolder) {
                // The show-more row's label is chosen by its section's title; a title outside the
                // four known ones leaves the text from the layout or from an earlier bind.
                int index = getSectionIndex(position);
                String tag = sections.get(index).title;
                if (!TextUtils.isEmpty(tag)) {
                    if (tag.equals("新闻")) {
                        ((MoreViewHolder) holder).moreText.setText("查看更多新闻 >");
                    } else if (tag.equals("视频")) {
                        ((MoreViewHolder) holder).moreText.setText("查看更多视频 >");
                    } else if (tag.equals("球员球队")) {
                        ((MoreViewHolder) holder).moreText.setText("查看更多球员球队 >");
                    } else if (tag.equals("论坛")) {
                        ((MoreViewHolder) holder).moreText.setText("查看更多帖子 >");
                    }
                }
            } else if (holder instanceof SectionViewHolder) {
                int index = getSectionIndex(position);

                // searchType 1 shows the title plus "N条结果" and hides resultNum; searchType 2 shows
                // the title and "为您找到相关结果N条" instead of numText; any other type hides the whole
                // title layout and shows only the result count, where N is the section's count
                // field.
                if (searchType == 1) {
                    ((SectionViewHolder) holder).sectionName
                            .setText(sections.get(index).title);
                    ((SectionViewHolder) holder).numText
                            .setText(sections.get(index).count + "条结果");
                    ((SectionViewHolder) holder).resultNum
                            .setVisibility(View.GONE);
                } else if (searchType == 2) {
                    ((SectionViewHolder) holder).sectionLayout
                            .setVisibility(View.VISIBLE);

                    ((SectionViewHolder) holder).sectionName
                            .setText(sections.get(index).title);

                    ((SectionViewHolder) holder).numText.setVisibility(View.GONE);
                    ((SectionViewHolder) holder).resultNum.setVisibility(View.VISIBLE);
                    ((SectionViewHolder) holder).resultNum.setText("为您找到相关结果" + sections.get(index).count + "条");

                } else {
                    // 隐藏title
                    ((SectionViewHolder) holder).sectionLayout.setVisibility(View.GONE);

                    ((SectionViewHolder) holder).resultNum.setVisibility(View.VISIBLE);
                    ((SectionViewHolder) holder).resultNum.setText("为您找到相关结果" + sections.get(index).count + "条");
                }

            } else if (holder instanceof EmptyViewHolder) {
                // 啥都不显示
            }
        }
    }

    /**
     * Returns the header from the latest TYPE_HEAD inflation, or null before the header row has
     * been created.
     */
    @Override
    public View getHeaderView() {
        return headView;
    }


    /**
     * Treats the input as seconds since the epoch and formats it as yyyy/MM/dd in the device's
     * default time zone. A null or non-numeric string makes Long.parseLong throw
     * NumberFormatException, which is logged, and the empty result then hides the target view in
     * bindText.
     */
    public String formatDate(String date) {
        String t = "";
        try {
            long tt = Long.parseLong(date);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            // Seconds are multiplied by 1000 because Date takes milliseconds; the formatter is
            // created on each call.
            t = sdf.format(new Date(tt * 1000));
        } catch (NumberFormatException e) {
            AppLogger.error("IntegratedSearchAdapter", "wrong date string -->" + date);
        }
        return t;
    }

    /**
     * 根据数据内容设置文本
     *
     * @param hasHtml true text内容需要设置html text
     */
    private void bindText(TextView t, String content, boolean hasHtml) {
        // A null view is skipped, so layouts that lack one of a holder's views can still be bound.
        if (t != null) {
            // Empty or null content hides the view rather than leaving stale text from a recycled
            // row.
            if (!TextUtils.isEmpty(content)) {
                t.setVisibility(View.VISIBLE);
                // HTML mode lets search results carry markup such as highlighted keywords; plain
                // mode sets the text as is.
                if (hasHtml) {
                    t.setText(Html.fromHtml(content));
                } else {
                    t.setText(content);
                }
            } else {
                t.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the pull-to-refresh header row; the adapter keeps its own reference to the same view
     * in headView.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        View headView;

        public HeadViewHolder(View v) {
            super(v);
            headView = v;
        }
    }

    /**
     * Holds the footer spinner, which onBindViewHolder starts when the footer is shown as a
     * loading row.
     */
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        ProgressWheel progressWheel;

        public LoadMoreViewHolder(View v) {
            super(v);
            progressWheel = (ProgressWheel) v.findViewById(R.id.load_more_wheel);
        }
    }

    /**
     * Video row; a click reports the adapter position and the bean at that position to the
     * listener given when the holder was created.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView posterView;
        ImageView playButton;
        ImageView thumbnailView;
        TextView titleText;
        TextView dateText;
        TextView durationText;
        TextView commentNumText;
        HeaderAdapter
                .OnHeaderItemListener clickListener;

        public VideoViewHolder(View v, HeaderAdapter
                .OnHeaderItemListener onItemClickListener) {
            super(v);
            thumbnailView = (ImageView) v.findViewById(R.id.img);
            titleText = (TextView) v.findViewById(R.id.title);
            dateText = (TextView) v.findViewById(R.id.date);
            durationText = (TextView) v.findViewById(R.id.duration_time);
            commentNumText = (TextView) v.findViewById(R.id.comment_num);
            clickListener = onItemClickListener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getItem is used rather than items directly, so the position is shifted by one
                // for the header just as in binding.
                clickListener.onItemClick(v, getAdapterPosition(), getItem(getAdapterPosition()));
            }
        }

    }

    /**
     * News row with a title, intro, date, badge, comment count and light count; a click reports
     * the row's position and bean.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        TextView introText;
        TextView dateText;
        TextView specialText;
        TextView commentNumText;
        TextView lightNumText;
        HeaderAdapter
                .OnHeaderItemListener clickListener;

        public NewsViewHolder(View v, HeaderAdapter
                .OnHeaderItemListener onItemClickListener) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.title);
            introText = (TextView) v.findViewById(R.id.intro);
            dateText = (TextView) v.findViewById(R.id.date);
            specialText = (TextView) v.findViewById(R.id.special);
            commentNumText = (TextView) v.findViewById(R.id.comment_num);
            lightNumText = (TextView) v.findViewById(R.id.light_num);
            clickListener = onItemClickListener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, getAdapterPosition(), getItem(getAdapterPosition()));
            }
        }
    }

    /**
     * Forum thread row; the title color reflects whether the thread was lit, and a click reports
     * the row's position and bean.
     */
    class ThreadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleText;
        TextView sentTimeText;
        TextView plateAuthorText;
        TextView commentsNumText;
        TextView lightNumText;
        HeaderAdapter
                .OnHeaderItemListener clickListener;

        public ThreadViewHolder(View v, HeaderAdapter
                .OnHeaderItemListener onItemClickListener) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.title);
            sentTimeText = (TextView) v.findViewById(R.id.sent_time);
            plateAuthorText = (TextView) v.findViewById(R.id.plate_author);
            commentsNumText = (TextView) v.findViewById(R.id.comments_num);
            lightNumText = (TextView) v.findViewById(R.id.light_num);
            clickListener = onItemClickListener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, getAdapterPosition(), getItem(getAdapterPosition()));
            }
        }
    }

    /**
     * Player row with an avatar, two name lines, position, team and league; a click reports the
     * row's position and bean.
     */
    class PlayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ColorImageView imageView;
        TextView nameText;
        TextView positionText;
        TextView aliasText;
        TextView teamText;
        TextView leagueText;
        HeaderAdapter
                .OnHeaderItemListener clickListener;

        public PlayerViewHolder(View v, HeaderAdapter
                .OnHeaderItemListener onItemClickListener) {
            super(v);
            imageView = (ColorImageView) v.findViewById(R.id.img);
            nameText = (TextView) v.findViewById(R.id.name);
            positionText = (TextView) v.findViewById(R.id.position);
            aliasText = (TextView) v.findViewById(R.id.alias);
            teamText = (TextView) v.findViewById(R.id.team);
            leagueText = (TextView) v.findViewById(R.id.league);
            clickListener = onItemClickListener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, getAdapterPosition(), getItem(getAdapterPosition()));
            }
        }
    }

    /**
     * Team row with an avatar, two name lines and league; a click reports the row's position and
     * bean.
     */
    class TeamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ColorImageView imageView;
        TextView nameText;
        TextView aliasText;
        TextView leagueText;
        HeaderAdapter
                .OnHeaderItemListener clickListener;

        public TeamViewHolder(View v, HeaderAdapter
                .OnHeaderItemListener onItemClickListener) {
            super(v);
            imageView = (ColorImageView) v.findViewById(R.id.img);
            nameText = (TextView) v.findViewById(R.id.name);
            aliasText = (TextView) v.findViewById(R.id.alias);
            leagueText = (TextView) v.findViewById(R.id.league);
            clickListener = onItemClickListener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, getAdapterPosition(), getItem(getAdapterPosition()));
            }
        }
    }

    /**
     * Forum board row with an avatar, a name and an intro; a click reports the row's position and
     * bean.
     */
    class PlateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ColorImageView imageView;
        TextView nameText;
        TextView introText;
        HeaderAdapter
                .OnHeaderItemListener clickListener;

        public PlateViewHolder(View v, HeaderAdapter
                .OnHeaderItemListener onItemClickListener) {
            super(v);
            imageView = (ColorImageView) v.findViewById(R.id.img);
            nameText = (TextView) v.findViewById(R.id.name);
            introText = (TextView) v.findViewById(R.id.intro);
            clickListener = onItemClickListener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, getAdapterPosition(), getItem(getAdapterPosition()));
            }
        }
    }

    /**
     * Show-more row at the end of a section; the click passes its bean, so the listener can tell
     * which section to expand from the row's position.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView moreText;
        HeaderAdapter.OnHeaderItemListener clickListener;

        public MoreViewHolder(View v, HeaderAdapter
                .OnHeaderItemListener onItemClickListener) {
            super(v);
            moreText = (TextView) v.findViewById(R.id.get_more_text);
            clickListener = onItemClickListener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, getAdapterPosition(), getItem(getAdapterPosition()));
            }
        }
    }

    /**
     * Section header row; which of its views are visible depends on searchType in
     * onBindViewHolder.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView sectionName;
        TextView numText;
        TextView resultNum;
        RelativeLayout sectionLayout;

        public SectionViewHolder(View v) {
            super(v);
            sectionName = (TextView) v.findViewById(R.id.section_name);
            numText = (TextView) v.findViewById(R.id.num_txt);
            resultNum = (TextView) v.findViewById(R.id.result_num);
            sectionLayout = (RelativeLayout) v.findViewById(R.id.section_layout);
        }
    }

    /**
     * Used for the divider footer and for every display type that onCreateViewHolder does not
     * know.
     */
    class DividerViewHolder extends RecyclerView.ViewHolder {
        View dividerView;

        public DividerViewHolder(View v) {
            super(v);
        }
    }

    /**
     * No-more row; it has nothing to bind.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Called by Html.fromHtml for the inline-image news titles.
     */
    private class HtmlTagHandler implements Html.TagHandler {
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Tag names are compared case-insensitively; these four tags are ignored here.
            if (tag.toLowerCase().equals("font") || tag.toLowerCase().equals("html") || tag.toLowerCase().equals("body") || tag.toLowerCase().equals("img")) {
                return;
            }
            // For any other tag, the opening tag is written back into the text as a literal
            // "<tag>", and its closing tag adds nothing.
            if (opening) {
                output.append("<" + tag + ">");
            }
        }
    }
}
