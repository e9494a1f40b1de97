/*
 * Copies a thread entity into a new view model, converting nested covers, user info, specials and
 * groups with their own converters, and then picks a cover layout. For type 2 threads the content
 * is also compiled into styled spans. The layout step sets imgsShowType to 0, 1 or 2: a single
 * cover gets a computed display size in pixels, and several covers get a column count. The
 * entity's cover list is emptied during conversion, so converting the same entity a second time
 * yields no covers.
 */
package com.welrozo.bbs.core.module.group.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.data.CoverEntity;
import com.welrozo.bbs.core.module.data.ThreadInfoModelEntity;
import com.welrozo.bbs.core.module.group.ui.uicontroller.HotReplyItemController;
import com.welrozo.bbs.core.module.group.ui.viewmodel.CoverViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.SpannedModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadInfoViewModel;
import com.welrozo.bbs.core.module.user.converter.UserConverter;
import com.welrozo.framework.android.util.DensityUtil2;

import java.util.List;

public class ThreadInfoConverter implements Converter<ThreadInfoModelEntity, ThreadInfoViewModel> {

    // pixel area from which an image counts as a large one
    private final static int HIGH_IMG_TAG = 320 * 1000;

    /**
     * Both bounds are 160dp turned into pixels once, when the class is initialised, using
     * BbsCore.context, so that context has to be set before this class is first used.
     */
    private final static int maxW = DensityUtil2.dp2px(BbsCore.context, 160.0f);
    private final static int maxH = DensityUtil2.dp2px(BbsCore.context, 160.0f);

    /**
     * The height bounds for a single large image are 258dp and 86dp in pixels, a ratio of about 3
     * to 1.
     */
    private final static int maxSingleH = DensityUtil2.dp2px(BbsCore.context, 258.0f);
    private final static int minSingleH = DensityUtil2.dp2px(BbsCore.context, 86.0f);

    @Override
    public ThreadInfoViewModel changeToViewModel(ThreadInfoModelEntity threadInfoModelEntity) {
        ThreadInfoViewModel model = new ThreadInfoViewModel();
        model.recNum = threadInfoModelEntity.recNum;
        model.pid = threadInfoModelEntity.pid;
        // id and tid both receive the entity's tid.
        model.id = threadInfoModelEntity.tid;
        model.groupId = threadInfoModelEntity.groupId;
        model.tid = threadInfoModelEntity.tid;
        model.title = threadInfoModelEntity.title;
        model.uid = threadInfoModelEntity.uid;
        model.username = threadInfoModelEntity.username;
        model.special = threadInfoModelEntity.special;
        model.zan = threadInfoModelEntity.zan;
        model.digest = threadInfoModelEntity.digest;
        model.lights = threadInfoModelEntity.lights;
        model.replies = threadInfoModelEntity.replies;
        model.note = threadInfoModelEntity.note;
        // The color gets a leading '#' only when it is non-empty, so a null or empty color leaves
        // model.color unset.
        StringBuilder sb = new StringBuilder();
        sb.append("#");
        sb.append(threadInfoModelEntity.color);
        if (threadInfoModelEntity.color != null && threadInfoModelEntity.color.length() > 0) {
            model.color = sb.toString();
        }
        sb.delete(0, sb.length() - 1);
        model.content = threadInfoModelEntity.content;
        model.sharedImg = threadInfoModelEntity.sharedImg;
        model.favorite = threadInfoModelEntity.favorite;
        model.imgs = threadInfoModelEntity.imgs;

        model.mid = threadInfoModelEntity.mid;
        model.name = threadInfoModelEntity.name;
        model.url = threadInfoModelEntity.url;
        model.backcolor = threadInfoModelEntity.backcolor;

        model.isadvertist = threadInfoModelEntity.is_adv;
        model.adtype = threadInfoModelEntity.adtype;
        model.auto_play = threadInfoModelEntity.auto_play;
        model.video_url = threadInfoModelEntity.video_url;
        model.tagList = threadInfoModelEntity.tagList;
        // Each cover is converted by a fresh CoverConverter and appended to the view model's list,
        // and the entity's own list is then cleared.
        List<CoverEntity> coverEntitys = threadInfoModelEntity.cover;
        if (coverEntitys != null && coverEntitys.size() > 0) {
            for (int i = 0, len = coverEntitys.size(); i < len; i++) {
                CoverEntity coverEntity = coverEntitys.get(i);
                CoverViewModel viewModel = new CoverConverter().changeToViewModel(coverEntity);
                model.cover.add(viewModel);
            }
            coverEntitys.clear();
        }

        model.createAt = threadInfoModelEntity.createAt;
        model.lastReplyTime = threadInfoModelEntity.lastReplyTime;

        if (threadInfoModelEntity.userInfo != null) {
            model.userInfo = new UserConverter().changeToViewModel(threadInfoModelEntity.userInfo);
        }

        model.type = threadInfoModelEntity.type;
        // Only type 2 threads have their content compiled into spans, and a null result leaves the
        // existing spans untouched.
        if (model.type == 2) {

            List<SpannedModel> threadContentModel = new HotReplyItemController().compileContent(model.content);
            if (threadContentModel != null) {
                model.replySpannedViewModel.spanns = threadContentModel;
            }
        }

        if (threadInfoModelEntity.specials != null) {
            model.specials = new SpecialConverter().changeToViewModel(threadInfoModelEntity.specials);
        }

        if (threadInfoModelEntity.groups != null) {
            model.groups = new GroupConverter().changeToViewModel(threadInfoModelEntity.groups);
        }

        // This runs after the covers are filled in, because the layout is chosen from model.cover.
        checkImageType(model);

        return model;
    }

