/*
 * Holds the picture viewer's list, selected position and full-view flag; clear empties each view
 * model and then the list while holding the list's lock, which only excludes other code that locks
 * the same list.
 */
package com.welrozo.bbs.core.module.pictureviewer.ui.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel.PicturesViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PicturesViewerViewCache extends ViewCache {

    public List<PicturesViewModel> pics = new ArrayList<PicturesViewModel>();   //大图内容
    public int currentPosition;                //当前选择的位置
    public boolean canFullView;                //是否可以放大浏览原图


    @Override
    public void clear() {
        synchronized (pics) {
            Iterator<PicturesViewModel> iterators = pics.iterator();
            while (iterators.hasNext()) {
                iterators.next().clear();
            }
            pics.clear();
        }
    }
}
