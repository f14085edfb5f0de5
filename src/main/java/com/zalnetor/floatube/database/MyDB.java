/*
 * Wraps one SQLite connection from MyDatabaseHelper and offers reads and writes over saved videos,
 * the player queue, playlists and playlist-to-video links. Before touching the database, every
 * method except close reopens the connection if it was closed, so close can be called and the
 * object used again. Multi-statement writes run in one transaction that commits only if
 * setTransactionSuccessful is reached. An exception skips that call, and endTransaction in the
 * finally block then rolls everything back. Video rows are read back through GetPlayListVideos,
 * which the playlist and favorites queries share.
 */
package com.zalnetor.floatube.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.data.api.Video;

import java.util.ArrayList;
import java.util.List;

// database tables:
//		t_video:  all saved videos
//		t_player_video: videos in the player list
//		t_playlist: all play lists
//		t_playlist_video: save video list for each playlist
public class MyDB {
    private MyDatabaseHelper dbHelper;
    /**
     * Replaced with a fresh writable handle from dbHelper whenever a method finds it closed.
     */
    private SQLiteDatabase database;

    public MyDB(Context context) {
        dbHelper = new MyDatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns an open cursor over every player-queue row. The caller owns it and must close it, as
     * GetPlayListVideos does when it is given a null query.
     */
    public Cursor getPlayListCursor() {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        return database.rawQuery("SELECT * FROM t_player_video", null);
    }

    /**
     * Returns true when the link table holds a row for this exact pair. Because (playlistId,
     * videoId) is that table's primary key, the count can only be 0 or 1.
     */
    public boolean isInPlaylist(String videoId, String playlistId) {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        Cursor cursor = database.rawQuery("SELECT * FROM t_playlist_video WHERE videoId=? AND playlistId=?", new String[]{videoId, playlistId});
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();
        if (count > 0)
            return true;
        else
            return false;
    }

    /**
     * Empties only the player queue. Rows in t_video and the playlist links are left untouched.
     */
    public void clearPlayList() {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        database.execSQL("delete from t_player_video");
    }

    /**
     * Binds id then title, matching t_playlist's column order. If the id already exists, the
     * primary key is violated and execSQL throws. The transaction then ends without success, and
     * nothing is written.
     */
    public void createPlayList(String playlistId, String playlistTitle) {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        database.beginTransaction();
        try {
            database.execSQL("INSERT INTO t_playlist VALUES(?, ?)", new Object[]{playlistId, playlistTitle});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Maps each row to a Video by column name, so any query passed in must select id, title,
     * duration, preview, viewCount, rating and playListId. A null sql reads the player queue
     * instead, and args is then ignored. An empty result gives an empty list, not null.
     */
    public List<Video> GetPlayListVideos(String sql, String[] args) {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        List<Video> list = new ArrayList<Video>();

        Cursor cursor;
        if (sql == null)
            cursor = getPlayListCursor();
        else
            cursor = database.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            Video video = new Video();
            video.setId(cursor.getString(cursor.getColumnIndex("id")));
            video.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            video.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
            video.setPreview(cursor.getString(cursor.getColumnIndex("preview")));
            video.setViewCount(cursor.getString(cursor.getColumnIndex("viewCount")));
            video.setRating(cursor.getString(cursor.getColumnIndex("rating")));
            video.setPlayListId(cursor.getString(cursor.getColumnIndex("playListId")));
            list.add(video);
        }
        cursor.close();
        return list;
    }

    /**
     * Fills each Playlist with only the id and title from t_playlist, then runs a second query per
     * row to count its videos. Only linked ids that also exist in t_video are counted. For
     * example, a playlist with three link rows, two of whose videos are saved, gets itemCount 2.
     */
    public List<Playlist> getPlaylists() {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }

        List<Playlist> list = new ArrayList<Playlist>();
        Cursor cursor = database.rawQuery("SELECT * FROM t_playlist", null);
        while (cursor.moveToNext()) {
            Playlist playlist = new Playlist();
            playlist.setId(cursor.getString(cursor.getColumnIndex("id")));
            playlist.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            list.add(playlist);

            Cursor cursor2 = database.rawQuery("SELECT t1.* FROM t_video t1 WHERE t1.id IN (SELECT t2.videoId FROM t_playlist_video t2 WHERE t2.playlistId = ?)", new String[]{playlist.getId()});
            int count = cursor2.getCount();
            playlist.setItemCount(count);
            cursor2.close();
        }
        cursor.close();

        return list;

    }

    /**
     * Removes every listed pair in one transaction, so either all of the deletes apply or none do.
     * Ids with no link change nothing, and the videos stay in t_video.
     */
    public void deletePlaylistVideos(List<String> videoIds, String playlistId) {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        database.beginTransaction();
        try {
            for (String videoId : videoIds) {
                database.execSQL("DELETE FROM t_playlist_video WHERE playlistId = ? AND videoId = ?", new Object[]{playlistId, videoId});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Single-pair form of deletePlaylistVideos. The video row in t_video is kept.
     */
    public void deletePlaylistVideo(String videoId, String playlistId) {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        database.beginTransaction();
        try {
            database.execSQL("DELETE FROM t_playlist_video WHERE playlistId = ? AND videoId = ?", new Object[]{playlistId, videoId});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Closes the shared handle. Later calls on this object reopen it through dbHelper.
     */
    public void close() {
        database.close();
    }

    /**
     * For each id, deletes the playlist's link rows and then the playlist row, all in one
     * transaction. A failure partway therefore leaves every listed playlist intact. Saved videos
     * in t_video are not removed.
     */
    public void deletePlaylist(List<String> playlistIds) {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }

        database.beginTransaction();
        try {
            for (String playlistId : playlistIds) {
                database.execSQL("DELETE FROM t_playlist_video WHERE playlistId = ?", new Object[]{playlistId});
                database.execSQL("DELETE FROM t_playlist WHERE id = ?", new Object[]{playlistId});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Links video ids to a playlist without writing anything to t_video. A null or empty list
     * returns before any transaction is opened. INSERT OR REPLACE leaves a single row for a pair
     * that is already linked, instead of raising a primary-key error.
     */
    public void addVideosToPlaylist(List<String> videoIds, String playlistId) {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        if (videoIds == null || videoIds.size() == 0)
            return;
        database.beginTransaction();
        try {
            for (String videoId : videoIds) {
                database.execSQL("INSERT OR REPLACE INTO t_playlist_video VALUES(?, ?)", new Object[]{playlistId, videoId});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Saves the video and links it to the playlist together, so neither change exists without the
     * other.
     */
    public void addVideoToPlaylist(Video video, String playlistId) {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        database.beginTransaction();
        try {
            // Upserts the nine t_video columns in table order. The two subqueries read the row's
            // current lastPlayTime and addFavoritesTime before REPLACE deletes and reinserts it,
            // so a known video keeps its timestamps and a new video gets NULL for both. A null
            // title or duration breaks NOT NULL and rolls back the whole call.
            database.execSQL("INSERT OR REPLACE INTO t_video VALUES(?, ?, ?, ?, ?, ?, ?, (SELECT lastPlayTime FROM t_video WHERE id=?),(SELECT addFavoritesTime FROM t_video WHERE id=?))", new Object[]{
                    video.getId(),
                    video.getTitle(),
                    video.getPreview(),
                    video.getViewCount(),
                    video.getRating(),
                    video.getDuration(),
                    video.getPlayListId(),
                    video.getId(),
                    video.getId(),
            });

            database.execSQL("INSERT OR REPLACE INTO t_playlist_video VALUES(?, ?)", new Object[]{playlistId, video.getId()});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * A null video is ignored without opening a transaction. Saves the row the same way
     * addVideoToPlaylist does, but adds no playlist link.
     */
    public void addVideo(Video video) {
        if (video != null) {
            if (!database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            database.beginTransaction();
            try {
                database.execSQL("INSERT OR REPLACE INTO t_video VALUES(?, ?, ?, ?, ?, ?, ?, (SELECT lastPlayTime FROM t_video WHERE id=?),(SELECT addFavoritesTime FROM t_video WHERE id=?))", new Object[]{video.getId(), video.getTitle(), video.getPreview(), video.getViewCount(), video.getRating(), video.getDuration(), video.getPlayListId(), video.getId(), video.getId()});
                // Runs after the upsert so the row is sure to exist. SQLite datetime() stores the
                // UTC date and time as YYYY-MM-DD HH:MM:SS.
                database.execSQL("UPDATE t_video SET lastPlayTime = datetime() WHERE id = ?", new Object[]{video.getId()});
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Batch form of addVideoToPlaylist in which every video is upserted and linked inside one
     * transaction. One failing row therefore rolls back the whole batch. A null or empty list
     * returns early.
     */
    public void AddVideos(List<Video> videos, String playlistId) {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        if (videos == null || videos.size() == 0)
            return;

        database.beginTransaction();
        try {
            for (Video video : videos) {
                database.execSQL("INSERT OR REPLACE INTO t_video VALUES(?, ?, ?, ?, ?, ?, ?, (SELECT lastPlayTime FROM t_video WHERE id=?),(SELECT addFavoritesTime FROM t_video WHERE id=?))", new Object[]{video.getId(), video.getTitle(), video.getPreview(), video.getViewCount(), video.getRating(), video.getDuration(), video.getPlayListId(), video.getId(), video.getId()});
                database.execSQL("INSERT OR REPLACE INTO t_playlist_video VALUES(?, ?)", new Object[]{playlistId, video.getId()});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Filters t_video through the link table, so a linked id with no saved video row is left out
     * of the result.
     */
    public List<Video> getPlaylistVideos(String playlistId) {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        return GetPlayListVideos("SELECT * FROM t_video t WHERE t.id IN (SELECT videoId FROM t_playlist_video WHERE playlistId=?)", new String[]{playlistId});
    }

    /**
     * Reads the favorites playlist seeded by MyDatabaseHelper, sorted by title (descending when
     * desc is true, ascending otherwise) and capped at 200 rows. The id is written into the SQL
     * text, so no args are passed.
     */
    public List<Video> getFavorites(boolean desc) {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        if (desc)
            return GetPlayListVideos("SELECT * FROM t_video t WHERE t.id IN (SELECT videoId FROM t_playlist_video WHERE playlistId=\"MY_FAVORITE_PLAYLIST_ID\") ORDER BY t.title DESC" + " LIMIT 200", null);
        else
            return GetPlayListVideos("SELECT * FROM t_video t WHERE t.id IN (SELECT videoId FROM t_playlist_video WHERE playlistId=\"MY_FAVORITE_PLAYLIST_ID\") ORDER BY t.title ASC" + " LIMIT 200", null);
    }

}
