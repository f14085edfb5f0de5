/*
 * Pairs a YouTubeSearch hit with a YouTubeVideo. Unlike the other models here, it is not
 * Serializable and adds no conversion logic.
 */
package com.zalnetor.floatube.data.youtube;

public class YouTubeSearchServer {
    private YouTubeSearch playlistItem;
    private YouTubeVideo video;

    public YouTubeSearch getPlaylistItem() {
        return playlistItem;
    }

    public void setPlaylistItem(YouTubeSearch playlistItem) {
        this.playlistItem = playlistItem;
    }

    public YouTubeVideo getVideo() {
        return video;
    }

    public void setVideo(YouTubeVideo video) {
        this.video = video;
    }

}
