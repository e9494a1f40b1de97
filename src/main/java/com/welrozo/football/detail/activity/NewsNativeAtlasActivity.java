/*
 * Previews local images in a swipeable pager and lets the user toggle which ones are selected
 * before returning that choice to the caller. The NativeAtlasData extra picks one of two modes
 * through isNative. Native mode pages through the given selected paths, and a true flag marks a
 * path to drop. File mode pages through allFiles starting at index 1, so page p shows
 * allFiles[p+1], and its flags record membership in selectedPaths. Each tap updates the selected
 * count, the total byte size and the original-image label together. syncSelection then applies the
 * flags to selectedPaths before finishWithResult packs them into a PhotoSelectResult.
 */
package com.welrozo.football.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.logic.component.widget.HackyViewPager;
import com.welrozo.bbs.core.common.ui.activity.BBSPhotoSelectActivity;
import com.welrozo.bbs.core.common.ui.view.CircleProgressBar;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.FileSizeUtil;
import com.welrozo.framework.android.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;

/**
 * 本地图片预览与选择界面
 */
public class NewsNativeAtlasActivity extends SocketRoomActivity implements ViewPager.OnPageChangeListener {

    /**
     * Serializable bundle put into the intent by launch under EXTRA_NATIVE_DATA. paths must be
     * non-null, because initView calls paths.size() unconditionally. File mode needs allFiles to
     * have at least two entries, because the flag array has size()-1 slots and slot 0 is read
     * during setup.
     */
    public static class NativeAtlasData implements Serializable {
        public int initialPosition = 0;
        //如果选中的Native数据集合
        public List<String> paths;
        public static final String EXTRA_NATIVE_DATA = "native_data";
        //最多可选的张数
        public int maxCount;
        public boolean isOriginal;
        public boolean isNative;
        public List<File> allFiles;
    }
    private ImageView originPicFlag;
    private TextView originSizeText;
    private RelativeLayout originPicLayout;
    private TextView confirmButton;
    private TextView titleText;
    private ImageButton backButton;
    private ImageView picSelectedFlag;
    /**
     * Starts at the number of passed paths and moves by one per toggle; in file mode a toggle may
     * not push it above maxCount.
     */
    int selectedCount;
    private List<String> selectedPaths;
    private List<File> allFiles;
    /**
     * File mode only: slot i belongs to allFiles[i+1], e.g. 4 files give 3 slots, with slot 0 for
     * allFiles[1].
     */
    private boolean[] selectedFlagsFile;
    private boolean isNative;

    private HackyViewPager pager;
    private TypedValue originNoSelectStyle;
    private TypedValue originSelectStyle;
    private TypedValue sendNoSelectStyle;
    private TypedValue sendSelectStyle;
    // 对应原图选择框的使用
    private long selectedSize;
    private boolean isOriginal;
    /**
     * Native mode only: true means the page's path is deselected and will be removed by
     * syncSelection; all slots start false, so every passed path starts selected.
     */
    private boolean[] selectedFlagsNative;
    private int maxCount;

    /**
     * Page index used only for the initial title text.
     */
    private int startPage = 0;

