/*
 * A vertical editor that mixes text fields with inserted picture and vote blocks, all kept in one
 * ordered list of views that drives layout, counting and saving. Inserting splits the focused
 * EditText at its cursor into left text, the new block and right text. Deleting drops the block
 * and merges any EditTexts left next to each other. Both paths then rebuild the scroll container
 * from the list. The list is written out as an HTML-like string by save and rebuilt from such a
 * string by restore or restoreByVoting, while listeners on the fields track where the next insert
 * goes.
 */
package com.welrozo.bbs.core.module.group.ui.customized;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.welrozo.bbs.R;
import com.welrozo.framework.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also acts as the click listener of every inserted picture and vote card, so their delete and tap
 * events come back to onClick.
 */
public class PicTxtLayout extends LinearLayout implements View.OnClickListener {
	private LinearLayout.LayoutParams editParams;
	private LinearLayout.LayoutParams imgParams;
	private ScrollView rootScroll;
	private LinearLayout rootLayout;

	/**
	 * Ordered content of the editor: EditTexts interleaved with DeleteableImg and VotingView
	 * blocks. reLayoutAndRefresh adds children in exactly this order, and save, getAllText and the
	 * counters read it, so every change must go through this list and be followed by a relayout.
	 */
	private List<View> editAndImg = new ArrayList<View>();

	/**
	 * Field and offset where the next insert splits the text; updated by the text watcher, the
	 * touch listener, inserts, merges and restores.
	 */
	private EditText chosenEditText;
	private int choseEdCursorPos;

	/**
	 * Next id handed out by addViewsToLayout; it starts above the base field's id and grows by one
	 * per assigned view.
	 */
	private int appendViewID = 0;
	EditText editBase;

	private int textColor = Color.WHITE;
	private int cursorColor = Color.WHITE;

	public interface OnImgCountChange {
		void onImgCountChange();

		void onVotingCountChange();

		void onVotingUpdate(View targetVoting);
	}

	private Context mContext;

	private OnImgCountChange onImgCountChange;

	public void setOnImgCountChange(OnImgCountChange onImgCountChange) {
		this.onImgCountChange = onImgCountChange;
	}

	public PicTxtLayout(Context context) {
		this(context, null);
	}

