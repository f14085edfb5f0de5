/*
 * A FrameLayout that is the floating player window owned by FloatingViewService. It inflates the
 * window layout, wires the buttons and seek bar to a YoutubePlayerView, and switches between
 * small, normal and full-screen layouts, tracked in view_status. The current video is the static
 * index playerAtposition into videos. List clicks, the previous and next buttons and the ENDED
 * player state move that index and load the video; the next index follows a cycle mode stored in
 * the "playerService" preferences. Player callbacks are run on the UI thread through the service's
 * activity, and layout changes report view_status to the service for orientation and focusability.
 */
package com.zalnetor.floatube;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnetor.floatube.adapter.VideoListAdapter;
import com.zalnetor.floatube.data.api.Video;
import com.zalnetor.floatube.service.FloatingViewService;
import com.zalnetor.floatube.utils.ScreenUtils;
import com.zalnetor.floatube.utils.Statics;
import com.zalnetor.floatube.utils.VideoUtils;
import com.zalnetor.player.YoutubePlayerView;
import com.zalnetor.player.model.YTParams;

import java.util.List;
import java.util.Random;

public class FloatView extends FrameLayout implements View.OnClickListener {

    /**
     * Static: the constructor overwrites it, so it refers to the service of the most recently
     * built view.
     */
    public static FloatingViewService service = null;

    private View background;
    private LinearLayout root_layout;

    private RelativeLayout title_small_layout;
    private ImageView close_small;

    private RelativeLayout play_layout;

    private YoutubePlayerView web_view_layout;
    private TextView play_error;
    private SeekBar seek_bar;

    private RelativeLayout title_big_layout;
    private ImageView back_big;
    private ImageView close_big;


    private ImageView play_previous;
    private ImageView play_mode;
    private ImageView play_next;
    private ImageView play_or_pause;
    private ImageView full_screen_btn;
    private ListView video_list;
    private VideoListAdapter adapter;
    private LinearLayout player_seek_bar_layout;

    private TextView playing_duration;
    private TextView music_duration;
    private LinearLayout root_webview_layout;

    private List<Video> videos;
    /**
     * Static, so the index outlives a single window. List clicks, playPrev, playNext and
     * updatePosition change it.
     */
    public static int playerAtposition = 0;
    // 1 = small, 2 = normal, 3 = full screen
    public int view_status = 0x01;
    /**
     * Mirrors the last visibility given to the control widgets; togglePlayControlVisibility reads
     * it to decide whether to show or hide.
     */
    private int visibilityState = VISIBLE;
    private boolean isPlaying = false;
    /**
     * False while the user drags the seek bar, so onCurrentSecond does not pull the thumb back
     * during a drag.
     */
    private boolean followPlayer = true; //used for seek-bar.

    SharedPreferences sharedPrefs = null;

    /**
     * Posts HideRunnable, which hides the controls five seconds after
     * setPlayControlWidgetVisibility shows them.
     */
    Handler HideHandler = new Handler();
    Runnable HideRunnable = new Runnable() {
        @Override
        public void run() {
            setPlayControlWidgetVisibility(INVISIBLE);
        }
    };

    public FloatView(@NonNull FloatingViewService context, List<Video> videos) {
        super(context);
        // Must be set before init runs, because init reads getCycleMode to pick the mode icon.
        sharedPrefs = context.getSharedPreferences("playerService", Context.MODE_PRIVATE);
        service = context;
        this.videos = videos;

        // service has to be assigned first, since init inflates with service.getContext().
        init();

    }