    @Override
    protected void initDataForView() {
        super.initDataForView();
        updateSelectedSize(selectedPaths);
        updateOriginButton(isOriginal);
        if (isNative) {
            // With startPage 0 and 5 paths the title reads "1/5". In file mode the total excludes
            // allFiles[0], so 6 files also give "…/5". Both file branches print the same text when
            // startPage is 0.
            titleText.setText((startPage + 1) + "/" + selectedPaths.size());
        } else {
            if (startPage != 0) {
                titleText.setText((startPage + 1) + "/" + (allFiles.size() - 1));
            } else {
                titleText.setText("1" + "/" + (allFiles.size() - 1));
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // getExtras() is dereferenced directly, so the activity must be started with the bundle
        // that launch builds.
        NativeAtlasData nativeAtlasData = (NativeAtlasData) getIntent().getExtras().getSerializable(NativeAtlasData.EXTRA_NATIVE_DATA);


        selectedPaths = nativeAtlasData.paths;
        isOriginal = nativeAtlasData.isOriginal;
        selectedCount = selectedPaths.size();
        allFiles = nativeAtlasData.allFiles;
        isNative = nativeAtlasData.isNative;
        maxCount = nativeAtlasData.maxCount;

        if (isNative) {
            selectedFlagsNative = new boolean[selectedPaths.size()];
        } else {
            selectedFlagsFile = new boolean[allFiles.size() - 1];
            // Matching is by path string, so a file is preselected only if its getPath() equals an
            // entry in paths exactly.
            if (selectedPaths != null && selectedPaths.size() > 0) {
                for (int i = 1; i < allFiles.size(); i++)
                    selectedFlagsFile[i - 1] = selectedPaths.contains(allFiles.get(i).getPath());
            }
        }

        // Theme attributes are resolved to drawable resource ids; the check icons later switch
        // between these ids.
        originNoSelectStyle = new TypedValue();
        originSelectStyle = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.origin_select, originSelectStyle, true);
        this.getTheme().resolveAttribute(R.attr.origin_no_select, originNoSelectStyle, true);


        sendNoSelectStyle = new TypedValue();
        sendSelectStyle = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.send_select, sendSelectStyle, true);
        this.getTheme().resolveAttribute(R.attr.send_no_select, sendNoSelectStyle, true);

        setContentView(R.layout.layout_news_pic_native_collection);
        picSelectedFlag = (ImageView) findViewById(R.id.pic_seletced_flag2);
        originPicFlag = (ImageView) findViewById(R.id.pic_seletced_flag);
        originSizeText = (TextView) findViewById(R.id.originPicBtnText);
        originPicLayout = (RelativeLayout) findViewById(R.id.originPicBtn);
        confirmButton = (TextView) findViewById(R.id.btn_sure);
        confirmButton.setText("完成(" + selectedCount + ")");
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.txt_title);
        pager = (HackyViewPager) findViewById(R.id.pager);
        pager.setOnPageChangeListener(this);
        // Keeps at most one page either side alive; pages destroyed beyond that go into the
        // adapter's recycle list.
        pager.setOffscreenPageLimit(1);

        if (isNative) {
            // The native flag is false at start, so the first page shows the selected icon; the
            // polarity is the reverse of file mode.
            if (!selectedFlagsNative[0]) {
                picSelectedFlag.setImageResource(sendSelectStyle.resourceId);
            }
            pager.setAdapter(new PhotoPagerAdapter(LayoutInflater.from(this), selectedPaths));
        } else {
            if (selectedFlagsFile[0]) {
                picSelectedFlag.setImageResource(sendSelectStyle.resourceId);
            }
            pager.setAdapter(new PhotoPagerAdapter(LayoutInflater.from(this), allFiles, isNative));
        }
        // The title uses startPage only when initialPosition is non-zero; otherwise it stays 0 and
        // the title starts at "1/…".
        if (0 != nativeAtlasData.initialPosition) {
            pager.setCurrentItem(nativeAtlasData.initialPosition);
            startPage = nativeAtlasData.initialPosition;
        }


