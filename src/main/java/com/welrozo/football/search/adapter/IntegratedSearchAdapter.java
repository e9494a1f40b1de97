/*
 * Feeds a sectioned search-results list. buildSections collects incoming sections into four slots
 * (player, news, plate, video), merging repeats, and orders the non-empty ones into the public
 * sections list. The header and child callbacks then read that list by section index. getChildView
 * compares the section title to pick a bind method, and each bind method picks a row layout from
 * the result bean's display type, reusing convertView for holder-backed rows only when its tag
 * holds the matching holder class. Read state, stored light records and theme attributes decide
 * title colours, and setTextOrHide hides any field whose text is empty. buildSections must run
 * before the list asks for views, and reset or clearSections empties the slots before new results
 * are built.
 */
package com.welrozo.football.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrozo.bbs.core.common.storage.BbsCacheDao;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.LightsCommentViewModel;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.adapter.SectionedXListAdapter;
import com.welrozo.football.search.entity.SearchResultBean;
import com.welrozo.football.search.entity.SearchSectionEntity;
import com.welrozo.framework.android.application.BaseApplication;
import com.welrozo.framework.android.ui.colorUi.ColorImageView;
import com.welrozo.framework.android.util.DensityUtil;
import com.welrozo.framework.android.util.ShapeBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.xml.sax.XMLReader;

/**
 * Holds per-query state in the four slot fields and in sections. displayMode and displayOrder are
 * set only in the constructor, so every header and row of one instance follows the same layout
 * rules.
 */
