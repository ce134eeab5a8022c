/*
 * While the fragment is resumed, it keeps the newest visible map region pushed by
 * WrapRadiusController. On each scheduler tick for the screen-corners request type, it sends that
 * region, with a parallel-state flag, to WSService through the application. onResume creates the
 * scheduler on first use, subscribes to region updates and starts polling. onPause stops polling
 * and disposes the subscription, so regions are tracked and sent only between those two calls. The
 * parallel-state flag is carried across recreation in the saved instance state.
 */
package com.welroto.ui.fragment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.model.VisibleRegion
import com.welroto.NabiApplication
import com.welroto.controller.map.WrapRadiusController
import com.welroto.controller.service.WSService
import com.welroto.model.enums.RequestType
import com.welroto.netcore.http.PeriodicScheduler

import com.netfi.delivery.courier.R

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class NotActiveDeliveryFragment :
    Fragment(R.layout.fragment_not_active_delivery),
    PeriodicScheduler.ScheduleListener,
    Observer<WrapRadiusController.LocationAndRegionUpdater> {

    companion object Factory {

        @JvmStatic
        fun newInstance(): NotActiveDeliveryFragment =
            NotActiveDeliveryFragment()
    }

    /**
     * Created on the first onResume and reused after later pauses, because onPause only stops
     * polling and onDestroy only resets it.
     */
    private var requestHandler: PeriodicScheduler? = null
    /**
     * Holds the last non-null region from onNext; until the first update arrives it is null, and
     * null is what the intent carries.
     */
    private var visibleRegion: VisibleRegion? = null
    private var disposable: Disposable? = null
    private var isParallelState = false
    private fun sendScreenCornersRequest() {
        if (requestHandler != null) {
            requestHandler!!.startDefaultPolling(RequestType.SEND_TYPE_SCRENN_CORNERS_TO_ALAS)
        }
    }

    /**
     * Only the screen-corners type is handled, and only while attached, since the Intent needs the
     * activity as its context.
     */
    override fun onUpdate(type: RequestType?) {
        if (RequestType.SEND_TYPE_SCRENN_CORNERS_TO_ALAS == type && activity != null) {
            val intent = Intent(activity, WSService::class.java).apply {
                action = "com.welroto.driver.WSService.WRAP"
                putExtra("visibleRegion", visibleRegion)
                // The service receives the flag as an int, 1 for true and 0 for false, not as a
                // boolean.
                putExtra("com.netfi.delivery.courier.INTENT_PARALLEL_STATE", if (isParallelState) 1 else 0)
            }
            NabiApplication.getInstance().launchService(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            isParallelState = savedInstanceState.getBoolean("isParallelState", false)
        }
    }

    override fun onDestroy() {
        if (requestHandler != null) {
            requestHandler!!.reset()
        }
        // The isDisposed check is needed because onPause or onComplete may already have disposed
        // this subscription.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        super.onDestroy()
    }

    /**
     * Keeps the subscription handle so that onPause, onDestroy and onComplete can cancel it.
     */
    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onComplete() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    override fun onPause() {
        if (requestHandler != null) {
            requestHandler!!.stopPolling()
        }
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (requestHandler == null) {
            requestHandler = PeriodicScheduler(this)
        }
        // Subscribes again on every resume, because onPause disposed the previous subscription.
        WrapRadiusController.getInstance().subscribeToVisibleRegionUpdates(this)
        sendScreenCornersRequest()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("isParallelState", isParallelState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Null regions are skipped, so the last known region keeps being sent.
     */
    override fun onNext(t: WrapRadiusController.LocationAndRegionUpdater) {
        if (t.visibleRegion != null) {
            visibleRegion = t.visibleRegion
        }
    }

    /**
     * Errors are ignored; under the Observer contract the stream ends here, and nothing subscribes
     * again until the next onResume.
     */
    override fun onError(e: Throwable) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
