/*
 * Shows the videos of one playlist, passed in as the Parcelable extra "PLAYLIST" that start_with
 * puts on the intent. init places a PlaylistFragment in R.id.content, or, if one with the same tag
 * already exists, asks it to fetch its videos again. While started, the activity publishes itself
 * in Statics.PlaylistsContext, and onDestroy clears it; update simply reruns init. The
 * player-service binding comes from BaseActivity.
 */
package com.zalnetor.floatube;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.fragment.PlaylistFragment;
import com.zalnetor.floatube.utils.Statics;

public class PlayDetailsActivity extends BaseActivity {

    private Playlist playlist;

    @Override
    protected void onStart() {
        super.onStart();
        // This is set after super.onStart, so the service binding and receiver are already
        // requested when the activity publishes itself.
        Statics.PlaylistsContext = this;
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_detail);

        // playlist must be read before init, because a newly built fragment takes it from this
        // field.
        playlist = getIntent().getParcelableExtra("PLAYLIST");
        init();
    }

    public static void start_with(Context context, Playlist pl) {
        Intent intent = new Intent(context, PlayDetailsActivity.class);
        intent.putExtra("PLAYLIST", pl);
        context.startActivity(intent);
    }

    protected void load_fragment(int id, String TAG) {
            FragmentManager fm = getSupportFragmentManager();
            // The lookup by tag finds a fragment that already exists, for example one the
            // FragmentManager restored; that fragment is refreshed instead of being replaced.
            PlaylistFragment fragment = (PlaylistFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = PlaylistFragment.with_playlist(playlist);
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(id, fragment, TAG);
                // Unlike commit, this does not throw when the activity state has already been
                // saved; the change can then be lost if the state is restored.
                ft.commitAllowingStateLoss();
            }
            else {
                fragment.fetchVideos();
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference published in onStart, so Statics does not keep a destroyed
        // activity.
        Statics.PlaylistsContext = null;
    }

    public void init(){
        load_fragment(R.id.content, "PlayListFragment");
    }

    public void update() {
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
