/*
 * Dialog description built by chaining DialogBuilder setters and then calling build. Every getter
 * reads straight from the builder's fields, so a setter called on the same builder after build
 * still shows through the model. getTag and getDialogId return the same value. isCancelable and
 * isProgressCancelable read the same flag. The builder, not the model, is the Serializable part.
 */
package com.welrozo.framework.android.ui.exchangeModel;

import android.view.Gravity;

import com.welrozo.framework.android.ui.dialog.DialogType;

import java.io.Serializable;

/**
 * 对话框描述：由DialogBuilder构建，DialogFactory据此选择并显示对话框
 */
public class DialogExchangeModel {

    /**
     * DialogFactory把它放进对话框的Arguments，对话框再从中build出模型
     */
    public DialogBuilder dialogBuilder;

    /**
     * Private, so a model only comes from DialogBuilder.build; it holds the builder itself, not a
     * copy of its values.
     */
    private DialogExchangeModel(DialogBuilder dialogBuilder) {
        this.dialogBuilder = dialogBuilder;
    }

    public String getTag() {
        return dialogBuilder.tag;
    }

    /**
     * 回调给监听者的对话框标识，即tag
     */
    public String getDialogId() {
        return dialogBuilder.tag;
    }

    public DialogType getDialogType() {
        return dialogBuilder.dialogType;
    }

    public String getTitle() {
        return dialogBuilder.title;
    }

    public String getContent() {
        return dialogBuilder.content;
    }

    public String getPositiveText() {
        return dialogBuilder.positiveText;
    }

    public String getNegativeText() {
        return dialogBuilder.negativeText;
    }

    public String getSingleText() {
        return dialogBuilder.singleText;
    }

    public boolean isCancelable() {
        return dialogBuilder.cancelable;
    }

    public boolean isCanceledOnTouchOutside() {
        return dialogBuilder.canceledOnTouchOutside;
    }

    /**
     * Reads dismissOnClick, the flag set through setDismissOnClick.
     */
    public boolean isClickCallback() {
        return dialogBuilder.dismissOnClick;
    }

    /**
     * Same cancelable flag as isCancelable; there is no separate setting for progress dialogs.
     */
    public boolean isProgressCancelable() {
        return dialogBuilder.cancelable;
    }

    public int getGravity() {
        return dialogBuilder.gravity;
    }

    public int getWidth() {
        return dialogBuilder.width;
    }

    public int getHeight() {
        return dialogBuilder.height;
    }

    /**
     * Its fields are strings, primitives and a DialogType, and all of them are written when the
     * builder is serialized into a Bundle.
     */
    public static class DialogBuilder implements Serializable {
        private DialogType dialogType;
        private String tag;
        private String title;
        private String content;
        private String positiveText;
        private String negativeText;
        private String singleText;
        /**
         * By default the dialog can be cancelled, including by a touch outside, and is centred,
         * until the setters say otherwise.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * false by default, so a click on the dialog body does nothing unless it is turned on.
         */
        private boolean dismissOnClick;
        private int gravity = Gravity.CENTER;
        private int dialogStyle;
        /**
         * 0 keeps the size given by the dialog's layout.
         */
        private int width, height;

        /**
         * Type and tag are the only required values. The tag serves both as the fragment tag and
         * as the id handed to callbacks.
         */
        public DialogBuilder(DialogType dialogType, String tag) {
            this.dialogType = dialogType;
            this.tag = tag;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public DialogBuilder setSingleText(String singleText) {
            this.singleText = singleText;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * A click on the dialog itself dismisses it and calls DialogCallback.onDialogClick.
         */
        public DialogBuilder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public DialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public DialogBuilder setDialogStyle(int dialogStyle) {
            this.dialogStyle = dialogStyle;
            return this;
        }

        /**
         * Each call wraps this same builder, so two models built from it share every value.
         */
        public DialogExchangeModel build() {
            return new DialogExchangeModel(this);
        }
    }
}
