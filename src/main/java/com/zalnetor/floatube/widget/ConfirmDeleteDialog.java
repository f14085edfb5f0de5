/*
 * Confirmation dialog for removing one video from one playlist. The cancel button only dismisses
 * the dialog. The confirm button deletes the video's link to the playlist through the database of
 * the owning activity. It then refreshes the main screen, the playlists list and, if one is open,
 * the playlist details screen through Statics before closing.
 */
package com.zalnetor.floatube.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalnetor.floatube.BaseActivity;
import com.zalnetor.floatube.R;
import com.zalnetor.floatube.data.api.Playlist;
import com.zalnetor.floatube.data.api.Video;
import com.zalnetor.floatube.utils.Statics;

public class ConfirmDeleteDialog extends Dialog implements View.OnClickListener {
  
    private TextView cancel;
    private TextView create;
    private Context context;
	private Playlist playlist;
	private Video video;
  
    /**
     * The context must be a BaseActivity, because confirming casts it to reach its db field.
     */
    public ConfirmDeleteDialog(Context context, Video video, Playlist playlist){
        super(context,R.style.PlaylistDeleteSurePlaylistDialogStyle);
        this.playlist=playlist;
        this.video=video;
        this.context=context;
        
        init();
    }
  
    private void init(){
    	super.setContentView(R.layout.delete_sure_playlist_dialog);
        cancel=(TextView) findViewById(R.id.cancel);
        create=(TextView) findViewById(R.id.create);
        cancel.setOnClickListener(this);
        create.setOnClickListener(this);
    }
    
    public void onClick(View v) {
        switch (v.getId()) {
	        case R.id.cancel:
	        	if(this.isShowing())
	        		this.dismiss();
	            break;
	         
	        case R.id.create:
	            {
	        		((BaseActivity) context).db.deletePlaylistVideo(video.getId(), playlist.getId());
	        		Log.v("ConfirmDeleteDialog", String.valueOf(playlist.isMyFavoritePlayList()));
	            	// These refreshes cast Statics.AppContext to MainActivity, so that field must
	            	// hold the main activity when the user confirms.
	            	Statics.updateMainActivity();
	            	Statics.updatePlaylists();
	            	Statics.updatePlaylistActivity();
	            	
	            	this.dismiss();
	            }
	            break;
                
                
            default:
                break;
        }
    }
  
}
