/*
 * Turns reply HTML into a flat list of SpannedModel segments (type 0 quote, 1 text, 2 image) and
 * builds child views for them inside a LinearLayout. compileContent splits the string with the
 * COMPILE regex and parses each quote body again for its own segments. It also pre-converts text
 * segments into Spanned values in the static spannedMap, which addContentView reads, so a text
 * string cached there is not converted again by any instance. addView walks the segments through
 * addToView, which nests quotes in their own tinted LinearLayout. It records each image in imgs
 * and positionMap so a tapped image can report its place in the reply's image list.
 */
package com.welrozo.bbs.core.module.group.ui.uicontroller;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.view.SpanTextView;
import com.welrozo.bbs.core.common.utils.HtmlSpanUtils;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ReplyViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.SpannedModel;
import com.welrozo.framework.android.ui.colorUi.util.ColorUiUtil;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.LogUtil;
import com.welrozo.framework.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Item子view 控制器，负责生成回复内容的 UI。
 *
 */
public class GroupReplyAdapterController {

	protected static final String TAG = GroupReplyAdapterController.class.getSimpleName();
	/**
	 * Static cache from raw HTML text to its converted Spanned, shared by all instances and
	 * guarded by synchronizing on the map itself; it grows until clearData empties it.
	 */
	public static final ArrayMap<String, Spanned> spannedMap = new ArrayMap<>();
	/**
	 * Three alternatives: a greedy blockquote block running from the first <blockquote> to the
	 * last </blockquote>, an img tag whose quoted src is group 2, and a run from </blockquote> up
	 * to the next <img.
	 */
	private static final String COMPILE = "(?:<blockquote>([\\s\\S]*)</blockquote>)|(?:<img src=\"(.*?)\".*?>)|(</blockquote>([\\s\\S]*)<img)";
	/**
	 * imgs, positionMap and index are never reset, so across successive addView calls on one
	 * instance they keep accumulating every image added, and index numbers images in the order
	 * they were placed.
	 */
	private List<String> imgs = new ArrayList<String>();
	private Map<String, Integer> positionMap = new HashMap<String, Integer>();
	private int index = 0;

	public static void clearData() {
		synchronized (spannedMap) {
			spannedMap.clear();
		}
	}

	private static void addSpannedToMap(String key, Spanned value) {
		synchronized(spannedMap){
            // A ClassCastException thrown by put is printed and swallowed, leaving that key
            // uncached instead of aborting the caller.
            try {
                spannedMap.put(key, value);
            }catch (ClassCastException e){
                e.printStackTrace();
            }
		}
	}

	public void addView(Context context, ReplyViewModel replyViewModel, LinearLayout msglayout, boolean hightlight, View.OnClickListener imageClick) {
		// Top-level segments are laid out as not quoted; addQuoteView2 switches the flag to true
		// for the segments nested inside a quote.
		addToView(context, replyViewModel.replySpannedViewModel.spanns, msglayout, false, hightlight, imageClick);
	}

	/**
	 * 
	 * @param context
	 * @param spanns
	 * @param msglayout
	 * @param weakSpanneds
	 *            true 表示内容位于引用块内
	 * @param hightlight
	 */
	private void addToView(Context context, List<SpannedModel> spanns, LinearLayout msglayout, boolean weakSpanneds, boolean hightlight, View.OnClickListener imageViewClick) {
		// Segments become views in list order; a type other than 0, 1 or 2 adds nothing.
		for (SpannedModel spann : spanns) {
			if (spann.type == 0) {
				// 引用
				addQuoteView2(context, spann.quoteSpaneds, msglayout, hightlight, imageViewClick);
			} else if (spann.type == 1) {
				// 文字内容
				addContentView(context,spann.realContent, weakSpanneds, hightlight, msglayout);
			} else if (spann.type == 2) {
				// 图片
				imgs.add(spann.realContent);
				// The position is recorded before addImageView because that method looks it up by
				// src to fill the view's tag; a repeated src overwrites its earlier entry in
				// positionMap.
				positionMap.put(spann.realContent, index);
				addImageView(context, spann, msglayout, weakSpanneds, imageViewClick);
				index++;
			}
		}
	}

