/*
 * Holds one comment as Gson maps it from JSON through the SerializedName keys. children nests
 * replies of the same type, and user carries the author whose name and avatar the comment list
 * shows.
 */
package vn.torletix.mobile.player

import com.google.gson.annotations.SerializedName
import vn.torletix.mobile.UserData

/**
 * isLike and likes are var because a like tap in the comment list changes them in place on the
 * bound object.
 */
data class Comment(
    @SerializedName("children") val children: List<Comment>? = null,
    @SerializedName("content") val content: String = "",
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("id") val id: Int = 0,
    @SerializedName("is_like") var isLike:Boolean = false,
    @SerializedName("item_id") val itemId: Int = 0,
    @SerializedName("item_type") val itemType: String = "",
    @SerializedName("likes") var likes:Int = 0,
    @SerializedName("parent_id") val parentId: Int?,
    @SerializedName("updated_at") val updatedAt: String = "",
    @SerializedName("user") val user: UserData?,
    @SerializedName("user_id") val userId: Int = 0,
    @SerializedName("visible") val visible: Int = 0
)
