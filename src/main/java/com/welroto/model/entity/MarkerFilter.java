/*
 * Decides which client markers show on a map and holds an optional list of date ranges used as a
 * time filter. One shared object comes from getInstance, created on the first call; the Parcel
 * constructor builds separate objects that are not that shared one. Visibility depends only on
 * filterValue. In FAVOR_FILTER mode an item shows only when its flag allows it; in every other
 * mode it always shows. getDateInterval and getTimeInterval turn the stored ranges into text.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.Marker;
import com.welroto.util.date.TimeConstants;
import com.welroto.util.LocaleUtils;
import com.welroto.util.DateRange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarkerFilter implements Parcelable {
    /**
     * NO_FILTER and ALL_FILTER behave the same in this class; only FAVOR_FILTER changes
     * visibility.
     */
    public static final int NO_FILTER = 0;
    public static final int ALL_FILTER = 1;
    public static final int FAVOR_FILTER = 2;
    public static final Creator<MarkerFilter> CREATOR = new Creator<MarkerFilter>() {
        @Override
        public MarkerFilter createFromParcel(Parcel in) {
            return new MarkerFilter(in);
        }

        @Override
        public MarkerFilter[] newArray(int size) {
            return new MarkerFilter[size];
        }
    };
    /**
     * Shared object, created lazily on the first getInstance call and returned unchanged
     * afterwards.
     */
    private static MarkerFilter instance;
    public int filterValue;
    private List<DateRange> datesFilter;

    private MarkerFilter() {

    }

    public static MarkerFilter getInstance() {
        if (instance == null) {
            instance = new MarkerFilter();
        }
        return instance;
    }

    // true - видимый, false - скрывает маркер с карты
    public boolean applyFilterToClient(ClientEntity entity) {
        return setFilterByValue(entity);
    }

    // простой фильтр по избранным
    public ArrayList<ClientEntity> applyFilterToList(ArrayList<ClientEntity> gpsList) {
        // Builds a new list in input order and leaves gpsList itself unchanged; with FAVOR_FILTER
        // off, every element is copied.
        ArrayList<ClientEntity> filterList = new ArrayList<>();

        for (int i = 0; i < gpsList.size(); i++) {
            if (setFilterByValue(gpsList.get(i))) {
                filterList.add(gpsList.get(i));
            }
        }

        return filterList;
    }

    // true - видимый, false - скрывает маркер с карты
    public void applyFilterToMarker(Marker mapMarker, boolean canShowOnMap) {
        mapMarker.setVisible(setFilterByValue(canShowOnMap));
    }

    /**
     * Requires a non-empty datesFilter, as hasTimeFilter checks. Each range's start date is
     * formatted with isoDateFormat and followed by a comma, then the last character is cut, so
     * ranges starting on A and B give A,B.
     */
    public String getDateInterval() {
        StringBuilder stringBuilder = new StringBuilder();

        for (DateRange range : datesFilter) {
            Date date = range.getStartDate().getTime();

            stringBuilder.append(TimeConstants.isoDateFormat.format(date));
            stringBuilder.append(",");
        }

        return stringBuilder.substring(0, stringBuilder.toString().length() - 1);
    }

    public int getFilterValue() {
        return filterValue;
    }

    /**
     * Uses only the first range's from and end times, each formatted as HH:mm in the current
     * locale and joined by a hyphen, for example 08:00-17:30; later ranges are ignored.
     */
    public String getTimeInterval() {
        Date fromDate = datesFilter.get(0).getFromDate().getTime();
        Date endDate = datesFilter.get(0).getEndDate().getTime();

        return String.format("%1$s-%2$s",
                new SimpleDateFormat("HH:mm", LocaleUtils.getCurrentLocale()).format(fromDate),
                new SimpleDateFormat("HH:mm", LocaleUtils.getCurrentLocale()).format(endDate));
    }

    // применён ли фильтр по дате
    public boolean hasTimeFilter() {
        return datesFilter != null && !datesFilter.isEmpty();
    }

    public boolean isFavouriteVisible() {
        return filterValue == FAVOR_FILTER;
    }

    /**
     * Empties the stored list in place. This is the same list object passed to setTimeFilter, so
     * that caller's list is emptied too, and hasTimeFilter then reports false.
     */
    public void removeTimeFilter() {
        if (datesFilter != null) {
            datesFilter.clear();
        }
    }

    public void setFilterValue(int filterValue) {
        this.filterValue = filterValue;
    }

    public void setTimeFilter(List<DateRange> datesFilter) {
        this.datesFilter = datesFilter;
    }

    protected MarkerFilter(Parcel in) {
        filterValue = in.readInt();
        // Reads filterValue and then the typed list, matching writeToParcel; the list is rebuilt
        // with DateRange.CREATOR.
        datesFilter = in.createTypedArrayList(DateRange.CREATOR);
    }

    // по значению фильтра, определяет видимость
    private boolean setFilterByValue(boolean canShowOnMap) {
        // Example: in FAVOR_FILTER mode a false flag hides the item, while with filterValue 0 or 1
        // the flag is ignored and the item shows.
        if (isFavouriteVisible()) {
            return canShowOnMap;
        } else {
            return true;
        }
    }

    // по значению фильтра, определяет видимость
    private boolean setFilterByValue(ClientEntity entity) {
        // The entity's isDriverInFavorite flag is the only input the visibility check uses.
        return setFilterByValue(entity.isDriverInFavorite());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(filterValue);
        dest.writeTypedList(datesFilter);
    }

}
