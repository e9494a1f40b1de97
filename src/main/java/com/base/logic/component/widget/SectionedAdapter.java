package com.base.logic.component.widget;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * This is a Adapter class for ListView, which can group several Items into some
 * Sections and display all Items of these Sections in a ListView. Item means a
 * view in the listview. This Adapter can also support PinnedHeader ListView. If
 * you don't need support PinnedHeader ListView, you shouldn't let this Adapter
 * implement {@link HupuPinnedHeaderListView.PinnedSectionedHeaderAdapter HupuPinnedHeaderListView.PinnedSectionedHeaderAdapter}.
 * How to use?
 * <ul>
 * <li>Make an Adapter class extends {@link SectionedAdapter SectionedAdapter}</li>
 * <li>Implement some abstract methods</li>
 * <li>Set this Adapter to a ListView or PinnedHeader ListView</li>
 * <li>Call notifyDataSetChanged when Data of the Adapter change. This action
 * will force Adapter rebuild the cache.</li>
 * </ul>
 */
public abstract class SectionedAdapter extends BaseAdapter implements
        HupuPinnedHeaderListView.PinnedSectionedHeaderAdapter {

    /**
     * Default sectionViewType
     */
    private static int sectionViewType = 0;

    /**
     * Default itemViewType
     */
    private static int itemViewType = 0;

    /**
     * Caching section infomation
     */
    private SparseArray<Integer> sectionCache = new SparseArray<Integer>();

    /**
     * Caching sectionPosition infomation
     */
    private SparseArray<Integer> positionCache = new SparseArray<Integer>();

    /**
     * Caching sectionCount infomation
     */
    private SparseArray<Integer> countCache = new SparseArray<Integer>();

    /**
     * Cached total count of ListView Items.
     */
    private int totalCount = -1;

    /**
     * Cached sectionCount
     */
    private int sectionCount = -1;

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDataSetChanged() {
        // The three caches are keyed by row positions and section indexes worked out from the old
        // counts, so they are dropped before observers ask for getCount() again.
        sectionCache.clear();
        positionCache.clear();
        countCache.clear();

        // -1 means "not computed yet". The getters trust only values >= 0, so a real total of 0
        // stays cached.
        totalCount = -1;
        sectionCount = -1;
        super.notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDataSetInvalidated() {
        // Same reset as notifyDataSetChanged(), so an invalidated adapter rebuilds every cache on
        // its next query.
        sectionCache.clear();
        positionCache.clear();
        countCache.clear();

        totalCount = -1;
        sectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    /**
     * Get count in section.
     * 
     * @param section
     * @return Count of Items in this section.
     */
    public abstract int getCountInSection(int section);

    /**
     * Get section count.
     * 
     * @return Count of sections in this Adapter.
     */
    public abstract int getSectionCount();

    /**
     * Total count of section headers and items, cached until the data changes.
     */
    @Override
    public final int getCount() {
        // Each section takes one header row plus its items. For sections of 2 and 3 items this
        // gives (2+1)+(3+1) = 7 rows; with no sections it gives 0.
        int count = 0;
        if (totalCount >= 0) {
            count = totalCount;
        } else {
            for (int i = 0; i < getCachedSectionCount(); i++) {
                count += getCachedCountInSection(i) + 1;
            }

            totalCount = count;
        }

        return count;
    }

    /**
     * You should not override this method. See getItemForSection(int, int)
     */
    @Override
    public final Object getItem(int position) {
        // Header rows also reach here, and for them getPositionInSection() returns -1, so
        // getItemForSection() must accept -1.
        int section = getSectionForPosition(position);
        int posInSection = getPositionInSection(position);

        return getItemForSection(section, posInSection);
    }

    /**
     * See getItemForSection(int, int)
     * 
     * @param section
     * @param position
     * @return A item in specified section and postion
     */
    public abstract Object getItemForSection(int section, int position);

    /**
     * You should not override this method. See getItemIdForSection(int, int)
     */
    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        int posInSection = getPositionInSection(position);

        return getItemIdForSection(section, posInSection);
    }

    /**
     * Get item id for specified section and position.
     * 
     * @param section
     * @param position
     * @return Item id in specified section and position.
     */
    public abstract long getItemIdForSection(int section, int position);

    /**
     * You should not override this method. See getSectionView and
     * getItemView
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // The header test must come first, because a header row also maps to a section and would
        // otherwise be passed on as item -1.
        if (isSectionHeaderPosition(position)) {
            view = getSectionView(getSectionForPosition(position), convertView,
                    parent);
        } else {
            view = getItemView(getSectionForPosition(position),
                    getPositionInSection(position), convertView, parent);
        }

        return view;
    }

    /**
     * Get section view of this specified section.
     * 
     * @param section
     *            The specified section.
     * @param convertView
     *            The old view to reuse, if possible.
     * @param parent
     *            The parent that this view will eventually be attached to
     * @return Section view of this specified section.
     */
    @Override
    public abstract View getSectionView(int section, View convertView,
            ViewGroup parent);

    /**
     * Get item view of this specified section and positioin.
     * 
     * @param section
     * @param position
     * @param convertView
     *            The old view to reuse, if possible.
     * @param parent
     *            The parent that this view will eventually be attached to
     * @return Item view of this specified section and positioin.
     */
    public abstract View getItemView(int section, int position,
            View convertView, ViewGroup parent);

    /**
     * You should not override this method. See getSectionViewType(int),
     * getSectionHeaderViewTypeCount() and getItemViewTypeInSection(int, int).
     */
    @Override
    public final int getItemViewType(int position) {
        if (isSectionHeaderPosition(position)) {
            // Header types are offset by getItemViewTypeCount(), and item types start at
            // 0. With the defaults, items get type 0 and headers type 1, inside getViewTypeCount()
            // of 2. ListView needs every value to stay below that count.
            return getItemViewTypeCount()
                    + getSectionViewType(getSectionForPosition(position));
        } else {
            return getItemViewTypeInSection(getSectionForPosition(position),
                    getPositionInSection(position));
        }
    }

    /**
     * Get item view type for specified section and position.
     * 
     * @param section
     * @param position
     * @return Item view type in specified section and position.
     */
    public int getItemViewTypeInSection(int section, int position) {
        return itemViewType;
    }

    /**
     * Get the count of header type.
     * 
     * @return Header view type count.
     */
    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    /**
     * Get section view type of Item in specified section.
     * 
     * @param section
     *            The section you want to request.
     * @return Section view type of item in specified section.
     */
    @Override
    public int getSectionViewType(int section) {
        return sectionViewType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getViewTypeCount() {
        return getSectionHeaderViewTypeCount() + getItemViewTypeCount();
    }

    /**
     * Get item view type in this Adapter. Default count is 1.
     * 
     * @return Item view type of this Adapter.
     */
    public int getItemViewTypeCount() {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getSectionForPosition(int position) {
        Integer section = sectionCache.get(position);
        if (section == null) {
            int sectionStart = 0;
            // sectionStart is the header row of section i, and nextSectionStart is the first row
            // of the next section. With sizes 2 and 3, section 0 covers rows 0..2 and section 1
            // covers rows 3..6.
            for (int i = 0; i < getCachedSectionCount(); i++) {
                int nextSectionStart = getCachedCountInSection(i) + sectionStart + 1;
                if (position >= sectionStart && position < nextSectionStart) {
                    sectionCache.put(position, i);
                    section = i;
                    break;
                }
                sectionStart = nextSectionStart;
            }
        }
        // A position outside every section, whether negative or >= getCount(), falls back to
        // section 0 and is not cached.
        if (section == null) {
            return 0;
        } else {
            return section;
        }
    }

    /**
     * Get realPositionInSection of this Item. For example:<br/>
     * The first section has two items, the first item's positionInSection is 0
     * and the second is 1.<br/>
     * The second section has three items, the first item's positionInSection is
     * 0, the second is 1 and the third is 2. This method cannot used in
     * Adapter.class unless this method is public. Because there are header
     * views in ListView and these headers are not counted in this Adapter.
     * 
     * @param position
     * @return Position in section.
     */
    public int getPositionInSection(int position) {
        Integer posInSection = positionCache.get(position);
        if (posInSection == null) {
            int sectionStart = 0;
            for (int i = 0; i < getCachedSectionCount(); i++) {
                int nextSectionStart = getCachedCountInSection(i) + sectionStart + 1;
                if (position >= sectionStart && position < nextSectionStart) {
                    // The header row gives -1, and items count from 0. With sizes 2 and 3, row 4
                    // has sectionStart = 3, so 4 - 3 - 1 = 0.
                    posInSection = position - sectionStart - 1;
                    positionCache.put(position, posInSection);
                    break;
                }
                sectionStart = nextSectionStart;
            }
        }
        // A position outside every section returns 0 and is not cached.
        if (posInSection == null) {
            return 0;
        } else {
            return posInSection;
        }
    }

    /**
     * Does the specified position represent a section in this Adapter?
     * 
     * @param position
     * @return True if specified position represent a section.
     */
    @Override
    public final boolean isSectionHeaderPosition(int position) {
        boolean isHeader = false;
        int sectionStart = 0;
        // This does not use the position cache. It stops as soon as the header rows pass the
        // position, and a position beyond the last section is not a header.
        for (int i = 0; i < getCachedSectionCount(); i++) {
            if (position == sectionStart) {
                isHeader = true;
                break;
            } else if (position < sectionStart) {
                break;
            }
            sectionStart += getCachedCountInSection(i);
            sectionStart++;
        }
        return isHeader;
    }

    /**
     * Get count in section from cache or get this with <strong>getCountInSection</strong>
     * .
     * 
     * @param section
     *            The section.
     * @return The count of Items in specified section.
     */
    private int getCachedCountInSection(int section) {
        // Counts are cached per section until the next notify call, so getCountInSection() must
        // give stable values between notifications.
        int count = 0;
        Integer number = countCache.get(section);
        if (number != null) {
            count = number;
        } else {
            count = getCountInSection(section);
            countCache.put(section, count);
        }

        return count;
    }

    /**
     * This method cached result of <strong>getSectionCount</strong> for efficiency
     * requirement.
     * 
     * @return Section count in this Adapter.
     */
    private int getCachedSectionCount() {
        // -1 is the "not computed" sentinel, so a section count of 0 is cached as well.
        int count = 0;
        if (sectionCount >= 0) {
            count = sectionCount;
        } else {
            count = getSectionCount();
            sectionCount = count;
        }

        return count;
    }
}
