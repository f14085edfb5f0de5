/*
 * Holds a playlist record made of an id, a Snippet and ContentDetails, filled through setters, and
 * turns it into the app's Playlist model. convertToPlayList first asks isAvailable whether every
 * field it reads is present, and returns null instead of a partly filled object when any is
 * missing, so callers must check the result for null.
 */
package com.zalnetor.floatube.data.youtube.other;

import android.text.TextUtils;

import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.data.youtube.ContentDetails;
import com.zalnetor.floatube.data.youtube.Snippet;

import java.io.Serializable;

public class YouTubePlaylist implements Serializable {
    private String id;
    private Snippet snippet;
    private ContentDetails contentDetails;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public void setSnippet(Snippet snippet) {
        this.snippet = snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    public void setContentDetails(ContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }


    /**
     * Copies the id, title, medium-thumbnail URL and item count. isAvailable has already confirmed
     * that the snippet, thumbnails, medium entry and contentDetails are non-null, so none of these
     * chained getters can hit null.
     */
    public Playlist convertToPlayList() {
        Playlist playlist = null;
        if (isAvailable()) {
            playlist = new Playlist();
            playlist.setId(this.getId());
            playlist.setTitle(this.getSnippet().getTitle());
            playlist.setPreview(this.getSnippet().getThumbnails().getMedium().getUrl());
            playlist.setItemCount(this.getContentDetails().getItemCount());
        }

        return playlist;
    }

    /**
     * The && chain stops at the first false, so each getter runs only after its parent was found
     * non-null. TextUtils.isEmpty counts both null and "" as missing. The item count itself is not
     * checked.
     */
    private boolean isAvailable() {
        return !TextUtils.isEmpty(id)
                && snippet != null
                && !TextUtils.isEmpty(snippet.getTitle())
                && snippet.getThumbnails() != null
                && snippet.getThumbnails().getMedium() != null
                && !TextUtils.isEmpty(snippet.getThumbnails().getMedium().getUrl())
                && contentDetails != null;
    }
}
