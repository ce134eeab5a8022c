/*
 * Wraps the order list from the JSON "route" key, which may be null.
 */
package com.welroto.model.entity.network

import com.google.gson.annotations.SerializedName

data class OrdersByPriority(
    @SerializedName("route") val ordersByPriority: List<OrderPriorityPayload>?
)
