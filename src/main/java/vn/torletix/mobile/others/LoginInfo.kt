package vn.torletix.mobile.others

import com.google.gson.annotations.SerializedName

/**
 * Property names follow the JSON keys, snake_case included.
 */
data class LoginInfo(
    @SerializedName("id")
    val id: Int,
    @SerializedName("code")
    val code: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("updated_at")
    val updated_at: String,
    @SerializedName("created_at")
    val created_at: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("token")
    val token: Token
) {

    /**
     * Gson sets fields by reflection, so the private refresh_token is still filled from JSON. Only
     * accessToken is readable from outside.
     */
    data class Token(
        @SerializedName("access_token")
        var accessToken: String? = null,

        @SerializedName("refresh_token")
        private var refresh_token: String? = null
    )

}
