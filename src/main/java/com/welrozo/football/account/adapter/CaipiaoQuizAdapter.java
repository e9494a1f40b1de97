/*
 * Lists a WalletPage as sections. Each record is one section, headed by its block text, and each
 * entry in that record's matches becomes a child row. Section counts come from records and row
 * counts from matches. getHeaderView and buildChildView index into the same page, so all of them
 * read whatever setQuizList stored last. A row with a positive prize shows the amount and sends
 * taps to the listener passed to the constructor.
 */
package com.welrozo.football.account.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.football.adapter.SectionedXListAdapter;
import com.welrozo.football.account.model.WalletPage;

public class CaipiaoQuizAdapter extends SectionedXListAdapter {
    private WalletPage quizList;
    private LayoutInflater inflater;
    /**
     * Attached to the prize label of every row whose prize is above zero.
     */
    View.OnClickListener clickListener;

    public CaipiaoQuizAdapter(Context context, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the page without sending any change notification, so the list redraws only when the
     * caller triggers it. Null clears the data and every count drops to 0.
     */
    public void setQuizList(WalletPage info) {
        if (info == null) {
            this.quizList = null;
        } else {
            this.quizList = info;
        }
    }

    /**
     * These lookups return null and 0. Rows are built straight from the page instead.
     */
    @Override
    public Object getChild(int section, int position) {
        return null;
    }

    @Override
    public long getChildId(int section, int position) {
        return 0;
    }

    /**
     * Both type helpers return the base class's index mappings: the section that holds a flat
     * position, and the offset inside that section.
     */
    public int getGroupItemType(int groupPosition) {
        return this.getSectionForPosition(groupPosition);
    }

    public int getChildItemType(int childPosition) {
        return getPositionInSection(childPosition);
    }

    @Override
    public int getSectionCount() {
        return quizList == null || quizList.records == null ? 0 : quizList.records.size();
    }

    @Override
    public int getItemCountInSection(int section) {
        // A null page or records gives 0. A record whose matches is null throws.
        return quizList == null || quizList.records == null ? 0 : quizList.records.get(section).matches.size();
    }

    @Override
    public View getChildView(int section, int position, View convertView, ViewGroup parent) {
        return buildChildView(section, position, convertView, parent);
    }


    class DateHeaderHolder {
        TextView dateView;
    }


    class QuizViewHolder {
        TextView contentView;
        TextView resultView;
        TextView joinInfoView;

    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        DateHeaderHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_caipiao_quiz_header, null);

            holder = new DateHeaderHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.txt_date);
            convertView.setTag(holder);
        } else {
            holder = (DateHeaderHolder) convertView.getTag();
        }

        // Needs a stored page. With no page the section count is 0, so no header is requested.
        holder.dateView.setText(quizList.records.get(section).block);

        return convertView;
    }

    /**
     * Inflates a new quiz row, stores its three text views in the given holder and tags the view
     * with that holder.
     */
    private View inflateQuizView(QuizViewHolder holder) {
        View convertView = inflater.inflate(R.layout.item_caipiao_quiz_open, null);

        holder.contentView = (TextView) convertView.findViewById(R.id.txt_content);
        holder.joinInfoView = (TextView) convertView.findViewById(R.id.join_info);
        holder.resultView = (TextView) convertView.findViewById(R.id.open_caipiao_result);

        convertView.setTag(holder);

        return convertView;
    }

    private View buildChildView(final int section, final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is replaced. A recycled row's old
        // listener or visibility therefore never carries over.
        QuizViewHolder holder = new QuizViewHolder();
        convertView = inflateQuizView(holder);
        holder.contentView.setText(quizList.records.get(section).matches.get(position).title);
        // joinInfo is parsed as HTML, so any markup in it shows as styled text.
        holder.joinInfoView.setText(Html.fromHtml(quizList.records.get(section).matches.get(position).joinInfo));
        // A null prize throws NullPointerException, and non-numeric text throws
        // NumberFormatException. Example: "12.5" shows "+12.5元". Zero or negative hides the result
        // and adds no click listener.
        if (Float.parseFloat(quizList.records.get(section).matches.get(position).prize) > 0) {
            holder.resultView.setVisibility(View.VISIBLE);
            holder.resultView.setText("+" + quizList.records.get(section).matches.get(position).prize + "元");
            holder.resultView.setOnClickListener(clickListener);
        }else {
            holder.resultView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
