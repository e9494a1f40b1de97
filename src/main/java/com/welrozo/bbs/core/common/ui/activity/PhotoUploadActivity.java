/*
 * Adds a one-row image strip with a selection counter on top of the photo-picking base. Picked and
 * captured images collect in pushImgViewCache.urls, up to 9. Each change is pushed to a
 * PhotoSelectedAdapter, which reports the new count for the counter text. Subclasses supply the
 * grid and the tab holding it, and can collapse or restore that tab by its height. upLoadImgs
 * walks the selection, skipping URLs already marked successful, and calls onAllSucess once every
 * URL has an uploaded entry. The UploadUICallback methods are empty hooks.
 */
package com.welrozo.bbs.core.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.view.TwowayGridview.TwoWayGridView;
import com.welrozo.bbs.core.common.ui.viewcache.PushImgViewCache;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.group.ui.adapter.PhotoSelectedAdapter;
import com.welrozo.bbs.core.module.uploadbox.controller.UploadFileController;
import com.welrozo.bbs.core.module.uploadbox.ui.callback.UploadUICallback;
import com.welrozo.bbs.core.module.uploadbox.ui.viewmodel.UploadViewListModel;
import com.welrozo.bbs.core.module.uploadbox.ui.viewmodel.UploadViewModel;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class PhotoUploadActivity extends PhotoPickActivity implements UploadUICallback {
    /** 上传图片帮助类 **/
    private UploadFileController uploadFileController;
    /** 界面缓存类 **/
    protected PushImgViewCache pushImgViewCache;

    //UI组件
    private View imgsTab;
    /** 选择的图片 **/
    protected TwoWayGridView gridView;
    /** tab的高度 **/
    private int tabPicsHeight;
    /** 已选择张数的文本 **/
    private TextView tv_count;

    protected PhotoSelectedAdapter adapter;

    /**
     * Builds the counter text; for example selectedSize 3 gives "已选 3 张,还可以添加 6 张". The 9 is the
     * same cap used by checkIsCanAddImg and IMGCOUNT.
     */
    private PhotoSelectedAdapter.OnSelectedSizeChanged onSelectedSizeChanged = new PhotoSelectedAdapter.OnSelectedSizeChanged() {
        @Override
        public void onToatlSelectedSizeChanged(int selectedSize) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("已选 ");
            stringBuffer.append(selectedSize);
            stringBuffer.append(" 张,还可以添加 ");
            stringBuffer.append(9 - selectedSize);
            stringBuffer.append(" 张");
            // tv_count is null when the subclass supplies no tab, so the text is built but not
            // shown.
            if (tv_count != null) {
                tv_count.setText(stringBuffer.toString());
            }
            stringBuffer.delete(0, stringBuffer.length());
        }
    };

    /**
     * Shared with the adapter's item buttons; btn_delete views must carry their position as an
     * Integer tag.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_add:
                    onAddImgsButtonClicked();
                    break;
                case R.id.btn_delete:
                    //点击删除按钮
                    int position = (Integer) view.getTag();
                    if (pushImgViewCache.urls.size() > position) {
                        pushImgViewCache.urls.remove(position);
                    }
                    adapter.setData(pushImgViewCache.urls);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 当点击添加图片的按钮
     */
    protected void onAddImgsButtonClicked() {
        showPhotoSourceDialog();
    }

    /**
     * Selected, uploaded and success records are cleared together, so a later upLoadImgs starts
     * from nothing.
     */
    protected void clearSelectedPhotos() {
        pushImgViewCache.urls.clear();
        pushImgViewCache.uploadedUrls.clear();
        pushImgViewCache.successMap.clear();
        adapter.setData(pushImgViewCache.urls);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the subclass hooks below run after the base creation.
        super.onCreate(savedInstanceState);
        uploadFileController = new UploadFileController();

        gridView = initTwoWayGridView();
        imgsTab = initImgsTab();
        if (imgsTab != null) {
            tv_count =(TextView) imgsTab.findViewById(R.id.tv_count);
            // The tab's layout height is kept so showImgsTab can restore it after hideImgsTab sets
            // it to 0.
            tabPicsHeight = imgsTab.getLayoutParams().height;
        }
        // viewCache must hold a PushImgViewCache, or this cast throws ClassCastException.
        pushImgViewCache = (PushImgViewCache) viewCache;

        if (gridView != null) {
            adapter = new PhotoSelectedAdapter(mInflater, click);
            adapter.setOnSelectedSizeChanged(onSelectedSizeChanged);
            // A single row of square cells a quarter of the screen wide, for example 270 by 270 on
            // a 1080 px screen, so four cells span the width.
            gridView.setNumRows(1);
            gridView.setColumnWidth(DensityUtil2.getScreenWidth(BbsCore.context) / 4);
            gridView.setRowHeight(DensityUtil2.getScreenWidth(BbsCore.context) / 4);
            gridView.setAdapter(adapter);
        }
    }

    protected abstract TwoWayGridView initTwoWayGridView();

    protected abstract View initImgsTab();

    @Override
    protected boolean checkIsCanAddImg() {
        // At most 9: with 8 selected one more may be added, and with 9 none.
        if (pushImgViewCache.urls.size() < 9)
            return true;
        else
            return false;
    }

    @Override
    public void onSuccess(String path) {
        // Appends without checking the cap; the limit is kept in checkIsCanAddImg.
        pushImgViewCache.urls.add(path);
        if (adapter != null) {
            adapter.setData(pushImgViewCache.urls);
        }
    }

    @Override
    public void onSuccessByList(List<String> paths) {
        // Replaces rather than appends; the list becomes the picker's ArrayList, which keeps the
        // cast in startSelectImage valid.
        pushImgViewCache.urls = paths;
        adapter.setData(pushImgViewCache.urls);
    }

    @Override
    public void onFail(PhotoErrorType errorType) {
        // Only SDCardNotFound shows a message; the other error types pass silently.
        switch (errorType) {
            case SDCardNotFound:
                showToast("没有找到SD卡，请插入SD卡后重试...", Toast.LENGTH_LONG);
                break;
        }
    }

    /**
     * 显示图片区域
     */
    protected void showImgsTab() {
        if (imgsTab != null) {
            ViewGroup.LayoutParams layoutParams = imgsTab.getLayoutParams();
            layoutParams.height = tabPicsHeight;
            imgsTab.setLayoutParams(layoutParams);
        }
    }

    /**
     * 隐藏图片区域
     */
    protected void hideImgsTab() {
        if (imgsTab != null) {
            ViewGroup.LayoutParams layoutParams = imgsTab.getLayoutParams();
            layoutParams.height = 0;
            imgsTab.setLayoutParams(layoutParams);
        }
    }

    /**
     * 检测图片数量
     */
    protected boolean checkHasImg() {
        return pushImgViewCache.urls.size() > 0;
    }

    protected void upLoadImgs() {
        showProgressDialog("上传图片中!");

        List<UploadViewModel> list = new ArrayList<UploadViewModel>();
        int position = 0;

        // Each URL not yet marked true in successMap gets a model with a running position; for
        // example urls a, b, c with b succeeded gives a→0 and c→1.
        for (String url : pushImgViewCache.urls) {
            if (pushImgViewCache.successMap.containsKey(url) && pushImgViewCache.successMap.get(url)) {
                continue;
            }
            UploadViewModel model = new UploadViewModel();
            model.position = position;
            model.url = url;
            list.add(model);
            position++;
        }

        // Completion is judged by count: when uploadedUrls is as long as urls, onAllSucess is
        // called and the method returns.
        if (pushImgViewCache.urls.size() == pushImgViewCache.uploadedUrls.size()) {
            onAllSucess();
            return;
        }
    }

    @Override
    public void onUploadSucess(UploadViewListModel result) {
    }

    @Override
    public void onAllSucess() {
    }

    @Override
    public void onUploadProgressChanged(UploadViewListModel result) {
    }

    @Override
    public void onUploadFaliue(UploadViewListModel result, String msg) {
    }

    @Override
    public void onAllFaliue(String msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void startSelectImage() {
        if (NetworkUtil.isSDCardAvailable()) {
            Intent intent = new Intent(this, BBSPhotoSelectActivity.class);
            // urls must be an ArrayList for this cast. The current selection is handed to the
            // picker, which returns the whole new selection of at most 9.
            intent.putStringArrayListExtra("selectedImg", (ArrayList<String>) pushImgViewCache.urls);
            intent.putExtra("IMGCOUNT", 9);
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO_FORM_PHOTOS);
        } else {
            onFail(PhotoErrorType.SDCardNotFound);
        }
    }

    @Override
    public void clearCache() {
        super.clearCache();
        // Called from BaseTitleActivity.onDestroy; adapter and gridView are null when the subclass
        // returned no grid, hence the checks.
        if (adapter != null) {
            adapter.destory();
        }
        if (gridView != null) {
            gridView.setOnItemClickListener(null);
        }
        onSelectedSizeChanged = null;
        click = null;
    }

}
