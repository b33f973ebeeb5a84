/*
 * Holds one parsed search response, split into events, matches and videos sections, each
 * defaulting to an empty instance.
 */
package vn.torletix.mobile.others.search

import com.google.gson.annotations.SerializedName

data class DataSearch(
        @SerializedName("events") val events: Events? = Events(),

        @SerializedName("matches") val matches: Matches? = Matches(),

        @SerializedName("videos") val videos: Videos? = Videos()
)
