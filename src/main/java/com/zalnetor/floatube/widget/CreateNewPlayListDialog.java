/*
 * Dialog that collects a name, creates a custom playlist in the database of the owning activity,
 * and then refreshes the playlists list through Statics.
 */
package com.zalnetor.floatube.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnetor.floatube.BaseActivity;
import com.zalnetor.floatube.R;
import com.zalnetor.floatube.utils.Statics;

public class CreateNewPlayListDialog extends Dialog implements View.OnClickListener {
  
    private EditText content;
    private TextView cancel;
    private TextView create;
    Context mContext;
  
    /**
     * The context must be a BaseActivity, because creating a playlist casts it to reach its db
     * field.
     */
    public CreateNewPlayListDialog(Context context){
        super(context,R.style.CreateNewPlaylistDialogStyle);
        mContext=context;
        init();
    }
  
    private void init(){
        ((BaseActivity) Statics.AppContext).minimize();
    	super.setContentView(R.layout.create_new_playlist_dialog);
        content=(EditText) findViewById(R.id.content);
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
        	// The id is the fixed prefix plus the current time in milliseconds; an empty name
        	// skips creation, but the list is still refreshed and the dialog closed.
        	if(!String.valueOf(content.getText()).isEmpty()){
        		((BaseActivity) mContext).db.createPlayList("CUSTOM_NEW_PLAYLIST_ID"+System.currentTimeMillis(), String.valueOf(content.getText()));
        	}
        	Statics.updatePlaylists();
        	this.dismiss();
            break;
        default:
            break;
        }
    }
  
}
