/*
 * Mutable Gson model of an outgoing message, with every field nullable and null by default.
 */
package com.welroto.modules.wsp.data

import com.google.gson.annotations.SerializedName

class WspMessageEntity {
    @SerializedName("wsp_request")
    var requestId: String? = null

    @SerializedName("resource")
    var url: String? = null

    /**
     * Serialized as a nested object under "do", so the command string sits one level deeper, under
     * "cmd".
     */
    @SerializedName("do")
    var command: CommandEntity? = null

    @SerializedName("to")
    var receivers: List<WspMessageReceiverEntity>? = null

    class CommandEntity {
        @SerializedName("cmd")
        var command: String? = null
    }
}
