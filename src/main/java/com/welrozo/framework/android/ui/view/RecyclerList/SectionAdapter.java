/*
 * Maps flat adapter positions onto sections for a list whose position 0 is the header view,
 * followed by each section as one header position plus its items. Subclasses supply the section
 * and item counts and the data. getItemCount and the final lookups walk the sections from the
 * start on every call, so their cost grows with the section count. For sections of 2 and 3 items,
 * 0 is the list header, 1 and 4 are section headers, and 2-3 and 5-7 are items.
 */
package com.welrozo.framework.android.ui.view.RecyclerList;

import android.view.View;

public abstract class SectionAdapter extends HeaderAdapter {

    public static final int TYPE_INVALID = -1;
    public static final int TYPE_SPACER = -2;
    public static final int TYPE_SECTION = 0;
    public static final int TYPE_ITEM = 1;


    @Override
    abstract public View getHeaderView();

    public interface OnSectionItemListener {
        void onItemClick(View view, int position, Object item);
        void onItemLongClick(View view, int position, Object item);
    }

    public abstract View getSectionView(int sectionIndex);

    public abstract int getItemCountInSection(int sectionIndex);

    public abstract Object getItem(int sectionIndex, int positionInSection);

    public abstract int getSectionCount();

    public abstract Object getSectionItem(int sectionIndex);

    @Override
    public int getItemCount() {
        // Starts at 1 for the list header; the two-section example gives 1 + 3 + 4 = 8.
        int itemCount = 1;
        for (int i = 0; i < getSectionCount(); i++) {
            itemCount++;// for header
            int itemCountInSection = getItemCountInSection(i);
            itemCount += itemCountInSection;
        }
        return itemCount;
    }

    public final boolean isSectionHeader(int position) {
        int sectionHeaderIndex = 1;
        for (int i = 0; i < getSectionCount(); i++) {
            if (position == sectionHeaderIndex) {
                return true;
            } else if (position < sectionHeaderIndex) {
                // The walk has already passed the position without a match, so it is an item or
                // the list header.
                return false;
            }
            int itemCounts = getItemCountInSection(i);
            int sectionLength = itemCounts + 1;//Include section header
            sectionHeaderIndex += sectionLength;
        }
        return false;
    }

    public final int getSectionForPosition(int position) {
        int sectionFirstPosition = 1;
        for (int i = 0; i < getSectionCount(); i++) {
            int itemCountInSection = getItemCountInSection(i);
            int sectionLastPosition = sectionFirstPosition + itemCountInSection;
            // A section spans its header through its last item, so both header and item positions
            // map to its index.
            if (sectionFirstPosition <= position && position <= sectionLastPosition) {
                return i;
            } else {
                sectionFirstPosition += itemCountInSection + 1;// next section position with header
                continue;
            }
        }
        // Returned for position 0 and for any position past the last section.
        return TYPE_INVALID;
    }

    public final int[] getPositionInfo(int position) {
        int sectionFirstPosition = 1;
        for (int i = 0; i < getSectionCount(); i++) {
            int itemCountInSection = getItemCountInSection(i);
            int sectionLastPosition = sectionFirstPosition + itemCountInSection;
            if (sectionFirstPosition <= position && position <= sectionLastPosition) {
                int positionInSection;
                if(position == sectionFirstPosition){//is header
                    positionInSection = TYPE_INVALID;
                }else{
                    // Item index inside its section: position 6 gives 6 - 4 - 1 = 1 in section 1,
                    // while a section header gets TYPE_INVALID as its index.
                    positionInSection = position - sectionFirstPosition - 1;
                }
                return new int[]{i, positionInSection};
            } else {
                sectionFirstPosition += itemCountInSection + 1;// next section position with header
                continue;
            }
        }
        // Null for position 0 and for positions past the end, so callers must check before
        // indexing.
        return null;
    }

}
