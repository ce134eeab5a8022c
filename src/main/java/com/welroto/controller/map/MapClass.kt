/*
 * Keeps the order markers on the map in step with a UsersOnMapWork snapshot. On the first pass
 * redrawAllMarkers builds every marker; later passes hand off to moveOrAddClientsToMarkersArray
 * and the base removal step, so markersArr stays keyed by idRequest. Each marker gets a tag from
 * its icon, a bottom-centre anchor and its visibility from the shared MarkerFilter, which
 * applyFilter reapplies using each client's favourite flag. The filter must exist before any
 * per-marker applyFilter call, and createFilter makes sure of this at the start of a redraw.
 * drawCircleRadius separately keeps one radius circle, which it creates once and then moves and
 * resizes.
 */
package com.welroto.controller.map

import android.content.Context
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.welroto.model.entity.MarkerFilter
import com.welroto.util.ColorUtils
import com.welroto.util.DateRange
import com.welroto.util.ThemeUtils
import com.netfi.delivery.courier.R

class MapClass : BaseMapClass(ORDER_ICON_COEFFICIENT) {

    /**
     * Creates the filter only when none exists, so a filter already set through setFilter or
     * setFilterTime keeps its settings. A new filter starts with filter value 0.
     */
    private fun createFilter() {
        if (filter == null) {
            filter = MarkerFilter.getInstance()
            filter?.setFilterValue(0)
        }
    }

    /**
     * Set to false by removeNotifications and to true at the end of every redrawAllMarkers call,
     * including calls that draw nothing.
     */
    private var needToNotify = false

    fun getFilter(): MarkerFilter {
        return this.filter
    }

    /**
     * A non-null list replaces the filter with MarkerFilter.getInstance() before setting the
     * ranges. Null only clears an existing time filter, and it throws if no filter has been set
     * yet.
     */
    fun setFilterTime(mTimeFilter: List<DateRange>?) {
        if (mTimeFilter != null) {
            filter = MarkerFilter.getInstance()
            filter?.setTimeFilter(mTimeFilter)
        } else {
            if (filter!!.hasTimeFilter()) {
                filter?.removeTimeFilter()
            }
        }
    }

    fun removeNotifications() {
        needToNotify = false
    }

    fun setFilter() {
        filter = MarkerFilter.getInstance()
    }

    override fun drawCircleRadius(position: LatLng, radiusKm: Int, context: Context, theme: Int) {
        if (googleMap != null) {

            if (circle == null) {
                // Fill colour is the theme's map radius colour with alpha 0.1 for DarkTheme and
                // 0.4 for any other theme. It is fixed when the circle is first created, so later
                // calls do not change it even if the theme changes.
                val alphaDraw = ColorUtils.themeColorWithAlpha(
                    ThemeUtils.resolveColor(context, R.attr.mapRadiusColor),
                    if (theme == R.style.DarkTheme) ALPHA_FACTOR_DARK_THEME else ALPHA_FACTOR_LIGHT_THEME,
                    context
                )

                circle = googleMap?.addCircle(
                    CircleOptions()
                        .center(position)
                        .clickable(false)
                        .radius(KM_TO_METRES * radiusKm.toDouble())
                        .fillColor(alphaDraw)
                        .strokeWidth(0F)
                )
            } else {
                circle?.setCenter(position)
            }

            // Radius grows by 1000 per km, so radiusKm 3 gives 3000.0 metres.
            val radiusNew = KM_TO_METRES * radiusKm.toDouble()
            // Runs for both new and reused circles, so a changed radiusKm resizes an
            // existing circle. setRadius is skipped when nothing changed.
            if (radiusNew != circle!!.getRadius()) {
                circle!!.setRadius(radiusNew)
            }
        }
    }

