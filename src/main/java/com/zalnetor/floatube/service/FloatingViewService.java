/*
 * Runs a bound service that shows a FloatView player as an overlay window above other apps. A
 * client binds, gets the service from PlayerBinder, calls setVideos and setPosition (and
 * setContext if getActivity is needed), and then calls init. init either creates and attaches the
 * overlay or, if it is already attached, passes the new list and position to the existing view.
 * playerIsVisible records whether the overlay is attached, and closeFloating, changeOrientation
 * and setUnfocusable check it first. The single params object is shared by the drag listener,
 * changeOrientation and setUnfocusable, so every layout update keeps the last dragged position.
 */
package com.zalnetor.floatube.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zalnetor.floatube.FloatView;
import com.zalnetor.floatube.R;
import com.zalnetor.floatube.data.api.Video;

import java.util.List;

public class FloatingViewService extends Service {

    private WindowManager mWindowManager;
    private FloatView mFloatingView;
    private WindowManager.LayoutParams params;
    /**
     * playerIsVisible becomes true right after addView in init, and false again in closeFloating
     * after removeView.
     */
    private boolean playerIsVisible = false;
    private Context context;
    private List<Video> playerVideos;
    /**
     * Defaults to 0, so init starts at the first video unless setPosition was called.
     */
    private int position = 0;

    private final IBinder playerBind = new PlayerBinder();


    // Binder
    public class PlayerBinder extends Binder {
        public FloatingViewService getService() {
            return FloatingViewService.this;
        }
    }

    @Nullable @Override public IBinder onBind(Intent intent) {
        return playerBind;
    }

    /**
     * Returning false means onRebind is not called when clients bind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    Handler handler;
    @Override
    public void onCreate() {
        super.onCreate();
        // The Handler is created in onCreate, which runs on the main thread. runOnUiThread posts
        // to it.
        handler = new Handler();

        // Display icon in the status bar
        Log.v("FloatingViewService", "Service is starting...");
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_playing_01)
                        .setContentTitle(getString(R.string.app_name));
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 1002 is the same id onDestroy cancels.
        mNotifyMgr.notify(1002, mBuilder.build());
    }

    /**
     * The list passed to setVideos must be set before the first call, because that branch passes
     * it to the FloatView constructor. Both branches set the position before init_player.
     */
    public void init() {
        if(playerIsVisible) {
            mFloatingView.updateList(playerVideos);
            mFloatingView.updatePosition(position);
            mFloatingView.init_player();

            // The stored params are reapplied, so the overlay keeps its current place and flags.
            mWindowManager.updateViewLayout(mFloatingView, params);
        } else {
            mFloatingView = new FloatView(this, playerVideos);
            mFloatingView.updatePosition(position);
            mFloatingView.init_player();

            // The WindowManager is fetched only on this branch. The attached branch and later
            // calls reuse it.
            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            //Specify the view position
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);


            //Initially view will be added to top-left corner

            params.gravity = Gravity.TOP | Gravity.LEFT;
            // The overlay starts at x 0 and y 100 pixels from the top-left corner, because of the
            // gravity set above.
            params.x = 0;
            params.y = 100;

            mWindowManager.addView(mFloatingView, params);

            playerIsVisible = true;

            mFloatingView.setOnTouchListener(new View.OnTouchListener() {
                private int initialX;
                private int initialY;
                private float initialTouchX;
                private float initialTouchY;
                // This is the same object as params, not a copy. Drags change params, and later
                // updateViewLayout calls keep the dragged position.
                private WindowManager.LayoutParams layoutParams = params;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.v("onTouch", String.valueOf(event.getAction()));

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //remember the initial position.
                            initialX = layoutParams.x;
                            initialY = layoutParams.y;
                            //get the touch location
                            initialTouchX = event.getRawX();
                            initialTouchY = event.getRawY();
                            // Returning false lets the view's own touch handling run too. Move
                            // events keep arriving only if that handling claims the gesture.
                            return false;
                        case MotionEvent.ACTION_UP:
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            //Calculate the X and Y coordinates of the view.
                            layoutParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                            layoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);

                            Log.v("onTouch", "X: " + layoutParams.x);
                            Log.v("onTouch", "Y: " + layoutParams.y);

                            //Update the layout with new X & Y coordinates
                            mWindowManager.updateViewLayout(mFloatingView, layoutParams);
                            return false;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * The cancel below removes the notification posted in onCreate.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        // Does nothing once closeFloating() has run; else destroys the player and detaches it.
        closeFloating();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1002);
    }

    /**
     * The player is destroyed before the view is detached. After the flag is reset, the next init
     * builds a new FloatView.
     */
    public void closeFloating() {
        if(playerIsVisible) {
            mFloatingView.destroyPlayer();

            mWindowManager.removeView(mFloatingView);
            playerIsVisible = false;
        }
    }

    /**
     * The runnable is always queued, even when called from the main thread, so it runs after the
     * current work finishes.
     */
    public void runOnUiThread(Runnable runnable){
        handler.post(runnable);
    }

    /**
     * The list is only stored. The player sees it at the next init call.
     */
    public void setVideos(List<Video> videos) {
        this.playerVideos = videos;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public Context getContext(){
        return this.context;
    }

    /**
     * This throws ClassCastException when the stored context is not an Activity, and returns null
     * when setContext was never called.
     */
    public Activity getActivity(){
        return (Activity) context;
    }

    /**
     * Any status other than 3 sets portrait, and nothing changes while the overlay is detached.
     */
    public void changeOrientation(int view_status) {
        if(playerIsVisible) {

            // Status 3 shows the player full screen in landscape
            if (view_status == 3)
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            else
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            mWindowManager.updateViewLayout(mFloatingView, params);
        }
    }

    /**
     * Does nothing unless the view is attached, like changeOrientation. Flags are assigned, not
     * combined, so each status replaces all earlier flags; status 3 drops FLAG_NOT_FOCUSABLE,
     * letting the window take focus.
     */
    public void setUnfocusable(int view_status) {
        if (!playerIsVisible) return;

        if (view_status == 1){
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        } else if (view_status == 3){
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else{
            // Any status other than 1 and 3, for example 2, leaves only FLAG_NOT_TOUCH_MODAL. The
            // window can then take focus, while touches outside it go to the windows behind.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }

        mWindowManager.updateViewLayout(mFloatingView, params);
    }

    public void minimize() {

        // mFloatingView stays set after closeFloating, so this check skips the call only before
        // the first init. changeOrientation(1) then sets portrait, but only if the overlay is
        // attached.
        if(mFloatingView != null)
            mFloatingView.init_small();

        changeOrientation(1);
    }
}
