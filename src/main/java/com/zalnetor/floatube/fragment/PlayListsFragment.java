/*
 * Shows the user's saved playlists from the host activity's database in a RecyclerView, with a
 * create-new-playlist entry added at position 0. onAttach stores the activity first, and
 * onActivityCreated then runs init, which builds the list, adapter and tap handling. Tapping the
 * first entry opens a creation dialog, and tapping any other row opens the detail activity for
 * that playlist.
 */
package com.zalnetor.floatube.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnetor.floatube.MainActivity;
import com.zalnetor.floatube.PlayDetailsActivity;
import com.zalnetor.floatube.R;
import com.zalnetor.floatube.adapter.playListsAdapter;
import com.zalnetor.floatube.data.CreateNewPlayList;
import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.listener.RecyclerItemClickListener;
import com.zalnetor.floatube.utils.Statics;
import com.zalnetor.floatube.widget.CreateNewPlayListDialog;

import java.util.List;

public class PlayListsFragment extends Fragment {

    /**
     * Stored in onAttach and read by init and the tap handler; init does nothing while it is null.
     */
    private Activity mActivity;
    private List<Playlist> playlists;

    public PlayListsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playlists_layout, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    public void init() {
        if(mActivity != null) {
            MainActivity mainActivity = (MainActivity) mActivity;
            // The host must be a MainActivity, and the returned list must accept insertion,
            // because an entry is added at index 0 below.
            playlists = mainActivity.db.getPlaylists();

            //add "+ New Playlist at the front"
            playlists.add(0, new CreateNewPlayList(this.getContext()));

            Log.v("PlayListsFragment", String.valueOf(playlists.size()));
            // The RecyclerView is looked up through the activity's view hierarchy. When no view
            // has this id, the adapter and tap handling are not set up at all.
            final RecyclerView playlistsRecyclerView = (RecyclerView) mActivity.findViewById(R.id.playLists);
            if(playlistsRecyclerView!= null){
                final RecyclerView.LayoutManager mLayoutManager;
                mLayoutManager = new LinearLayoutManager(Statics.AppContext);
                playlistsRecyclerView.setLayoutManager(mLayoutManager);
                playlistsRecyclerView.setItemAnimator(new DefaultItemAnimator());

                final playListsAdapter adapter = new playListsAdapter(mActivity, playlists);
                playlistsRecyclerView.setAdapter(adapter);
                // Positions match `playlists` because the adapter is built on that same list.
                // Every stored playlist sits one place later than in the database result; for
                // example, the first stored playlist is at position 1.
                playlistsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int i) {
                        // Only the entry added at the front reports itself as the create-new item.
                        if(playlists.get(i).isCreateNewPlayList())
                        {
                            CreateNewPlayListDialog dialog = new CreateNewPlayListDialog(PlayListsFragment.this.mActivity);
                            // A non-cancelable dialog cannot be dismissed with back or an outside
                            // touch, so it must close through its own controls.
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        else {
                            PlayDetailsActivity.start_with(PlayListsFragment.this.mActivity, playlists.get(i));
                        }
                    }
                }));
            }
        }
    }

}
