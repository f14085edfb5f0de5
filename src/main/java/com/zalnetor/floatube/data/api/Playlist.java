/*
 * Parcelable playlist model holding an id, title, preview string and item count. The id alone
 * drives identity: equals and hashCode compare only it. The type checks classify built-in, created
 * and custom entries by matching fixed marker strings in the id. writeToParcel and the Parcel
 * constructor, which is reached through CREATOR, must keep the same field order.
 */
package com.zalnetor.floatube.data.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Playlist implements Parcelable {
	public static final String HTTPS_WWW_YOUTUBE_COM_PLAYLIST_LIST = "https://www.youtube.com/playlist?list=";
	
	/**
	 * Android looks up this static field by name to rebuild instances, and it delegates to the
	 * Parcel constructor.
	 */
	public static final Playlist.Creator<Playlist> CREATOR = new CreatorPlaylist();
	private String id, title, preview;
	private int itemCount;

	public Playlist(){
	}

	/**
	 * Reads fields in the exact order writeToParcel writes them; reordering either side would
	 * assign strings to the wrong fields.
	 */
	public Playlist(Parcel parcel) {
		id = parcel.readString();
		title = parcel.readString();
		preview = parcel.readString();
		itemCount = parcel.readInt();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	/**
	 * True for favorites and play history only; canRemoveFromPlayLists adds custom playlists to
	 * these.
	 */
	public boolean isMyPlaylist() {
		return isMyFavoritePlayList() || isPlayHistoryPlayList();
	}

	public boolean canRemoveFromPlayLists() {
		return isMyFavoritePlayList() || isPlayHistoryPlayList() || isCustomPlayList();
	}

	/**
	 * Unlike the favorite and history checks, this match is case-sensitive. A null id throws
	 * NullPointerException in every one of these checks.
	 */
	public boolean isCreateNewPlayList() {
		return id.equals("CREATE_NEW_PLAYLIST_ID");
	}

	public boolean isCustomPlayList() {
		return id.contains("CUSTOM_NEW_PLAYLIST_ID");
	}

	/**
	 * Any id containing this marker also contains the custom marker, so isCustomPlayList is true
	 * for these ids as well.
	 */
	public boolean isCustomCollectionPlayList() {
		return id.contains("CUSTOM_NEW_PLAYLIST_ID_COLLECTION");
	}

	public boolean isMyFavoritePlayList() {
		return id.equalsIgnoreCase("MY_FAVORITE_PLAYLIST_ID");
	}

	public boolean isPlayHistoryPlayList() {
		return id.equalsIgnoreCase("PLAY_HISTORY_PLAYLIST_ID");
	}

	/**
	 * Appends the raw id, so a built-in marker id yields a URL ending in that marker text.
	 */
	public String getUrl() {
		return HTTPS_WWW_YOUTUBE_COM_PLAYLIST_LIST + getId();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(title);
		parcel.writeString(preview);
		parcel.writeInt(itemCount);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Playlist playlist = (Playlist) o;

		if (id != null ? !id.equals(playlist.id) : playlist.id != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "Playlist{" +
				"id='" + id + '\'' +
				", title='" + title + '\'' +
				", preview='" + preview + '\'' +
				", itemCount=" + itemCount +
				'}';
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	static class CreatorPlaylist implements Parcelable.Creator<Playlist> {
		public Playlist[] newArray(int i) {
			return new Playlist[i];
		}

		public Playlist createFromParcel(Parcel parcel) {
			return new Playlist(parcel);
		}
	}
}
