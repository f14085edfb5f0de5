/*
 * Robolectric tests that drive MainActivity through App: each starts the app with ApiServer
 * answering on the configured port, waits for the trending list, then acts as a user would through
 * the menu, search box, rows, popups and dialogs. They check the shown screen, the database in
 * app.activity.db, started intents and toasts. Network work runs on real threads, so results are
 * awaited with waitFor, while main-thread work is flushed with idle. Some tests stop ApiServer or
 * bind a server answering 500 on the same port to reach the error layouts.
 */
package com.zalnetor.floatube;

import static com.zalnetor.floatube.App.idle;
import static com.zalnetor.floatube.App.tapRow;
import static com.zalnetor.floatube.App.waitFor;
import static com.zalnetor.floatube.App.windowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.data.api.Video;
import com.zalnetor.floatube.fragment.FavoriteFragment;
import com.zalnetor.floatube.fragment.PlayListsFragment;
import com.zalnetor.floatube.fragment.RecentFragment;
import com.zalnetor.floatube.fragment.SearchFragment;
import com.zalnetor.floatube.utils.Statics;
import com.zalnetor.stubs.ApiServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every test must set this through App.start, since tearDown stops it unconditionally.
     */
    private App app;

    @After
    public void tearDown() {
        // Frees the server's port and calls closeFloating, so the next test can bind the same port
        // again.
        app.stop();
    }

    private ListView list() {
        return app.activity.findViewById(R.id.details_list);
    }

    private String title(ListView list, int row) {
        // Builds a fresh row with no recycled view, so the text is read without laying out the
        // list.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.title)).getText().toString();
    }

    private ListView trending() throws Exception {
        app = new App().start(true);
        // Waits for at least one row; tests that count rows expect ApiServer's trending list to
        // hold five.
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() > 0);
        return list();
    }

    @Test
    public void startAsksForTheOverlayPermissionAndShowsTrending() throws Exception {
        // Overlay not granted, so the start should ask for it with a dialog.
        app = new App().start(false);
        assertEquals(app.activity, Statics.AppContext);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The positive button should send the user to the overlay-permission settings page for
        // this package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.zalnetor.floatube", settings.getDataString());
        // Trending still loads behind the dialog.
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() == 5);
        assertEquals("Trending", app.activity.getTitle().toString());
    }

    @Test
    public void trendingListsThePlaylistAndRecoversFromAnUnreachableServer() throws Exception {
        ListView list = trending();
        assertEquals("Ocean Waves at Sunrise", title(list, 0));
        assertEquals(View.GONE, app.activity.findViewById(R.id.cover_all).getVisibility());

        // With no server the request fails, and the refresh should end on the empty layout.
        app.server.stop();
        SwipeRefreshLayout refresh = app.activity.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) app.shown()).onRefresh();
        View empty = app.activity.findViewById(R.id.empty_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertFalse(refresh.isRefreshing());

        ConnectivityManager connectivity = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // With no active network the fragment should show the network error layout instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((SwipeRefreshLayout.OnRefreshListener) app.shown()).onRefresh();
        View error = app.activity.findViewById(R.id.network_error_layout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        // A fresh ApiServer on the same port; tapping the error layout should fetch again and
        // bring back all five rows.
        app.server = ApiServer.start(App.port());
        error.performClick();
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 5);

        // An error status ends the refresh with the empty layout, as an unreachable server does.
        app.server.stop();
        // This server binds the same port, so ApiServer had to stop first; stop(0) in finally
        // frees the port even when waitFor times out.
        HttpServer failing = App.failingServer();
        try {
            ((SwipeRefreshLayout.OnRefreshListener) app.shown()).onRefresh();
            waitFor(() -> !refresh.isRefreshing());
        } finally {
            failing.stop(0);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void searchFromTheActionBarListsAndReplacesMatches() throws Exception {
        trending();
        SearchView search = (SearchView) app.menu().findItem(R.id.menu_search).getActionView();
        // Submitting with true goes through onQueryTextSubmit to MainActivity.search; the capitals
        // should still match one video.
        search.setQuery("GUITAR", true);
        idle();
        assertTrue(app.shown() instanceof SearchFragment);
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() == 1);
        assertEquals("Guitar Lesson for Beginners", title(list(), 0));

        // The SearchFragment is already shown, so this only updates its keyword, and the rows
        // should become the single rain match.
        search.setQuery("rain", true);
        waitFor(() -> title(list(), 0).equals("Rain on a Tin Roof"));
        assertEquals(1, list().getAdapter().getCount());

        // An empty keyword sends nothing: a request would list every video.
        app.activity.search("");
        // Gives any request, had one gone out, time to come back before the count is checked.
        Thread.sleep(300);
        idle();
        assertEquals(1, list().getAdapter().getCount());

        // An unreachable server keeps the rows shown, and a tap plays the row tapped.
        app.server.stop();
        SwipeRefreshLayout refresh = app.activity.findViewById(R.id.swipe_refresh_layout);
        // This search fails, so the rain row stays, and tapping row 0 should record vid-rain in
        // the play history.
        app.activity.search("ocean");
        waitFor(() -> !refresh.isRefreshing());
        tapRow(list(), 0);
        assertTrue(app.activity.db.isInPlaylist("vid-rain", "PLAY_HISTORY_PLAYLIST_ID"));

        // An error status ends the search with the empty layout.
        HttpServer failing = App.failingServer();
        try {
            app.activity.search("forest");
            waitFor(() -> !refresh.isRefreshing());
        } finally {
            failing.stop(0);
        }
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void likeTogglesFavouritesAndTheScreenRefreshes() throws Exception {
        ListView list = trending();
        // Row 2's view is kept so its like icon can be checked after the click; row 0 is liked
        // through a throwaway view.
        View row = list.getAdapter().getView(2, null, list);
        row.findViewById(R.id.like).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.like).performClick();
        assertEquals(R.mipmap.playlist_like_selected, shadowOf(((android.widget.ImageView) row.findViewById(R.id.like)).getDrawable()).getCreatedFromResId());

        app.select(R.id.menu_favorites);
        assertTrue(app.shown() instanceof FavoriteFragment);
        // Both liked videos in this order, though row 2 was liked first.
        assertEquals("Ocean Waves at Sunrise", title(list(), 0));
        assertEquals("City Lights Timelapse", title(list(), 1));

        // Unliking here should reach updateFragments: the list reloads with one row and the count
        // text follows.
        list().getAdapter().getView(0, null, list()).findViewById(R.id.like).performClick();
        idle();
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("1 videos", ((TextView) app.activity.findViewById(R.id.songs_count)).getText().toString());
    }

    @Test
    public void recentListsThePlayedVideos() throws Exception {
        ListView list = trending();
        // Tapping plays the row, which should record it in the play history.
        tapRow(list, 3);
        app.select(R.id.menu_recent);
        assertTrue(app.shown() instanceof RecentFragment);
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Baking Bread at Home", title(list(), 0));
    }

    private RecyclerView playlists() {
        // Opens the playlists screen from the menu and returns its RecyclerView.
        app.select(R.id.menu_playlists);
        assertTrue(app.shown() instanceof PlayListsFragment);
        return app.activity.findViewById(R.id.playLists);
    }

    private String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private void createPlaylist(RecyclerView list, String name) {
        // Row 0 is the new-playlist entry; its dialog takes the name from its own field with id
        // content.
        tapRow(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content)).setText(name);
        dialog.findViewById(R.id.create).performClick();
        idle();
        // The dialog should close whether or not a playlist was made.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playlistsScreenCreatesListsAndOpensThem() throws Exception {
        // Plays the first trending video so the history row counts one video.
        tapRow(trending(), 0);
        RecyclerView list = playlists();
        // Lays out the rows so their texts can be read, and opens the new-playlist dialog, which
        // is dismissed below.
        tapRow(list, 0);
        assertEquals("+ New playlist", rowText(list, 0, R.id.main_playlists_item_name));
        assertEquals("My Favorite", rowText(list, 1, R.id.main_playlists_item_name));
        assertEquals("Recent / History", rowText(list, 2, R.id.main_playlists_item_name));
        assertEquals("1 videos", rowText(list, 2, R.id.main_playlists_item_description));
        ShadowDialog.getLatestDialog().dismiss();

        // An empty name should create nothing: the database keeps its count of two.
        createPlaylist(list, "");
        assertEquals(2, app.activity.db.getPlaylists().size());

        // Creating should make updatePlayLists replace the screen, so the RecyclerView is looked
        // up again; saved index 2 is row 3, one further because row 0 is the new-playlist entry.
        createPlaylist(list, "Road trip");
        List<Playlist> saved = app.activity.db.getPlaylists();
        assertEquals("Road trip", saved.get(2).getTitle());
        RecyclerView fresh = app.activity.findViewById(R.id.playLists);
        tapRow(fresh, 3);
        assertEquals("Road trip", rowText(fresh, 3, R.id.main_playlists_item_name));
        Intent opened = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(PlayDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(saved.get(2), opened.getParcelableExtra("PLAYLIST"));
        // The tap should have started exactly one activity.
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }

    /**
     * Saves a playlist named Mix with these videos and opens PlayDetailsActivity on it; taking the
     * last saved playlist assumes getPlaylists lists new ones last.
     */
    private PlayDetailsActivity detail(String id, List<Video> videos) {
        app.activity.db.createPlayList(id, "Mix");
        for (Video v : videos) app.activity.db.addVideoToPlaylist(v, id);
        List<Playlist> saved = app.activity.db.getPlaylists();
        Playlist playlist = saved.get(saved.size() - 1);
        Intent intent = new Intent(app.activity, PlayDetailsActivity.class).putExtra("PLAYLIST", playlist);
        PlayDetailsActivity detail = Robolectric.buildActivity(PlayDetailsActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    private List<Video> trendingVideos(ListView list) {
        List<Video> videos = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) videos.add((Video) list.getAdapter().getItem(i));
        return videos;
    }

    @Test
    public void playlistDetailListsSavedVideosAndPlaysAll() throws Exception {
        // Rows 1 and 2 of trending, as subList's end index is exclusive.
        List<Video> videos = trendingVideos(trending()).subList(1, 3);
        PlayDetailsActivity detail = detail("CUSTOM_NEW_PLAYLIST_ID1", videos);
        ListView list = detail.findViewById(R.id.details_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2 videos", ((TextView) detail.findViewById(R.id.songs_count)).getText().toString());

        list.getAdapter().getView(0, null, list).findViewById(R.id.like).performClick();
        String first = ((Video) list.getAdapter().getItem(0)).getId();
        assertTrue(app.activity.db.isInPlaylist(first, "MY_FAVORITE_PLAYLIST_ID"));

        // Play all should start at position 0 and load the player page with the first video's id,
        // quoted as the page template puts it.
        detail.findViewById(R.id.play).performClick();
        idle();
        assertEquals(0, FloatView.playerAtposition);
        android.webkit.WebView player = (android.webkit.WebView) windowView(R.id.play_layout).findViewById(R.id.web_view_layout);
        assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains("'" + first + "'"));
    }

    @Test
    public void moreMenuAddsSharesAndRemoves() throws Exception {
        ListView list = trending();
        app.activity.db.createPlayList("CUSTOM_NEW_PLAYLIST_ID7", "Mix");
        list.getAdapter().getView(1, null, list).findViewById(R.id.more_detail).performClick();
        idle();
        // On a trending row the popup offers no remove.
        assertEquals(View.GONE, windowView(R.id.play_now).getRootView().findViewById(R.id.remove).getVisibility());
        windowView(R.id.add_to_playlist).performClick();
        RecyclerView lists = (RecyclerView) windowView(R.id.playlist_list_view);
        // Two entries, of which row 1 should be the Mix playlist made above.
        assertEquals(2, lists.getAdapter().getItemCount());
        tapRow(lists, 1);
        assertEquals("Added to playlist", ShadowToast.getTextOfLatestToast());
        assertTrue(app.activity.db.isInPlaylist("vid-guitar", "CUSTOM_NEW_PLAYLIST_ID7"));

        list.getAdapter().getView(2, null, list).findViewById(R.id.more_detail).performClick();
        idle();
        // Share should wrap a send intent in a chooser whose text ends with the watch link of row
        // 2's video.
        windowView(R.id.share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.youtube.com/watch?v=vid-city"));

        // A saved playlist of the first two videos, whose popup does offer remove.
        PlayDetailsActivity detail = detail("CUSTOM_NEW_PLAYLIST_ID8", trendingVideos(list).subList(0, 2));
        ListView saved = detail.findViewById(R.id.details_list);
        saved.getAdapter().getView(0, null, saved).findViewById(R.id.more_detail).performClick();
        idle();
        windowView(R.id.remove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's create button does the removal; the database and the shown list
        // should both drop to one video.
        confirm.findViewById(R.id.create).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertEquals(1, app.activity.db.getPlaylistVideos("CUSTOM_NEW_PLAYLIST_ID8").size());
        assertEquals(1, saved.getAdapter().getCount());
    }

    @Test
    public void playerBroadcastsShowTheirNameWhileUp() throws Exception {
        trending();
        // Each of these broadcast actions should show a toast naming it while the activity is up.
        String[] actions = {"NEXT", "PREVIOUS", "PAUSE", "CLOSE_NOTIFICATION", "INIT", "PLAY_SINGLE", "PLAY_LIST", "START", "TOGGLE_PLAYBACK"};
        for (String action : actions) {
            app.activity.sendBroadcast(new Intent(action));
            idle();
            assertEquals(action, ShadowToast.getTextOfLatestToast());
        }
        int toasts = ShadowToast.shownToastCount();
        // PLAY is not among them and should show no toast.
        app.activity.sendBroadcast(new Intent("PLAY"));
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
