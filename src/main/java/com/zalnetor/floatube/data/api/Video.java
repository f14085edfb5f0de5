/*
 * Parcelable video model that the YouTube converters fill, carrying display strings plus a
 * playlist id and a selection flag. Identity rests on id alone in equals and hashCode, so copies
 * that differ only in playlist or checked state compare equal. toJson and toVideo round-trip the
 * fields through Gson, and toString reuses toJson.
 */
package com.zalnetor.floatube.data.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class Video implements Parcelable, Cloneable {
	public static final Creator<Video> CREATOR = new CreatorVideo();

	private String id, title, preview, viewCount, rating, duration;
	private String playListId;

	/**
	 * Selection flag; it travels through both the parcel form and the JSON form.
	 */
	private boolean isChecked;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public Video() {
	}

	/**
	 * Must read in the order writeToParcel writes: six strings, then playListId, then the flag
	 * byte.
	 */
	public Video(Parcel parcel) {
		id = parcel.readString();
		title = parcel.readString();
		preview = parcel.readString();
		viewCount = parcel.readString();
		rating = parcel.readString();
		duration = parcel.readString();

		playListId = parcel.readString();
		// Any nonzero byte counts as checked; writeToParcel writes only 1 or 0.
		isChecked = parcel.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(title);
		parcel.writeString(preview);
		parcel.writeString(viewCount);
		parcel.writeString(rating);
		parcel.writeString(duration);
		parcel.writeString(playListId);
		parcel.writeByte((byte) (isChecked ? 1 : 0));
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

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating){
		this.rating = rating;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getUrl() {
		return "https://www.youtube.com/watch?v=" + getId();
	}

	/**
	 * Both flags are constants here: isPlaying is always false and realVideo is always true.
	 */
	public boolean isPlaying() {
		return false;
	}

	public boolean realVideo() {
		return true;
	}

	/**
	 * An unset playlist id reads as the text "NaN", never null; setPlayListId(null) restores that
	 * default.
	 */
	public String getPlayListId() {
		if (playListId == null) return "NaN";
		return playListId;
	}

	public void setPlayListId(String playListId) {
		this.playListId = playListId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Video video = (Video) o;

		if (id != null ? !id.equals(video.id) : video.id != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

	@Override
	public String toString() {
		return toJson(this);
	}

	public static String toJson(Video video) {
		return new Gson().toJson(video);
	}

	public static Video toVideo(String json) {
		return new Gson().fromJson(json, Video.class);
	}

	/**
	 * Video implements Cloneable, so this returns a shallow field copy; the immutable String
	 * fields are shared.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	static class CreatorVideo implements Parcelable.Creator<Video> {
		@Override
		public Video[] newArray(int i) {
			return new Video[i];
		}

		@Override
		public Video createFromParcel(Parcel parcel) {
			return new Video(parcel);
		}
	}
}
