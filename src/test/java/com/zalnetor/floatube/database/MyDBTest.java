/*
 * Exercises MyDB against SQLite under Robolectric. db is the class under test; sql is a second
 * writable connection opened through MyDatabaseHelper so tests can read and change t_video rows
 * directly. JUnit builds new fields for each test, and both connections are closed after it. The
 * tests cover the default playlists, duplicate ids, membership of unsaved videos, times kept on
 * re-add, rollback of a failed batch, deletes, and favorites order and cap.
 */
package com.zalnetor.floatube.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.data.api.Video;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDBTest {
    private final MyDB db = new MyDB(RuntimeEnvironment.getApplication());
    private final SQLiteDatabase sql = new MyDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();

    @After
    public void close() {
        db.close();
        sql.close();
    }

    private static Video video(String id, String title) {
        Video video = new Video();
        video.setId(id);
        video.setTitle(title);
        video.setDuration("PT1M");
        return video;
    }

    private static List<String> titles(List<Video> videos) {
        List<String> titles = new ArrayList<>();
        for (Video video : videos) titles.add(video.getTitle());
        return titles;
    }

    private static Playlist find(List<Playlist> playlists, String id) {
        for (Playlist playlist : playlists) if (playlist.getId().equals(id)) return playlist;
        return null;
    }

    private String column(String column, String id) {
        // The column name is concatenated because SQL cannot bind identifiers. moveToFirst and
        // getString(0) assume the row exists, and the try block closes the cursor.
        try (Cursor cursor = sql.rawQuery("SELECT " + column + " FROM t_video WHERE id=?", new String[]{id})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void newDatabaseHoldsFavoritesAndHistory() {
        List<Playlist> playlists = db.getPlaylists();
        // A new database holds exactly the two default playlists.
        assertEquals(2, playlists.size());
        assertEquals("My Favorite", find(playlists, "MY_FAVORITE_PLAYLIST_ID").getTitle());
        assertEquals("Recent / History", find(playlists, "PLAY_HISTORY_PLAYLIST_ID").getTitle());
    }

    @Test
    public void createPlayListOfAnExistingIdFailsAndChangesNothing() {
        db.createPlayList("CUSTOM_NEW_PLAYLIST_ID1", "Road");
        try {
            // The repeated id must throw SQLException. Three playlists remain, the two defaults
            // plus this one, and the first title is kept.
            db.createPlayList("CUSTOM_NEW_PLAYLIST_ID1", "Other");
            fail();
        } catch (SQLException expected) {
        }
        assertEquals(3, db.getPlaylists().size());
        assertEquals("Road", find(db.getPlaylists(), "CUSTOM_NEW_PLAYLIST_ID1").getTitle());
    }

    @Test
    public void playlistCountsOnlySavedVideosAndMembershipChanges() {
        db.createPlayList("P", "Mix");
        db.addVideoToPlaylist(video("v1", "One"), "P");
        // Membership of "ghost" is stored with no video row, but the item count and the playlist's
        // videos include only saved videos. An empty list must not throw.
        db.addVideosToPlaylist(Arrays.asList("v1", "ghost"), "P");
        db.addVideosToPlaylist(Collections.<String>emptyList(), "P");
        assertTrue(db.isInPlaylist("ghost", "P"));
        assertEquals(1, find(db.getPlaylists(), "P").getItemCount());
        assertEquals(Collections.singletonList("One"), titles(db.getPlaylistVideos("P")));

        db.deletePlaylistVideo("v1", "P");
        assertFalse(db.isInPlaylist("v1", "P"));
        db.deletePlaylistVideos(Collections.singletonList("ghost"), "P");
        assertFalse(db.isInPlaylist("ghost", "P"));
    }

    @Test
    public void addingAVideoAgainKeepsItsTimes() {
        db.addVideo(video("v1", "One"));
        sql.execSQL("UPDATE t_video SET addFavoritesTime = '2026-01-02' WHERE id = 'v1'");
        String played = column("lastPlayTime", "v1");
        // addVideo stamps lastPlayTime as "yyyy-MM-dd HH:mm:ss" text.
        assertTrue(played.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Adding the same id again updates the title but leaves lastPlayTime and addFavoritesTime
        // as they were.
        db.addVideoToPlaylist(video("v1", "One again"), "MY_FAVORITE_PLAYLIST_ID");
        assertEquals(played, column("lastPlayTime", "v1"));
        assertEquals("2026-01-02", column("addFavoritesTime", "v1"));
        assertEquals("One again", column("title", "v1"));
    }

    @Test
    public void aVideoMissingANotNullColumnRollsBackTheBatch() {
        // A null title breaks a NOT NULL column. AddVideos throws, and nothing from the batch
        // stays, not even v1's row or its membership.
        Video untitled = video("v2", null);
        try {
            db.AddVideos(Arrays.asList(video("v1", "One"), untitled), "P");
            fail();
        } catch (SQLException expected) {
        }
        assertTrue(db.getPlaylistVideos("P").isEmpty());
        assertFalse(db.isInPlaylist("v1", "P"));
    }

    @Test
    public void deletePlaylistRemovesMembershipAndKeepsVideos() {
        db.createPlayList("P", "Mix");
        db.addVideoToPlaylist(video("v1", "One"), "P");
        // Deleting the playlist removes its memberships but keeps the video row, so v1 can be
        // added to Q by id and still has its title, even though Q was never created.
        db.deletePlaylist(Collections.singletonList("P"));
        assertEquals(2, db.getPlaylists().size());
        assertFalse(db.isInPlaylist("v1", "P"));
        db.addVideosToPlaylist(Collections.singletonList("v1"), "Q");
        assertEquals(Collections.singletonList("One"), titles(db.getPlaylistVideos("Q")));
    }

    @Test
    public void favoritesAreOrderedByTitleAndCapped() {
        List<Video> videos = new ArrayList<>();
        // Ids 100 to 300 make 201 videos, one more than the 200 returned. All titles have three
        // digits, so text order matches number order.
        for (int i = 100; i < 301; i++) videos.add(video("v" + i, "Title " + i));
        db.AddVideos(videos, "MY_FAVORITE_PLAYLIST_ID");
        List<Video> desc = db.getFavorites(true);
        assertEquals(200, desc.size());
        assertEquals("Title 300", desc.get(0).getTitle());
        List<Video> asc = db.getFavorites(false);
        assertEquals("Title 100", asc.get(0).getTitle());
        assertEquals("Title 101", asc.get(1).getTitle());
    }
}
