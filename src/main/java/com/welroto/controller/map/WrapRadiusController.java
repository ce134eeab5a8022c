/*
 * Keeps a square map region around the driver and broadcasts region and location changes to
 * subscribers through a BehaviorSubject. The region's size comes from a radius chosen in a
 * resource list of kilometre values. One shared instance is used, and init must run first because
 * it loads the radius values and creates the subject. Location updates from LocationProvider
 * recenter the region, and radius changes resize it around its current center. Each push wraps the
 * last location, the current region and an update type, and new subscribers receive the latest
 * push when they subscribe.
 */
package com.welroto.controller.map;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.MapBounds;
import com.netfi.delivery.courier.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public class WrapRadiusController implements LocationProvider.ObserverLocation
{
    /**
     * Null until initVisibleRegion runs. The int overload of updateVisibleRegion needs it set,
     * because it reuses the region's center.
     */
    private VisibleRegion visibleRegion;
    /**
     * Loaded from R.array.kilometres by setRadius. currentIndex points into it and is persisted to
     * preferences.
     */
    private int[] kmValues;
    private int currentIndex;
    /**
     * The last location far enough away to cause a recenter. Null before the first one.
     */
    private Location lastLocation;
    /**
     * Created in init. A BehaviorSubject replays its latest value to each new subscriber, and
     * after onError it delivers nothing more.
     */
    private BehaviorSubject<LocationAndRegionUpdater> dispatcher;

    public static final int VISIBLE_REGION_UPDATE = 0;
    public static final int LOCATION_UPDATE = 1;

    private static WrapRadiusController instance;

    public static WrapRadiusController getInstance()
    {
        // Created lazily on the first call and shared from then on.
        if(instance == null) instance = new WrapRadiusController();

        return instance;
    }

    private LocationAndRegionUpdater getTypedUpdater(Location location, VisibleRegion visibleRegion, int type)
    {
        return new LocationAndRegionUpdater()
        {
            @Override
            public Location getLocation()
            {
                return location;
            }

            @Override
            public VisibleRegion getVisibleRegion()
            {
                return visibleRegion;
            }

            @Override
            public int getTypeOfUpdate()
            {
                return type;
            }
        };
    }

    private void pushNewLocation()
    {
        dispatcher.onNext(getTypedUpdater(lastLocation, visibleRegion, LOCATION_UPDATE));
    }

    private void pushNewLocationAndVisibleRegion()
    {
        // Type -1 matches neither constant. It marks a location change that also moved the region.
        dispatcher.onNext(getTypedUpdater(lastLocation, visibleRegion, -1));
    }

    private void pushNewVisibleRegion()
    {
        dispatcher.onNext(getTypedUpdater(lastLocation, visibleRegion, VISIBLE_REGION_UPDATE));
    }

    public int getKilometreValue()
    {
        // Example: values {1, 3, 5} with index 1 give 3.
        return kmValues[currentIndex];
    }

    public int[] getKmValues()
    {
        return kmValues;
    }

    public int getLengthOfKmValues()
    {
        return kmValues.length;
    }

    /**
     * Подписка интсланцируется через этот геттер
     * <b>Пример использования:</b>
     * <p>
     * wrapRadiusController.getObservable().subscribe(observer);
     * </p>
     * @return возвращает observable
     */
    public Observable<LocationAndRegionUpdater> getObservable()
    {
        // Each call returns a new chain over the same subject. Values are delivered on the Android
        // main thread.
        return dispatcher.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public VisibleRegion getVisibleRegion()
    {
        return visibleRegion;
    }

    public void init(Context context)
    {
        LocationProvider.getInstance().registerObserver(this);
        // setRadius must come before any region is built, because region sizes come from kmValues.
        setRadius(context);
        dispatcher = BehaviorSubject.create();
    }

    public void initVisibleRegion(VisibleRegion visibleRegion)
    {
        try {
            this.visibleRegion = visibleRegion;
            // Rebuilds the region around the passed region's center at the current radius.
            // updateVisibleRegion already pushes, so this path sends the region update twice.
            updateVisibleRegion(getKilometreValue());
            pushNewVisibleRegion();
        } catch (Exception e)
        {
            // Any failure, such as a null region, is printed, and nothing after the failing step
            // is pushed.
            e.printStackTrace();
        }
    }

    /**
     * вызов метода передаёт ошибку подписчикам (onError)
     */
    public void notifyAboutError(Throwable throwable)
    {
        // Terminates the subject, so later pushes reach no subscriber.
        dispatcher.onError(throwable);
    }

    @Override
    public void onLocationChangeReaction(Location location, int type)
    {
        // The update type is ignored; only distance decides whether to recenter.
        updateVisibleRegion(location);

    }

    @Override
    public void onReceiveRequestedLocation(Location location)
    {
        //nothing happens
    }

    public void setNewIndexOfKilometre(int index)
    {
        currentIndex = index;
        // The index is persisted, so setRadius restores it on the next init.
        PreferencesManager.getInstance().setDriverOrderRadius(index);
    }

    public void setNewIndexOfKilometreWithPublish(int index)
    {
        try {
            // The region is rebuilt first, so an out-of-range index or an unset region throws
            // before the index is stored or persisted. The exception is only printed.
            updateVisibleRegion(kmValues[index]);
            setNewIndexOfKilometre(index);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Из ресурсов установить радиус, нужно передать контекст
     */
    public void setRadius(Context context)
    {
        kmValues = context.getResources().getIntArray(R.array.kilometres);
        // The stored index is not range-checked here. getKilometreValue throws if the index is
        // past the end of the array.
        currentIndex = PreferencesManager.getInstance().getDriverOrderRadiusIndex();
    }

    /**
     * Пример использования:
     * <p>
     wrapRadiusController.subscribeToVisibleRegionUpdates(new Observer<LocationAndRegionUpdater>() {
     @Override public void onSubscribe(Disposable disposable) {myDisposable = disposable;}
     @Override public void onNext(LocationAndRegionUpdater value) {...}
     @Override public void onError(Throwable e) {...}
     @Override public void onComplete() {..}
     });
     * </p>
     */
    public void subscribeToVisibleRegionUpdates(Observer<LocationAndRegionUpdater> observer)
    {
        // Unlike getObservable, this subscribes the observer directly, and the observer receives
        // its Disposable in onSubscribe.
        dispatcher.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void updateVisibleRegion(int kilometres)
    {
        // Keeps the current center and changes only the size.
        visibleRegion = MapBounds.createCornerBounds(kilometres, visibleRegion.latLngBounds.getCenter());
        pushNewVisibleRegion();
    }

    public void updateVisibleRegion(Location location)
    {
        // Recenters only when MapBounds reports the new fix is far from the last one, so small
        // moves push nothing.
        if(MapBounds.isFarFrom(location, lastLocation) && location != null)
        {
            lastLocation = location;
            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
            // Uses the current radius around the new fix.
            visibleRegion = MapBounds.createCornerBounds(kmValues[currentIndex], latlng);
            pushNewLocationAndVisibleRegion();
        }
    }

    public interface LocationAndRegionUpdater
    {
        Location getLocation();
        VisibleRegion getVisibleRegion();
        int getTypeOfUpdate();
    }
}