	public PicTxtLayout(Context context, AttributeSet s) {
		super(context, s);
		mContext = context;
		editParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		editParams.gravity = Gravity.START;
		imgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// No parent is passed to the inflater, so the scroll view joins this layout only through
		// the addView at the end of the constructor.
		rootScroll = (ScrollView) LayoutInflater.from(mContext).inflate(R.layout.layout_pic_txt_mixed, null, true);

		rootLayout = (LinearLayout) rootScroll.findViewById(R.id.root_layout);
		editBase = (EditText) rootLayout.findViewById(R.id.edit_base);

		// The base field from the layout starts as the only list entry and as the insertion
		// target.
		chosenEditText = editBase;
		choseEdCursorPos = editBase.getSelectionStart();
		appendViewID = editBase.getId() + 10000;
		editAndImg.add(editBase);
		TypedValue tv = new TypedValue();
		// Text colour comes from the theme attribute main_color_5, resolved first to a resource id
		// and then to a colour.
		getContext().getTheme().resolveAttribute(R.attr.main_color_5, tv, true);
		textColor = mContext.getResources().getColor(tv.resourceId);
		cursorColor = Color.parseColor("#265bff");
		refreshWatcher();
		addView(rootScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContentHint(String hint) {
		if (editBase != null) {
			editBase.setHint(hint);
		}
	}

	/**
	 * 设置编辑时的指示
	 */
	public void setCursorColor(int color) {
		this.cursorColor = color;
	}

	/**
	 * @param viewToUpdate
	 *            需要更新的已插入的投票view
	 */
	public void updateVotingView(VotingView viewToUpdate, String voteId, String jsonArray) {
		// Redraws an already inserted card in place; the list is untouched, so its position and
		// the counts stay the same.
		viewToUpdate.displayLayout(voteId, jsonArray);
	}

	public void insertVoting(String voteId, String jsonArray) {
		// An empty vote JSON inserts nothing and fires no callback.
		if (TextUtils.isEmpty(jsonArray)) {
			return;
		}
		removeView(rootScroll);
		// Once a block is inserted, the first field stops showing the hint.
		if (editAndImg.get(0) instanceof EditText) {
			((EditText) editAndImg.get(0)).setHint("");
		}
		VotingView votingView = new VotingView(mContext);
		votingView.setOnClick(this);
		// 显示排版好的LinearLayout
		votingView.displayLayout(voteId, jsonArray);
		// Spare field passed to dealInsert; it is only used when the cursor sits at the end of the
		// text, otherwise dealInsert builds its own right-hand field.
		EditText editText = new EditText(mContext);
		editText.setPadding(0, 0, 0, 0);
		editText.setMinLines(1);
		editText.setHeight(200);

		editText.setBackgroundResource(0);
		editText.setTextColor(textColor);
		// 在插入点相应的位置添加投票
		EditText insertEd = dealInsert(votingView, editText);
		// 重新布局和刷新数据
		reLayoutAndRefresh();
		// 重绘以后把自动聚焦到最新的
		if (insertEd != null) {
			chosenEditText = insertEd;
			choseEdCursorPos = chosenEditText.getSelectionStart();
		} else {
			return;
		}
		if (onImgCountChange != null) {
			onImgCountChange.onVotingCountChange();
		}
	}

	/**
	 * 在当前光标位置插入一张图片
	 *
	 * @param localUrl
	 *            存入Html具体使用二者的哪个可以自己决定
	 * @param linkUrl
	 *            存入Html具体使用二者的哪个可以自己决定
	 */
	public void insertPic(String localUrl, String linkUrl) {
		// Same flow as insertVoting, with a picture block and the image-count callback.
		removeView(rootScroll);
		if (editAndImg.get(0) instanceof EditText) {
			((EditText) editAndImg.get(0)).setHint("");
		}
		DeleteableImg insertImg = new DeleteableImg(mContext);
		insertImg.setOnClick(this);
		// 显示图片的LinearLayout
		insertImg.displayImg(localUrl, linkUrl);
		EditText editText = new EditText(mContext);
		editText.setPadding(0, 0, 0, 0);
		editText.setMinLines(1);
		editText.setHeight(200);

		editText.setBackgroundResource(0);
		editText.setTextColor(textColor);
		// 在插入点相应的位置添加图片
		EditText insertEd = dealInsert(insertImg, editText);
		// 重新布局和刷新数据
		reLayoutAndRefresh();
		// 重绘以后把自动聚焦到最新的
		if (insertEd != null) {
			chosenEditText = insertEd;
			choseEdCursorPos = chosenEditText.getSelectionStart();
		} else {
			return;
		}
		if (onImgCountChange != null) {
			onImgCountChange.onImgCountChange();
		}
	}

	/**
	 * Counts picture blocks by scanning the list, so a removal shows up right away.
	 */
	public int getImageCount() {
		int result = 0;
		for (View v : editAndImg) {
			if (v instanceof DeleteableImg) {
				result++;
			}
		}
		return result;
	}

	public int getVotingCount() {
		int result = 0;
		for (View v : editAndImg) {
			if (v instanceof VotingView) {
				result++;
			}
		}
		return result;
	}

	public void scrollToCurrentFocus() {
		rootScroll.fullScroll(ScrollView.FOCUS_DOWN);
	}

	/**
	 * Replaces the focused field at list index id, so that id, id+1 and id+2 hold the left text,
	 * the block and the right text. Example: "abcd" with the cursor at 2 becomes fields "ab" and
	 * "cd" around the block, with focus at the start of "cd". With the cursor at the end (4 of 4),
	 * all the text stays on the left and the passed-in empty field follows the block. Views only
	 * enter the list here, and reLayoutAndRefresh attaches them. Any exception is logged and gives
	 * null.
	 */
	private EditText dealInsert(View insertImg, EditText editText) {
		try {
			int id = editAndImg.indexOf(chosenEditText);
			// Reads the live cursor rather than the stored one, since the user may have moved it.
			choseEdCursorPos = chosenEditText.getSelectionStart();
			// 当前焦点所在EditText的内容
			String EdContent = chosenEditText.getText().toString();
			// 分割当前文本框内光标左右的内容
			// 如果光标下在最后则直接添加一张图片和一个EditText
			if (EdContent.length() == choseEdCursorPos) {
				rootLayout.removeView(chosenEditText);
				editAndImg.remove(chosenEditText);
				EditText leftEditText = new EditText(mContext);
				leftEditText.setTextColor(textColor);
				leftEditText.setPadding(0, 0, 0, 0);
				leftEditText.setMinLines(1);
				// A fresh field takes the old text; the old field object is not put back in the
				// list.
				leftEditText.setText(chosenEditText.getText());
				addViewsToLayout(leftEditText);
				if (editAndImg.size() == 0) {
					editAndImg.add(id, leftEditText);
				} else {
					editAndImg.add(id, leftEditText);
				}
				addViewsToLayout(insertImg);
				editAndImg.add(id + 1, insertImg);
				addViewsToLayout(editText);
				editAndImg.add(id + 2, editText);
				editText.requestFocus();
				chosenEditText = editText;
				choseEdCursorPos = chosenEditText.getSelectionStart();
				return editText;
			} else {
				// 截取光标左边
				String leftContent = EdContent.substring(0, choseEdCursorPos);
				// 截取光标右边
				String rightContent = EdContent.substring(choseEdCursorPos, EdContent.length());
				// 移除当前焦点所在EditText
				rootLayout.removeView(chosenEditText);
				editAndImg.remove(chosenEditText);
				EditText leftEditText = new EditText(mContext);
				leftEditText.setPadding(0, 0, 0, 0);
				leftEditText.setMinLines(1);
				leftEditText.setText(leftContent);
				leftEditText.setTextColor(textColor);
				addViewsToLayout(leftEditText);
				editAndImg.add(id, leftEditText);
				addViewsToLayout(insertImg);
				editAndImg.add(id + 1, insertImg);
				EditText rightEditText = new EditText(mContext);
				rightEditText.setPadding(0, 0, 0, 0);
				rightEditText.setMinLines(1);
				rightEditText.setText(rightContent);
				rightEditText.setTextColor(textColor);
				addViewsToLayout(rightEditText);
				editAndImg.add(id + 2, rightEditText);
				rightEditText.requestFocus();
				// Cursor goes to the start of the right-hand text, right after the inserted block.
				rightEditText.setSelection(0);
				chosenEditText = rightEditText;
				choseEdCursorPos = chosenEditText.getSelectionStart();
				return rightEditText;
			}
		} catch (Exception e) {
			LogUtil.e(this.getClass().getName(), "delInsert error--->" + e.getMessage());
			return null;
		}
	}

	/**
	 * Only gives the view a fresh id; it is attached to rootLayout later by reLayoutAndRefresh.
	 */
	private void addViewsToLayout(View view) {
		view.setId(appendViewID);
		appendViewID++;
	}

	/**
	 * Rebuilds rootLayout from the list: each EditText gets the same style and editParams, and
	 * each block gets imgParams. When the list holds a single EditText, it gets a taller minimum
	 * height and top gravity, so an empty editor fills the space. Focus and the stored cursor are
	 * restored afterwards, so choseEdCursorPos must lie within the chosen field's text, or
	 * setSelection throws.
	 */
	private void reLayoutAndRefresh() {
		rootLayout.removeAllViews();
		removeView(rootScroll);
		boolean isNewPostFragment = false;
		if (editAndImg.size() == 1 && editAndImg.get(0) instanceof EditText) {
			isNewPostFragment = true;
		}
		for (int i = 0; i < editAndImg.size(); i++) {
			if (editAndImg.get(i) instanceof EditText) {
				EditText eText = (EditText) editAndImg.get(i);
				eText.setBackgroundResource(0);
				eText.setPadding(0, 0, 0, 0);
				eText.setTextSize(15);
				if (i == 0 && isNewPostFragment) {
					eText.setMinHeight(500);
					eText.setGravity(Gravity.TOP);
				}
				eText.setTextColor(textColor);
			}
			LinearLayout.LayoutParams params = editAndImg.get(i) instanceof EditText ? editParams : imgParams;
			rootLayout.addView(editAndImg.get(i), params);
		}
		chosenEditText.requestFocus();
		chosenEditText.setSelection(choseEdCursorPos);
		addView(rootScroll);
		refreshWatcher();
	}

	// 将相邻的两个edittext合并
	private void combineEdit() {
		// Merges EditTexts at consecutive list indices into one new field, joined by a newline
		// unless the second is empty, then recurses from the start until no pair remains. Starting
		// at -10 keeps the first EditText from counting as adjacent. Example: after an image is
		// removed from ["ab", image, "cd"], the list becomes ["ab", "cd"], which merges to
		// "ab\ncd" with the cursor at 2.
		int firstEditIndex = -10;
		for (int i = 0; i < editAndImg.size(); i++) {
			if (editAndImg.get(i) instanceof EditText) {
				if ((i - firstEditIndex) != 1) {
					firstEditIndex = i;
				} else {
					EditText edFirst = (EditText) editAndImg.get(firstEditIndex);
					EditText edSecond = (EditText) editAndImg.get(i);
					EditText edNew = new EditText(mContext);
					edNew.setBackgroundResource(0);
					// The full length of the first field is used, so the cursor lands where the
					// two texts join.
					int firstLength = edFirst.getText().toString().length();
					if (!TextUtils.isEmpty(edSecond.getText().toString())) {
						edNew.setText(edFirst.getText().toString() + "\n" + edSecond.getText().toString());
					} else {
						edNew.setText(edFirst.getText().toString());
					}
					edNew.requestFocus();
					edNew.setSelection(firstLength);
					chosenEditText = edNew;
					choseEdCursorPos = firstLength;
					// The higher index is removed first, so firstEditIndex still points at the
					// first field.
					editAndImg.remove(i);
					editAndImg.remove(firstEditIndex);
					editAndImg.add(firstEditIndex, edNew);
					combineEdit();
				}
			}

		}
	}

	/**
	 * A VotingView tagged "main" (its body was tapped) asks the listener to edit the vote. Any
	 * other click counts as a delete, which removes the view and reports the matching new count.
	 */
	@Override
	public void onClick(View view) {
		String tag = (String) view.getTag();
		if (view instanceof VotingView && "main".equals(tag)) {
			if (onImgCountChange != null) {
				onImgCountChange.onVotingUpdate(view);
			}
		} else {
			removePic(view);
			if (view instanceof DeleteableImg && onImgCountChange != null) {
				onImgCountChange.onImgCountChange();
			}
			if (view instanceof VotingView && onImgCountChange != null) {
				onImgCountChange.onVotingCountChange();
			}
		}

	}

	// 图片上删除 removePic
	private void removePic(View view) {
		// Removing a block leaves its neighbouring fields adjacent, so they are merged before the
		// relayout.
		editAndImg.remove(view);
		combineEdit();
		// 处理移除后的重新排版
		reLayoutAndRefresh();
	}

	private void refreshWatcher() {
		for (View v : editAndImg) {
			if (v instanceof EditText) {
				// 限制输入字符数
				InputFilter filter = new MyInputFilter((EditText) v);
				TextWatcher wather = new MyTextWather((EditText) v);
				((EditText) v).addTextChangedListener(wather);
				((EditText) v).setFilters(new InputFilter[] { filter });
				v.setOnTouchListener(new MyTouchWather((EditText) v));
			}
		}
	}

	/**
	 * Adding 0.5 before the int cast rounds to nearest: 11dp at density 1.5 gives 16.5 + 0.5 = 17.
	 */
	public static int dip2px(Context context, float dipValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * density + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public class MyInputFilter implements InputFilter {
		EditText curEd;

		public MyInputFilter(EditText curEd) {
			this.curEd = curEd;
		}

		/**
		 * Weighs each character below 128 as 1 and any other as 2, over the text of all fields,
		 * then cuts the incoming source where its own weight would pass what is left of 20000.
		 * Example: with 19999 used, remain is 1, so typing "aé" keeps "a" (weight 1) and cuts
		 * before "é" (weight 3 > 1).
		 */
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// editAndImg作为类成员变量
			String allContent = getAllText();
			int count = 0;
			for (int i = 0; i < allContent.length(); i++) {
				if (allContent.charAt(i) < 128) {
					count += 1;
				} else {
					count += 2;
				}
			}
			// 限制字符书需要把当前要输入的字符包含在内所以用20000 - count 而不是用source
			int remain = 20000 - count > 0 ? 20000 - count : 0;
			int countadd = 0;
			for (int i = 0; i < source.length(); i++) {
				if (source.charAt(i) < 128) {
					countadd = countadd + 1;
				} else {
					countadd = countadd + 2;
				}
				if (countadd > remain) {
					source = source.subSequence(0, i);
					break;
				}
			}

			return source;
		}
	};

	public class MyTextWather implements android.text.TextWatcher {

		EditText curEd;

		public MyTextWather(EditText curEd) {
			this.curEd = curEd;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		/**
		 * Before any edit, this field becomes the insertion target; after the edit its cursor is
		 * stored, so inserts land where the user last typed.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			chosenEditText = curEd;
		}

		@Override
		public void afterTextChanged(Editable s) {
			choseEdCursorPos = curEd.getSelectionStart();

		}
	};

	public class MyTouchWather implements OnTouchListener {

		EditText curEd;

		public MyTouchWather(EditText curEd) {
			this.curEd = curEd;
		}

		/**
		 * Returns false so the EditText still handles the touch and places its cursor; only the
		 * target field changes here.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			chosenEditText = (EditText) v;
			return false;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 保存布局中的所有内容成为html
	 */
	public String save() {
		// Writes each field's text as is, each picture as an img tag plus an lca element holding
		// the local url, and each vote as [vote]id[/vote] plus a vote element holding its JSON.
		// restore and restoreByVoting strip every </br> and split on these markers, so this format
		// must stay in step with them.
		StringBuilder content = new StringBuilder();
		View view;
		for (int i = 0; i < editAndImg.size(); i++) {
			view = editAndImg.get(i);
			if (view instanceof EditText) {
				content.append(((EditText) view).getText());
			} else if (view instanceof DeleteableImg) {
				// Example: link "a.jpg" and local "/s/a.jpg" give </br><img
				// src="a.jpg"/><lca>/s/a.jpg</lca></br>.
				content.append("</br><img src=\"" + ((DeleteableImg) view).getLinkUrl() + "\"/><lca>"
						+ ((DeleteableImg) view).getLocalUrl() + "</lca></br>");
			} else if (view instanceof VotingView) {
				content.append("[vote]" + ((VotingView) view).getLinkID() + "[/vote]<vote>"
						+ ((VotingView) view).getLocalJson() + "</vote></br>");
			}
		}

		return content.toString();
	}

	/**
	 * Joins only the text fields, with no separator; the input filter uses it for the length
	 * budget.
	 */
	public String getAllText() {
		StringBuilder content = new StringBuilder();
		View view;
		for (int i = 0; i < editAndImg.size(); i++) {
			view = editAndImg.get(i);
			if (view instanceof EditText) {
				content.append(((EditText) view).getText());
			}
		}

		return content.toString();
	}

	/**
	 * 根据html还原表现层
	 */
	public void restore(String html) {
		// Rebuilds the list from picture-only save output. Text before each img tag becomes a
		// field, each tag becomes a picture, and text after the last tag becomes the final field.
		// Vote markup is not recognised and stays inside the text.
		if (TextUtils.isEmpty(html)) {
			return;
		}
		html = html.replace("</br>", "");
		// 解析字符串获取图片的位置
		List<Integer> imgStarts = new ArrayList<Integer>();
		List<Integer> lcaEnds = new ArrayList<Integer>();
		// imgStarts holds the start of each "<img" and lcaEnds the index just past each "/lca>"
		// (+5). The pair at the same index bounds one picture, so every "<img" needs a matching
		// "</lca>".
		for (int i = 0; i <= html.length(); i++) {
			// i jumps to each match and the loop's i++ moves one past it, so each occurrence is
			// recorded once.
			i = html.indexOf("<img", i);
			if (i == -1) {
				break;
			}
			imgStarts.add(i);
		}

		for (int i = 0; i < html.length(); i++) {
			i = html.indexOf("/lca>", i);
			if (i == -1) {
				break;
			}
			lcaEnds.add(i + 5);
		}

		editAndImg = new ArrayList<View>();
		if (imgStarts.size() > 0) {
			int lastindex = 0;
			for (int i = 0; i < imgStarts.size() + 1; i++) {
				if (i == imgStarts.size()) { // 当循环到最后用最后的数据创建一个EDITTEXT
					EditText et = new EditText(mContext);
					et.setBackgroundResource(0);
					et.setText(html.substring(lastindex, html.length()));
					editAndImg.add(et);
					break;
				}
				EditText et = new EditText(mContext);
				et.setBackgroundResource(0);
				String text = html.substring(lastindex, imgStarts.get(i));
				et.setText(text);
				editAndImg.add(et);

				DeleteableImg img = new DeleteableImg(mContext);
				// linkUrl is the text between the first two quotes, and localUrl is the text between
				// <lca> and </lca>.
				String[] imgTag = html.substring(imgStarts.get(i), lcaEnds.get(i)).split("\"");
				String linkUrl = imgTag[1];
				// Example: <img src="a.jpg"/><lca>/s/a.jpg</lca> gives linkUrl "a.jpg" and
				// localUrl "/s/a.jpg".
				String[] split = html.substring(imgStarts.get(i), lcaEnds.get(i)).split("<lca>");
				String localUrl = split[1].split("</lca>")[0];

				img.setOnClick(this);
				img.displayImg(localUrl, linkUrl);
				editAndImg.add(img);
				lastindex = lcaEnds.get(i);
			}
		} else { // 只有一个EDITTEXT要显示
			EditText et = new EditText(mContext);
			et.setBackgroundResource(0);
			et.setText(html);
			et.requestFocus();
			et.setSelection(html.length());
			editAndImg.add(et);
		}
		// The last entry here is always an EditText, so the cast holds, and focus goes to the end
		// of its text.
		chosenEditText = (EditText) editAndImg.get(editAndImg.size() - 1);
		choseEdCursorPos = chosenEditText.getText().length();
		reLayoutAndRefresh();
	}

	public void restoreByVoting(String html) {
		// parseString cuts the text into pieces; each picture or vote match becomes its block and
		// every other piece becomes a field. An empty field is always added last as the focus
		// target. A match at the very start yields an empty leading piece, so a field is created
		// before it too.
		if (TextUtils.isEmpty(html)) {
			return;
		}
		html = html.replace("</br>", "");
		// 解析字符串获取图片和投票的位置
		ArrayList<String> list = parseString(html);
		editAndImg = new ArrayList<View>();
		if (list.size() > 0) {
			for (int i = 0; i < list.size() + 1; i++) {
				if (i == list.size()) { // 当循环到最后创建一个空的EDITTEXT
					EditText et = new EditText(mContext);
					et.setBackgroundResource(0);
					editAndImg.add(et);
					break;
				}
				String str = list.get(i);
				if (str.startsWith("[vote]")) {
					VotingView img = new VotingView(mContext);
					img.setOnClick(this);
					img.displayLayout(getId(str), getJson(str));
					editAndImg.add(img);
				} else if (str.startsWith("<img")) {
					DeleteableImg img = new DeleteableImg(mContext);
					String[] imgTag = str.split("\"");
					String linkUrl = imgTag[1];
					String[] split = str.split("<lca>");
					String localUrl = split[1].split("</lca>")[0];

					img.setOnClick(this);
					img.displayImg(localUrl, linkUrl);
					editAndImg.add(img);
				} else {
					EditText et = new EditText(mContext);
					et.setBackgroundResource(0);
					et.setText("" + str);
					editAndImg.add(et);
				}
			}
		} else { // 只有一个EDITTEXT要显示
			EditText et = new EditText(mContext);
			et.setBackgroundResource(0);
			et.setText(html);
			et.requestFocus();
			et.setSelection(html.length());
			editAndImg.add(et);
		}
		chosenEditText = (EditText) editAndImg.get(editAndImg.size() - 1);
		choseEdCursorPos = chosenEditText.getText().length();
		reLayoutAndRefresh();
	}

	private ArrayList<String> parseString(final String mysrc) {
		LogUtil.e("jdoe", "" + mysrc);
		// Lazy groups take the shortest span from "<img " to the next "</lca>", or from "[vote]"
		// to the next "</vote>".
		Pattern pattern = Pattern.compile("(<img ([\\s\\S]*?)</lca>)|(\\[vote\\]([\\s\\S]*?)</vote>)");
		Matcher matcher = pattern.matcher(mysrc);
		ArrayList<String> list = new ArrayList<String>();
		// Text between matches is kept as its own piece even when empty; trailing text is kept
		// only when non-empty. Example: hi<img src="a"/><lca>p</lca> gives ["hi", the img tag].
		int start = 0;
		while (matcher.find()) {
			list.add(mysrc.substring(start, matcher.start()));
			list.add(mysrc.substring(matcher.start(), matcher.end()));
			start = matcher.end();
		}
		if (start < mysrc.length()) {
			list.add(mysrc.substring(start, mysrc.length()));
		}
		return list;
	}

	/**
	 * Takes what follows the last "<vote>" and cuts the 7 characters of "</vote>", so
	 * [vote]5[/vote]<vote>{..}</vote> gives "{..}"; a remainder of 7 characters or fewer gives
	 * null.
	 */
	private String getJson(String str) {
		String ret = null;
		if (!TextUtils.isEmpty(str)) {
			String[] arrays = str.split("<vote>");
			ret = arrays[arrays.length - 1];
			if (!TextUtils.isEmpty(ret) && ret.length() > 7) {
				ret = ret.substring(0, ret.length() - 7);
			} else {
				ret = null;
			}
		}
		return ret;
	}

	/**
	 * Takes the text before "[/vote]" and drops the 6 characters of "[vote]", so the example above
	 * gives "5"; 6 characters or fewer give null.
	 */
	private String getId(String str) {
		String ret = null;
		if (!TextUtils.isEmpty(str)) {
			String[] arrays = str.split("\\[/vote\\]");
			ret = arrays[0];
			if (!TextUtils.isEmpty(ret) && ret.length() > 6) {
				ret = ret.substring(6, ret.length());
			} else {
				ret = null;
			}
		}
		return ret;
	}
}
