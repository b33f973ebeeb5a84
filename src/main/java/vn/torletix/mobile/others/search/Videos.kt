/*
 * Gson-mapped page of video search results: the list under "data", with "total" and "total_page"
 * counts.
 */
package vn.torletix.mobile.others.search

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

import vn.torletix.mobile.Video

data class Videos(
        @SerializedName("data")
        val data: ArrayList<Video>? = arrayListOf(),
        @SerializedName("total")
        val total: Int? = 0,
        @SerializedName("total_page")
        val totalPage: Int? = 0)