	/**
	 * 
	 * 编译html正则callback转化为html
	 * 
	 * @param content
	 * @return 返回' <blockquote>AAA</blockquote><img rc=12><BBB>' 转化为
	 *         [SpannedModel,'AAA' , SpannedModel 'IMGSRC 12',SpannedModel,'BBB']
	 */
	public List<SpannedModel> compileContent(String content) {
		// Null or empty content yields null rather than an empty list; the recursive call for a
		// quote replaces that null with an empty list.
		if (TextUtils.isEmpty(content))
			return null;

		SpannableString spanhtml = new SpannableString(content);
		Pattern pattern = Pattern.compile(COMPILE);
		Matcher matcher = pattern.matcher(spanhtml);
		List<SpannedModel> spanns = new ArrayList<SpannedModel>();

		// mStart is where unconsumed text begins, while quoteCount and imgnEnd hold the end
		// offsets of the last quote and last image and stay 0 when none was found, which decides
		// the trailing text after the loop.
		int mStart = 0;
		int imgCount = 0;
		int quoteCount = 0;
		int imgnEnd = 0;
		while (matcher.find()) {
			String condition = matcher.group();

			if (condition.startsWith("<blockquote")) {
				// Because the blockquote alternative is greedy, one match covers everything from
				// the first opening tag to the last closing tag, and replace strips every such tag
				// inside it, nested ones included, before the body is parsed again.
				String quote = content.substring(matcher.start(), matcher.end()).replace("<blockquote>", "").replace("</blockquote>", "");
				SpannedModel spann = new SpannedModel(0, quote, matcher.start(), matcher.end());
				// The quote body is parsed recursively so its text and images become child
				// segments for addQuoteView2; the quote string itself is not cached as a Spanned
				// here.
				List<SpannedModel> quoteSpans = compileContent(quote);
				spann.quoteSpaneds = quoteSpans != null ? quoteSpans : new ArrayList<SpannedModel>();
				spanns.add(spann);
				quoteCount = matcher.end();
				mStart = matcher.end();
			} else if (condition.startsWith("<img")) {

				// Text before an image is emitted only when the gap exceeds one character.
				if (matcher.start() > mStart + 1) {
					String tStr = content.substring(mStart, matcher.start());
					SpannedModel spann = new SpannedModel(1, tStr, mStart, matcher.start());
					addSpannedToMap(tStr, HtmlSpanUtils.toSpanned(tStr));
					spanns.add(spann);
				}
				mStart = matcher.end();
				// The src is group 2 of COMPILE, without the attributes after it.
				// For example, <img src="p_w160h90.jpeg" alt="x"> gives p_w160h90.jpeg.
				String imgsrc = matcher.group(2);
				imgCount++;

				imgnEnd = matcher.end();
				int wIndex = imgsrc.indexOf("_w");

				// 从图片地址中解析宽高，形如 ..._w160h90.jpeg
				String widthStr = null, heightStr = null;
				if (wIndex != -1) {
					String subsize = imgsrc.substring(wIndex, imgsrc.length());
					int wPos = subsize.indexOf("w");
					int hPos = subsize.indexOf("h");

					int dotPos = subsize.indexOf(".");

					// Each bound is taken only when its delimiters appear in order, so substring
					// cannot be given a reversed range; otherwise that string stays null.
					if (wPos >= 0 && hPos > wPos) {
						widthStr = subsize.substring(wPos + 1, hPos);
					}

					if (hPos >= 0 && dotPos > hPos) {
						heightStr = subsize.substring(hPos + 1, dotPos);
					}
				}

				SpannedModel spann = new SpannedModel(2, imgsrc, matcher.start(), matcher.end());

				// Only a non-empty string that passes StringUtil.isDigits is parsed; anything else
				// leaves w or h as the constructor set it.
				if (!TextUtils.isEmpty(widthStr) && StringUtil.isDigits(widthStr))
					spann.w = Integer.parseInt(widthStr);

				if (!TextUtils.isEmpty(heightStr) && StringUtil.isDigits(heightStr))
					spann.h = Integer.parseInt(heightStr);
				spanns.add(spann);
			} else if (condition.startsWith("</blockquote>")) {
				// This alternative covers text from a closing blockquote to the next <img; both
				// tags are removed and what lies between becomes a text segment.
				String tStr = content.substring(matcher.start(), matcher.end()).replace("</blockquote>", "").replace("<img", "");
				addSpannedToMap(tStr, HtmlSpanUtils.toSpanned(tStr));
				SpannedModel spann = new SpannedModel(1, tStr, matcher.start(), matcher.end());
				spanns.add(spann);
			}
		}

		// Trailing text is chosen from where parsing stopped: with neither quote nor image the
		// whole content is one segment, with only images the text after the last image, with only
		// quotes the text after the quote, with both the text after whichever ends later. For <img
		// src="a.png">hello, imgnEnd is 17 and the tail is hello, from 17 to 22.
		if (quoteCount == 0) {
			if (imgnEnd == 0) {
				SpannedModel spann = new SpannedModel(1, content, 0, 0);
				addSpannedToMap(content, HtmlSpanUtils.toSpanned(content));
				spanns.add(spann);
			} else if (content.toCharArray().length > imgnEnd) {
				String tStr = content.substring(imgnEnd, content.toCharArray().length);
				addSpannedToMap(tStr, HtmlSpanUtils.toSpanned(tStr));
				SpannedModel spann = new SpannedModel(1, tStr, imgnEnd, content.toCharArray().length);

				spanns.add(spann);
			}
		} else {
			if (imgnEnd == 0) {
				if (content.toCharArray().length > quoteCount) {
					String tStr = content.substring(quoteCount, content.toCharArray().length);
					addSpannedToMap(tStr, HtmlSpanUtils.toSpanned(tStr));
					SpannedModel spann = new SpannedModel(1, tStr, quoteCount, content.toCharArray().length);
					spanns.add(spann);
				}
			} else {
				int tailStart = Math.max(imgnEnd, quoteCount);
				if (content.toCharArray().length > tailStart) {
					String tStr = content.substring(tailStart, content.toCharArray().length);
					addSpannedToMap(tStr, HtmlSpanUtils.toSpanned(tStr));
					SpannedModel spann = new SpannedModel(1, tStr, tailStart, content.toCharArray().length);

					spanns.add(spann);
				}
			}
		}
		matcher.reset();
		return spanns;
	}