public class IntegratedSearchAdapter extends SectionedXListAdapter
		implements View.OnClickListener {

	/**
	 * Header style passed to the constructor: 1 shows the title and a count, 2 shows the title and
	 * a results line, and any other value (3 included) hides the title block and keeps only the
	 * results line. Mode 3 also makes thread rows show the author instead of the forum name.
	 */
	public static final int MODE_COUNT_ONLY = 1, MODE_SECTION_HEADER = 2,
			MODE_RESULT_TEXT = 3;

	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	Drawable drawable;
	View dividerView;
	/**
	 * Placeholders come from theme attributes resolved in the constructor; avatarOptions serves
	 * player, team and board icons, thumbnailOptions serves video images.
	 */
	private DisplayImageOptions thumbnailOptions, avatarOptions;
	/**
	 * Queried by thread id and light count in bindPlateItem to choose a thread title colour.
	 */
	private BbsCacheDao lightsManager;
	/**
	 * Slots filled by buildSections. Each keeps the first section received for its kind and
	 * accumulates later sections' items until reset or clearSections sets it to null.
	 */
	private SearchSectionEntity newsSection;
	private SearchSectionEntity videoSection;
	private SearchSectionEntity playerSection;
	private SearchSectionEntity plateSection;
	private int displayMode;
	/**
	 * Stored from the constructor's sortForum; 0 puts news before plate results, any other value
	 * puts plate results first.
	 */
	private int displayOrder;

	/**
	 * Resolves theme placeholder drawables once, so every row shares the same two
	 * DisplayImageOptions. RGB_565 stores two bytes per pixel instead of four, and both option
	 * sets cache in memory and on disk.
	 */
	public IntegratedSearchAdapter(Context context, int sortForum,
			int displayMode) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.displayOrder = sortForum;

		this.displayMode = displayMode;
		TypedValue typedValue = new TypedValue();
		// With resolveRefs set to true, the drawable's resource id lands in typedValue.resourceId,
		// which then serves the loading, empty-URI and failure states alike.
		this.context.getTheme().resolveAttribute(R.attr.bbs_icon_person_default,
				typedValue, true);

		avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(typedValue.resourceId)
				.showImageForEmptyUri(typedValue.resourceId).showImageOnFail(typedValue.resourceId).cacheInMemory(true)
				.cacheOnDisk(true).build();

		TypedValue typedValue2 = new TypedValue();
		this.context.getTheme().resolveAttribute(
				R.attr.bbs_item_thumbnail_default, typedValue2, true);

		this.thumbnailOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(typedValue2.resourceId)
				.showImageForEmptyUri(typedValue2.resourceId).showImageOnFail(typedValue2.resourceId).cacheInMemory(true)
				.cacheOnDisk(true).build();
		this.imageLoader = ImageLoader.getInstance();
		// Created from the application instance, not from the context passed in.
		this.lightsManager = new BbsCacheDao(BaseApplication.getInstance());
	}

	/**
	 * Visible sections in display order. It is null until the first buildSections call, replaced
	 * by a new list on each call, and emptied by reset and clearSections.
	 */
	public ArrayList<SearchSectionEntity> sections;

	/**
	 * Rows are not exposed as objects here; the bind methods read beans straight from sections.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * Each incoming section's title is compared with the key of each of four slots. The first
	 * section for a slot becomes the slot itself, and later ones append their items into its items
	 * list, which changes that first section object. Slots survive between calls, so calling this
	 * twice without reset merges the second batch into the first. Sections with an empty title are
	 * ignored.
	 */
	public void buildSections(ArrayList<SearchSectionEntity> sectionsArray) {
		for (int i = 0; i < sectionsArray.size(); i++) {
			SearchSectionEntity section = sectionsArray.get(i);
			String type = section.title;
			if (!TextUtils.isEmpty(type)) {
				if (type.equals("")) {
					if (newsSection == null) {
						newsSection = section;
					} else {
						newsSection.items.addAll(section.items);
					}
				} else if (type.equals("")) {
					if (videoSection == null) {
						videoSection = section;
					} else {
						videoSection.items.addAll(section.items);
					}
				} else if (type.equals("")) {
					if (playerSection == null) {
						playerSection = section;
					} else {
						playerSection.items.addAll(section.items);
					}
				} else if (type.equals("")) {
					if (plateSection == null) {
						plateSection = section;
					} else {
						plateSection.items.addAll(section.items);
					}
				}
			}
		}
		// Players always come first and video last. addSection drops null slots and slots whose
		// getItemCount is 0, so section indices used by getHeaderView and getChildView shift when
		// a kind is missing. For example, with no player results, the first shown kind takes index
		// 0.
		sections = new ArrayList<SearchSectionEntity>();
		addSection(playerSection);
		if (displayOrder == 0) {
			addSection(newsSection);
			addSection(plateSection);
		} else {
			addSection(plateSection);
			addSection(newsSection);
		}
		addSection(videoSection);
	}

	private void addSection(SearchSectionEntity sec) {
		if (sec != null && sec.getItemCount() > 0) {
			sections.add(sec);
		}
	}

	/**
	 *
	 * @param flag position
	 * @return 根据位置获取当前item属于哪个节 groupPosition childPosition 属于第几项
	 */
	public int[] locateItem(int flag) {
		// Treats position 1 as the first header, then lays out each section as one header position
		// followed by its items. With item counts 3 and 2, positions 2 to 4 give {0,0} to {0,2},
		// position 5 (the second header) returns null, and positions 6 and 7 give {1,0} and {1,1}.
		// Positions 0, 1 and 8 or beyond also return null.
		if (sections != null) {
			int end = 0;
			int start = 0;
			int total = sections.size();
			for (int i = 0; i < total; i++) {
				if (i == 0) {
					start = 1;
				} else {
					start++;
				}
				// Computed from the current start before the range test. When it goes negative,
				// the position lies on or before this section's header, so the search stops with
				// null rather than trying later sections.
				int childPos = flag - start - 1;
				if (childPos < 0) {
					return null;
				}
				// end is inclusive: start plus the item count is the last item's position, because
				// the header occupies start itself (start 1 with 3 items gives items at 2, 3 and
				// 4, and end 4).
				end = start + sections.get(i).getItemCount();
				if (start <= flag && flag <= end) {
					return new int[] { i, childPos };
				}
				// The next header sits at end + 1, which the start++ at the top of the loop
				// supplies.
				start = end;
			}
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return sections == null ? 0 : sections.size();
	}

	@Override
	public int getItemCountInSection(int section) {
		if (section > sections.size() + 1) {
			return 0;
		}
		return sections.get(section).getItemCount();
	}

	// 不同类型的item需要绑定数据
	@Override
	public View getChildView(int section, int position, View convertView,
			ViewGroup parent) {
		// Routes on the section title with the same comparisons as buildSections. A section whose
		// title matches no branch gets back the convertView it was given, which may be null.
		SearchSectionEntity sec = sections.get(section);
		if (sec != null) {
			String type = sec.title;
			if (!TextUtils.isEmpty(type)) {
				if (type.equals("")) {
					convertView = bindNewsItem(sec, section, position,
							convertView);
				} else if (type.equals("")) {
					convertView = bindVideoItem(sec, section, position,
							convertView);
				} else if (type.equals("")) {
					convertView = bindPlayerItem(sec, section, position,
							convertView);
				} else if (type.equals("")) {
					convertView = bindPlateItem(sec, section, position,
							convertView);
				}
			}
		}
		return convertView;
	}

	/**
	 * Stored in the header view's tag so that recycled headers skip the findViewById lookups.
	 */
	class SectionHeaderHolder {
		TextView sectionName;
		TextView countText;
		TextView resultNum;
		RelativeLayout sectionLayout;
	}

	@Override
	public View getHeaderView(int section, View convertView, ViewGroup parent) {
		// All headers share one layout, and the displayMode branch only toggles which of its views
		// show. Because displayMode is fixed per instance, visibility set by one branch is never
		// undone by another branch on a recycled header.
		SectionHeaderHolder headerHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_search_section_header, null);
			headerHolder = new SectionHeaderHolder();
			headerHolder.sectionName = (TextView) convertView
					.findViewById(R.id.section_name);
			headerHolder.countText = (TextView) convertView
					.findViewById(R.id.num_txt);
			headerHolder.resultNum = (TextView) convertView
					.findViewById(R.id.result_num);
			headerHolder.sectionLayout = (RelativeLayout) convertView
					.findViewById(R.id.section_layout);
			convertView.setTag(headerHolder);
		} else {
			headerHolder = (SectionHeaderHolder) convertView.getTag();
		}
		if (displayMode == MODE_COUNT_ONLY) {
			headerHolder.sectionName.setText(sections.get(section).title);
			// count becomes text by concatenation with an empty string.
			headerHolder.countText.setText(sections.get(section).count + "");
			headerHolder.resultNum.setVisibility(View.GONE);
		} else if (displayMode == MODE_SECTION_HEADER) {
			headerHolder.sectionLayout.setVisibility(View.VISIBLE);
			headerHolder.sectionName.setText(sections.get(section).title);
			headerHolder.countText.setVisibility(View.GONE);
			headerHolder.resultNum.setVisibility(View.VISIBLE);
			headerHolder.resultNum.setText("为您找到相关结果" + sections.get(section).count
					+ "");
		} else {
			// Mode 3 and any unknown mode hide the whole title block, so the header shows only the
			// results line with the count appended.
			headerHolder.sectionLayout.setVisibility(View.GONE);
			headerHolder.resultNum.setVisibility(View.VISIBLE);
			headerHolder.resultNum.setText("为您找到相关结果" + sections.get(section).count
					+ "");
		}
		return convertView;
	}

	/**
	 * Sets the slots to null so the next buildSections starts fresh sections instead of appending
	 * to old ones, then notifies the list. Nothing happens when sections is null or already empty.
	 */
	public void reset() {
		if (sections != null && sections.size() > 0) {
			newsSection = null;
			plateSection = null;
			videoSection = null;
			playerSection = null;
			sections.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Does the same clearing as reset without calling notifyDataSetChanged, so the caller has to
	 * notify the list or rebuild before the list redraws.
	 */
	public void clearSections() {
		if (sections != null && sections.size() > 0) {
			newsSection = null;
			plateSection = null;
			videoSection = null;
			playerSection = null;
			sections.clear();
		}
	}

	/**
	 * Handles the player section's row kinds by display type: 3 is a player card, 4 a team card, 6
	 * a more row, 8 a no-more row and 7 a spacer. Any other type returns convertView unchanged.
	 * childPosition indexes items directly.
	 */
	private View bindPlayerItem(SearchSectionEntity section, int groupPosition,
			int childPosition, View convertView) {
		if (section.items != null && section.items.size() > 0) {
			SearchResultBean bean = section.items.get(childPosition);
			if (bean != null) {
				switch (bean.getDisplayType()) {
				case 3: {
					PlayerHolder holder;
					// A recycled view whose tag holds another holder, or no tag at all as spacer
					// and no-more rows have, is replaced by a fresh inflation, so row kinds never
					// receive each other's views.
					if (convertView == null || !(convertView.getTag() instanceof PlayerHolder)) {
						holder = new PlayerHolder();
						convertView = inflater.inflate(
                                R.layout.item_search_player, null);
						holder.img = (ColorImageView) convertView
								.findViewById(R.id.img);
						holder.name = (TextView) convertView
								.findViewById(R.id.name);
						holder.position = (TextView) convertView
								.findViewById(R.id.position);
						holder.alias = (TextView) convertView
								.findViewById(R.id.alias);
						holder.team = (TextView) convertView
								.findViewById(R.id.team);
						holder.league = (TextView) convertView
								.findViewById(R.id.league);
						convertView.setTag(holder);
					}else {
						if(convertView.getTag()instanceof PlayerHolder){
							holder = (PlayerHolder) convertView.getTag();
						}else {
							break;
						}
					}
					// While loading, and on an empty URI or a failure, the image shows the person
					// placeholder from avatarOptions.
					imageLoader.displayImage(bean.getImg(),
							holder.img, avatarOptions);
					// Name and alias fall back to each other. With only an English name both show
					// it, and with only a long name both show that. Otherwise name shows the long
					// name and alias the English one, so both hide when both names are empty.
					if (TextUtils.isEmpty(bean.getLongName())
							&& !TextUtils.isEmpty(bean.getEngName())) {
						setTextOrHide(holder.name, bean.getEngName(), true);
						setTextOrHide(holder.alias, bean.getEngName(), true);
					} else if (!TextUtils.isEmpty(bean.getLongName())
							&& TextUtils.isEmpty(bean.getEngName())) {
						setTextOrHide(holder.name, bean.getLongName(), true);
						setTextOrHide(holder.alias, bean.getLongName(), true);
					} else {
						setTextOrHide(holder.name, bean.getLongName(), true);
						setTextOrHide(holder.alias, bean.getEngName(), true);
					}
					// The bean type is shown as plain text, without HTML parsing.
					setTextOrHide(holder.position, "" + bean.getType() + "",
							false);
					setTextOrHide(holder.team, bean.getTeamName(), true);
					setTextOrHide(holder.league, bean.getLeagueName(), true);
					break;
				}
				case 4: {
					TeamHolder holder;
					if (convertView == null || !(convertView.getTag() instanceof TeamHolder)) {
						holder = new TeamHolder();
						convertView = inflater.inflate(
                                R.layout.item_search_team, null);
						holder.img = (ColorImageView) convertView
								.findViewById(R.id.img);
						holder.name = (TextView) convertView
								.findViewById(R.id.name);
						holder.alias = (TextView) convertView
								.findViewById(R.id.alias);
						holder.league = (TextView) convertView
								.findViewById(R.id.league);
						convertView.setTag(holder);
					}else {
						if(convertView.getTag() instanceof TeamHolder){
							holder = (TeamHolder) convertView.getTag();
						}else {
							break;
						}
					}
					imageLoader.displayImage(bean.getImg(),
							holder.img, avatarOptions);
					if (TextUtils.isEmpty(bean.getLongName())
							&& !TextUtils.isEmpty(bean.getEngName())) {
						setTextOrHide(holder.name, bean.getEngName(), true);
						setTextOrHide(holder.alias, bean.getEngName(), true);
					} else if (!TextUtils.isEmpty(bean.getLongName())
							&& TextUtils.isEmpty(bean.getEngName())) {
						setTextOrHide(holder.name, bean.getLongName(), true);
						setTextOrHide(holder.alias, bean.getLongName(), true);
					} else {
						setTextOrHide(holder.name, bean.getLongName(), true);
						setTextOrHide(holder.alias, bean.getEngName(), true);
					}
					setTextOrHide(holder.league, bean.getLeagueName(), true);
					break;
				}
				case 6: {
					MoreHolder holder;
					if (convertView == null || !(convertView.getTag() instanceof MoreHolder)) {
						holder = new MoreHolder();
						convertView = inflater.inflate(
                                R.layout.item_search_more, null);
						holder.moreText = (TextView) convertView
								.findViewById(R.id.get_more_text);
						convertView.setTag(holder);
					}else {
						if(convertView.getTag() instanceof MoreHolder){
							holder = (MoreHolder)convertView.getTag();
						}else {
							break;
						}
					}
					holder.moreText.setText("查看更多球员球队 >");
					break;
				}
				// These rows carry no holder, so they are inflated or created anew on every call
				// and never pass a holder check when later reused.
				case 8:
					convertView = inflater.inflate(
                            R.layout.item_search_nomore, null);
					break;
                case 7:
                    convertView = createDivider();
                    break;
				}
			}
		}
		return convertView;
	}

	/**
	 * 新闻搜索item
	 */
	private View bindNewsItem(SearchSectionEntity section, int groupPosition,
			int childPosition, View convertView) {
		// section is null-checked here but items is not, and childPosition indexes items directly.
		// Display types: 2 is a news row, 6 a more row, 8 a no-more row and 7 a spacer.
		if (section != null && section.items.size() > 0) {
			SearchResultBean bean = section.items.get(childPosition);
			if (bean != null) {
				switch (bean.getDisplayType()) {
				case 2: {
					NewsHolder holder;
					if (convertView == null || !(convertView.getTag() instanceof NewsHolder)) {
						holder = new NewsHolder();
						convertView = inflater.inflate(
                                R.layout.item_search_news, null);
						holder.title = (TextView) convertView
								.findViewById(R.id.title);
						holder.intro = (TextView) convertView
								.findViewById(R.id.intro);
						holder.date = (TextView) convertView
								.findViewById(R.id.date);
						holder.special = (TextView) convertView
								.findViewById(R.id.special);
						holder.commentIcon = (ImageView) convertView
								.findViewById(R.id.comment_ic);
						holder.commentNum = (TextView) convertView
								.findViewById(R.id.comment_num);
						holder.lightIcon = (ImageView) convertView
								.findViewById(R.id.light_ic);
						holder.lightNum = (TextView) convertView
								.findViewById(R.id.light_num);
						convertView.setTag(holder);
					}else {
						if(convertView.getTag() instanceof NewsHolder){
							holder = (NewsHolder) convertView.getTag();
						}else {
							break;
						}
					}
					setTextOrHide(holder.intro, bean.getContent(), true);
					// formatDate returns an empty string for a time that does not parse, and
					// setTextOrHide then hides the date view.
					setTextOrHide(holder.date, formatDate(bean.getAddTime()),
							false);

					String type = bean.getType();
					String badgeName = bean.getBadgeName();
					String badgeColor = bean.getBadgeColor();
					// A stored colour gets a # prefix so that Color.parseColor accepts it; an
					// empty colour stays empty, and the outline styling below is skipped.
					badgeColor = TextUtils.isEmpty(badgeColor) ? "" : "#"+ badgeColor;

					// value stays 0 for ids of 0 or below, which gives the main_color_5 title;
					// only a read state of 1 selects main_color_4.
					int value = 0;
					long id = bean.getIdAsLong();
					if (id > 0) {
						value = HuPuApp.getInstance().getNewsReadState(
								id);
					}
					TypedValue tv = new TypedValue();
					if (value == 1) {
						context.getTheme().resolveAttribute(
								R.attr.main_color_4, tv, true);
					} else {
						context.getTheme().resolveAttribute(
								R.attr.main_color_5, tv, true);
					}
					holder.title.setTextColor(context.getResources().getColor(
							tv.resourceId));

					if (!TextUtils.isEmpty(badgeName)) {
						holder.special.setVisibility(View.VISIBLE);
						holder.special.setText(badgeName);
						// a badge without a colour shows its name only, as in the news list
						if (!TextUtils.isEmpty(badgeColor)) {
							holder.special.setTextColor(Color.parseColor(""
									+ badgeColor));
							// Outlines the badge in its own colour with stroke width 1, corner
							// radius 4 and a transparent fill.
							ShapeBuilder.create()
									.strokeWidth(1)
									.strokeColor(Color.parseColor(""
	                                                + badgeColor))
									.radius(4)
									.solidColor(context.getResources().getColor(
											R.color.transparent))
									.applyTo(holder.special);
						}
					} else {
						holder.special.setVisibility(View.GONE);
					}

					// Type "2", and any type other than "3", goes through setTextOrHide with HTML
					// parsing. Type "3" trims the title and parses it with imageGetter for img
					// tags and UnknownTagHandler for tags Html does not handle, and it is set even
					// when empty.
					if (type.equals("2")) {
						setTextOrHide(holder.title, bean.getTitle(), true);
					} else if (type.equals("3")) {
						String source = "" + bean.getTitle().trim();
						holder.title.setText(Html.fromHtml(source, imageGetter,
								new UnknownTagHandler()));
					} else {
						setTextOrHide(holder.title, bean.getTitle(), true);
					}
					// The comment icon and count are forced visible first. setTextOrHide may then
					// hide the count alone when replies is empty, which leaves the icon showing.
					holder.commentNum.setVisibility(View.VISIBLE);
					holder.commentIcon.setVisibility(View.VISIBLE);
					setTextOrHide(holder.commentNum, bean.getReplies(), false);
					String lightCount = bean.getLights();
					// A light count that is empty or exactly "0" hides both the count and its
					// icon.
					if (!TextUtils.isEmpty(lightCount)
							&& !TextUtils.equals(lightCount, "0")) {
						holder.lightNum.setVisibility(View.VISIBLE);
						holder.lightIcon.setVisibility(View.VISIBLE);
						setTextOrHide(holder.lightNum, lightCount, false);
					} else {
						holder.lightNum.setVisibility(View.GONE);
						holder.lightIcon.setVisibility(View.GONE);
					}
					break;
				}
				case 6: {
					MoreHolder holder;
					if (convertView == null || !(convertView.getTag() instanceof MoreHolder)) {
						holder = new MoreHolder();
						convertView = inflater.inflate(
                                R.layout.item_search_more, null);
						holder.moreText = (TextView) convertView
								.findViewById(R.id.get_more_text);
						convertView.setTag(holder);
					}else {
						if(convertView.getTag() instanceof MoreHolder){
							holder = (MoreHolder) convertView.getTag();
						}else {
							break;
						}
					}

					holder.moreText.setText("查看更多新闻 >");
					break;
				}
				case 8:
					convertView = inflater.inflate(
                            R.layout.item_search_nomore, null);
					break;
                case 7:
                    convertView = createDivider();
                    break;
				}
			}
		}
		return convertView;
	}

	/**
	 * 视频搜索item
	 */
	private View bindVideoItem(SearchSectionEntity section, int groupPosition,
			int childPosition, View convertView) {
		// Display types: 5 is a video row, 6 a more row, 7 a spacer and 8 a no-more row; any other
		// type returns convertView unchanged.
		if (section != null && section.items.size() > 0) {
			SearchResultBean bean = section.items.get(childPosition);
			if (bean != null) {
				switch (bean.getDisplayType()) {
				case 5: {
					VideoHolder holder;
					if (convertView == null || !(convertView.getTag() instanceof VideoHolder)) {
						holder = new VideoHolder();
						convertView = inflater.inflate(
								R.layout.item_search_video, null);
						holder.img = (ImageView) convertView
								.findViewById(R.id.img);
						holder.title = (TextView) convertView
								.findViewById(R.id.title);
						holder.date = (TextView) convertView
								.findViewById(R.id.date);
						holder.durationText = (TextView) convertView
								.findViewById(R.id.duration_time);
						holder.commentNum = (TextView) convertView
								.findViewById(R.id.comment_num);
						convertView.setTag(holder);
					} else {
						if (convertView.getTag() instanceof VideoHolder) {
							holder = (VideoHolder) convertView.getTag();
						} else {
							break;
						}
					}

					// getIdAsInt guards the lookup. Only a positive id is parsed again from getId
					// and passed to getVideoReadState; otherwise the row uses state 0 and the
					// main_color_5 title.
					int readState;
					if (bean.getIdAsInt() > 0) {
						int id = Integer.parseInt(bean.getId());
						readState = HuPuApp.getInstance().getVideoReadState(id);
					} else {
						readState = 0;
					}
					TypedValue tv = new TypedValue();
					if (readState == 1) {
						context.getTheme().resolveAttribute(
								R.attr.main_color_4, tv, true);
					} else {
						context.getTheme().resolveAttribute(
								R.attr.main_color_5, tv, true);
					}
					holder.title.setTextColor(context.getResources().getColor(
							tv.resourceId));
					// A missing or failed thumbnail shows the theme's thumbnail placeholder.
					imageLoader.displayImage(bean.getImg(), holder.img, thumbnailOptions);
					setTextOrHide(holder.title, bean.getTitle(), true);
					setTextOrHide(holder.date, formatDate(bean.getAddTime()),
							false);
					setTextOrHide(holder.durationText, bean.getPlayTime(), false);
					// The view named for comments shows the view count in this row.
					setTextOrHide(holder.commentNum, bean.getViewNum(), false);
					break;
				}
				case 6: {
					MoreHolder holder;
					if (convertView == null || !(convertView.getTag() instanceof MoreHolder)) {
						holder = new MoreHolder();
						convertView = inflater.inflate(
								R.layout.item_search_more, null);
						holder.moreText = (TextView) convertView
								.findViewById(R.id.get_more_text);
						convertView.setTag(holder);
					} else {
						if (convertView.getTag() instanceof MoreHolder) {
							holder = (MoreHolder) convertView.getTag();
						} else {
							break;
						}
					}
					holder.moreText.setText("查看更多视频 >");
					break;
				}
				case 7:
					convertView = createDivider();
					break;
				case 8:
					convertView = inflater.inflate(
							R.layout.item_search_nomore, null);
					break;
				}
			}
		}
		return convertView;
	}

	/**
	 * 论坛板块搜索item
	 */
	private View bindPlateItem(SearchSectionEntity section, int groupPosition,
			int childPosition, View convertView) {
		// Display types: 1 is a thread row, 0 a board row, 6 a more row, 8 a no-more row and 7 a
		// spacer.
		if (section != null && section.items.size() > 0) {
			SearchResultBean bean = section.items.get(childPosition);
			if (bean != null) {
				switch (bean.getDisplayType()) {
				case 1: {
					ThreadsHolder holder;
					if (convertView == null
							|| !(convertView.getTag() instanceof ThreadsHolder)) {
						holder = new ThreadsHolder();
						convertView = inflater.inflate(
								R.layout.item_search_threads, null);
						holder.title = (TextView) convertView
								.findViewById(R.id.title);
						holder.sentTime = (TextView) convertView
								.findViewById(R.id.sent_time);
						holder.plateAuthor = (TextView) convertView
								.findViewById(R.id.plate_author);
						holder.commentsNum = (TextView) convertView
								.findViewById(R.id.comments_num);
						holder.lightNum = (TextView) convertView
								.findViewById(R.id.light_num);
						convertView.setTag(holder);
					} else {
						if (convertView.getTag() instanceof ThreadsHolder) {
							holder = (ThreadsHolder) convertView.getTag();
						} else {
							break;
						}
					}

					// A non-null stored record for this thread id and light count selects
					// main_color_4, the colour that news and video rows use for read state 1; a
					// null record selects main_color_5.
					LightsCommentViewModel liked = lightsManager
							.queryLightsComment(bean.getIdAsInt(),
									bean.getLightCount());

					TypedValue tv2 = new TypedValue();
					if (liked != null) {
						context.getTheme().resolveAttribute(
								R.attr.main_color_4, tv2, true);
					} else {
						context.getTheme().resolveAttribute(
								R.attr.main_color_5, tv2, true);
					}
					holder.title.setTextColor(context.getResources().getColor(
							tv2.resourceId));

					setTextOrHide(holder.title, bean.getTitle(), true);
					setTextOrHide(holder.sentTime,
							formatDate(bean.getAddTime()), false);
					// 显示版块名的地方显示名
					if (displayMode == MODE_RESULT_TEXT) {
						setTextOrHide(holder.plateAuthor, bean.getUsername(),
								false);
					} else {
						setTextOrHide(holder.plateAuthor, bean.getForumName(),
								false);
					}
					// Replies and lights are concatenated with empty strings before display.
					setTextOrHide(holder.commentsNum, bean.getReplies() + "",
							false);
					String lightCount = bean.getLights();
					if (!TextUtils.isEmpty(lightCount)
							&& !lightCount.equals("0")) {
						holder.lightNum.setVisibility(View.VISIBLE);
						setTextOrHide(holder.lightNum, bean.getLights() + "",
								false);
					} else {
						holder.lightNum.setVisibility(View.GONE);
					}
					break;
				}
				case 6: {
					MoreHolder holder;
					if (convertView == null || !(convertView.getTag() instanceof MoreHolder)) {
						holder = new MoreHolder();
						convertView = inflater.inflate(
                                R.layout.item_search_more, null);
						holder.moreText = (TextView) convertView
								.findViewById(R.id.get_more_text);
						convertView.setTag(holder);
					} else {
						if (convertView.getTag() instanceof MoreHolder) {
							holder = (MoreHolder) convertView.getTag();
						} else {
							break;
						}
					}
					holder.moreText.setText("查看更多帖子 >");
					break;
				}
				case 8:
					convertView = inflater.inflate(
                            R.layout.item_search_nomore, null);
					break;
                case 7:
                    convertView = createDivider();
                    break;
				// A board row shows its icon with the avatar placeholders, the title as the name
				// and the content as the intro, both parsed as HTML.
				case 0: {
					PlateHolder holder;
					if (convertView == null || !(convertView.getTag() instanceof PlateHolder)) {
						holder = new PlateHolder();
						convertView = inflater.inflate(
								R.layout.item_search_bbs_plate, null);
						holder.img = (ColorImageView) convertView
								.findViewById(R.id.img);
						holder.name = (TextView) convertView
								.findViewById(R.id.name);
						holder.intro = (TextView) convertView
								.findViewById(R.id.intro);
						convertView.setTag(holder);
					}else {
						if (convertView.getTag() instanceof PlateHolder) {
							holder = (PlateHolder) convertView.getTag();
						} else {
							break;
						}
					}

					imageLoader.displayImage(bean.getImg(),
							holder.img, avatarOptions);

					setTextOrHide(holder.name, bean.getTitle(), true);
					setTextOrHide(holder.intro, bean.getContent(), true);
					break;
				}
				}
			}
		}
		return convertView;
	}

	/**
	 * 分割线
	 */
    private View createDivider() {
        // Builds a new spacer on each call, full width and 10dp tall, filled with the theme's
        // main_color_3. AbsListView.LayoutParams is used because the view is handed straight to
        // the list as a row. The dividerView field holds only the most recent spacer.
        dividerView = new View(context);
        AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 10));
        dividerView.setLayoutParams(params2);
        TypedValue tvdiv = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.main_color_3, tvdiv,
                true);
        dividerView.setBackgroundColor(context.getResources().getColor(
                tvdiv.resourceId));
        return dividerView;
    }

	/**
	 * Used only for type "3" news titles. Each img source has to be a decimal resource id,
	 * otherwise Integer.parseInt throws NumberFormatException out of the bind call.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable drawable = context.getResources().getDrawable(id);
			// Bounds are set to the intrinsic size so the image span takes up room in the text;
			// without them the drawable's bounds would be empty.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}

	};

	/**
	 * Html.fromHtml calls this for tags it does not handle itself. For any tag other than font,
	 * html, body and img, the opening tag is copied back as literal text, so <xyz> shows as
	 * "<xyz>", while closing tags are dropped.
	 */
	private class UnknownTagHandler implements Html.TagHandler {
		@Override
		public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {
			if (!tag.toLowerCase().equals("font")
					&& !tag.toLowerCase().equals("html")
					&& !tag.toLowerCase().equals("body")
					&& !tag.toLowerCase().equals("img")) {
				if (opening) {
					output.append("<" + tag + ">");
				}
			}
		}
	}

	/**
	 * Every bind method routes its fields through here. Null or empty text hides the view, and
	 * non-empty text makes it visible again, which undoes a GONE left on a recycled row. A null
	 * TextView is ignored.
	 */
	private void setTextOrHide(TextView tv, String str, boolean doParseHtml) {
		if (tv != null) {
			if (!TextUtils.isEmpty(str)) {
				tv.setVisibility(View.VISIBLE);
				if (doParseHtml) {
					tv.setText(Html.fromHtml(str));
				} else {
					tv.setText(str);
				}
			} else {
				tv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Char 12288 becomes a space (32), and chars from 65281 to 65374 move down by 65248, so 65281
	 * becomes 33 and 65374 becomes 126. All other chars are left unchanged. A null src throws
	 * NullPointerException.
	 */
	public static String toHalfWidth(String src) {
		char[] c = src.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * Runs three replaceAll substitutions, then deletes every match of one compiled pattern and
	 * trims the result. A null str throws NullPointerException at the first call.
	 */
	public static String cleanText(String str) throws PatternSyntaxException {
		str = str.replaceAll("", "[");
		str = str.replaceAll("", "]");

		str = str.replaceAll("", "!");
		String regEx = "";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	// 将秒级时间戳格式化为日期字符串
	public String formatDate(String str) {
		// Multiplies by 1000L before building the Date, so "60" becomes 60000 milliseconds. A null
		// or non-numeric string makes parseLong throw NumberFormatException; that is logged and
		// yields an empty string, which setTextOrHide turns into a hidden view.
		String returnDate;
		try {
			long date = Long.parseLong(str);
			returnDate = new SimpleDateFormat("").format(new Date(date * 1000L));
		} catch (NumberFormatException e) {
			AppLogger.error("IntegratedSearchAdapter", "wrong date string -->" + str);
			returnDate = "";
		}
		return returnDate;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Tag for the more rows of every section; only the label text differs between kinds.
	 */
	class MoreHolder {
		TextView moreText;
	}

	class ViewHolder {
		View v;
	}

	/**
	 * Views of item_search_news, looked up once per inflation and reused through the tag.
	 */
	class NewsHolder {
		TextView title;
		TextView intro;
		TextView date;
		TextView special;
		ImageView commentIcon;
		TextView commentNum;
		ImageView lightIcon;
		TextView lightNum;
	}

	/**
	 * Views of item_search_threads; plateAuthor shows either the author or the forum name,
	 * depending on displayMode.
	 */
	class ThreadsHolder {
		TextView title;
		TextView sentTime;
		TextView plateAuthor;
		TextView commentsNum;
		TextView lightNum;
	}

	class PlateHolder {
		ColorImageView img;
		TextView name;
		TextView intro;
	}

	/**
	 * Player card views; position shows the bean type as plain text.
	 */
	class PlayerHolder {
		ColorImageView img;
		TextView name;
		TextView position;
		TextView alias;
		TextView team;
		TextView league;
	}

	class TeamHolder {
		ColorImageView img;
		TextView name;
		TextView alias;
		TextView league;
	}

	/**
	 * Views of item_search_video; commentNum holds the view count.
	 */
	class VideoHolder {
		ImageView img;
		TextView title;
		TextView date;
		ImageView commentIcon;
		TextView durationText;
		ImageView lightIcon;
		TextView commentNum;
	}
}
