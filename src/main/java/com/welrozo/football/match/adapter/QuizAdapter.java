/*
 * Feeds a sectioned list of match quiz questions, with an optional extra section of lottery bets
 * placed either first or last. getSectionCount, getItemCountInSection, getHeaderView and
 * getChildView each recompute the same section layout from the shared items and page fields set by
 * setData. When the lottery section is on top, they shift match indexes down by one. Match rows
 * choose a layout from the match status and the round's increase flag and may reuse convertView,
 * while lottery rows are inflated fresh each time. Every clickable view gets the single listener
 * passed in, with a tag (a bet, a score cell or an answer) telling it what was tapped.
 */
package com.welrozo.football.match.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.football.adapter.SectionedXListAdapter;
import com.welrozo.football.match.data.Bet;
import com.welrozo.football.match.data.MatchDetail;
import com.welrozo.football.match.data.QuizPage;
import com.welrozo.football.match.entity.BetResponse;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.LinkedList;

/**
 * Row views cache their child views in holder objects stored as the root view's tag. For match
 * rows, the holder class found on a recycled view decides whether that view can be rebound.
 */
public class QuizAdapter extends SectionedXListAdapter {
	/**
	 * Used to resolve theme attributes into background resources for answer buttons, the win label
	 * and the box icons.
	 */
	Context context;

	// 没有彩票的话，只显示竞猜分组；有彩票时，caipiaoPosition为0则彩票在最上方（index=0），否则在最下方（index=链表长度）
	private LinkedList<MatchDetail> items;
	/**
	 * Lottery data: when it is non-null with a non-empty betList, the extra section is turned on.
	 * caipiaoPosition and deadline are also read from it.
	 */
	private QuizPage page;

	private LayoutInflater inflater;
	/**
	 * Shared by every clickable element, so it must tell taps apart by the view's tag or id. FAQ
	 * icons, info buttons, answer buttons, score cells, result labels, the declaration FAQ link
	 * and the increase button all route here.
	 */
	View.OnClickListener clickListener;

