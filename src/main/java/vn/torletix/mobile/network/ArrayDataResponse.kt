/*
 * Gson envelope for responses whose data field is a JSON array, read as listData.
 */
package vn.torletix.mobile.network

import com.google.gson.annotations.SerializedName

data class ArrayDataResponse<T>(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val listData: ArrayList<T>
) : Response()
