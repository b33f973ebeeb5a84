/*
 * Maps the events section of a search response: a list of live events plus total and page counts.
 */
package vn.torletix.mobile.others.search

import com.google.gson.annotations.SerializedName
import vn.torletix.mobile.LiveEvent

data class Events(

        @SerializedName("data") val data: ArrayList<LiveEvent>? = arrayListOf(),

        @SerializedName("total") val total: Int? = 0,

        @SerializedName("total_page") val totalPage: Int? = 0

)
