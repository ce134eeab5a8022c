/*
 * Action of type WEBVIEW that holds a single source string. Gson builds it from JSON, and it can
 * be passed between components as a Parcelable.
 */
package com.welroto.controller.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.welroto.model.enums.OpenTarget;

public class WebViewAction extends Action implements Parcelable {

    private String source;

    @Override
    public OpenTarget getActionType() {
        return OpenTarget.WEBVIEW;
    }

    public String getSource() {

        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries only source, so the Parcel constructor must read exactly one string,
        // in the same order.
        dest.writeString(this.source);
    }

    public WebViewAction() {
    }

    protected WebViewAction(Parcel in) {
        this.source = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor and creates typed arrays, as Parcelable
     * requires.
     */
    public static final Parcelable.Creator<WebViewAction> CREATOR = new Parcelable.Creator<WebViewAction>() {
        @Override
        public WebViewAction createFromParcel(Parcel source) {
            return new WebViewAction(source);
        }

        @Override
        public WebViewAction[] newArray(int size) {
            return new WebViewAction[size];
        }
    };
}
