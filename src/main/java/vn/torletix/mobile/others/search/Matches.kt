/*
 * Maps the matches section of a search response: a list of matches plus total and page counts.
 */
package vn.torletix.mobile.others.search

import com.google.gson.annotations.SerializedName
import vn.torletix.mobile.Match

data class Matches(

        @SerializedName("data") val data: ArrayList<Match>? = arrayListOf(),

        @SerializedName("total") val total: Int? = 0,

        @SerializedName("total_page") val totalPage: Int? = 0

)
