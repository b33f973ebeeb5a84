/*
 * Carries a game's id, two names and two image strings, read from JSON through the SerializedName
 * keys and passed between Android components in a Parcel. A Parcel stores no field names, so
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package vn.torletix.mobile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A game as the server sends it inside videos, events, matches and the game lists. It travels
 * between screens as the Parcelable extra "game".
 */
data class Game @JvmOverloads constructor(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("short_name")
    val short_name: String? = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("image")
    val image: String? = "",
    @SerializedName("mini_image")
    val miniImage: String? = ""
) : Parcelable {
    /**
     * Reads int, then four strings, exactly as writeToParcel wrote them; a null string comes back
     * as null, which the nullable properties accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(short_name)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(miniImage)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up the static CREATOR field to rebuild a Game; newArray returns a null-filled
     * array, hence Array<Game?>.
     */
    companion object CREATOR : Parcelable.Creator<Game> {
        override fun createFromParcel(parcel: Parcel): Game = Game(parcel)

        override fun newArray(size: Int): Array<Game?> = arrayOfNulls(size)
    }
}
