/*
 * Describes a game and its tournaments, mapped from JSON by Gson, and lets both be passed between
 * Android components as Parcelables. Each class writes its fields in declaration order and reads
 * them back in the same order in its Parcel constructor, which its CREATOR object calls.
 * Tournaments are written as a typed list and rebuilt with the nested CREATOR.
 */
package vn.torletix.mobile.others.minigame

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GameOfBets(
    @SerializedName("background")
    val background: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("image")
    val image: String = "",
    @SerializedName("mini_image")
    val miniImage: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("short_name")
    val shortName: String = "",
    @SerializedName("tournaments")
    val tournaments: ArrayList<Tournament> = arrayListOf()
) : Parcelable {
    /**
     * Reads must follow the order in writeToParcel exactly, because a reordered or added field
     * shifts every later read. The !! calls throw if a null comes back, and writeToParcel never
     * writes one because every field is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(Tournament.CREATOR)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(background)
        parcel.writeInt(id)
        parcel.writeString(image)
        parcel.writeString(miniImage)
        parcel.writeString(name)
        parcel.writeString(shortName)
        parcel.writeTypedList(tournaments)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    data class Tournament(
        @SerializedName("game_id")
        val gameId: Int = 0,
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("image")
        val image: String = "",
        @SerializedName("name")
        val name: String = ""
    ) : Parcelable {
        /**
         * Reads two ints and then two strings, the same order that writeToParcel below writes
         * them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(gameId)
            parcel.writeInt(id)
            parcel.writeString(image)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Tournament> {
                override fun createFromParcel(parcel: Parcel): Tournament {
                    return Tournament(parcel)
                }

                override fun newArray(size: Int): Array<Tournament?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameOfBets> {
            override fun createFromParcel(parcel: Parcel): GameOfBets {
                return GameOfBets(parcel)
            }

            override fun newArray(size: Int): Array<GameOfBets?> {
                return arrayOfNulls(size)
            }
        }
    }
}
