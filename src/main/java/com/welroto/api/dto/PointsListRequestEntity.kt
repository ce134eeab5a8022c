/*
 * Gson-mapped request body that carries a list of points, each serialized as a latitude and
 * longitude pair.
 */
package com.welroto.api.dto

import com.google.gson.annotations.SerializedName

data class PointsListRequestEntity (
    @SerializedName("points") val points: List<PointRequestEntity>
) {
    data class PointRequestEntity(
        @SerializedName("latitude") val latitude: Double,
        @SerializedName("longitude") val longitude: Double
    )
}
