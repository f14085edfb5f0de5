/*
 * Hosts the app's screens in R.id.content and switches them from the options menu, the search box
 * and calls from other code. onCreate must run first: it stores this activity in
 * Statics.AppContext, which isNetworkAvailable reads, asks for permission and shows trending.
 * load_fragment is the path by which search, the menu and updatePlayLists swap screens, while
 * updateFragments refreshes a shown list in place.
 */
package com.zalnetor.floatube;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.zalnetor.floatube.data.MyFavoritePlayList;
import com.zalnetor.floatube.data.PlayHistoryPlayList;
import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.fragment.FavoriteFragment;
import com.zalnetor.floatube.fragment.GenreFragment;
import com.zalnetor.floatube.fragment.PlayDetailsFragment;
import com.zalnetor.floatube.fragment.PlayListsFragment;
import com.zalnetor.floatube.fragment.RecentFragment;
import com.zalnetor.floatube.fragment.SearchFragment;
import com.zalnetor.floatube.utils.CheckPermission;
import com.zalnetor.floatube.utils.Statics;
import com.zalnetor.stubs.InterstitialAd;

/**
 * The launcher: one screen at a time in R.id.content, picked from the options menu, with the
 * trending list first.
 */
public class MainActivity extends BaseActivity {

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each new MainActivity overwrites this static reference.
        Statics.AppContext = this;
        CheckPermission.askForPermission(this);
        showTrending();
    }

    private void showTrending() {
        // PlayDetailsFragment hides the header for this title.
        Playlist trending = new Playlist();
        // When a fragment tagged GenreFragment is already up and is a PlayDetailsFragment,
        // load_fragment discards the GenreFragment built here and only refetches.
        trending.setId(getString(R.string.trending_playlist_id));
        trending.setTitle("fake_trending_playlist_title");
        load_fragment(GenreFragment.with_playlist(trending), "GenreFragment");
    }

    /**
     * Like PlayDetailsActivity.load_fragment: a list already shown under TAG only fetches again;
     * otherwise the given screen replaces whatever is shown.
     */
    protected void load_fragment(Fragment fragment, String TAG) {
        FragmentManager fm = getSupportFragmentManager();
        // No transaction here uses a back stack, so a replaced screen is removed and this lookup
        // finds a fragment only while it is the one in place; null falls to the replace branch.
        Fragment shown = fm.findFragmentByTag(TAG);
        if (shown instanceof PlayDetailsFragment) {
            ((PlayDetailsFragment) shown).fetchVideos();
        } else {
            // commitAllowingStateLoss lets the swap run even after the activity's state was saved,
            // where commit would throw; such a change can be lost if the activity is later
            // restored.
            fm.beginTransaction().replace(R.id.content, fragment, TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // menu_search must carry a SearchView action view, otherwise the listener call below has
        // nothing to attach to.
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                // True marks the submit handled, so SearchView runs no default search action of
                // its own.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // False leaves typing to SearchView's default handling; no search runs until a
                // submit.
                return false;
            }
        });
        return true;
    }

    public void search(String keyword) {
        // The cast assumes the tag SearchFragment is only ever given to a SearchFragment; a shown
        // one keeps its instance and just takes the new keyword.
        Fragment shown = getSupportFragmentManager().findFragmentByTag("SearchFragment");
        if (shown != null) {
            ((SearchFragment) shown).update_keyword(keyword);
        } else {
            load_fragment(SearchFragment.with_keyword(keyword), "SearchFragment");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_trending:
                showTrending();
                return true;
            case R.id.menu_favorites:
                load_fragment(FavoriteFragment.with_playlist(new MyFavoritePlayList(this)), "FavoriteFragment");
                return true;
            case R.id.menu_recent:
                load_fragment(RecentFragment.with_playlist(new PlayHistoryPlayList(this)), "RecentFragment");
                return true;
            case R.id.menu_playlists:
                load_fragment(new PlayListsFragment(), "PlayListsFragment");
                return true;
        }
        // Ids not in the switch, menu_search among them, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * After a like: the favourites or recent screen reads the database again, and so do the
     * playlist counts.
     */
    public void updateFragments() {
        // Looked up by container, not tag, so whatever screen is in R.id.content counts; other
        // screens are left as they are, but the playlists screen is still checked below.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content);
        if (shown instanceof FavoriteFragment || shown instanceof RecentFragment) {
            ((PlayDetailsFragment) shown).fetchVideos();
        }
        updatePlayLists();
    }

    /**
     * After a playlist or its videos change. A new playlists screen replaces the shown one, since
     * PlayListsFragment.init adds a touch listener to its list each time it runs.
     */
    public void updatePlayLists() {
        if (getSupportFragmentManager().findFragmentById(R.id.content) instanceof PlayListsFragment) {
            load_fragment(new PlayListsFragment(), "PlayListsFragment");
        }
    }

    /**
     * Needs Statics.AppContext from onCreate; a null active network means no connection and gives
     * false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) Statics.AppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showInterstitial() {
        InterstitialAd.request();
    }
}
