/*
 * Parcelable carrier for a page's ViewCache and an extra Bundle passed between pages.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: the ViewCache
 * first, as a Serializable, then the Bundle.
 */
package com.welrozo.framework.android.ui.exchangeModel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.welrozo.framework.android.ui.cache.ViewCache;

/**
 * 页面跳转时携带的数据：页面缓存ViewCache和附加参数Bundle
 */
public class PageExchangeModel implements Parcelable {

    private ViewCache viewCache;
    private Bundle extraBundle;

    public PageExchangeModel() {
    }

    protected PageExchangeModel(Parcel in) {
        // Reads in the order writeToParcel wrote. writeSerializable accepts only a Serializable,
        // so ViewCache has to be one for this round trip.
        viewCache = (ViewCache) in.readSerializable();
        // This class's loader lets the Bundle rebuild app-defined Parcelable values stored inside
        // it.
        extraBundle = in.readBundle(getClass().getClassLoader());
    }

    public ViewCache getViewCache() {
        return viewCache;
    }

    public void setViewCache(ViewCache viewCache) {
        this.viewCache = viewCache;
    }

    public Bundle getExtraBundle() {
        return extraBundle;
    }

    public void setExtraBundle(Bundle extraBundle) {
        this.extraBundle = extraBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed: both calls write a null marker that reads back as null.
        dest.writeSerializable(viewCache);
        dest.writeBundle(extraBundle);
    }

    public static final Creator<PageExchangeModel> CREATOR = new Creator<PageExchangeModel>() {
        @Override
        public PageExchangeModel createFromParcel(Parcel in) {
            return new PageExchangeModel(in);
        }

        @Override
        public PageExchangeModel[] newArray(int size) {
            return new PageExchangeModel[size];
        }
    };
}