        setOnClickListener(R.id.btn_sure);
        setOnClickListener(R.id.originPicBtn);
        setOnClickListener(R.id.btn_back);
        setOnClickListener(R.id.pic_seletced_flag2);
    }

    /**
     * Makes selectedPaths match the flags before any result is built; finishWithResult always
     * calls this first.
     */
    void syncSelection() {
        if (isNative) {
            // 从后往前删除，避免删除后下标错位
            for (int i = selectedPaths.size() - 1; i >= 0; i--) {
                if (selectedFlagsNative[i]) {
                    selectedPaths.remove(i);
                }
            }
        } else {
            // File mode appends newly checked paths at the end and removes unchecked ones. For
            // example, paths [a] with a unchecked and b checked end as [b].
            for (int i = 0; i < selectedFlagsFile.length; i++) {
                if (selectedFlagsFile[i]) {
                    if (!selectedPaths.contains(allFiles.get(i+1).getPath())) {
                        selectedPaths.add(allFiles.get(i+1).getPath());
                    }
                } else {
                    if(selectedPaths.contains(allFiles.get(i+1).getPath()))
                        selectedPaths.remove(allFiles.get(i+1).getPath());
                }
            }

        }
    }

    /**
     * The launching intent is reused to carry the result under "finish_select", and RESULT_OK is
     * sent in both cases. isFinished is true for back and false for the confirm button, and the
     * caller can tell them apart by that flag.
     */
    private void finishWithResult(boolean isdone) {
        syncSelection();
        Intent intent = getIntent();
        BBSPhotoSelectActivity.PhotoSelectResult result = new BBSPhotoSelectActivity.PhotoSelectResult();
        result.isFinished = isdone;
        result.isOriginSelected = isOriginal;
        result.selectedPaths = selectedPaths;
        Bundle bundle = new Bundle();
        bundle.putSerializable("finish_select", result);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
    }

    @Override
    public void treatClickEvent(View view) {
        super.treatClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_back: {
                finishWithResult(true);
                break;
            }
            case R.id.btn_sure: {
                finishWithResult(false);
                break;
            }
            case R.id.originPicBtn: {
                // Toggles the original-image option, showing the same two label states as
                // updateOriginButton; the size shown is the current selectedSize.
                if (!isOriginal) {
                    originSizeText.setText("原图(共" + formatSize(selectedSize) + ")");
                    originPicFlag.setImageResource(originSelectStyle.resourceId);
                    isOriginal = true;
                } else {
                    originSizeText.setText("原图");
                    originPicFlag.setImageResource(originNoSelectStyle.resourceId);
                    isOriginal = false;
                }
                break;
            }
            case R.id.pic_seletced_flag2: {
                if (isNative) {
                    // Native: a true flag means deselected, so this tap reselects the path,
                    // raising the count and size. This branch has no maxCount check.
                    if (selectedFlagsNative[pager.getCurrentItem()]) {
                        selectedCount++;
                        selectedFlagsNative[pager.getCurrentItem()] = false;
                        picSelectedFlag.setImageResource(sendSelectStyle.resourceId);
                        selectedSize += getFileSize(new File(selectedPaths.get(pager
                                .getCurrentItem())));
                    } else {
                        selectedCount--;
                        selectedFlagsNative[pager.getCurrentItem()] = true;
                        picSelectedFlag.setImageResource(sendNoSelectStyle.resourceId);
                        selectedSize -= getFileSize(new File(selectedPaths.get(pager
                                .getCurrentItem())));
                        // Clamped because each file's size is read again at toggle time, so the
                        // subtracted value need not match what was added.
                        if (selectedSize < 0)
                            selectedSize = 0;
                    }
                    confirmButton.setText("完成(" + selectedCount + ")");
                    if (isOriginal) {
                        originSizeText.setText("原图(共" + formatSize(selectedSize) + ")");
                    }
                } else {
                    if (selectedFlagsFile[pager.getCurrentItem()]) {
                        selectedCount--;
                        picSelectedFlag.setImageResource(sendNoSelectStyle.resourceId);
                        selectedFlagsFile[pager.getCurrentItem()] = false;
                        selectedSize -= getFileSize(allFiles.get(pager.getCurrentItem() + 1));
                        if (selectedSize < 0)
                            selectedSize = 0;
                        confirmButton.setText("完成(" + selectedCount + ")");
                        if (isOriginal) {
                            originSizeText.setText("原图(共" + formatSize(selectedSize) + ")");
                        }
                    } else {
                        selectedCount++;
                        // The count is raised first and rolled back if it is over the cap; with
                        // maxCount 9 and 9 selected it becomes 10, is reset to 9, and the toast
                        // shows with nothing changed.
                        if (selectedCount > maxCount) {
                            selectedCount--;
                            showToast("最多添加9张图片",0);
                        } else {
                            picSelectedFlag.setImageResource(sendSelectStyle.resourceId);
                            selectedFlagsFile[pager.getCurrentItem()] = true;
                            selectedSize += getFileSize(allFiles.get(pager.getCurrentItem() + 1));
                            confirmButton.setText("完成(" + selectedCount + ")");
                            if (isOriginal) {
                                originSizeText.setText("原图(共" + formatSize(selectedSize) + ")");
                            }
                        }
                    }

                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Each constructor fills one list, but getCount and instantiateItem choose the list by the
     * activity's isNative field, so the constructor used must match that mode.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private LinkedList<View> recycledViews;
        private LayoutInflater inflater;
        private List<String> paths;
        private List<File> files;

        public PhotoPagerAdapter(LayoutInflater inflater, List<String> paths) {
            this.inflater = inflater;
            this.paths = paths;
            recycledViews = new LinkedList<View>();
        }

        public PhotoPagerAdapter(LayoutInflater inflater, List<File> files, boolean isNative) {
            this.inflater = inflater;
            this.files = files;
            recycledViews = new LinkedList<View>();
        }

        @Override
        public int getCount() {
            if (isNative) {
                if (null != paths && paths.size() > 0) {
                    return paths.size();
                }
            } else {
                if (null != files && files.size() > 0) {
                    // One fewer than files.size(), because allFiles[0] is never shown as a page.
                    return files.size() - 1;
                }
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // Detached pages are kept and handed back out by instantiateItem instead of inflating
            // a new layout.
            recycledViews.add(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // A recycled view is reused when there is one, else the item layout is inflated;
            // either way every child is reset below for the new position.
            if (recycledViews.size() == 0) {
                view = inflater.inflate(R.layout.item_picturesviewer_hupu_layout, null);
            } else {
                view = recycledViews.removeFirst();
            }
            PhotoView mIvPic = (PhotoView) view.findViewById(R.id.iv_pictures);
            CircleProgressBar progress = (CircleProgressBar) view.findViewById(R.id.progress);
            // The progress ring is hidden because every image is read from local storage.
            progress.setVisibility(View.GONE);
            ImageView mDefaultImage = (ImageView) view.findViewById(R.id.default_img);
            if (isNative) {
                // A path with ".gif" after its first character is decoded as an animated
                // GifDrawable. A read failure clears the image and is printed.
                if (paths.get(position).lastIndexOf(".gif") > 0) {
                    try {
                        File file = new File(paths.get(position));
                        mIvPic.setImageDrawable(new GifDrawable(file));
                    } catch (IOException e) {
                        mIvPic.setImageDrawable(null);
                        e.printStackTrace();
                    }
                    LogUtil.e("wanglei", paths.get(position));
                } else {
                    BbsCore.imageLoader.loadImageFromSD(paths.get(position), mIvPic);
                }
            } else {
                // File mode reads files[position + 1] to skip the entry at index 0, matching
                // getCount.
                if (files.get(position + 1).getPath().lastIndexOf(".gif") > 0) {
                    try {
                        File file = new File(files.get(position + 1).getPath());
                        mIvPic.setImageDrawable(new GifDrawable(file));
                    } catch (IOException e) {
                        mIvPic.setImageDrawable(null);
                        e.printStackTrace();
                    }
                    LogUtil.e("wanglei", files.get(position + 1).getPath());
                } else {
                    BbsCore.imageLoader.loadImageFromSD(files.get(position + 1).getPath(), mIvPic);
                }
            }
            // The view is made at least screen size and allows zoom from 1x up to 5x, with 2x as
            // the middle step.
            mIvPic.setMinimumHeight(DensityUtil2.getScreenHeight(BbsCore.context));
            mIvPic.setMinimumWidth(DensityUtil2.getScreenWidth(BbsCore.context));
            mIvPic.setMinimumScale(1.0f);
            mIvPic.setMediumScale(2.0f);
            mIvPic.setMaximumScale(5.0f);
            container.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            return view;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Sets the check icon for the new page: native mode shows "selected" when the flag is false,
     * file mode when it is true. Then updates the title with the same totals as initDataForView.
     */
    @Override
    public void onPageSelected(int position) {
        if (isNative) {
            if (selectedFlagsNative[position]) {
                picSelectedFlag.setImageResource(sendNoSelectStyle.resourceId);
            } else {
                picSelectedFlag.setImageResource(sendSelectStyle.resourceId);
            }
            titleText.setText((position + 1) + "/" + selectedPaths.size());
        } else {
            if (selectedFlagsFile[position]) {
                picSelectedFlag.setImageResource(sendSelectStyle.resourceId);
            } else {
                picSelectedFlag.setImageResource(sendNoSelectStyle.resourceId);
            }
            titleText.setText((position + 1) + "/" + (allFiles.size() - 1));
        }
    }

    private long getFileSize(File file) {
        return FileSizeUtil.getFileSize(file);
    }
    String[] sizeUnits = new String[]{"KB", "KB", "MB", "GB"};

    String formatSize(long bytes) {
        return FileSizeUtil.formatSize(bytes, 1, sizeUnits);
    }

    /**
     * Sums the file sizes of the given paths. An empty list sets the total to 0, and a null list
     * leaves selectedSize unchanged.
     */
    private void updateSelectedSize(List<String> paths) {
        long total = 0;
        if (null != paths && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                total += getFileSize(new File(paths.get(i)));
            }
            System.gc();
            selectedSize = total;
        } else {
            if (null != paths && paths.size() == 0) {
                selectedSize = 0;
            }
        }
    }

    /**
     * Starts the preview for a result, so the caller gets the PhotoSelectResult in
     * onActivityResult with this request code.
     */
    public static void launch(Activity ctx, NativeAtlasData data) {
        Intent intent = new Intent(ctx, NewsNativeAtlasActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(NativeAtlasData.EXTRA_NATIVE_DATA, data);
        intent.putExtras(bundle);
        ctx.startActivityForResult(intent, 0x1212);
    }

    /**
     * Shows the label with the current total size when flag is true, else the plain label; it
     * reads selectedSize, so updateSelectedSize has to run first, as in initDataForView.
     */
    public void updateOriginButton(boolean flag) {
        if (flag) {
            originSizeText.setText("原图(共" + formatSize(selectedSize) + ")");
            originPicFlag.setImageResource(originSelectStyle.resourceId);
        } else {
            originSizeText.setText("原图");
            originPicFlag.setImageResource(originNoSelectStyle.resourceId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back finishes with isFinished true, and the event is still passed to the superclass
        // afterwards, as are all other keys.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finishWithResult(true);
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
