package com.welroto.payload

import com.google.gson.annotations.SerializedName

/***
 * Wrapper for list of history pojo
 * @param history - *List* is list of pojos
 */
data class HistoryListPayload(@SerializedName("history") val history: List<HistoryPayload>?)
