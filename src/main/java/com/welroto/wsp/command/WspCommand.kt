/*
 * Gson model that maps the JSON keys cmd and payload to nullable strings.
 */
package com.welroto.wsp.command

import com.google.gson.annotations.SerializedName

data class WspCommand(@SerializedName("cmd") private val command: String?,
                      @SerializedName("payload") private val payload: String?)
