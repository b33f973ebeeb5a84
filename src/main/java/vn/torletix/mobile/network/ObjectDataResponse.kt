/*
 * Gson envelope for responses that carry a single data value of type T, plus code and message.
 */
package vn.torletix.mobile.network

import com.google.gson.annotations.SerializedName

data class ObjectDataResponse<T>(
    @SerializedName("data")
    val data: T,
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String
) : Response()
