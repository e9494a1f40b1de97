/*
 * Shows match statistics as sections, one per StatisticData group, each with a header title and
 * one row per entry in its titles list. A row combines the group's titles, homeValues, awayValues
 * and tipsList at the same index into a StatItem. It shows the two values as text and as a pair of
 * progress bars, and offers a dialog when tip text is present. setGroups installs the data and
 * refreshes the list; with no groups there are zero sections.
 */
package com.welrozo.football.match.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.logic.component.widget.CommDialog;
import com.base.logic.component.widget.ItemInfo;
import com.welrozo.football.R;
import com.welrozo.football.adapter.SectionedXListAdapter2;
import com.welrozo.football.match.detail.StatisticData;

import java.util.ArrayList;

public class StatsAdapter extends SectionedXListAdapter2 {
    /**
     * Held by reference: setGroups stores the caller's list and clear empties it in place.
     */
    public ArrayList<StatisticData> groups;
    // 每个statistics的子项
    public class StatItem {
        String name;   // 名字
        String leftValue;  // 左边的值
        String rightValue; // 右边的值
        String info; // 详细信息
    }

    private Context context;
    /**
     * One dialog config is shared by every row's info icon; each click overwrites its fields
     * before the dialog is shown.
     */
    ItemInfo dialogConfig = new ItemInfo();
    public StatsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empties the same list object that setGroups stored, so the caller's list is emptied too; a
     * null list is ignored.
     */
    public void clear() {
        if (groups != null) {
            groups.clear();
        }
    }