    /**
     * Changes no markers unless the map, uOMW and its client list are all non-null.
     */
    public override fun redrawAllMarkers(uOMW: UsersOnMapWork?, cont: Context) {

        if (googleMap != null && uOMW != null && uOMW.driversClientsList != null) {
            //Create filter if it was not created so far
            createFilter()

            // A non-empty markersArr means markers were built before, so only an incremental
            // update runs; otherwise every client gets a fresh marker.
            if (markersArr.isNotEmpty()) {
                moveOrAddClientsToMarkersArray(uOMW, cont)
                removeMarkersNonExistentClients(uOMW)
            } else {
                for (client in uOMW.driversClientsList) {
                    val iconResId = uOMW.getDrawableTypeForUsersArray(client)
                    // Built with icon type 0, whereas markers added later by
                    // moveOrAddClientsToMarkersArray use TYPE_ORDER_ICON.
                    val newMarker = UserMarker(
                        client.idRequest,
                        createMarker(
                            client.userCurrentLocation,
                            iconResId,
                            0f,
                            cont,
                            0
                        ),
                        client.repeatNumber
                    )
                    // The tag marks accepted orders as PRE_ORDER and every other icon as
                    // AVAILABLE_ORDER, the same rule used for markers added later.
                    if (uOMW.getDrawableTypeForUsersArray(client) == R.drawable.ic_order_accepted) {
                        newMarker.userMarker.setTag(PRE_ORDER)
                    } else {
                        newMarker.userMarker.setTag(AVAILABLE_ORDER)
                    }
                    markersArr.add(newMarker)
                    newMarker.setIconResId(iconResId)
                    // Anchor (0.5, 1.0) puts the bottom centre of the icon on the client location.
                    newMarker.userMarker.setAnchor(0.5f, 1.0f)
                    applyFilter(newMarker, uOMW)

                    client.hasSourceTime()


                }

                // setNewMarkers is skipped only when markers were created, uOMW reports new
                // markers and at least one of them is still visible after filtering. An empty list
                // or a fully hidden set always calls it.
                if (!markersArr.isEmpty() && uOMW.isNewMarkers) {
                    if (!hasVisibleMarkers(markersArr)) {
                        uOMW.setNewMarkers()
                    }
                } else {
                    uOMW.setNewMarkers()
                }
            }

            // Reapplies the filter to every marker in both branches, so markers that were moved or
            // kept also pick up the current favourite flags.
            applyFilter(uOMW)
        }

        if (!needToNotify) {
            needToNotify = true
        }
    }

    /**
     * Check if list has at least one visible marker
     */
    private fun hasVisibleMarkers(markers: List<UserMarker>): Boolean {
        // Returns false for an empty list.
        for (m in markers) {
            if (m.userMarker.isVisible()) {
                return true
            }
        }
        return false
    }

    fun applyFilter(clients: UsersOnMapWork) {
        // Each lookup scans the whole client list, so cost grows with markers times clients.
        for (i in markersArr.indices) {
            filter.applyFilterToMarker(
                markersArr[i].userMarker,
                getClientInFavorite(markersArr[i], clients)
            )
        }
    }

    fun applyFilter(marker: UserMarker, clients: UsersOnMapWork) {
        // Throws if filter is still null; redrawAllMarkers calls createFilter before reaching
        // here.
        filter!!.applyFilterToMarker(marker.userMarker, getClientInFavorite(marker, clients))
    }

    fun removeFilterSourceTime(clients: UsersOnMapWork) {
        if (filter != null) {
            filter!!.removeTimeFilter()
        }
        // Shows only markers whose client has a non-empty sourceTime; other markers keep their
        // current visibility.
        for (i in markersArr.indices) {
            if (getClientSourceTime(markersArr[i], clients).isNotEmpty()) {
                markersArr[i].userMarker.setVisible(true)
            }
        }
    }

