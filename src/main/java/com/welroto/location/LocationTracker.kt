/*
 * Wraps the fused location provider in RxJava observables. observeDefaultLocation and
 * observeLocation each build a high-accuracy LocationRequest and hand it, with a new
 * BehaviorSubject, to requestLocationUpdates. That method registers a LocationCallbackImpl on the
 * looper of a new HandlerThread. The callback pushes each result's last location into the subject;
 * failures while registering or delivering are logged and sent to the subject as onError. Updates
 * start when the method is called, not when someone subscribes, and the returned observable's
 * doFinally releases that call's callback and thread.
 */
package com.welroto.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.HandlerThread
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.RuntimeExecutionException
import com.welroto.location.config.LocationDefaults
import com.welroto.location.domain.LocationRequestParams
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.HashSet

class LocationTracker(private val context: Context) {
    /**
     * One provider client, shared by every request made through this tracker.
     */
    private val fusedClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * Every callback registered by requestLocationUpdates is added here until its subscriber is
     * done.
     */
    private val callbacks = HashSet<LocationCallback>()

    /**
     * Permission is not checked here; a missing permission shows up as the SecurityException
     * caught below and reaches the subscriber as an error.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates(request: LocationRequest,
                                       subject: BehaviorSubject<Location>): Observable<Location> {
        val callback = LocationCallbackImpl(subject)
        callbacks.add(callback)
        // Each call gets its own thread, so location callbacks run off the main thread and one
        // stream's thread can be quit without touching another's.
        val thread: HandlerThread = HandlerThread(LocationTracker::class.java.name)
        try {
            // The thread must be started before its looper is read, because a HandlerThread has no
            // looper until it runs.
            thread.start()
            fusedClient.requestLocationUpdates(request, callback, thread.looper)
        } catch (se: SecurityException) {
            Timber.e(se)
            // After onError the subject is terminated, but it is still returned below, so the
            // subscriber receives the error and doFinally then frees the thread.
            subject.onError(se)
        } catch (ex: RuntimeExecutionException) {
            Timber.e(ex)
            subject.onError(ex)
        } catch (re: RuntimeException) {
            Timber.e(re)
            subject.onError(re)
        }
        // When the subscriber is done, the updates and their thread are released.
        return subject.doFinally {
            fusedClient.removeLocationUpdates(callback)
            callbacks.remove(callback)
            thread.quitSafely()
        }
    }

    fun observeDefaultLocation(): Observable<Location> {
        // A BehaviorSubject replays its latest location, so a subscriber that arrives after the
        // first fix has been delivered still receives it.
        val locationSubject: BehaviorSubject<Location> = BehaviorSubject.create<Location>()
        val locationRequest = LocationRequest().apply {
            interval = LocationDefaults.defaultInterval
            fastestInterval = LocationDefaults.defaultFastestInterval
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // The provider stops after one fix, but the subject never completes, so the thread and
            // callback are released only when the subscriber terminates or disposes.
            setNumUpdates(1)
        }
        return requestLocationUpdates(request = locationRequest, subject = locationSubject)
    }


    fun observeLocation(locationRequestDomain: LocationRequestParams): Observable<Location> {
        // Unlike the default request, this one has no update limit and keeps delivering until the
        // subscription ends.
        val request = LocationRequest().apply {
            interval = locationRequestDomain.intervalMillis
            fastestInterval = locationRequestDomain.fastestIntervalMillis
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        val subject: BehaviorSubject<Location> = BehaviorSubject.create()
        return requestLocationUpdates(request, subject)
    }

    class LocationCallbackImpl(val subject: BehaviorSubject<Location>) : LocationCallback() {
        override fun onLocationResult(result: LocationResult?) {
            super.onLocationResult(result)
            // A null result is ignored and emits nothing.
            result?.let {
                try {
                    Timber.i("receive location latitide = %s, longitude = %s",
                            result.lastLocation.latitude,
                            result.lastLocation.longitude)
                    // Only the newest location of a batched result is forwarded; any earlier
                    // locations in the same result are dropped.
                    subject.onNext(result.lastLocation)
                } catch (se: SecurityException) {
                    Timber.e(se)
                    subject.onError(se)
                } catch (ex: RuntimeExecutionException) {
                    Timber.e(ex)
                    subject.onError(ex)
                } catch (re: RuntimeException) {
                    Timber.e(re)
                    subject.onError(re)
                }

            }
        }
    }
}
