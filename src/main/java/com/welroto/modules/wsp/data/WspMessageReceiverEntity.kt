/*
 * Receiver record that Gson writes using the property names id and type as JSON keys.
 */
package com.welroto.modules.wsp.data

data class WspMessageReceiverEntity (
    var id: Long,
    val type: String
)
