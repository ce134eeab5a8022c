/*
 * Command object for the OPENPASSENGERS panel action, carrying a single highlighted customer id.
 * MethodFactoryImpl builds it from JSON through Gson, which can use the public no-argument
 * constructor. It can then be passed on as a Parcelable holding just that id.
 */
package com.welroto.controller.webview;

import android.os.Parcel;
import android.os.Parcelable;

import com.welroto.model.enums.PanelAction;

public class OpenPassengersMethod extends Method implements Parcelable{

    /**
     * Stays 0 when the params JSON has no highlightedCustomerId key, since nothing else sets it.
     */
    private long highlightedCustomerId;

    public OpenPassengersMethod() {
    }

    public long getHighlightedCustomerId() {
        return highlightedCustomerId;
    }


    @Override
    public PanelAction getMethodType() {
        return PanelAction.OPENPASSENGERS;
    }

    public void setHighlightedCustomerId(long highlightedCustomerId) {
        this.highlightedCustomerId = highlightedCustomerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only this one long, which the Parcel constructor reads back; adding a
        // field means changing both places in the same order.
        dest.writeLong(this.highlightedCustomerId);
    }

    protected OpenPassengersMethod(Parcel in) {
        this.highlightedCustomerId = in.readLong();
    }

    public static final Creator<OpenPassengersMethod> CREATOR = new Creator<OpenPassengersMethod>() {
        @Override
        public OpenPassengersMethod createFromParcel(Parcel source) {
            return new OpenPassengersMethod(source);
        }

        @Override
        public OpenPassengersMethod[] newArray(int size) {
            return new OpenPassengersMethod[size];
        }
    };
}
