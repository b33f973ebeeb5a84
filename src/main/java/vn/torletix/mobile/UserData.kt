/*
 * Models the user as read from JSON. name, email, dob and gender are var and can be reassigned
 * after parsing, while id, avatar and coin stay fixed. The object is written to a Parcel and
 * rebuilt from one, and both sides must keep the same order: one int, five strings, one int.
 */
package vn.torletix.mobile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The signed-in user (GET user). Name, email, birth date and gender change on the edit screen;
 * it travels between screens as a Parcelable extra.
 */
data class UserData(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("dob")
    var dob: String? = null,
    @SerializedName("gender")
    var gender: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("coin")
    val coin: Int = 0
) : Parcelable {
    /**
     * Must mirror writeToParcel: id, name, email, dob, gender, avatar, then coin. Swapping two
     * string reads would put one field's text into another without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(dob)
        parcel.writeString(gender)
        parcel.writeString(avatar)
        parcel.writeInt(coin)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UserData> {
        override fun createFromParcel(parcel: Parcel): UserData = UserData(parcel)

        override fun newArray(size: Int): Array<UserData?> = arrayOfNulls(size)
    }
}