    public void setGroups(ArrayList<StatisticData> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Builds the row item from the four parallel lists at childPosition. A -1 for either index, or
     * no groups, gives null. So does any exception while reading, such as one list being shorter
     * than titles, and getChildView then hides the row.
     */
    public StatItem getStatItem(int groupPosition, int childPosition) {
        StatItem item = null;

        if (groupPosition == -1 || childPosition == -1) {
            return null;
        }

        if (groups != null) {
            try {
                item = new StatItem();
                item.name = groups.get(groupPosition).titles.get(childPosition);
                item.leftValue = groups.get(groupPosition).homeValues.get(childPosition);
                item.rightValue = groups.get(groupPosition).awayValues.get(childPosition);
                item.info = groups.get(groupPosition).tipsList.get(childPosition);
            } catch (Exception ignored) {
                item = null;
            }
        }

        return item;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getStatItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getItemCountInSection(int section) {
        // The row count follows the titles list only, so a row past the end of a shorter parallel
        // list comes back null from getStatItem.
        return groups != null ? groups.get(section).titles.size() : 0;
    }

    static class StatViewHolder {
        TextView leftText;
        TextView rightText;
        TextView titleText;

        ProgressBar leftProgress;
        ProgressBar rightProgress;
        RelativeLayout childLayout;
        ImageView infoIcon;
    }

    static class HeaderViewHolder {
        TextView title;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        // apply view holder
        StatViewHolder viewHolder = null;
        // A new row view is inflated only when none can be recycled, and its child views are
        // cached in the tag.
        if (convertView == null) {
            viewHolder = new StatViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_football_statistic_7_0_1, null);
            viewHolder.leftText = (TextView) convertView.findViewById(R.id.textLeft);
            viewHolder.rightText = (TextView) convertView.findViewById(R.id.textRight);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.item_mid_title);
            viewHolder.leftProgress = (ProgressBar) convertView.findViewById(R.id.leftProgress);
            viewHolder.rightProgress = (ProgressBar) convertView.findViewById(R.id.rightProgress);
            viewHolder.childLayout = (RelativeLayout) convertView.findViewById(R.id.child_layout);
            viewHolder.infoIcon = (ImageView) convertView.findViewById(R.id.statistic_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StatViewHolder) convertView.getTag();
        }

        final StatItem item = getStatItem(groupPosition, childPosition);

        if (item != null) {
            viewHolder.childLayout.setVisibility(RelativeLayout.VISIBLE);
            viewHolder.leftText.setText(item.leftValue);
            viewHolder.rightText.setText(item.rightValue);
            viewHolder.titleText.setText(item.name);
            // The icon's visibility is set both ways, so a recycled view does not keep an earlier
            // row's icon.
            if (TextUtils.isEmpty(item.info)) {
                viewHolder.infoIcon.setVisibility(ImageView.GONE);
            } else {
                viewHolder.infoIcon.setVisibility(ImageView.VISIBLE);
                // The click copies this row's tip text into the shared dialog config; the dialog's
                // button callback does nothing.
                viewHolder.infoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogConfig.url = item.info;
                        dialogConfig.showTitle = true;
                        dialogConfig.hasImage = false;
                        dialogConfig.summary = "关闭";
                        CommDialog.show2(context, dialogConfig, new CommDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View dialog, int which) {

                            }
                        });
                    }
                });
            }

            try {
                // The pass success rate row uses fixed 0–1000 bars; every other row scales both
                // bars to the sum of its two values.
                if ("传球成功率".equals(item.name)) {
                    // Values are cut at the first '%', parsed, multiplied by 10 and rounded, so
                    // "56.3%" becomes 563. Text that is not a number after stripping throws
                    // NumberFormatException here, and both bars are then left empty.
                    int left = Math.round(10 * (Float.valueOf(stripPercent(item.leftValue))));
                    int right = Math.round(10 * (Float.valueOf(stripPercent(item.rightValue))));
                    bindCenteredBars(viewHolder.leftProgress, viewHolder.rightProgress, left, right);
                } else {
                    int left = Math.round(10 * (Float.valueOf(stripPercent(item.leftValue))));
                    int right = Math.round(10 * (Float.valueOf(stripPercent(item.rightValue))));
                    bindRatioBars(viewHolder.leftProgress, viewHolder.rightProgress, left, right);
                }
            } catch (NumberFormatException e) {
                viewHolder.leftProgress.setProgress(0);
                viewHolder.rightProgress.setProgress(0);
            }
        } else {
            // A null item hides the row content, so a recycled view shows no stale values.
            viewHolder.childLayout.setVisibility(RelativeLayout.GONE);
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int groupPosition, View convertView, ViewGroup parent) {
        HeaderViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new HeaderViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_football_statistic_header_7_0_1, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.sort_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) convertView.getTag();
        }

        // Relies on groups being non-null and holding this index.
        String title = groups.get(groupPosition).sortTitle;

        viewHolder.title.setText(title);

        return convertView;
    }

    /**
     * Scales both bars to left + right and sets both to the right value, while the theme drawable
     * pairs mark which side is ahead. Example: 120 against 80 gives max 200 and rate 0.4, so the
     * left bar gets the above drawable, the right bar the below one, and both show 80.
     */
    private void bindRatioBars(ProgressBar leftProgress, ProgressBar rightProgress, int left, int right) {
        TypedValue typedValue = new TypedValue();

        // Both zero would make the max 0 and the rate 0/0. Instead the max is 1, both bars take
        // the below drawables, and the left bar is full while the right is empty.
        if (left == 0 && right == 0) {
            setBarMax(leftProgress,rightProgress,0,1);
            context.getTheme().resolveAttribute( R.attr.game_bg_statistics_bar_right_below, typedValue, true);
            rightProgress.setProgressDrawable(context.getResources().getDrawable(typedValue.resourceId));
            context.getTheme().resolveAttribute(R.attr.game_bg_statistics_bar_left_below, typedValue, true);
            leftProgress.setProgressDrawable(context.getResources().getDrawable(typedValue.resourceId));
            rightProgress.setProgress(0);
            leftProgress.setProgress(1);
        } else {
            setBarMax(leftProgress, rightProgress, left, right);

            float rate = ((float) right) / (left + right);
            if (rate > 0.5) {
                context.getTheme().resolveAttribute(R.attr.game_bg_statistics_bar_right_above, typedValue, true);
                rightProgress.setProgressDrawable(context.getResources().getDrawable(typedValue.resourceId));
                context.getTheme().resolveAttribute(R.attr.game_bg_statistics_bar_left_below, typedValue, true);
                leftProgress.setProgressDrawable(context.getResources().getDrawable(typedValue.resourceId));
                rightProgress.setProgress(right);
                leftProgress.setProgress(right);
            } else if (rate == 0.5) {
                context.getTheme().resolveAttribute(R.attr.game_bg_statistics_bar_right_below, typedValue, true);
                rightProgress.setProgressDrawable(context.getResources().getDrawable(typedValue.resourceId));
                context.getTheme().resolveAttribute(R.attr.game_bg_statistics_bar_left_below, typedValue, true);
                leftProgress.setProgressDrawable(context.getResources().getDrawable(typedValue.resourceId));
                rightProgress.setProgress( right);
                leftProgress.setProgress(right);
            } else {
                context.getTheme().resolveAttribute(R.attr.game_bg_statistics_bar_right_below, typedValue, true);
                rightProgress.setProgressDrawable(context.getResources().getDrawable(typedValue.resourceId));
                context.getTheme().resolveAttribute(R.attr.game_bg_statistics_bar_left_above, typedValue, true);
                leftProgress.setProgressDrawable(context.getResources().getDrawable(typedValue.resourceId));
                rightProgress.setProgress(right);
                leftProgress.setProgress(right);
            }
        }
    }

    /**
     * Uses a fixed max of 1000 (500 + 500 through setBarMax), matching the ×10 scaling of a
     * percentage. The right bar shows right directly and the left bar shows its complement, 1000 −
     * left: 56.3% against 80% gives left progress 437 and right progress 800. The higher side gets
     * the above drawable, and a tie gives both sides the above drawable.
     */
    private void bindCenteredBars(ProgressBar leftProgress, ProgressBar rightProgress, int left, int right) {
        setBarMax(leftProgress, rightProgress, 500, 500);

        TypedValue typedValue = new TypedValue();
        if (right > left) {
            context.getTheme().resolveAttribute(R.attr.game_bg_statistics_bar_right_above, typedValue, true);
            rightProgress.setProgressDrawable(context.getResources().getDrawable(typedValue.resourceId));
            context.getTheme().resolveAttribute(R.attr.game_bg_statistics_bar_left_below, typedValue, true);
            leftProgress.setProgressDrawable(context.getResources().getDrawable(typedValue.resourceId));
        } else if (left == right) {
            context.getTheme().resolveAttribute(R.attr.game_bg_statistics_bar_right_above, typedValue, true);
            rightProgress.setProgressDrawable(context.getResources().getDrawable(typedValue.resourceId));
            context.getTheme().resolveAttribute(R.attr.game_bg_statistics_bar_left_above, typedValue, true);
            leftProgress.setProgressDrawable(context.getResources().getDrawable(typedValue.resourceId));
        } else {
            context.getTheme().resolveAttribute(R.attr.game_bg_statistics_bar_right_below, typedValue, true);
            rightProgress.setProgressDrawable(context.getResources().getDrawable(typedValue.resourceId));
            context.getTheme().resolveAttribute(R.attr.game_bg_statistics_bar_left_above, typedValue, true);
            leftProgress.setProgressDrawable(context.getResources().getDrawable(typedValue.resourceId));
        }

        rightProgress.setProgress( right);
        leftProgress.setProgress(1000 - left);
    }

    /**
     * Both bars get the same max, the sum of the two arguments.
     */
    private void setBarMax(ProgressBar leftProgress, ProgressBar rightProgress, int left, int right) {
        rightProgress.setMax(left + right);
        leftProgress.setMax(left + right);
    }

    /**
     * Keeps the text before the first '%', so "56.3%" becomes "56.3"; text without '%' is returned
     * unchanged.
     */
    private String stripPercent(String val) {
        int index = val.indexOf("%");
        if (index != -1) {
            return val.substring(0, index);
        }
        return val;
    }
}
