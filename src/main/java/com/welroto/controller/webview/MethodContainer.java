/*
 * Carries a raw web panel command as two strings, a method name and its parameter text, and can be
 * passed between Android components as a Parcelable. MethodFactoryImpl reads both strings to build
 * a typed Method.
 */
package com.welroto.controller.webview;

import android.os.Parcel;
import android.os.Parcelable;

public class MethodContainer implements Parcelable {

    /**
     * Both fields default to empty strings, but the setters and the parcel constructor store
     * whatever they are given, including null.
     */
    private String method = "";
    private String params = "";

    public MethodContainer() {

    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(String params) {
        this.params = params;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads the strings back in this same order, method first, so the
        // two must change together.
        dest.writeString(this.method);
        dest.writeString(this.params);
    }

    protected MethodContainer(Parcel in) {
        this.method = in.readString();
        this.params = in.readString();
    }

    public static final Creator<MethodContainer> CREATOR = new Creator<MethodContainer>() {
        @Override
        public MethodContainer createFromParcel(Parcel source) {
            return new MethodContainer(source);
        }

        @Override
        public MethodContainer[] newArray(int size) {
            return new MethodContainer[size];
        }
    };
}