    override fun moveOrAddClientsToMarkersArray(
        usersOnMap: UsersOnMapWork,
        cont: Context
    ) {
        // Clients are matched to markers by idRequest, stopping at the first match. Markers
        // appended in this loop are searched by later clients too, so a repeated idRequest moves
        // the marker just added instead of adding a second one.
        for (client in usersOnMap.driversClientsList) {

            var isUserIndexed = false
            var i = 0
            while (!isUserIndexed && i < markersArr.size) {
                if (client.idRequest == markersArr[i].idUser) {
                    val iconResId = usersOnMap.getDrawableTypeForUsersArray(client)
                    if (iconResId != markersArr[i].iconId) {
                        // The icon bitmap is replaced only when the resource changed, and iconId
                        // is updated to match.
                        markersArr[i].userMarker.setIcon(BitmapDescriptorFactory.fromResource(iconResId))
                        markersArr[i].setIconResId(iconResId)
                    }

                    //MARKER ANIMATION
                    val markerJustAdded = markersArr[i]
                    // Animates toward the new location using the map projection. googleMap must be
                    // non-null, which redrawAllMarkers checks before calling.
                    markerJustAdded.startCustomMarkerInterpolate(
                        client.userCurrentLocation,
                        googleMap!!.getProjection()
                    )

                    val repeatNumber = client.repeatNumber
                    val currentRepeatI = markerJustAdded.repeatNumber

                    // repeatNumber only grows: a marker at 2 becomes 3 for a client value of 3,
                    // but stays 2 for a value of 1 or 0.
                    if (repeatNumber > 0) {
                        if (repeatNumber > currentRepeatI) {
                            markerJustAdded.repeatNumber = repeatNumber
                        }
                    }

                    isUserIndexed = true
                }
                i++
            }

            //MOVE OR ADD USERS END

            //ADD USERS TO ARR - IF NOT EXIST
            if (!isUserIndexed) {
                // Unmatched clients get a new marker set up the same way as on the first build,
                // then filtered one by one.
                val iconResId = usersOnMap.getDrawableTypeForUsersArray(client)
                val markerJustAdded = UserMarker(
                    client.idRequest,
                    createMarker(client.userCurrentLocation, iconResId, 0f, cont, TYPE_ORDER_ICON),
                    client.repeatNumber
                )
                if (iconResId == R.drawable.ic_order_accepted) {
                    markerJustAdded.userMarker.setTag(PRE_ORDER)
                } else {
                    markerJustAdded.userMarker.setTag(AVAILABLE_ORDER)
                }
                markersArr.add(markerJustAdded)
                markerJustAdded.setIconResId(iconResId)
                markerJustAdded.userMarker.setAnchor(0.5f, 1.0f)

                applyFilter(markerJustAdded, usersOnMap)
            }

        }
    }


    override fun isUserInMarkerArray(
        usersOnMap: UsersOnMapWork,
        clientsIndex: Int,
        userMarker: UserMarker
    ): Boolean {
        // Throws IndexOutOfBoundsException if clientsIndex is outside the client list.
        return usersOnMap.driversClientsList[clientsIndex].idRequest == userMarker.idUser
    }

    /**
     * Uses the first client with the marker's id and returns false when no client matches.
     */
    private fun getClientInFavorite(userMarker: UserMarker, uomw: UsersOnMapWork): Boolean {
        for (i in uomw.driversClientsList.indices) {
            if (uomw.driversClientsList[i].idRequest == userMarker.idUser) {
                return uomw.driversClientsList[i].isDriverInFavorite

            }
        }
        return false
    }

    /**
     * Checks hasSourceTime before the id, and returns an empty string when no matching client has
     * a source time.
     */
    private fun getClientSourceTime(userMarker: UserMarker, uomw: UsersOnMapWork): String {
        for (i in uomw.driversClientsList.indices) {
            if (uomw.driversClientsList[i].hasSourceTime()) {
                if (uomw.driversClientsList[i].idRequest == userMarker.idUser) {
                    return uomw.driversClientsList[i].sourceTime
                }
            }
        }
        return ""
    }

    companion object {

        const val ALPHA_FACTOR_DARK_THEME = 0.1f
        const val ALPHA_FACTOR_LIGHT_THEME = 0.4f
        const val AVAILABLE_ORDER = "available_order"
        const val PRE_ORDER = "preorder"
        /**
         * Passed to the BaseMapClass constructor.
         */
        const val ORDER_ICON_COEFFICIENT = 2
    }
}
