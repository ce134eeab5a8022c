/*
 * Carries a set of languages as two flat strings, one of codes and one of localized names, and
 * passes them between components as a Parcelable.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welroto.entitylists.LanguageList;
import com.welroto.util.StringUtils;

import java.util.List;

public class LanguageInfo implements Parcelable {
    public static final Creator<LanguageInfo> CREATOR = new Creator<LanguageInfo>() {
        public LanguageInfo createFromParcel(Parcel source) {
            return new LanguageInfo(source);
        }

        public LanguageInfo[] newArray(int size) {
            return new LanguageInfo[size];
        }
    };
    private String codes;
    private String localizedNames;

    public LanguageInfo() {

    }

    public String getCodes() {
        return codes;
    }

    public String getLocalizedNames() {
        return localizedNames;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public void setLocalizedNames(String localizedNames) {
        this.localizedNames = localizedNames;
    }

    public LanguageInfo(String codes, String localizedNames) {
        this.codes = codes;
        this.localizedNames = localizedNames;
    }

    /**
     * Loads the entities into a LanguageList and takes its codes and localized names as two lists.
     * It then joins them with two different StringUtils helpers, joinWithComma for the codes and
     * joinCommaSeparated for the names, so changing one join leaves the other untouched.
     */
    public LanguageInfo(List<LanguageEntity> languagesList) {
        LanguageList languageList = new LanguageList();
        languageList.addAllEntities(languagesList);

        List<String> listCodes = languageList.getCodes();
        List<String> listLocalizedNames = languageList.getLocalizedNames();

        this.codes = StringUtils.joinWithComma(listCodes);
        this.localizedNames = StringUtils.joinCommaSeparated(listLocalizedNames);
    }

    /**
     * Reads codes then localizedNames, the order in which writeToParcel writes them.
     */
    protected LanguageInfo(Parcel in) {
        this.codes = in.readString();
        this.localizedNames = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codes);
        dest.writeString(this.localizedNames);
    }
}