	/**
	 * The inflater is created once from the context and reused for every row and header.
	 */
	public QuizAdapter(Context context, View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Both references are stored as given, with no copy. Later changes to the caller's list or
	 * page show up the next time a view is bound.
	 */
	public void setData(LinkedList<MatchDetail> items, QuizPage page) {
		if (items == null) {
			this.items = null;
		} else {
			this.items = items;
		}

		if (page == null) {
			this.page = null;
		} else {
			this.page = page;
		}
	}

	public int getGroupType(int groupPosition) {
		return getSectionForPosition(groupPosition);
	}

	public int getChildType(int groupPosition) {
		return getPositionInSection(groupPosition);
	}

	/**
	 * No per-row objects are exposed, since rows are bound directly from items and page; child ids
	 * are likewise all 0.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Example: 3 matches and 2 bets give 4 sections, and 3 matches with no bets give 3. With bets
	 * present but a null items list the count is 0, so the lottery section never appears on its
	 * own.
	 */
	@Override
	public int getSectionCount() {
		if (page != null && page.betList != null && page.betList.size() > 0) {
			if (items != null) {
				// 竞猜分组再加一个彩票分组
				return items.size() + 1;
			} else {
				return 0;
			}
		} else {
			// 没有彩票，只有竞猜分组
			if (items != null) {
				return items.size();
			} else {
				return 0;
			}
		}
	}

	/**
	 * The lottery section has one row per bet plus one trailing risk-declaration row, so 2 bets
	 * give 3 rows. With the lottery on top, section k (k ≥ 1) maps to match k−1. At the bottom,
	 * section items.size() is the lottery and lower sections map straight to matches. A null match
	 * or null rounds yields 0 rows.
	 */
	@Override
	public int getItemCountInSection(int groupPosition) {
		// 有彩票的话显示彩票配置
		if (page != null && page.betList != null && page.betList.size() > 0) {
			// 彩票在最上方
			if (page.caipiaoPosition == 0) {
				if (groupPosition == 0) {
					return page.betList.size() + 1;
				} else {
					if (items != null && items.get(groupPosition - 1) != null
							&& items.get(groupPosition - 1).rounds != null) {
						return items.get(groupPosition - 1).rounds.size();
					}
				}
			} else {// 彩票在最下方，需要判断最后一个位置
				if (items != null && groupPosition == items.size()) {
					return page.betList.size() + 1;
				} else {
					if (items != null && items.get(groupPosition) != null && items.get(groupPosition).rounds != null) {
						return items.get(groupPosition).rounds.size();
					}
				}
			}

		}
		// 没有彩票，只有竞猜分组
		else {
			if (items != null && items.get(groupPosition) != null && items.get(groupPosition).rounds != null) {
				return items.get(groupPosition).rounds.size();
			}
		}
		return 0;
	}

	/**
	 * Uses the same section-to-match mapping as getItemCountInSection. For example, with the
	 * lottery on top and 2 bets, position (0, 2) is the declaration row and (2, 0) binds round 0
	 * of match 1.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			View convertView, ViewGroup parent) {
		// 有彩票的话显示彩票配置
		if (page != null && page.betList != null && page.betList.size() > 0) {
			// 彩票在最上方，竞猜分组下标要减一
			if (page.caipiaoPosition == 0) {
				if (groupPosition == 0) {
					return buildCaipiaoView(groupPosition, childPosition,
							convertView, parent);
				} else {
					return buildQuizView(groupPosition - 1, childPosition,
							convertView, parent);
				}
			} else {
				// items is non-null here: with bets present and items null, getSectionCount
				// returns 0, so no child is ever requested.
				if (groupPosition == items.size()) {
					return buildCaipiaoView(groupPosition, childPosition,
							convertView, parent);
				} else {
					return buildQuizView(groupPosition, childPosition,
							convertView, parent);
				}
			}
		}
		// 没有彩票，只有竞猜分组
		else {
			return buildQuizView(groupPosition, childPosition, convertView,
					parent);
		}

	}

	/**
	 * Reuses a header view when one is passed in by reading its HeaderHolder tag, so any
	 * convertView given here must have come from this method.
	 */
	@Override
	public View getHeaderView(int groupPosition, View convertView,
			ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_caipiao_quiz_header,
					null);
			holder = new HeaderHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.txt_date);
			holder.deadlineText = (TextView) convertView.findViewById(R.id.deadline);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		// 有彩票的话显示彩票配置
		if (page != null && page.betList != null && page.betList.size() > 0) {
			// 彩票在最上方，竞猜分组下标要减一
			if (page.caipiaoPosition == 0) {
				if (groupPosition == 0) {// 彩票
					// The lottery header shows the deadline parsed as HTML. Match headers hide it
					// again because the same header view may be recycled between the two kinds.
					holder.dateText.setText("彩票");
					holder.deadlineText.setVisibility(View.VISIBLE);
					holder.deadlineText.setText(Html.fromHtml(page.deadline));
				} else {
					if (items != null) {
						// Any exception while reading the match date, such as an index past the
						// end of the list, leaves the date blank instead of failing the whole
						// list.
						try {
							holder.deadlineText.setVisibility(View.GONE);
							holder.dateText.setText(items.get(groupPosition - 1).matchDate);
						} catch (Exception e) {
							holder.dateText.setText("");
						}
					}
				}
			} else {
				if (groupPosition == items.size()) {
					holder.dateText.setText("彩票");
					holder.deadlineText.setVisibility(View.VISIBLE);
					holder.deadlineText.setText(Html.fromHtml(page.deadline));
				} else {
					if (items != null) {
						try {
							holder.deadlineText.setVisibility(View.GONE);
							holder.dateText.setText(items.get(groupPosition).matchDate);
						} catch (Exception e) {
							holder.dateText.setText("");
						}
					}
				}
			}
		}
		// 没有彩票，只有竞猜分组
		else {
			if (items != null) {
				try {
					holder.deadlineText.setVisibility(View.GONE);
					holder.dateText.setText(items.get(groupPosition).matchDate);
				} catch (Exception e) {
					holder.dateText.setText("");
				}
			}
		}
		return convertView;
	}

	/**
	 * Each inflate helper fills the given holder with its layout's views and stores the holder as
	 * the view's tag. buildQuizView later checks that tag with instanceof to decide whether a
	 * recycled view fits.
	 */
	private View inflateWaitView(WaitHolder waitHolder) {
		View view = inflater.inflate(R.layout.item_quiz_wait, null);
		waitHolder.contentText = (TextView) view.findViewById(R.id.txt_content);
		waitHolder.myChoice = (TextView) view.findViewById(R.id.my_choice);
		waitHolder.userJoinNum = (TextView) view.findViewById(R.id.user_join_num);
		view.setTag(waitHolder);
		return view;
	}

	private View inflateIncreaseView(IncreaseHolder increaseHolder) {
		View view = inflater.inflate(R.layout.item_quiz_increase, null);
		increaseHolder.contentText = (TextView) view.findViewById(R.id.txt_content);
		increaseHolder.myChoice = (TextView) view.findViewById(R.id.my_choice);
		increaseHolder.increaseButton = (Button) view.findViewById(R.id.btn_increase);
		increaseHolder.userJoinNum = (TextView) view.findViewById(R.id.user_join_num);
		view.setTag(increaseHolder);
		return view;
	}

	private View inflateOpenView(OpenHolder openHolder) {
		View view = inflater.inflate(R.layout.item_quiz_open, null);
		openHolder.openResultLayout = (LinearLayout) view.findViewById(R.id.open_result);
		openHolder.contentText = (TextView) view.findViewById(R.id.txt_content);
		openHolder.myChoice = (TextView) view.findViewById(R.id.my_choice);
		openHolder.quizResult = (TextView) view.findViewById(R.id.quiz_result);
		openHolder.coinNum = (TextView) view.findViewById(R.id.coin_num);
		openHolder.boxImage = (ImageView) view.findViewById(R.id.box_img);
		openHolder.boxNumText = (TextView) view.findViewById(R.id.txt_box_num);
		openHolder.userJoinNum = (TextView) view.findViewById(R.id.user_join_num);
		view.setTag(openHolder);
		return view;
	}

	private View inflateQuizView(QuizHolder quizHolder) {
		View view = inflater.inflate(R.layout.item_quiz, null);
		quizHolder.answer1Button = (Button) view.findViewById(R.id.btn_answer1);
		quizHolder.answer2Button = (Button) view.findViewById(R.id.btn_answer2);
		quizHolder.contentText = (TextView) view.findViewById(R.id.txt_content);
		quizHolder.userJoinNum = (TextView) view.findViewById(R.id.user_join_num);
		quizHolder.odds1Text = (TextView) view.findViewById(R.id.odds1);
		quizHolder.odds2Text = (TextView) view.findViewById(R.id.odds2);
		view.setTag(quizHolder);
		return view;
	}

	/**
	 * Lottery inflate helpers follow the same pattern, but their tags are not read back anywhere
	 * in this class.
	 */
	private View inflateCaipiaoWaitView(CaipiaoWaitHolder holder) {
		View view = inflater.inflate(R.layout.item_caipiao_quiz_wait, null);
		holder.contentText = (TextView) view.findViewById(R.id.txt_content);
		holder.joinInfo = (TextView) view.findViewById(R.id.join_info);
		holder.faqButton = (ImageView) view.findViewById(R.id.btn_faq);
		holder.infoButton = (Button) view.findViewById(R.id.btn_info);
		view.setTag(holder);
		return view;
	}

	private View inflateCaipiaoOpenView(CaipiaoOpenHolder holder) {
		View view = inflater.inflate(R.layout.item_caipiao_quiz_open, null);
		holder.contentText = (TextView) view.findViewById(R.id.txt_content);
		holder.joinInfo = (TextView) view.findViewById(R.id.join_info);
		holder.openResult = (TextView) view.findViewById(R.id.open_caipiao_result);
		holder.faqButton = (ImageView) view.findViewById(R.id.btn_faq);
		view.setTag(holder);
		return view;
	}

	private View inflateCaipiaoQuizView(CaipiaoQuizHolder holder) {
		View view = inflater.inflate(R.layout.item_caipiao_quiz, null);
		holder.answer1Button = (Button) view.findViewById(R.id.btn_caipiao_answer1);
		holder.answer2Button = (Button) view.findViewById(R.id.btn_caipiao_answer2);
		holder.answer3Button = (Button) view.findViewById(R.id.btn_caipiao_answer3);
		holder.contentText = (TextView) view.findViewById(R.id.txt_content);
		holder.joinInfo = (TextView) view.findViewById(R.id.join_info);
		holder.faqButton = (ImageView) view.findViewById(R.id.btn_faq);
		view.setTag(holder);
		return view;
	}

	private View inflateScoreQuizView(ScoreQuizHolder holder) {
		View view = inflater.inflate(R.layout.item_caipiao_score_quiz, null);
		holder.contentText = (TextView) view.findViewById(R.id.txt_content);
		holder.scoreLayout = (LinearLayout) view.findViewById(R.id.score_layout);
		holder.joinInfo = (TextView) view.findViewById(R.id.join_info);
		holder.faqButton = (ImageView) view.findViewById(R.id.btn_faq);
		view.setTag(holder);
		return view;
	}

	/**
	 * convertView and parent are not used: every call inflates a new view, so lottery rows are
	 * never recycled. childPosition equal to betList.size() is the extra declaration row counted
	 * by getItemCountInSection, and smaller values index betList.
	 */
	private View buildCaipiaoView(int groupPosition, int childPosition,
			View convertView, ViewGroup parent) {
		View view = null;

		// 最后一条为声明风险的话
		if (childPosition == page.betList.size()) {
			view = inflater.inflate(R.layout.item_caipiao_declaration, null);
			TextView declarationView = (TextView) view.findViewById(R.id.caipiao_declaration);
			TextView faqView = (TextView) view.findViewById(R.id.txt_faq);
			// The declaration text comes from preferences under caipiaoDeclaration, falls back to
			// the built-in risk warning, and is parsed as HTML.
			declarationView.setText(Html.fromHtml(PrefsUtil.getString("caipiaoDeclaration", "投入彩票有风险，在线投注需谨慎。")));
			faqView.setOnClickListener(clickListener);
		}
		// 彩票数据
		else {
			// This holder is filled only in the status 2 branch for non-score play types.
			CaipiaoQuizHolder increaseHolder = new CaipiaoQuizHolder();
			// Status 5 renders the drawn layout and status 2 the betting layout. Any other value
			// reaches default, which renders the waiting layout; listing default first does not
			// change which case matches.
			switch (page.betList.get(childPosition).status) {
			// 等待开奖
			default:
				CaipiaoWaitHolder waitHolder = new CaipiaoWaitHolder();
				view = inflateCaipiaoWaitView(waitHolder);
				waitHolder.contentText.setText(page.betList.get(childPosition).title);
				waitHolder.joinInfo.setText(Html.fromHtml(page.betList
						.get(childPosition).joinInfo));
				// The FAQ icon and info button become visible and clickable only for a non-null,
				// non-empty string, and they carry the whole bet as their tag.
				if (page.betList.get(childPosition).faq != null
						&& ("").equals(page.betList.get(childPosition).faq) == false) {
					waitHolder.faqButton.setTag(page.betList.get(childPosition));
					waitHolder.faqButton.setVisibility(View.VISIBLE);
					waitHolder.faqButton.setOnClickListener(clickListener);
				}
				if (page.betList.get(childPosition).info != null
						&& ("").equals(page.betList.get(childPosition).info) == false) {
					waitHolder.infoButton.setVisibility(View.VISIBLE);
					waitHolder.infoButton.setTag(page.betList.get(childPosition));
					waitHolder.infoButton.setOnClickListener(clickListener);
				}
				break;
			// 已开奖
			case 5:
				CaipiaoOpenHolder openHolder = new CaipiaoOpenHolder();
				view = inflateCaipiaoOpenView(openHolder);
				openHolder.contentText.setText(page.betList.get(childPosition).title);
				openHolder.joinInfo.setText(Html.fromHtml(page.betList
						.get(childPosition).joinInfo));
				// prize must be numeric text, because Float.parseFloat throws on null or
				// non-numeric input. A prize of "12.5" shows "+12.5元" with a click listener, while
				// 0 or a negative value hides the label.
				float openedCount = Float.parseFloat(page.betList
						.get(childPosition).prize);
				if (openedCount > 0) {// 当前用户中奖
					openHolder.openResult.setVisibility(View.VISIBLE);
					openHolder.openResult.setText("+"
							+ (page.betList.get(childPosition).prize) + "元");
					openHolder.openResult.setOnClickListener(clickListener);
				} else {// 当前用户没中奖
					openHolder.openResult.setVisibility(View.GONE);
				}
				if (page.betList.get(childPosition).faq != null
						&& ("").equals(page.betList.get(childPosition).faq) == false) {
					openHolder.faqButton.setTag(page.betList.get(childPosition));
					openHolder.faqButton.setVisibility(View.VISIBLE);
					openHolder.faqButton.setOnClickListener(clickListener);
				}
				break;
			// 可选择投注
			case 2:
				// 比分
				if (page.betList.get(childPosition).playType == 6) {
					ScoreQuizHolder scoreQuizHolder = new ScoreQuizHolder();
					view = inflateScoreQuizView(scoreQuizHolder);
					scoreQuizHolder.contentText.setText(page.betList.get(childPosition).title);
					scoreQuizHolder.joinInfo.setText(Html.fromHtml(page.betList
							.get(childPosition).joinInfo));
					if (page.betList.get(childPosition).faq != null
							&& ("").equals(page.betList.get(childPosition).faq) == false) {
						scoreQuizHolder.faqButton.setTag(page.betList.get(childPosition));
						scoreQuizHolder.faqButton.setVisibility(View.VISIBLE);
						scoreQuizHolder.faqButton.setOnClickListener(clickListener);
					}
					// For each score section, a title bar is appended to scoreLayout, followed by
					// rows of up to five score cells.
					if (page.betList.get(childPosition).scoreSections != null) {
						for (Bet.ScoreSection item : page.betList.get(childPosition).scoreSections) {
							View titleView = inflater.inflate(
									R.layout.item_caipiao_score_quiz_titlebar,
									null, false);
							scoreQuizHolder.scoreLayout.addView(titleView);
							TextView textView = (TextView) (titleView
									.findViewById(R.id.win_title));
							textView.setText(item.title);
							if (item.scores != null) {
								int scrollSize = item.scores.size();
								LinearLayout linearLayout = null;
								// 每行最多5个比分
								for (int i = 0; i < scrollSize; i++) {
									// A new row starts at every index divisible by 5, so 12 scores
									// give rows of 5, 5 and 2. linearLayout is always set before
									// use because index 0 opens the first row.
									if (i % 5 == 0) {
										linearLayout = (LinearLayout) inflater
												.inflate(
														R.layout.item_score_line,
														null);
										scoreQuizHolder.scoreLayout
												.addView(linearLayout);
									}
									View scrollView = inflater.inflate(
											R.layout.item_score, null, false);
									TextView scoreTextView = (TextView) (scrollView
											.findViewById(R.id.score_info));
									scoreTextView.setText(item.scores.get(i).name);
									// Only an exactly empty odds string hides the odds line; any
									// other value is shown as it is.
									if (("").equals(item.scores.get(i).odds) == false) {
										scrollView.findViewById(R.id.odd_info)
												.setVisibility(View.VISIBLE);
										TextView odd = ((TextView) scrollView
												.findViewById(R.id.odd_info));
										odd.setText(item.scores.get(i).odds);
									} else {
										scrollView.findViewById(R.id.odd_info)
												.setVisibility(View.GONE);
									}
									// The last cell's weight equals the number of cells in its
									// row. For 12 scores, index 11 gets weight 12 % 5 = 2 beside
									// index 10 with weight 1. When the count is a multiple of 5,
									// the last row is full and the weight stays 1.
									if (scrollSize == i + 1) {
										scrollView
												.setLayoutParams(new LinearLayout.LayoutParams(
														0,
														LinearLayout.LayoutParams.WRAP_CONTENT,
														scrollSize % 5 == 0 ? 1
																: scrollSize % 5));
									} else {
										scrollView
												.setLayoutParams(new LinearLayout.LayoutParams(
														0,
														LinearLayout.LayoutParams.WRAP_CONTENT,
														1));
									}
									// Score status 0 gives a white cell and any other status a
									// grey one, the same grey used below for option buttons whose
									// status is not 0.
									if (item.scores.get(i).status == 0) {
										scrollView
												.findViewById(R.id.score_item_bg)
												.setBackgroundColor(
														Color.parseColor("#ffffff"));
									} else {
										scrollView
												.findViewById(R.id.score_item_bg)
												.setBackgroundColor(
														Color.parseColor("#dedede"));
									}
									// The score object is stamped with its parent bet's id and
									// title before becoming the tag. This lets the click listener
									// tell which bet a tapped score belongs to from the tag alone.
									item.scores.get(i).betId = page.betList
											.get(childPosition).id;
									item.scores.get(i).betTitle = page.betList
											.get(childPosition).title;
									scrollView.setTag(item.scores.get(i));
									scrollView
											.setOnClickListener(clickListener);
									linearLayout.addView(scrollView);
								}
							}
						}
					}
				}
				// 其他有选择
				else {
					view = inflateCaipiaoQuizView(increaseHolder);
					if (page.betList.get(childPosition) != null
							&& page.betList.get(childPosition).options != null) {
						int buttonNum = page.betList.get(childPosition).options.size();
						// Title, join info and buttons are filled only when there are at least two
						// options. Options 0 and 1 fill the first two buttons, and the third
						// button appears only for exactly three options, so any options past three
						// are not shown.
						if (buttonNum > 1) {
							increaseHolder.contentText.setText(page.betList
									.get(childPosition).title);
							increaseHolder.joinInfo.setText(Html
									.fromHtml(page.betList.get(childPosition).joinInfo));
							increaseHolder.answer1Button
									.setTag(page.betList.get(childPosition));
							increaseHolder.answer1Button
									.setOnClickListener(clickListener);
							increaseHolder.answer2Button
									.setTag(page.betList.get(childPosition));
							increaseHolder.answer2Button
									.setOnClickListener(clickListener);
							// Option status 0 gives the themed lottery button background resolved
							// from the theme attribute; any other status paints the button flat
							// grey.
							if (page.betList.get(childPosition).options.get(0).status == 0) {
								TypedValue tv = new TypedValue();
								context.getTheme().resolveAttribute(
										R.attr.game_bg_caipiao_button, tv, true);
								increaseHolder.answer1Button
										.setBackgroundResource(tv.resourceId);
							} else {
								increaseHolder.answer1Button
										.setBackgroundColor(Color.parseColor("#dedede"));
							}
							if (page.betList.get(childPosition).options.get(1).status == 0) {
								TypedValue tv = new TypedValue();
								context.getTheme().resolveAttribute(
										R.attr.game_bg_caipiao_button, tv, true);
								increaseHolder.answer2Button
										.setBackgroundResource(tv.resourceId);
							} else {
								increaseHolder.answer2Button
										.setBackgroundColor(Color.parseColor("#dedede"));
							}
							increaseHolder.answer1Button.setText(page
									.betList.get(childPosition).options.get(0).name);
							increaseHolder.answer2Button.setText(page
									.betList.get(childPosition).options.get(1).name);
							if (buttonNum == 3) {
								increaseHolder.answer3Button
										.setVisibility(View.VISIBLE);
								increaseHolder.answer3Button
										.setTag(page.betList.get(childPosition));
								increaseHolder.answer3Button
										.setOnClickListener(clickListener);
								if (page.betList.get(childPosition).options.get(2).status == 0) {
									TypedValue tv = new TypedValue();
									context.getTheme().resolveAttribute(
											R.attr.game_bg_caipiao_button, tv,
											true);
									increaseHolder.answer3Button
											.setBackgroundResource(tv.resourceId);
								} else {
									increaseHolder.answer3Button
											.setBackgroundColor(Color.parseColor("#dedede"));
								}
								increaseHolder.answer3Button.setText(page.betList
										.get(childPosition).options.get(2).name);
							} else {
								increaseHolder.answer3Button
										.setVisibility(View.GONE);
							}
						}
						if (page.betList.get(childPosition).faq != null
								&& !page.betList.get(childPosition).faq.equals("")) {
							increaseHolder.faqButton
									.setTag(page.betList.get(childPosition));
							increaseHolder.faqButton
									.setVisibility(View.VISIBLE);
							increaseHolder.faqButton
									.setOnClickListener(clickListener);
						}
					}
				}

				break;

			}
		}
		return view;
	}

	/**
	 * Works in two passes. First it picks or reuses a view whose holder matches the match status
	 * (2 drawn, 1 awaiting the draw, 0 open), and, when open, the round's increase flag. Then it
	 * binds the round's fields into that holder. A recycled view is kept only when its tag is the
	 * right holder class; otherwise a new layout is inflated in its place.
	 */
	private View buildQuizView(int groupPosition, int childPosition,
			View convertView, ViewGroup parent) {
		QuizHolder quizHolder = null;
		IncreaseHolder increaseHolder = null;
		WaitHolder waitHolder = null;
		OpenHolder openHolder = null;
		if (convertView == null) {
			switch(items.get(groupPosition).status){
			case 2:// 已开奖
				openHolder = new OpenHolder();
				convertView = inflateOpenView(openHolder);
				break;
			case 1:// 待开奖
				waitHolder = new WaitHolder();
				convertView = inflateWaitView(waitHolder);
				break;
			case 0:// 开盘状态
				quizHolder = new QuizHolder();
				// Both holders are created, but only the one whose layout is inflated gets its
				// views. The bind step follows the same increase flag, so the empty holder is
				// never read.
				increaseHolder = new IncreaseHolder();
				// increase为1表示追加
				if ((items.get(groupPosition).rounds.get(childPosition).increase) == 1) {
					convertView = inflateIncreaseView(increaseHolder);
				} else {
					convertView = inflateQuizView(quizHolder);
				}
				break;
			}
		} else {
			Object holder = convertView.getTag();
			switch(items.get(groupPosition).status){
			case 2:// 已开奖
				if (holder instanceof OpenHolder) {
					openHolder = (OpenHolder) holder;
				}else {
					openHolder = new OpenHolder();
					convertView = inflateOpenView(openHolder);
				}
				break;
			case 1:// 待开奖
				if (holder instanceof WaitHolder) {
					waitHolder = (WaitHolder) holder;
				} else {
					waitHolder=new WaitHolder();
					convertView=inflateWaitView(waitHolder);
				}
				break;
			case 0:// 开盘状态
				// A recycled quiz or increase view is accepted without checking the increase flag.
				// If it is the wrong one, the holder for the needed type stays null, and the bind
				// step below inflates the right layout.
				if (holder instanceof QuizHolder) {
					quizHolder = (QuizHolder) holder;
				} else if (holder instanceof IncreaseHolder) {
					increaseHolder = (IncreaseHolder) holder;
				} else{
					// increase为1表示追加
					if((items.get(groupPosition).rounds.get(childPosition).increase) == 1){
						increaseHolder = new IncreaseHolder();
						convertView = inflateIncreaseView(increaseHolder);
					} else {
						quizHolder = new QuizHolder();
						convertView = inflateQuizView(quizHolder);
					}
				}
				break;

			}
		}

		// status was already used to choose the holder above, so each case here reads only the
		// holder set for that same status.
		switch (items.get(groupPosition).status) {

		case 2:// 已开奖
			// When maxBet is positive, the question text gets a cap suffix: content "Who wins?"
			// with maxBet 500 becomes "Who wins? (最多投入500金豆)". A maxBet of 0 adds nothing.
			String openTips=items.get(groupPosition).rounds.get(childPosition).content + (items.get(groupPosition).rounds
					.get(childPosition).maxBet > 0 ? (" (最多投入"
							+ items.get(groupPosition).rounds.get(childPosition).maxBet + "金豆)")
							: "");
			openHolder.contentText.setText(openTips);
			// Shows the user's pick and stake in the form "我猜：choice(bet金豆)".
			openHolder.myChoice.setText("我猜："
					+ (items.get(groupPosition).rounds.get(childPosition).userChoice)
					+ "("
					+ (items.get(groupPosition).rounds.get(childPosition).userBet)
					+ "金豆)");
			openHolder.quizResult.setText("开奖："
					+ items.get(groupPosition).rounds
							.get(childPosition).result);
			// A positive winCoins shows the win label with a themed background and a click
			// listener. Otherwise the label is hidden, though coinNum still receives the value.
			if (items.get(groupPosition).rounds.get(childPosition).winCoins > 0) {
				convertView.findViewById(R.id.open_result).setVisibility(View.VISIBLE);
				openHolder.coinNum.setText("+"
						+ (items.get(groupPosition).rounds.get(childPosition).winCoins));
				TypedValue tv = new TypedValue();
				context.getTheme().resolveAttribute(
						R.attr.game_icon_quiz_win_label, tv, true);
				convertView.findViewById(R.id.open_result).setBackgroundResource(tv.resourceId);
				convertView.findViewById(R.id.open_result).setOnClickListener(clickListener);
			} else {
				openHolder.coinNum.setText(""
						+ (items.get(groupPosition).rounds.get(childPosition).winCoins));
				convertView.findViewById(R.id.open_result).setVisibility(View.GONE);
			}
			// The box image is made visible first, then hidden in the switch below for boxType 0
			// or an unknown type. boxNumText is visible for any non-zero boxType unless the
			// default case hides it.
			openHolder.boxImage.setVisibility(View.VISIBLE);
			openHolder.boxNumText.setVisibility(items.get(groupPosition).rounds
					.get(childPosition).boxType == 0 ? View.GONE : View.VISIBLE);
			openHolder.userJoinNum.setText(items.get(groupPosition).rounds
					.get(childPosition).joinNum);

			TypedValue tv = new TypedValue();
			// Box types 1, 2 and 3 pick the copper, silver and gold small icons from the current
			// theme.
			switch (items.get(groupPosition).rounds.get(childPosition).boxType) {
			case 0:
				openHolder.boxImage.setVisibility(View.GONE);
				break;
			case 1:
				context.getTheme().resolveAttribute(R.attr.mybox_icon_copper_s,
						tv, true);
				openHolder.boxImage.setBackgroundResource(tv.resourceId);
				break;
			case 2:
				context.getTheme().resolveAttribute(R.attr.mybox_icon_silver_s,
						tv, true);
				openHolder.boxImage.setBackgroundResource(tv.resourceId);
				break;
			case 3:
				context.getTheme().resolveAttribute(R.attr.mybox_icon_gold_s,
						tv, true);
				openHolder.boxImage.setBackgroundResource(tv.resourceId);
				break;
			default:
				openHolder.boxImage.setVisibility(View.GONE);
				openHolder.boxNumText.setVisibility(View.GONE);
				break;
			}
			openHolder.openResultLayout
					.setOnClickListener(clickListener);
			break;

		case 1:// 待开奖
			String data=items.get(groupPosition).rounds.get(childPosition).content + (items.get(groupPosition).rounds
					.get(childPosition).maxBet > 0 ? (" (最多投入"
					+ items.get(groupPosition).rounds.get(childPosition).maxBet + "金豆)")
					: "");
			waitHolder.contentText
					.setText(data);
			waitHolder.myChoice
					.setText("我猜："
							+ (items.get(groupPosition).rounds
									.get(childPosition).userChoice) + "("
							+ (items.get(groupPosition).rounds
									.get(childPosition).userBet) + "金豆)");
			waitHolder.userJoinNum.setText((items.get(groupPosition).rounds
					.get(childPosition).joinNum));
			break;

		case 0:// 开盘状态
			if ((items.get(groupPosition).rounds.get(childPosition).increase) == 1) {// 追加
				if(increaseHolder==null){// 复用的视图类型不对时重新创建holder
					increaseHolder=new IncreaseHolder();
					convertView=inflateIncreaseView(increaseHolder);
				}
				increaseHolder.contentText.setText(items.get(groupPosition).rounds
						.get(childPosition).content
						+ (items.get(groupPosition).rounds
								.get(childPosition).maxBet > 0 ? (" (最多投入"
								+ items.get(groupPosition).rounds
										.get(childPosition).maxBet + "金豆)")
								: ""));
				increaseHolder.myChoice.setText("我猜："
						+ (items.get(groupPosition).rounds
								.get(childPosition).userChoice) + "("
						+ (items.get(groupPosition).rounds
								.get(childPosition).userBet) + "金豆)");

				increaseHolder.userJoinNum
						.setText((items.get(groupPosition).rounds
								.get(childPosition).joinNum));
				// The increase button carries an Answer built from the user's existing pick
				// (myChoiceIndex and userChoice), so the listener receives the same choice the
				// user already made.
				BetResponse.Answer singleChoice = new BetResponse.Answer();
				singleChoice.choice = items.get(groupPosition).rounds
						.get(childPosition).myChoiceIndex;
				singleChoice.qid = items.get(groupPosition).rounds
						.get(childPosition).id;
				singleChoice.title = items.get(groupPosition).rounds
						.get(childPosition).content;
				singleChoice.answer = items.get(groupPosition).rounds
						.get(childPosition).userChoice;
				singleChoice.maxBet = (items.get(groupPosition).rounds
						.get(childPosition).maxBet);
				increaseHolder.increaseButton.setTag(singleChoice);
				increaseHolder.increaseButton
						.setOnClickListener(clickListener);
			} else {// 投注
				if(quizHolder==null){// 复用的视图类型不对时重新创建holder
					quizHolder = new QuizHolder();
					convertView=inflateQuizView(quizHolder);
				}
				quizHolder.contentText
						.setText(items.get(groupPosition).rounds
								.get(childPosition).content
								+ (items.get(groupPosition).rounds
										.get(childPosition).maxBet > 0 ? (" (最多投入"
										+ items.get(groupPosition).rounds
												.get(childPosition).maxBet + "金豆)")
										: ""));
				quizHolder.userJoinNum
						.setText((items.get(groupPosition).rounds
								.get(childPosition).joinNum));
				quizHolder.answer1Button
						.setText(items.get(groupPosition).rounds
								.get(childPosition).answer1);
				quizHolder.answer2Button
						.setText(items.get(groupPosition).rounds
								.get(childPosition).answer2);
				// Each answer button gets its own Answer tag: choice 1 with answer1 and choice 2
				// with answer2, both sharing the round id, content and maxBet.
				BetResponse.Answer singleChoice = new BetResponse.Answer();
				singleChoice.choice = 1;
				singleChoice.qid = items.get(groupPosition).rounds
						.get(childPosition).id;
				singleChoice.title = items.get(groupPosition).rounds
						.get(childPosition).content;
				singleChoice.answer = items.get(groupPosition).rounds
						.get(childPosition).answer1;
				singleChoice.maxBet = (items.get(groupPosition).rounds
						.get(childPosition).maxBet);
				quizHolder.answer1Button.setTag(singleChoice);
				quizHolder.answer1Button.setOnClickListener(clickListener);

				BetResponse.Answer singleChoice1 = new BetResponse.Answer();
				singleChoice1.choice = 2;
				singleChoice1.qid = items.get(groupPosition).rounds
						.get(childPosition).id;
				singleChoice1.title = items.get(groupPosition).rounds
						.get(childPosition).content;
				singleChoice1.answer = items.get(groupPosition).rounds
						.get(childPosition).answer2;
				singleChoice1.maxBet = (items
						.get(groupPosition).rounds
						.get(childPosition).maxBet);
				// odds1 and odds2 must be numeric text for Float.parseFloat. An odds line is
				// hidden when its value is 0 or oddsFlag is 0; otherwise odds "1.85" reads "1 赔
				// 1.85".
				quizHolder.odds1Text
						.setVisibility((Float.parseFloat((items.get(groupPosition).rounds
								.get(childPosition).odds1)) == 0 || items.get(
								groupPosition).rounds.get(childPosition).oddsFlag == 0) ? View.GONE
								: View.VISIBLE);
				quizHolder.odds2Text
						.setVisibility((Float.parseFloat((items
								.get(groupPosition).rounds
								.get(childPosition).odds2)) == 0 || items.get(
								groupPosition).rounds.get(childPosition).oddsFlag == 0) ? View.GONE
								: View.VISIBLE);
				quizHolder.odds1Text.setText("1 赔 "
						+ ((items.get(groupPosition).rounds
								.get(childPosition).odds1)));
				quizHolder.odds2Text.setText("1 赔 "
						+ ((items.get(groupPosition).rounds
								.get(childPosition).odds2)));
				quizHolder.answer2Button.setTag(singleChoice1);
				quizHolder.answer2Button.setOnClickListener(clickListener);
			}
			break;
		}

		// The returned view may differ from the convertView passed in whenever the recycled holder
		// type did not match.
		return convertView;
	}

	/**
	 * Each holder caches the findViewById results for one layout and is stored as that layout's
	 * root tag.
	 */
	class HeaderHolder {
		TextView dateText;
		TextView deadlineText;
	}

	/**
	 * Holder for a match round awaiting its draw (match status 1).
	 */
	class WaitHolder {
		TextView contentText;
		TextView myChoice;
		TextView userJoinNum;
	}

	/**
	 * Holder for an open round whose increase flag is 1; increaseButton carries an Answer tag.
	 */
	class IncreaseHolder {
		TextView contentText;
		TextView myChoice;
		Button increaseButton;
		TextView userJoinNum;
	}

	/**
	 * Holder for a drawn round (match status 2), showing the result, the coins won and the box
	 * icon.
	 */
	class OpenHolder {
		LinearLayout openResultLayout;
		TextView contentText;
		TextView myChoice;
		TextView quizResult;
		TextView coinNum;
		ImageView boxImage;
		TextView boxNumText;
		TextView userJoinNum;
	}

	/**
	 * Holder for an open round whose increase flag is not 1; its two answer buttons carry Answer
	 * tags with choice 1 and 2.
	 */
	class QuizHolder {
		Button answer1Button;
		Button answer2Button;
		TextView contentText;
		TextView userJoinNum;
		TextView odds1Text;
		TextView odds2Text;
	}

	/**
	 * Lottery holders are filled once per inflate, since buildCaipiaoView always builds a new
	 * view.
	 */
	class CaipiaoWaitHolder {
		TextView contentText;
		TextView joinInfo;
		ImageView faqButton;
		Button infoButton;
	}

	class CaipiaoOpenHolder {
		TextView contentText;
		TextView joinInfo;
		TextView openResult;
		ImageView faqButton;
	}

	class CaipiaoQuizHolder {
		TextView contentText;
		Button answer1Button;
		Button answer2Button;
		Button answer3Button;
		TextView joinInfo;
		ImageView faqButton;
	}

	/**
	 * scoreLayout receives the title bars and score rows appended on each build of the score grid.
	 */
	class ScoreQuizHolder {
		TextView contentText;
		LinearLayout scoreLayout;
		TextView joinInfo;
		ImageView faqButton;
	}
}
