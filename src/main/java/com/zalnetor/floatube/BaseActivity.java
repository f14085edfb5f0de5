/*
 * Keeps a FloatingViewService started and bound while this activity is shown, and forwards
 * playlist, position and minimize requests to it. onStart binds the service and registers a
 * broadcast receiver for a fixed set of player action strings. onStop unregisters that receiver
 * and onDestroy unbinds. playerSrv is filled in only when onServiceConnected runs, so
 * setVideoList, pickedVideo and minimize need the binding to have completed first. Subclasses also
 * get a MyDB created in onCreate and the isUp flag.
 */
package com.zalnetor.floatube;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.zalnetor.floatube.data.api.Video;
import com.zalnetor.floatube.database.MyDB;
import com.zalnetor.floatube.service.FloatingViewService;

import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * True from the start of onStart until onPause sets it false.
     */
    public boolean isUp;
    /**
     * Created in onCreate with this activity as context; FloatView reaches the db through
     * Statics.AppContext cast to MainActivity.
     */
    public MyDB db;
    private MyReceiver myReceiver;
    private IntentFilter intentFilter;

    private FloatingViewService playerSrv;
    private Intent playIntent;
    /**
     * Only onServiceConnected sets this true and only onServiceDisconnected sets it false.
     */
    private boolean playerBound=false;


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new MyDB(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the connection set up in onStart; onStop has unregistered the receiver.
        this.unbindService(playerConnection);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart registers the receiver again.
        unregisterReceiver(myReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The guard is needed because playerSrv stays null until the first connection arrives.
        if (playerBound)
            playerSrv.minimize();
        isUp=false;
    }

    /**
     * The same connection object is passed to every bindService call and to unbindService in
     * onDestroy; unbinding needs the exact object that was bound.
     */
    private ServiceConnection playerConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FloatingViewService.PlayerBinder playerBinder = (FloatingViewService.PlayerBinder)service;
            //get service
            playerSrv = playerBinder.getService();
            // Each activity that connects passes itself to the service as its context.
            playerSrv.setContext(BaseActivity.this);
            playerBound = true;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerBound = false;
        }
    };


    @Override
    protected void onStart()
    {
        isUp=true;
        super.onStart();
        // The first start creates the receiver, filter and intent once. Later starts reuse them
        // and only bind and register again, as onStop unregisters.
        if(playIntent==null){
            myReceiver = new MyReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("NEXT");
            intentFilter.addAction("PREVIOUS");
            intentFilter.addAction("PAUSE");
            intentFilter.addAction("PLAY");
            intentFilter.addAction("CLOSE_NOTIFICATION");
            intentFilter.addAction("INIT");
            intentFilter.addAction("PLAY_SINGLE");
            intentFilter.addAction("PLAY_LIST");
            intentFilter.addAction("START");

            intentFilter.addAction("TOGGLE_PLAYBACK");

            registerReceiver(myReceiver,intentFilter);
            playIntent= new Intent(this, FloatingViewService.class);
            this.bindService(playIntent, playerConnection, Context.BIND_AUTO_CREATE);
            // Besides binding, the service is started, so under Android's rules it keeps running
            // after this activity unbinds, until it is stopped.
            this.startService(playIntent);}
        else {
            this.bindService(playIntent, playerConnection, Context.BIND_AUTO_CREATE);
            registerReceiver(myReceiver,intentFilter);

        }


    }

    /**
     * Needs a connected service; before onServiceConnected, playerSrv is null.
     */
    public void setVideoList(List<Video> list) {
        playerSrv.setVideos(list);
    }

    /**
     * The position is set before init, so init works on the newly picked index.
     */
    public void pickedVideo(int pos) {
        playerSrv.setPosition(pos);
        playerSrv.init();
    }

    /**
     * The argument 1 matches FloatView's small status in view_status.
     */
    public void minimize(){
        playerSrv.minimize();
        playerSrv.setUnfocusable(1);
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the actions added to intentFilter reach here. PLAY is ignored; every other
            // action shows its own name as a long toast.
            switch (intent.getAction()){
                case "PLAY":
                    break;
                default:
                    Toast.makeText(getApplicationContext(),intent.getAction(),Toast.LENGTH_LONG).show();

            }
        }
    }

}
