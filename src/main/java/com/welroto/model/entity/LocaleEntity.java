package com.welroto.model.entity;

/**
 * A language the app offers: its ISO code, its display name, and whether it is the chosen one.
 */
public class LocaleEntity {

    private String countryIso;
    private String countryName;
    private boolean current;

    public LocaleEntity(String countryIso, String countryName) {
        this.countryIso = countryIso;
        this.countryName = countryName;
    }

    public String getCountryIso() {
        return countryIso;
    }

    public String getCountryName() {
        return countryName;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
