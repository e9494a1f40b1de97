/*
 * Shows a user's quiz records grouped by match. Each MatchDetail in quizList is a section whose
 * header shows matchDate, and each entry in its rounds list is a child row. The sectioned base
 * class takes its layout from getSectionCount and getItemCountInSection, then asks getHeaderView
 * and getChildView for a section index and an index within that section. setQuizList only stores
 * the list and does not notify, so the caller refreshes the list afterwards.
 */
package com.welrozo.football.account.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.football.adapter.SectionedXListAdapter;
import com.welrozo.football.match.data.MatchDetail;

import java.util.LinkedList;

public class QuizListAdapter extends SectionedXListAdapter {
	private LayoutInflater inflater;
	private LinkedList<MatchDetail> quizList;
	View.OnClickListener clickListener;
	Context context;
	public QuizListAdapter(Context context, View.OnClickListener listener) {
		super();
		clickListener = listener;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setQuizList(LinkedList<MatchDetail> quizList) {
		if (quizList == null) {
			this.quizList = null;
		} else {
			this.quizList = quizList;
		}

	}

	public int getGroupViewType(int groupPosition) {

		return getSectionForPosition(groupPosition);
	}

	public int getChildViewType(int childPosition) {
		return getPositionInSection(childPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPos) {

		// getChild returns null and getChildId returns 0 for every row. Rows are rendered directly
		// from quizList in getChildView.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPos) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			View convertView, ViewGroup parent) {
		QuizItemHolder quizHolder;
		if (convertView == null) {

			quizHolder = new QuizItemHolder();
			convertView = createItemView(quizHolder);
		} else {
			Object tag = convertView.getTag();
			// A recycled view whose tag is not a QuizItemHolder is thrown away and a fresh item
			// view is inflated, so the holder always matches the item layout.
			if (tag instanceof QuizItemHolder) {
				quizHolder = (QuizItemHolder) tag;
			} else {
				quizHolder = new QuizItemHolder();
				convertView = createItemView(quizHolder);
			}
		}

		// The bet cap is appended only when maxBet > 0. For example, maxBet 100 gives "content
		// (最多投入100金豆)", while 0 adds nothing.
		quizHolder.content.setText(quizList.get(groupPosition).rounds.get(childPosition).content
				+ (quizList.get(groupPosition).rounds.get(childPosition).maxBet>0 ? " (最多投入"
				+ quizList.get(groupPosition).rounds.get(childPosition).maxBet + "金豆)"
				: ""));
		quizHolder.myChoice.setText("我猜："
				+ quizList.get(groupPosition).rounds.get(childPosition).userChoice
				+ "(" + quizList.get(groupPosition).rounds.get(childPosition).userBet
				+ "金豆)");
		quizHolder.quizResult.setText("开奖："
				+ quizList.get(groupPosition).rounds.get(childPosition).result);
		// When winCoins > 0, the open_result block is shown with the themed win-label background
		// and the text "+N" (50 shows "+50"). Otherwise the block is hidden and the raw value is
		// written.
		if(quizList.get(groupPosition).rounds.get(childPosition).winCoins>0){
			convertView.findViewById(R.id.open_result).setVisibility(View.VISIBLE);
			TypedValue  typedValue = new TypedValue();
			// With resolveRefs true, typedValue.resourceId becomes the drawable that the current
			// theme assigns to this attribute, so the label follows the active theme.
			context.getTheme().resolveAttribute(R.attr.game_icon_quiz_win_label,typedValue, true);
			quizHolder.coinNum.setText("+"+quizList.get(groupPosition).rounds.get(childPosition).winCoins);
			convertView.findViewById(R.id.open_result).setBackgroundResource(typedValue.resourceId);
		}else{
			quizHolder.coinNum.setText(""+quizList.get(groupPosition).rounds.get(childPosition).winCoins);
			convertView.findViewById(R.id.open_result).setVisibility(View.GONE);
		}
		quizHolder.boxImg.setVisibility(View.VISIBLE);
		// The box count shows only for a non-zero boxType. The switch below can still hide it
		// again.
		quizHolder.boxNum.setVisibility(quizList.get(groupPosition).rounds.get(childPosition).boxType == 0 ? View.GONE
				: View.VISIBLE);
		quizHolder.boxImg.setVisibility(View.VISIBLE);
		quizHolder.boxNum
				.setVisibility(quizList.get(groupPosition).rounds.get(childPosition).boxType == 0 ? View.GONE
						: View.VISIBLE);
		TypedValue  typedValue = new TypedValue();
		// boxType 1, 2 and 3 select the copper, silver and gold themed icons. 0 hides only the
		// image, and any other value hides both the image and the count.
		switch (quizList.get(groupPosition).rounds.get(childPosition).boxType) {
		case 0:
			quizHolder.boxImg.setVisibility(View.GONE);
			break;
		case 1:
			context.getTheme().resolveAttribute(R.attr.mybox_icon_copper_s, typedValue, true );
			quizHolder.boxImg.setBackgroundResource(typedValue.resourceId);
			break;
		case 2:
			context.getTheme().resolveAttribute(R.attr.mybox_icon_silver_s, typedValue, true);
			quizHolder.boxImg.setBackgroundResource(typedValue.resourceId);
			break;
		case 3:
			context.getTheme().resolveAttribute(R.attr.mybox_icon_gold_s, typedValue, true);
			quizHolder.boxImg.setBackgroundResource(typedValue.resourceId);
			break;
		default:
			quizHolder.boxImg.setVisibility(View.GONE);
			quizHolder.boxNum.setVisibility(View.GONE);
			break;
		}
		// Every row gets the same listener on open_result, and no position is attached to the view
		// here.
		quizHolder.openResult.setOnClickListener(clickListener);
		return convertView;
	}

	@Override
	public int getSectionCount() {
		return quizList != null ? quizList.size() : 0;
	}

	@Override
	public int getItemCountInSection(int sectionIndex) {
		// A section whose rounds is null counts as having no children.
		return quizList != null && quizList.get(sectionIndex).rounds!=null ? quizList
				.get(sectionIndex).rounds.size() : 0;
	}

	@Override
	public View getHeaderView(int section, View convertView, ViewGroup parent) {
		// A new header view is inflated on every call, and convertView is not reused.
		View view = inflater.inflate(R.layout.item_my_caipiao_quiz_header, null);
		QuizHeaderHolder headHolder = new QuizHeaderHolder();
		headHolder.headerDate = (TextView) view.findViewById(R.id.txt_date);
		headHolder.headerView = view.findViewById(R.id.header_view);
		if (quizList != null) {
			// Sets the date and stores the section index as the tag of header_view. Any exception,
			// such as a section out of range, is swallowed and the header keeps its layout
			// defaults.
			try {
				headHolder.headerDate.setText(quizList.get(section).matchDate);
				headHolder.headerView.setTag(section);
			} catch (Exception e) {
			}

		}
		return view;
	}

	private View createItemView(QuizItemHolder holder) {
		View view = inflater.inflate(R.layout.item_my_quiz_open, null);
		holder.openResult = (LinearLayout) view.findViewById(R.id.open_result);
		holder.content = (TextView) view.findViewById(R.id.txt_content);
		holder.myChoice = (TextView) view.findViewById(R.id.my_choice);
		holder.quizResult = (TextView) view.findViewById(R.id.quiz_result);
		holder.coinNum = (TextView) view.findViewById(R.id.coin_num);
		holder.boxImg = (ImageView) view.findViewById(R.id.box_img);
		holder.popBoxToast = (TextView) view.findViewById(R.id.pop_box_toast);
		holder.boxNum = (TextView) view.findViewById(R.id.txt_box_num);
		view.setTag(holder);
		return view;
	}

	class QuizHeaderHolder {
		TextView headerDate;
		View headerView;
	}

	class QuizItemHolder {
		LinearLayout openResult;
		TextView content, myChoice, quizResult, coinNum, popBoxToast, boxNum;
		ImageView boxImg;
	}
}
