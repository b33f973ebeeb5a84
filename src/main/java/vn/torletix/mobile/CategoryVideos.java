/*
 * An immutable category record with its list of videos, mapped from JSON fields by Gson
 * annotations. The mask constructor fills in defaults for the arguments whose bits are set, and
 * the no-argument constructor sets every bit. equals, hashCode and toString each cover all six
 * fields.
 */
package vn.torletix.mobile;

import java.util.ArrayList;
import java.util.Objects;

public final class CategoryVideos {

	@com.google.gson.annotations.SerializedName("created_at")
	private final String createdAt;
	@com.google.gson.annotations.SerializedName("id")
	private final int id;
	@com.google.gson.annotations.SerializedName("name")
	private final String name;
	@com.google.gson.annotations.SerializedName("slug")
	private final String slug;
	@com.google.gson.annotations.SerializedName("type")
	private final String type;
	@com.google.gson.annotations.SerializedName("videos")
	private final ArrayList<Video> videos;

	public final int getId() {
		return this.id;
	}

	public final String getName() {
		return this.name;
	}

	public final ArrayList<Video> getVideos() {
		return this.videos;
	}
	
	/**
	 * Keeps the given list reference as it is, and getVideos returns that same reference.
	 */
	public  CategoryVideos(String createdAt, int id, String name, String slug, String type, ArrayList<Video> videos) {
		this.createdAt = createdAt;
		this.id = id;
		this.name = name;
		this.slug = slug;
		this.type = type;
		this.videos = videos;
	}

	// Each set bit in mask replaces the matching argument with its default value.
	public  CategoryVideos(String createdAt, int id, String name, String slug, String type, ArrayList videos, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
		// Bits 1, 2, 4, 8, 16 and 32 stand for createdAt, id, name, slug, type and videos. For
		// example, mask 2 sets id to -1 and passes the other arguments through unchanged.
		this((mask & 1) != 0 ? "" : createdAt, (mask & 2) != 0 ? -1 : id, (mask & 4) != 0 ? "" : name,
				(mask & 8) != 0 ? "" : slug, (mask & 16) != 0 ? "" : type, (mask & 32) != 0 ? new ArrayList() : videos);
	}

	public  CategoryVideos() {
		// 63 is 1+2+4+8+16+32, so every argument is replaced: the strings become "", id becomes -1
		// and videos becomes an empty list. The null arguments are never used.
		this((String)null, 0, (String)null, (String)null, (String)null, (ArrayList)null, 63, (kotlin.jvm.internal.DefaultConstructorMarker)null);
	}

	@Override
	public boolean equals( Object other) {
		if (this != other) {
			if (other instanceof CategoryVideos) {
				CategoryVideos that = (CategoryVideos)other;
				// Each nullable field is compared with Objects.equals, so two nulls count as
				// equal. The videos are compared element by element through the list's equals.
				if (Objects.equals(this.createdAt, that.createdAt) && this.id == that.id && Objects.equals(this.name, that.name) && Objects.equals(this.slug, that.slug) && Objects.equals(this.type, that.type) && Objects.equals(this.videos, that.videos)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		String value = this.createdAt;
		// A null field adds 0, and each step multiplies by 31. For example, a null createdAt with
		// id 5 gives (0*31+5)*31 = 155 before name is added. This uses the same fields as equals,
		// so equal objects hash alike.
		int result = ((value != null ? value.hashCode() : 0) * 31 + this.id) * 31;
		value = this.name;
		result = (result + (value != null ? value.hashCode() : 0)) * 31;
		value = this.slug;
		result = (result + (value != null ? value.hashCode() : 0)) * 31;
		value = this.type;
		result = (result + (value != null ? value.hashCode() : 0)) * 31;
		ArrayList<Video> videos = this.videos;
		int videosHash = videos != null ? videos.hashCode() : 0;
		return result + videosHash;
	}

	@Override
	public String toString() {
		return "CategoryVideos(createdAt=" + this.createdAt + ", id=" + this.id + ", name=" + this.name + ", slug=" + this.slug + ", type=" + this.type + ", videos=" + this.videos + ")";
	}
}
