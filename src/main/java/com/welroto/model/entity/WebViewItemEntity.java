/*
 * Bundles a URL and an integer screen size with a FragmentManager for showing a web view. Only url
 * and screenSize go into the Parcel, because a FragmentManager is not Parcelable. An instance
 * rebuilt from a parcel therefore has a null fragmentManager until setFragmentManager is called.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

public class WebViewItemEntity implements Parcelable {

    private FragmentManager fragmentManager;
    private String url;
    private int screenSize;

    public WebViewItemEntity() {
    }

    public WebViewItemEntity(FragmentManager fragmentManager, String url, int screenSize) {
        this.fragmentManager = fragmentManager;
        this.url = url;
        this.screenSize = screenSize;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public int getScreenSize() {
        return screenSize;
    }

    public String getUrl() {
        return url;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setScreenSize(int screenSize) {
        this.screenSize = screenSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes and the reads in the Parcel constructor must stay in the same order, url
        // first and then screenSize.
        dest.writeString(this.url);
        dest.writeInt(this.screenSize);
    }

    protected WebViewItemEntity(Parcel in) {
        this.url = in.readString();
        this.screenSize = in.readInt();
    }

    public static final Parcelable.Creator<WebViewItemEntity> CREATOR = new Parcelable.Creator<WebViewItemEntity>() {
        @Override
        public WebViewItemEntity createFromParcel(Parcel source) {
            return new WebViewItemEntity(source);
        }

        @Override
        public WebViewItemEntity[] newArray(int size) {
            return new WebViewItemEntity[size];
        }
    };
}