    /**
     * A list that is null, empty, or holds only one null entry gives type 0. One cover gives type
     * 1 and has its display size computed. Two or more give type 2, where 2 or 4 covers use 2
     * columns and 3 or 5 and more use 3.
     */
    private void checkImageType(ThreadInfoViewModel viewModel) {
        List<CoverViewModel> list = viewModel.cover;
        if (list == null || list.size() == 0 || (list.size() == 1 && viewModel.cover.get(0) == null)) {
            //show none
            viewModel.imgsShowType = 0;
        } else {
            //calculate type
            int sz = list.size();
            if (sz == 1) {
                viewModel.imgsShowType = 1;
                caculateShowSize(viewModel.cover.get(0));
            } else {
                viewModel.imgsShowType = 2;
                if (sz <= 4 && sz != 3)
                    viewModel.numColumns = 2;
                else viewModel.numColumns = 3;
            }
        }
    }

    /**
     * Sets showWidth and showHeight in pixels. For a large image, showWidth is set to -1 and only
     * showHeight is given, except in the very tall or very wide cases. A small image is fitted
     * into a maxW by maxH box and is only ever scaled down.
     */
    private void caculateShowSize(CoverViewModel covermodel) {
        int mimageWidth = covermodel.width;
        int mimageHeight = covermodel.height;

        // The area is an int product of the two sides.
        boolean isHighImg = mimageWidth * mimageHeight >= HIGH_IMG_TAG;
        if (isHighImg) {
            // f scales the width to maxSingleH, so sheight = height * maxSingleH / width. For
            // 600x1000 that is above maxSingleH, so the height is capped at maxH and the width
            // becomes 0.6 * maxH. A square image instead lands in the else branch with a height of
            // about maxSingleH.
            if (mimageHeight >= mimageWidth) {
                double f = (mimageWidth * 1.0) / (maxSingleH * 1.0);
                int sheight = (int) (covermodel.height / f);
                if (sheight > maxSingleH) {
                    f = (covermodel.height * 1.0) / (maxH * 1.0);
                    int swidth = (int) (covermodel.width / f);
                    covermodel.showWidth = swidth;
                    covermodel.showHeight = maxH;
                } else {
                    covermodel.showWidth = -1;
                    covermodel.showHeight = sheight;
                }

            } else {
                // For 1000x500, sheight is about 129dp, which is not below the 86dp minimum, so
                // the width is -1 and the height is sheight. An image wider than about 3:1 falls
                // below the minimum and is shown maxW wide with its height scaled to match.
                double f = (mimageWidth * 1.0) / (maxSingleH * 1.0);
                int sheight = (int) (covermodel.height / f);
                if (sheight < minSingleH) {
                    f = (covermodel.width * 1.0) / (maxW * 1.0);
                    int swidth = maxW;
                    sheight = (int) (covermodel.height / f);
                    covermodel.showWidth = swidth;
                    covermodel.showHeight = sheight;
                } else {
                    covermodel.showWidth = -1;
                    covermodel.showHeight = sheight;
                }

            }
        } else {
            if (mimageWidth >= mimageHeight) {
                // For 320x200 the width exceeds 160dp when density is 1, so the result is maxW by
                // 100. Images within the box keep their own size.
                if (mimageWidth > maxW) {
                    double f = (covermodel.width * 1.0) / (maxW * 1.0);
                    int sheight = (int) (covermodel.height / f);
                    int swidth = maxW;
                    covermodel.showWidth = swidth;
                    covermodel.showHeight = sheight;
                } else {
                    covermodel.showWidth = covermodel.width;
                    covermodel.showHeight = covermodel.height;
                }

            } else {
                // A tall small image is capped at maxH, and its width shrinks by the same factor.
                if (covermodel.height > maxH) {
                    double f = (covermodel.height * 1.0) / (maxH * 1.0);
                    int swidth = (int) (covermodel.width / f);
                    covermodel.showWidth = swidth;
                    covermodel.showHeight = maxH;
                } else {
                    covermodel.showWidth = covermodel.width;
                    covermodel.showHeight = covermodel.height;
                }

            }
        }
    }

}