	private void compileHref(String content) {

		SpannableString spanhtml = new SpannableString(content);
		Pattern pattern = Pattern.compile(COMPILE);
		Matcher matcher = pattern.matcher(spanhtml);

		while (matcher.find()) {
			String condition = matcher.group();
			if (condition.startsWith("@<a href")) {
				String quote = content.substring(matcher.start(), matcher.end()).replace("@<a href>", "").replace("</blockquote>", "");
				continue;
			} else if (condition.startsWith("<a href")) {
				String quote = content.substring(matcher.start(), matcher.end());
				continue;
			}

		}
	}

	/**
	 * 直接append到viewgroup，不向spannedMap缓存spanned
	 * 
	 * @param content
	 * @param layout
	 */
	@SuppressWarnings("unused")
	private void addQuoteView(String content, LinearLayout layout) {
		TextView view = new TextView(layout.getContext());
		int margin = DensityUtil2.dpToPx(layout.getContext(), 10);
		view.setPadding(margin, margin, margin, margin);
		view.setText(Html.fromHtml(content));
		view.setBackgroundColor(layout.getContext().getResources().getColor(R.color.color_main_grayblue));
		LinearLayout.LayoutParams tView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 4f);
		tView.topMargin = margin;
		layout.addView(view, tView);
	}

	/**
	 * Builds the quote box: a vertical LinearLayout tinted color_main_grayblue, screen width minus
	 * 65dp wide with a 10dp top margin, attached to the parent before its segments are added into
	 * it with the quoted flag set.
	 */
	private void addQuoteView2(Context context, List<SpannedModel> weakSpanneds, LinearLayout layout, boolean hightlight, View.OnClickListener imageViewClick) {

		LinearLayout linearLayout = new LinearLayout(layout.getContext());

		linearLayout.setOrientation(LinearLayout.VERTICAL);

		int margin = DensityUtil2.dpToPx(layout.getContext(), 10);

		linearLayout.setBackgroundColor(layout.getContext().getResources().getColor(R.color.color_main_grayblue));


		int width = DensityUtil2.getScreenWidth(BbsCore.context) - DensityUtil2.dpToPx(BbsCore.context,65);
		LinearLayout.LayoutParams quoteLP = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

		quoteLP.topMargin = margin;
		layout.addView(linearLayout, quoteLP);

		addToView(context, weakSpanneds, linearLayout, true,  hightlight, imageViewClick);
	}

	/**
	 * Tag payload set on each image view for the click listener: the list of image sources and the
	 * index of the tapped one; HotReplyItemController uses it too.
	 */
	public static class ImagesModel {
		public List<String> imgs;
		public int position;
	}

	/**
	 * 
	 * @param spannedModel
	 *            图片地址及宽高
	 * @param layout
	 */
	private void addImageView(Context context, final SpannedModel spannedModel, LinearLayout layout, boolean showShots, View.OnClickListener imageViewClick) {
		final String imageSrc = spannedModel.realContent;
		int padding = DensityUtil2.dpToPx(layout.getContext(), 10);
		View itemView = LayoutInflater.from(layout.getContext()).inflate(R.layout.item_group_img_layout, null);
		final ImageView imgView = (ImageView) (itemView.findViewById(R.id.iv_img));
		final ImageView iv_gif = (ImageView) (itemView.findViewById(R.id.iv_gif_tag));
		imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Images inside a quote (showShots true) get a #d9d9d9 background, others the
		// color_main_grayblue color.
		if (showShots) {
			imgView.setBackgroundColor(Color.parseColor("#d9d9d9"));
		} else {
			imgView.setBackgroundColor(layout.getContext().getResources().getColor(R.color.color_main_grayblue));
		}

		// An unmeasured layout reports 0, so the width falls back to screen width minus 65dp, the
		// same width used for quote boxes.
		int width = layout.getMeasuredWidth();

		if (width == 0) {
			width = DensityUtil2.getScreenWidth(BbsCore.context) - DensityUtil2.dpToPx(BbsCore.context,65);
		}

		// A known size is scaled down to fit the width; an unknown size becomes a square of width
		// minus the 10dp padding. Both write back into spannedModel, so the model keeps the
		// adjusted size.
		if (spannedModel.w > 0 && spannedModel.h > 0) {

			caculateSize(width, spannedModel);

		} else {

			spannedModel.w = width - padding;
			spannedModel.h = width - padding;

		}

		LinearLayout.LayoutParams imageLP;
		// The 100dp square is used only when width is still 0 after the fallback.
		if (width != 0)
			imageLP = new LinearLayout.LayoutParams(spannedModel.w, spannedModel.h);
		else {
			int ww = DensityUtil2.dpToPx(layout.getContext(), 100);
			imageLP = new LinearLayout.LayoutParams(ww, ww);
		}
		imageLP.leftMargin = padding;
		imageLP.topMargin = padding;
		layout.addView(itemView, imageLP);
		BbsCore.imageLoader.loadImage(imageSrc, imgView);

		// The GIF marker is shown when the src contains .gif anywhere in it, not only at the end.
		if (!TextUtils.isEmpty(imageSrc) && imageSrc.contains(".gif")) {// gif
			iv_gif.setVisibility(View.VISIBLE);
		} else {
			iv_gif.setVisibility(View.INVISIBLE);
		}


		ImagesModel imgModel = new ImagesModel();
		// imgModel refers to the controller's own imgs list rather than a copy, so images added
		// later on this instance also appear in it.
		imgModel.imgs = imgs;
		if (positionMap.containsKey(imageSrc)) {
			imgModel.position = positionMap.get(imageSrc);
		}
		itemView.setTag(imgModel);
		itemView.setOnClickListener(imageViewClick);
	}


	/**
	 * Scales only downward and keeps the aspect ratio: 800x600 into 400 gives ratio 2.0 and
	 * 400x300; an image no wider than targetWidth keeps its size, and the int cast truncates the
	 * height.
	 */
	private void caculateSize(int targetWidth, SpannedModel spannedModel) {
		int oldW = spannedModel.w;
		int oldH = spannedModel.h;

		if (oldW > targetWidth) {
			spannedModel.w = targetWidth;
			double ratio = oldW / ((1.0) * targetWidth);
			spannedModel.h =  (int) (oldH / ratio);
		}
	}

	/**
	 * 
	 * @param content
	 * @param weakSpanneds
	 *            true 表示内容位于引用块内
	 * @param hightlight
	 * @param layout
	 */
	private void addContentView(Context context, String content, boolean weakSpanneds, boolean hightlight, LinearLayout layout) {
		TextView textView = (TextView) LayoutInflater.from(layout.getContext()).inflate(R.layout.layout_group_reply_textview_layout, null);

		// Quoted text is gray #6e6e6e on the theme's bbs_main_color background.
		if (weakSpanneds) {
			textView.setTextColor(android.graphics.Color.parseColor("#6e6e6e"));
			int bbs = ColorUiUtil.getAttrResourceId(context,R.attr.bbs_main_color);
			textView.setBackgroundColor(context.getResources().getColor(bbs));
		}

		// Applied after the quote styling, so a highlighted reply's text color wins even inside a
		// quote.
		if(hightlight){
			int bbs_main_light_text_color = ColorUiUtil.getAttrResourceId(context,R.attr.bbs_main_light_text_color);
			textView.setTextColor(context.getResources().getColor(bbs_main_light_text_color));
		}


		LogUtil.debug(TAG, "content=" + content);
		// The shared ClickSpanMovementMethod lets clickable spans in the text respond to touches.
		textView.setMovementMethod(SpanTextView.ClickSpanMovementMethod.getSharedInstance());
		Spanned spanned;
		// Lookup and insert run under the map's lock; the nested synchronized in addSpannedToMap
		// re-enters the same monitor, which Java allows. A string already cached by compileContent
		// is reused without converting it again.
		synchronized(spannedMap){
			spanned = spannedMap.get(content);
			if (spanned == null) {
				spanned = HtmlSpanUtils.toSpanned(content);

				addSpannedToMap(content, spanned);

			}
			textView.setText(spanned);
		}

		layout.addView(textView);

	}
}