    public void init(){

        // Inflates the window layout with this view as its root, so the findViewById calls below
        // search the inflated children.
        inflate(service.getContext(), R.layout.float_window_view, this);

        root_layout = (LinearLayout)findViewById(R.id.root_layout);
        background = findViewById(R.id.background);

        title_small_layout = (RelativeLayout)findViewById(R.id.title_small_layout);
        close_small = (ImageView)findViewById(R.id.close_small);
        close_small.setOnClickListener(this);

        play_layout = (RelativeLayout)findViewById(R.id.play_layout);
        play_layout.setOnClickListener(this);

        web_view_layout = (YoutubePlayerView) findViewById(R.id.web_view_layout);

        play_error = (TextView)findViewById(R.id.play_error);

        title_big_layout = (RelativeLayout)findViewById(R.id.title_big_layout);
        back_big = (ImageView)findViewById(R.id.back_big);
        back_big.setOnClickListener(this);
        close_big = (ImageView)findViewById(R.id.close_big);
        close_big.setOnClickListener(this);

        play_previous = (ImageView)findViewById(R.id.play_previous);
        play_previous.setOnClickListener(this);
        play_mode = (ImageView)findViewById(R.id.play_mode);
        play_mode.setOnClickListener(this);
        play_next = (ImageView)findViewById(R.id.play_next);
        play_next.setOnClickListener(this);
        play_or_pause = (ImageView)findViewById(R.id.play_or_pause);
        play_or_pause.setOnClickListener(this);
        player_seek_bar_layout = (LinearLayout)findViewById(R.id.player_seek_bar_layout);
        playing_duration = (TextView)findViewById(R.id.playing_duration);
        music_duration = (TextView)findViewById(R.id.music_duration);
        full_screen_btn = (ImageView)findViewById(R.id.full_screen_btn);
        full_screen_btn.setOnClickListener(this);
        seek_bar = (SeekBar)findViewById(R.id.seek_bar);
        // The bar counts whole seconds, and its maximum is set from onDuration.
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                followPlayer = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //set current time for player; the progress counts whole seconds
                web_view_layout.seekToMillis(seekBar.getProgress() * 1000);
                followPlayer = true;
            }
        });
        root_webview_layout = (LinearLayout)findViewById(R.id.root_webview_layout);

        video_list = (ListView)findViewById(R.id.video_list);
        adapter = new VideoListAdapter(service.getContext(), videos);
        video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // The index is updated before init_player, which reads it to load the clicked
                // video. The click is then recorded in the play-history playlist, which requires
                // Statics.AppContext to be a MainActivity.
                playerAtposition = position;
                updateList(null);
                init_player();
                ((MainActivity) Statics.AppContext).db.addVideoToPlaylist(FloatView.this.videos.get(position),
                        "PLAY_HISTORY_PLAYLIST_ID");

            }
        });
        video_list.setAdapter(adapter);

        // Shows the icon of the stored mode, which a new window keeps. An unknown stored value
        // leaves the icon unchanged.
        switch (getCycleMode()){
            case "PLAY_LIST":
                this.play_mode.setImageResource(R.mipmap.ic_list_repeat_play);
                break;
            case "SHUFFLE":
                this.play_mode.setImageResource(R.mipmap.ic_random_play);
                break;
            case "PLAY_SINGLE":
                this.play_mode.setImageResource(R.mipmap.ic_single_repeat_play);
                break;
        }

        // Taps on the overlay above the player are what toggle the controls.
        findViewById(R.id.videoOverlay).setOnClickListener(this);

        // A new window always opens in the small layout. init_small does not notify the service of
        // this.
        init_small();
    }

    /**
     * Builds a new player session for videos[playerAtposition], with autoplay on and the embedded
     * player controls off. The view's own buttons and seek bar then drive playback.
     */
    public void init_player(){
        String videoId = videos.get(playerAtposition).getId();
        YTParams params = new YTParams();
        params.setRel(0);
        params.setShowinfo(0);
        params.setEnablejsapi(1);
        params.setAutoplay(1);
        params.setAutohide(1);
        params.setControls(0);
        params.setVolume(100);
        // The player stays hidden until onReady shows it and starts playback.
        web_view_layout.setVisibility(View.INVISIBLE);
        web_view_layout.initialize(videoId, params, new YoutubePlayerView.YouTubeListener() {
            @Override
            public void onReady() {
                Log.v("FloatView", "onReady");
                final Handler handler = new Handler();
                // Waits 1 ms, then moves to the UI thread through the service's activity before
                // showing the view and calling play.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This needs service.getActivity() to return a live activity whenever
                        // player callbacks fire.
                        service.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                web_view_layout.setVisibility(View.VISIBLE);
                                web_view_layout.play();
                            }
                        });
                    }
                }, 1);
            }

            @Override
            public void onStateChange(final YoutubePlayerView.STATE state) {
                Log.v("onStateChange", state.toString());
                service.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // PLAYING and PAUSED set isPlaying, which decides whether the
                        // play_or_pause button pauses or plays. Other states change nothing.
                        switch (state) {
                            case PLAYING:
                                isPlaying = true;
                                play_or_pause.setImageResource(R.mipmap.ic_play_play);
                                break;
                            case PAUSED:
                                isPlaying = false;
                                play_or_pause.setImageResource(R.mipmap.ic_pause_play);
                                break;
                            case ENDED:
                                isPlaying = false;
                                play_or_pause.setImageResource(R.mipmap.ic_pause_play);
                                // Playback advances by the cycle mode; in PLAY_SINGLE the same
                                // video is loaded again from 0 s.
                                playNext();
                                break;
                        }
                    }
                });

            }

            @Override
            public void onPlaybackQualityChange(String value) {

            }

            @Override
            public void onPlaybackRateChange(String value) {
                Log.v("FloatView", "onPlaybackRateChange");
            }

            @Override
            public void onError(String value) {

            }

            @Override
            public void onApiChange(String value) {

            }

            @Override
            public void onCurrentSecond(final double second) {
                // While the user drags the bar, followPlayer is false and the update is skipped
                // entirely.
                if (followPlayer)
                    service.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playing_duration.setText(VideoUtils.formatDuration((long) second));
                            // The second is truncated to fit the integer bar; for example, 83.7 s
                            // shows as progress 83.
                            seek_bar.setProgress((int) second);
                        }
                    });
            }

            @Override
            public void onDuration(final double duration) {
                Log.v("FloatView", "onDuration");
                service.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        music_duration.setText(VideoUtils.formatDuration((long) duration));
                        // The maximum is in whole seconds; for example, a duration of 212.4 s
                        // gives a maximum of 212.
                        seek_bar.setMax((int) duration);
                    }
                });

            }

            @Override
            public void logs(String value) {

            }
        });

    }

    /**
     * Lays out the normal mode: a window the size of the screen minus the status bar, a video area
     * sized from the width, the list visible, and the controls shown.
     */
    public void init_normal(){
        int width = ScreenUtils.getWidth();
        int height = ScreenUtils.getHeight();

        int root_width = view_status== 0x03?height:width;
        int root_height = view_status== 0x03?width-ScreenUtils.getStatusBarHeight():height-ScreenUtils.getStatusBarHeight();

        view_status = 0x02;
        full_screen_btn.setImageResource(R.mipmap.ic_full_screen);
        FrameLayout.LayoutParams root_layout_param = (FrameLayout.LayoutParams)root_layout.getLayoutParams();
        root_layout_param.width = root_width;
        root_layout_param.height = root_height;
        root_layout.setBackgroundColor(getResources().getColor(R.color.white));
        root_layout.setLayoutParams(root_layout_param);

        title_small_layout.setVisibility(GONE);
        setPlayControlWidgetVisibility(VISIBLE);
        LinearLayout.LayoutParams root_webview_layout_param = (LinearLayout.LayoutParams) root_webview_layout.getLayoutParams();
        root_webview_layout_param.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        root_webview_layout.setLayoutParams(root_webview_layout_param);

        // The video height is 108/164 of the root width, using integer division; for example, 1080
        // * 108 / 164 = 711.
        root_width = root_width*108/164;
        LinearLayout.LayoutParams play_layout_params = (LinearLayout.LayoutParams) play_layout.getLayoutParams();
        play_layout_params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        play_layout_params.height = root_width;
        play_layout.setLayoutParams(play_layout_params);

        RelativeLayout.LayoutParams web_view_layout_param = (RelativeLayout.LayoutParams) web_view_layout.getLayoutParams();
        web_view_layout_param.width = FrameLayout.LayoutParams.MATCH_PARENT;
        web_view_layout_param.height = root_width;
        web_view_layout_param.leftMargin = 0;
        web_view_layout_param.topMargin = 0;
        web_view_layout.setLayoutParams(web_view_layout_param);

        video_list.setVisibility(VISIBLE);
        // Only focusability is reported here. Callers that also change orientation call
        // changeOrientation after this.
        service.setUnfocusable(view_status);
    }

    /**
     * Switches to full screen: the window takes the screen with width and height swapped, the
     * player fills it, the big title is shown and the list is hidden.
     */
    public void init_full_screen(){
        view_status = 0x03;
        full_screen_btn.setImageResource(R.mipmap.ic_exit_full_screen);

        int height = ScreenUtils.getHeight();
        int width = ScreenUtils.getWidth();

        // landscape: screen height becomes the window width
        int root_width = height;
        // For example, a screen width of 1080 and a status bar of 63 give a window height of 1017.
        int root_height = width-ScreenUtils.getStatusBarHeight();

        FrameLayout.LayoutParams root_layout_param = (FrameLayout.LayoutParams)root_layout.getLayoutParams();
        root_layout_param.width = root_width;
        root_layout_param.height = root_height;
        root_layout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        root_layout.setLayoutParams(root_layout_param);

        title_small_layout.setVisibility(GONE);
        title_big_layout.setVisibility(VISIBLE);
        video_list.setVisibility(GONE);

        LinearLayout.LayoutParams root_webview_layout_param = (LinearLayout.LayoutParams) root_webview_layout.getLayoutParams();
        root_webview_layout_param.height = FrameLayout.LayoutParams.MATCH_PARENT;
        root_webview_layout_param.width = FrameLayout.LayoutParams.MATCH_PARENT;
        root_webview_layout.setLayoutParams(root_webview_layout_param);

        LinearLayout.LayoutParams play_layout_params =(LinearLayout.LayoutParams) play_layout.getLayoutParams();
        play_layout_params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        play_layout_params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        play_layout.setLayoutParams(play_layout_params);

        RelativeLayout.LayoutParams web_view_layout_param = (RelativeLayout.LayoutParams) web_view_layout.getLayoutParams();
        web_view_layout_param.width = FrameLayout.LayoutParams.MATCH_PARENT;
        web_view_layout_param.height = FrameLayout.LayoutParams.MATCH_PARENT;
        web_view_layout_param.leftMargin = 0;
        web_view_layout_param.topMargin = 0;
        web_view_layout.setLayoutParams(web_view_layout_param);

        // This is called last, so the controls appear and the five-second auto-hide starts after
        // the layout change.
        setPlayControlWidgetVisibility(VISIBLE);

        // Orientation is not changed here; onClick calls changeOrientation afterwards.
        service.setUnfocusable(view_status);
    }

    /**
     * Shrinks to the small window, sized from dimension resources, and hides the list and the
     * controls. It neither reports focusability nor changes orientation; callers that need either
     * call changeOrientation.
     */
    public void init_small(){
        view_status = 0x01;
        full_screen_btn.setImageResource(R.mipmap.ic_full_screen);

        int width = getResources().getDimensionPixelSize(R.dimen.float_window_small_width);
        int height = getResources().getDimensionPixelSize(R.dimen.float_window_small_height);

        FrameLayout.LayoutParams root_layout_param = (FrameLayout.LayoutParams)root_layout.getLayoutParams();
        root_layout_param.width = width;
        root_layout_param.height = height;
        root_layout.setBackgroundColor(getResources().getColor(R.color.white));
        root_layout.setLayoutParams(root_layout_param);

        title_small_layout.setVisibility(VISIBLE);
        video_list.setVisibility(GONE);
        setPlayControlWidgetVisibility(INVISIBLE);
        LinearLayout.LayoutParams root_webview_layout_param = (LinearLayout.LayoutParams) root_webview_layout.getLayoutParams();
        root_webview_layout_param.height = FrameLayout.LayoutParams.MATCH_PARENT;
        root_webview_layout.setLayoutParams(root_webview_layout_param);

        LinearLayout.LayoutParams play_layout_params =(LinearLayout.LayoutParams) play_layout.getLayoutParams();
        play_layout_params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        play_layout_params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        play_layout.setLayoutParams(play_layout_params);

        RelativeLayout.LayoutParams web_view_layout_param = (RelativeLayout.LayoutParams) web_view_layout.getLayoutParams();
        // The web view is made one float_window_1_dp wider than the small window.
        web_view_layout_param.width = width+getResources().getDimensionPixelSize(R.dimen.float_window_1_dp);
        web_view_layout_param.height = FrameLayout.LayoutParams.MATCH_PARENT;
        web_view_layout_param.leftMargin = 0;
        web_view_layout_param.topMargin = 0;
        web_view_layout.setLayoutParams(web_view_layout_param);
    }

    /**
     * In the small window a tap expands to normal. In normal or full screen a tap flips the
     * controls between visible and invisible.
     */
    public void togglePlayControlVisibility(){
        if(0x01 == view_status){
            init_normal();
        }
        else if(0x02 == view_status || 0x03 == view_status){
            if(visibilityState == VISIBLE){
                setPlayControlWidgetVisibility(INVISIBLE);
            }
            else if(INVISIBLE == visibilityState){
                setPlayControlWidgetVisibility(VISIBLE);
            }

        }
    }

    /**
     * Applies one visibility to every control widget and records it in visibilityState.
     */
    private void setPlayControlWidgetVisibility(int visibility){
        play_or_pause.setVisibility(visibility);
        play_next.setVisibility(visibility);
        play_previous.setVisibility(visibility);
        play_mode.setVisibility(visibility);
        title_big_layout.setVisibility(visibility);
        visibilityState = visibility;
        player_seek_bar_layout.setVisibility(visibility);
        full_screen_btn.setVisibility(visibility);

        if(visibility == VISIBLE){
            // Any pending hide is removed first, so each showing restarts the five-second timer
            // instead of queueing a second one.
            HideHandler.removeCallbacks(HideRunnable);
            HideHandler.postDelayed(HideRunnable,
                    1000*5); //hide UI after 5 seconds.
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_big:
                // Goes through the normal layout and ends small, so changeOrientation restores
                // portrait and setUnfocusable receives status 1.
                init_normal();
                init_small();
                changeOrientation();
                break;
            case R.id.full_screen_btn:
                // Toggles between full screen and normal; from small, this button also goes to
                // full screen.
                if(view_status != 0x03){
                    init_full_screen();
                    changeOrientation();
                }
                else{
                    init_normal();
                    changeOrientation();
                }
                break;
            case R.id.close_big:
            case R.id.close_small:
                    // view_status is set to small before changeOrientation, so the service
                    // receives status 1 before closeFloating runs.
                    view_status=1;
                    changeOrientation();
                service.closeFloating();
                break;

            case R.id.play_mode:
                // The button cycles PLAY_LIST, PLAY_SINGLE, SHUFFLE and back to PLAY_LIST,
                // updating both the stored mode and the icon. An unknown stored value changes
                // nothing.
                switch (getCycleMode()){
                    case "PLAY_LIST":
                        setCycleMode("PLAY_SINGLE");
                        play_mode.setImageResource(R.mipmap.ic_single_repeat_play);
                        break;
                    case "SHUFFLE":
                        setCycleMode("PLAY_LIST");
                        play_mode.setImageResource(R.mipmap.ic_list_repeat_play);
                        break;
                    case "PLAY_SINGLE":
                        setCycleMode("SHUFFLE");
                        play_mode.setImageResource(R.mipmap.ic_random_play);
                        break;
                }
                break;
            case R.id.play_previous:
                playPrev();
                break;
            case R.id.play_or_pause:
                // isPlaying reflects the last PLAYING or PAUSED state the player reported.
                if(isPlaying){
                    web_view_layout.pause();
                }
                else{
                    web_view_layout.play();
                }
                break;
            case R.id.play_next:
                playNext();
                break;

            case R.id.videoOverlay:
                Log.v("FloatView", "play_layout clicked");
                togglePlayControlVisibility();
                break;
        }
    }

    /**
     * Steps back one video and wraps from the first to the last; with 5 videos, index 0 becomes 4.
     * The video loads into the existing player from 0 s, and the list is then rebuilt.
     */
    public void playPrev(){
        playerAtposition--;
        if (playerAtposition < 0) playerAtposition = videos.size()-1;
        web_view_layout.onLoadVideo(videos.get(playerAtposition).getId(),0f);
        updateList(null);
    }

    /**
     * Falls back to PLAY_LIST when no mode has been stored yet.
     */
    public String getCycleMode(){
        return sharedPrefs.getString("cycleMode", "PLAY_LIST");
    }

    public void setCycleMode(String mode){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("cycleMode", mode);
        // apply writes to disk in the background, but the new value is visible to getCycleMode at
        // once.
        editor.apply();
    }

    /**
     * Each mode breaks out of block choosePosition once it has chosen a position; then the chosen
     * video is loaded from 0 s. PLAY_SINGLE and any unknown mode keep the current position.
     */
    public void playNext(){
        choosePosition:{
            if ("PLAY_SINGLE".equals(getCycleMode()))
                break choosePosition;
            if ("SHUFFLE".equals(getCycleMode())) {
                // With more than one video, indices are drawn until one differs from the current
                // index. For example, with 3 videos at index 1, draws of 1, 1, 2 end at 2. With
                // one video the index stays the same.
                int tmp = playerAtposition;
                if (videos.size()>1)
                    while (tmp == playerAtposition) {
                        Random rand = new Random();
                        tmp = rand.nextInt(videos.size());
                    }
                playerAtposition = tmp;
                break choosePosition;
            }
            if ("PLAY_LIST".equals(getCycleMode())) {
                playerAtposition++;
                // Wraps past the end; with 4 videos, index 3 becomes 0.
                if (playerAtposition >= videos.size())
                    playerAtposition = 0;

                break choosePosition;
            }
        }
        web_view_layout.onLoadVideo(videos.get(playerAtposition).getId(),0f);
        updateList(null);
    }

    /**
     * A null argument keeps the current list, and a non-null one replaces it. Either way a new
     * adapter is set, so the list view is redrawn.
     */
    public void updateList(List<Video> vids){
        if (vids == null)
            vids = videos;
        else videos = vids;
        adapter = new VideoListAdapter(service.getContext(), videos);
        video_list.setAdapter(adapter);
    }

    /**
     * Only moves the index; nothing is loaded until playNext, playPrev or init_player runs.
     */
    public void updatePosition(int position){
        playerAtposition = position;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.v("dispatchKeyEvent", String.valueOf(event.getKeyCode()));
        // Back in the normal or full-screen window shrinks it to small and reports status 1 to the
        // service. The key event is still passed on to super either way.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (view_status!=1) {
                    init_small();
                    changeOrientation();
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    public void destroyPlayer(){
        web_view_layout.destroy();
    }

    /**
     * Sends the current view_status to the service for both orientation and focusability, so
     * callers must set view_status first.
     */
    public void changeOrientation(){
        service.changeOrientation(view_status);
        service.setUnfocusable(view_status);
    }
}
