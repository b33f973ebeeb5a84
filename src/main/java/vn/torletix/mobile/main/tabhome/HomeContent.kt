/*
 * Holds the home screen's payload, which Gson fills from the JSON keys given in each
 * @SerializedName rather than from the property names.
 */
package vn.torletix.mobile.main.tabhome

import com.google.gson.annotations.SerializedName
import vn.torletix.mobile.Banner
import vn.torletix.mobile.CategoryVideos
import vn.torletix.mobile.Game
import vn.torletix.mobile.KeyWord
import vn.torletix.mobile.LiveEvent
import vn.torletix.mobile.Match
import vn.torletix.mobile.Video

/**
 * Gson builds this class without calling its constructor, so any key missing from the JSON leaves
 * that list null despite its non-null type.
 */
data class HomeContent(
    @SerializedName("event_live") val currentEvents :ArrayList<LiveEvent>,
    @SerializedName("game") val games: ArrayList<Game>,
    @SerializedName("event_coming") val incomingEvents :ArrayList<LiveEvent>,
    @SerializedName("banners") val banners: ArrayList<Banner>,
    @SerializedName("videos") val videos: ArrayList<Video>,
    @SerializedName("matches") val matches: ArrayList<Match>,
    @SerializedName("keywords") val keywords: ArrayList<KeyWord>,
    @SerializedName("categories") val categories: ArrayList<CategoryVideos>

)
