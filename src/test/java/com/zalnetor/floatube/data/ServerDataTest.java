/*
 * Checks how server JSON, parsed by Gson into the data classes, converts to Video and Playlist
 * objects, and which missing fields make a converter return null. The helpers assemble JSON by
 * concatenating a shared snippet (title, playlist id, medium thumbnail URL), a statistics block
 * and optional details, so each case changes one part. parcelled and Video.toVideo(toString())
 * check the Parcel and JSON round trips.
 */
package com.zalnetor.floatube.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.data.api.Video;
import com.zalnetor.floatube.data.youtube.YouTubePageListResponse;
import com.zalnetor.floatube.data.youtube.YouTubePlaylistItemServer;
import com.zalnetor.floatube.data.youtube.YouTubeSearch;
import com.zalnetor.floatube.data.youtube.other.YouTubePlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerDataTest {
    private static final Gson GSON = new Gson();
    private static final String SNIPPET = "\"snippet\":{\"title\":\"Ocean\",\"playlistId\":\"PL1\",\"thumbnails\":{\"medium\":{\"url\":\"http://host/t.png\"}}}";

    /**
     * Counts are quoted strings, as the server JSON sends them.
     */
    private static String stats(int likes, int dislikes) {
        return "\"statistics\":{\"viewCount\":\"1200\",\"likeCount\":\"" + likes + "\",\"dislikeCount\":\"" + dislikes + "\"}";
    }

    /**
     * The snippet goes under playlistItem; the statistics go under video with id V1 and a PT3M
     * duration.
     */
    private static YouTubePlaylistItemServer item(String snippet, String stats) {
        return GSON.fromJson("{\"playlistItem\":{" + snippet + "},\"video\":{\"id\":\"V1\"," + stats
                + ",\"contentDetails\":{\"duration\":\"PT3M\"}}}", YouTubePlaylistItemServer.class);
    }

    private static <T extends Parcelable> T parcelled(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it must be rewound before the
        // creator reads.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void serverAnswerConvertsToVideosThatRoundTrip() {
        YouTubePageListResponse page = GSON.fromJson("{\"list\":[{\"playlistItem\":{" + SNIPPET + "},\"video\":{\"id\":\"V1\","
                + stats(90, 10) + ",\"contentDetails\":{\"duration\":\"PT3M\"}}}]}", YouTubePageListResponse.class);
        Video video = page.getItem(0).convertToVideo();
        assertEquals("V1", video.getId());
        assertEquals("Ocean", video.getTitle());
        assertEquals("http://host/t.png", video.getPreview());
        assertEquals("1200", video.getViewCount());
        // The rating is likes over likes plus dislikes as a percentage: 90 / (90 + 10) * 100 gives
        // "90.0%".
        assertEquals("90.0%", video.getRating());
        assertEquals("PT3M", video.getDuration());
        assertEquals("PL1", video.getPlayListId());

        Video json = Video.toVideo(video.toString());
        Video parcel = parcelled(video, Video.CREATOR);
        for (Video copy : new Video[]{json, parcel}) {
            assertEquals(video, copy);
            assertEquals("Ocean", copy.getTitle());
            assertEquals("90.0%", copy.getRating());
            assertEquals("PT3M", copy.getDuration());
            assertEquals("PL1", copy.getPlayListId());
        }
    }

    @Test
    public void playlistItemServerNeedsTitleThumbnailAndCounts() {
        // Zero likes and dislikes give "0". An empty title, an empty thumbnail URL or a missing
        // dislikeCount each makes convertToVideo return null.
        assertEquals("0", item(SNIPPET, stats(0, 0)).convertToVideo().getRating());
        assertNull(item(SNIPPET.replace("Ocean", ""), stats(1, 1)).convertToVideo());
        assertNull(item(SNIPPET.replace("http://host/t.png", ""), stats(1, 1)).convertToVideo());
        assertNull(item(SNIPPET, "\"statistics\":{\"viewCount\":\"5\",\"likeCount\":\"1\"}").convertToVideo());
    }

    private static YouTubeSearch search(String id, String stats, String details) {
        // The id object comes first; stats and details must start with a comma, or be empty to
        // leave that part out.
        return GSON.fromJson("{\"id\":" + id + "," + SNIPPET + stats + details + "}", YouTubeSearch.class);
    }

    @Test
    public void searchConvertersEachNeedTheirOwnFields() {
        String videoId = "{\"videoId\":\"V2\"}", duration = ",\"contentDetails\":{\"duration\":\"PT1M\"}";
        // 2 / (2 + 1) * 100 prints as "66.66667%". With no playlist the id reads "NaN".
        // convertToVideo needs both a duration and non-zero counts.
        Video full = search(videoId, "," + stats(2, 1), duration).convertToVideo();
        assertEquals("V2", full.getId());
        assertEquals("66.66667%", full.getRating());
        assertEquals("PT1M", full.getDuration());
        assertEquals("NaN", full.getPlayListId());
        assertNull(search(videoId, "," + stats(2, 1), "").convertToVideo());
        assertNull(search(videoId, "," + stats(0, 0), duration).convertToVideo());

        // convertToSearchVideo needs no duration, so it stays null, but it still needs statistics
        // with non-zero counts: 3 / 4 gives "75.0%".
        Video found = search(videoId, "," + stats(3, 1), "").convertToSearchVideo();
        assertEquals("75.0%", found.getRating());
        assertNull(found.getDuration());
        assertNull(search(videoId, "," + stats(0, 0), "").convertToSearchVideo());
        assertNull(search(videoId, "", duration).convertToSearchVideo());

        String playlistId = "{\"playlistId\":\"PL9\"}";
        // convertToPlaylist needs both a playlistId and an item count in contentDetails; a video
        // id with a duration gives null.
        Playlist playlist = search(playlistId, "", ",\"contentDetails\":{\"itemCount\":4}").convertToPlaylist();
        assertEquals("PL9", playlist.getId());
        assertEquals(4, playlist.getItemCount());
        assertNull(search(playlistId, "", "").convertToPlaylist());
        assertNull(search(videoId, "", duration).convertToPlaylist());
    }

    @Test
    public void youTubePlaylistNeedsAnIdAndDetails() {
        String details = ",\"contentDetails\":{\"itemCount\":7}}";
        Playlist playlist = GSON.fromJson("{\"id\":\"PL2\"," + SNIPPET + details, YouTubePlaylist.class).convertToPlayList();
        assertEquals("PL2", playlist.getId());
        assertEquals("Ocean", playlist.getTitle());
        assertEquals(7, playlist.getItemCount());
        // An empty id or missing contentDetails each makes convertToPlayList return null.
        assertNull(GSON.fromJson("{\"id\":\"\"," + SNIPPET + details, YouTubePlaylist.class).convertToPlayList());
        assertNull(GSON.fromJson("{\"id\":\"PL2\"," + SNIPPET + "}", YouTubePlaylist.class).convertToPlayList());
    }

    private static Playlist playlist(String id) {
        Playlist playlist = new Playlist();
        playlist.setId(id);
        return playlist;
    }

    @Test
    public void playlistKindsAndParcel() {
        // Playlist kinds follow the id: the lowercase history id still counts as history. A
        // CUSTOM_NEW_PLAYLIST_ID prefix is custom and removable, and the _COLLECTION form is also
        // a collection. A plain remote id is neither removable nor create-new.
        assertTrue(new CreateNewPlayList(RuntimeEnvironment.getApplication()).isCreateNewPlayList());
        Playlist favorite = new MyFavoritePlayList(RuntimeEnvironment.getApplication());
        assertTrue(favorite.isMyFavoritePlayList() && favorite.isMyPlaylist() && favorite.canRemoveFromPlayLists());
        assertTrue(playlist("play_history_playlist_id").isPlayHistoryPlayList());

        Playlist custom = playlist("CUSTOM_NEW_PLAYLIST_ID5");
        assertTrue(custom.isCustomPlayList() && custom.canRemoveFromPlayLists());
        assertFalse(custom.isMyPlaylist() || custom.isCustomCollectionPlayList());
        Playlist collection = playlist("CUSTOM_NEW_PLAYLIST_ID_COLLECTION2");
        assertTrue(collection.isCustomPlayList() && collection.isCustomCollectionPlayList());
        Playlist remote = playlist("PL3");
        assertFalse(remote.canRemoveFromPlayLists() || remote.isCreateNewPlayList());

        favorite.setItemCount(12);
        // The item count is set first, so the toString match shows it survives the Parcel.
        Playlist copy = parcelled(favorite, Playlist.CREATOR);
        assertEquals(favorite.toString(), copy.toString());
    }
}
