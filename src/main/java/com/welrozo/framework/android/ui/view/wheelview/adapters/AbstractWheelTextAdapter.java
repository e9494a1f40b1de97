package com.welrozo.framework.android.ui.view.wheelview.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Text items for a WheelView: each row is itemResource with its text in itemTextResource (or the
 * whole row when that is 0). The item at currentItem gets maxTextSize, the others minTextSize.
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int currentItem;
    protected int maxTextSize;
    protected int minTextSize;
    private final ArrayList<View> textViews = new ArrayList<View>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentItem, int maxTextSize, int minTextSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** The text views of the rows made so far (the rows the wheel shows). */
    public ArrayList<View> getTextViews() {
        return textViews;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount())
            return null;
        View view = cachedView;
        if (view == null) {
            view = itemResourceId == 0 ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
            textViews.add(getTextView(view));
        }
        TextView textView = getTextView(view);
        textView.setText(getItemText(index));
        boolean isMax = index == currentItem;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isMax ? maxTextSize : minTextSize);
        configureMaxAndMinTextViewColor(textView, isMax);
        return view;
    }

    /** Hook to colour the current item's text (isMax) apart from the others. */
    public void configureMaxAndMinTextViewColor(TextView textView, boolean isMax) {
    }

    private TextView getTextView(View view) {
        return (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
    }
}
