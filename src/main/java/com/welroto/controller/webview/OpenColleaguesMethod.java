/*
 * Command object for the OPENCOLLEAGUES panel action, carrying a single highlighted driver id.
 * MethodFactoryImpl builds it from JSON through Gson, which can use the public no-argument
 * constructor. It can then be passed on as a Parcelable holding just that id.
 */
package com.welroto.controller.webview;

import android.os.Parcel;
import android.os.Parcelable;

import com.welroto.model.enums.PanelAction;

public class OpenColleaguesMethod extends Method implements Parcelable{

    /**
     * Stays 0 when the params JSON has no highlightedDriverId key, since nothing else sets it.
     */
    private long highlightedDriverId;

    public OpenColleaguesMethod() {
    }

    public long getHighlightedDriverId() {
        return highlightedDriverId;
    }


    @Override
    public PanelAction getMethodType() {
        return PanelAction.OPENCOLLEAGUES;
    }

    public void setHighlightedDriverId(long highlightedDriverId) {
        this.highlightedDriverId = highlightedDriverId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only this one long, which the Parcel constructor reads back; adding a
        // field means changing both places in the same order.
        dest.writeLong(this.highlightedDriverId);
    }

    protected OpenColleaguesMethod(Parcel in) {
        this.highlightedDriverId = in.readLong();
    }

    public static final Parcelable.Creator<OpenColleaguesMethod> CREATOR = new Parcelable.Creator<OpenColleaguesMethod>() {
        @Override
        public OpenColleaguesMethod createFromParcel(Parcel source) {
            return new OpenColleaguesMethod(source);
        }

        @Override
        public OpenColleaguesMethod[] newArray(int size) {
            return new OpenColleaguesMethod[size];
        }
    };
}
