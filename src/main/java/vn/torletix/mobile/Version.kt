/*
 * Mirrors the reply's JSON nesting in three classes. Each level is nullable with a null default,
 * so reading the number takes a null check at every level.
 */
package vn.torletix.mobile

import com.google.gson.annotations.SerializedName

/**
 * Reply of GET status: data.app.version_number is the newest app version the server knows.
 */
data class Version(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("data")
    val data: Data? = null
) {
    data class Data(
        @SerializedName("app")
        val app: App? = null
    )
}

data class App(
    @SerializedName("version_number")
    val versionNumber: Int? = null
)
