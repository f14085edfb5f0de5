/*
 * Creates and versions the SQLite file that MyDB opens. On a fresh install, onCreate builds the
 * four tables and seeds the favorites and history playlists, whose fixed ids other code queries by
 * value. When the stored version is older than DATABASE_VERSION, onUpgrade drops every table and
 * calls onCreate again. All saved videos, playlists and links are lost rather than migrated.
 */
package com.zalnetor.floatube.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MyDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "AppData";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which wipes and
     * rebuilds the schema.
     */
    private static final int DATABASE_VERSION = 4;

    public MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * t_video and t_player_video share the same nine columns, so GetPlayListVideos can map rows
     * from either table. The composite key of t_playlist_video allows each video only once per
     * playlist, while one video can sit in many playlists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 视频
        db.execSQL("CREATE TABLE IF NOT EXISTS t_video"
                + "("
                + "\"id\" text PRIMARY KEY,"
                + "\"title\" text NOT NULL,"
                + "\"preview\" text DEFAULT NULL,"
                + "\"viewCount\" text DEFAULT NULL,"
                + "\"rating\" text DEFAULT NULL,"
                + "\"duration\" text NOT NULL,"
                + "\"playListId\" text NOT NULL,"
                + "\"lastPlayTime\" timestamp DEFAULT NULL,"
                + "\"addFavoritesTime\" timestamp DEFAULT NULL"
                + ")");
        // 播放器列表
        db.execSQL("CREATE TABLE IF NOT EXISTS t_player_video("
                + "\"id\" TEXT PRIMARY KEY,"
                + "\"title\" TEXT NOT NULL,"
                + "\"preview\" TEXT DEFAULT NULL,"
                + "\"viewCount\" TEXT DEFAULT NULL,"
                + "\"rating\" TEXT DEFAULT NULL,"
                + "\"duration\" text NOT NULL,"
                + "\"playListId\" text NOT NULL,"
                + "\"lastPlayTime\" timestamp DEFAULT NULL,"
                + "\"addFavoritesTime\" timestamp DEFAULT NULL" + ")");
        // 播放列表
        db.execSQL("CREATE TABLE IF NOT EXISTS t_playlist(id TEXT NOT NULL PRIMARY KEY, title TEXT NOT NULL)");
        // 视频和播放列表的关系表,多对多
        db.execSQL("CREATE TABLE IF NOT EXISTS t_playlist_video(playlistId TEXT NOT NULL, videoId TEXT NOT NULL, PRIMARY KEY(playlistId,videoId))");

        // onUpgrade drops t_playlist before calling onCreate, so these seed inserts always meet an
        // empty table.
        db.execSQL("INSERT INTO t_playlist values(\"MY_FAVORITE_PLAYLIST_ID\",\"My Favorite\")");
        db.execSQL("INSERT INTO t_playlist values(\"PLAY_HISTORY_PLAYLIST_ID\",\"Recent / History\")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MyDatabaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The tables are dropped first so that the IF NOT EXISTS statements in onCreate build the
        // current schema instead of keeping the old tables.
        db.execSQL("DROP TABLE IF EXISTS t_video");
        db.execSQL("DROP TABLE IF EXISTS t_player_video");
        db.execSQL("DROP TABLE IF EXISTS t_playlist");
        db.execSQL("DROP TABLE IF EXISTS t_playlist_video");

        onCreate(db);
    }

}
