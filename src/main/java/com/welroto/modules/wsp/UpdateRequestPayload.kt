/*
 * Carries a request id and an optional change reason, serialized by Gson under snake_case keys;
 * three reason string constants sit in the companion.
 */
package com.welroto.modules.wsp

import com.google.gson.annotations.SerializedName

data class UpdateRequestPayload(
    @SerializedName("id_request") val requestId: Long,
    @SerializedName("change_reason") val changeReason: String?
) {
    companion object {
        const val CHANGE_POINTS = "change_points"
        const val CHANGE_PAY_ON_CASH = "change_pay_cash"
        const val CHANGE_PAY_ON_CARD = "change_pay_card"
    }
}
