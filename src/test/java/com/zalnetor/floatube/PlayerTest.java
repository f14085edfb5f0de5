/*
 * Drives the floating player end to end under Robolectric. Each test starts the app, waits for the
 * five-row trending list, then calls play, which taps a row and fills the shared fields window,
 * player and page. Every helper below needs play to have run first. Player events are imitated by
 * calling the bridge object the web view registered, and commands sent back to the page are read
 * as the last loaded javascript: URL. Tests call idle, or idleFor where a delay matters, before
 * asserting on what the event changed.
 */
package com.zalnetor.floatube;

import static com.zalnetor.floatube.App.idle;
import static com.zalnetor.floatube.App.tapRow;
import static com.zalnetor.floatube.App.waitFor;
import static com.zalnetor.floatube.App.windowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnetor.floatube.utils.ScreenUtils;
import com.zalnetor.player.YoutubePlayerView;
import com.zalnetor.stubs.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private App app;
    private ListView trending;
    private FloatView window;
    private YoutubePlayerView player;
    /**
     * The object the player view registered as its JavaScript interface; calling its on* methods
     * imitates the page reporting ready, state, duration and time.
     */
    private YoutubePlayerView.Bridge page;

    @Before
    public void setUp() throws Exception {
        app = new App().start(true);
        trending = app.activity.findViewById(R.id.details_list);
        // Row indexes 0 to 4 used by the tests depend on the list holding exactly five rows before
        // any test starts.
        waitFor(() -> trending.getAdapter() != null && trending.getAdapter().getCount() == 5);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Taps a row of the trending list, as a user opens the floating player. */
    private void play(int row) {
        tapRow(trending, row);
        // The player window is reached from a view found among the shown windows, through its
        // parent.
        window = (FloatView) windowView(R.id.root_layout).getParent();
        player = window.findViewById(R.id.web_view_layout);
        // The name must match the one the player registers; otherwise page is null and the first
        // reported event throws.
        page = (YoutubePlayerView.Bridge) shadowOf(player).getJavascriptInterface("YTBridge");
    }

    private String lastCommand() {
        // Commands go to the page through loadUrl as javascript: URLs, so the last loaded URL is
        // the last command sent.
        return shadowOf(player).getLastLoadedUrl();
    }

    private void click(int id) {
        window.findViewById(id).performClick();
        idle();
    }

    private int icon(int id) {
        // Compares drawables by the resource id they were created from, so tests can match them
        // against R.mipmap ids.
        return shadowOf(((ImageView) window.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean attached() {
        // True while the shadow window manager still lists the player window among its added
        // views.
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE))).getViews().contains(window);
    }

    @Test
    public void tapOnARowOpensThePlayerForThatVideo() {
        // The count is read before the tap so the final check proves exactly one new interstitial
        // request per opened video.
        int ads = InterstitialAd.requests();
        play(1);
        assertTrue(attached());
        // The HTML loaded into the web view carries the video id and a JSON block of player
        // options with controls set to 0.
        String page = shadowOf(player).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("videoId: 'vid-guitar'"));
        assertTrue(page.contains("\"controls\":0"));
        assertTrue(app.activity.db.isInPlaylist("vid-guitar", "PLAY_HISTORY_PLAYLIST_ID"));
        assertEquals(ads + 1, InterstitialAd.requests());
    }

    @Test
    public void playerReportsDriveTheControlsAndTheControlsDriveThePlayer() {
        play(1);
        page.onReady();
        // Becoming visible and sending playVideo both need 10 ms of main-looper time after
        // onReady.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("javascript:player.playVideo()", lastCommand());

        // State 1 leaves ic_play_play on the button and a click then sends pauseVideo; state 2
        // swaps in ic_pause_play and a click sends playVideo, so the button follows the state the
        // page reports.
        page.onStateChange(1);
        idle();
        assertEquals(R.mipmap.ic_play_play, icon(R.id.play_or_pause));
        click(R.id.play_or_pause);
        assertEquals("javascript:player.pauseVideo()", lastCommand());
        page.onStateChange(2);
        idle();
        assertEquals(R.mipmap.ic_pause_play, icon(R.id.play_or_pause));
        click(R.id.play_or_pause);
        assertEquals("javascript:player.playVideo()", lastCommand());

        // Fractions are dropped: 200.4 s gives a max of 200 and "03:20", and 83.7 s gives progress
        // 83 and "01:23".
        page.onDuration(200.4);
        page.onCurrentSecond(83.7);
        idle();
        SeekBar seek = window.findViewById(R.id.seek_bar);
        assertEquals("03:20", ((TextView) window.findViewById(R.id.music_duration)).getText().toString());
        assertEquals("01:23", ((TextView) window.findViewById(R.id.playing_duration)).getText().toString());
        assertEquals(200, seek.getMax());
        assertEquals(83, seek.getProgress());

        // While the bar is being dragged, a reported time of 90 must not move it off 120;
        // releasing sends seekTo with the bar's value as a double.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(120);
        page.onCurrentSecond(90);
        idle();
        assertEquals(120, seek.getProgress());
        drag.onStopTrackingTouch(seek);
        assertEquals("javascript:player.seekTo(120.0, true)", lastCommand());

        // Row 1 is playing, so next loads row 2 (vid-city); two previous steps reach row 0
        // (vid-ocean), and one more wraps to the last row (vid-comet).
        click(R.id.play_next);
        assertEquals("javascript:player.loadVideoById('vid-city', 0.0)", lastCommand());
        click(R.id.play_previous);
        click(R.id.play_previous);
        assertEquals("javascript:player.loadVideoById('vid-ocean', 0.0)", lastCommand());
        click(R.id.play_previous);
        assertEquals("javascript:player.loadVideoById('vid-comet', 0.0)", lastCommand());
    }

    private void end() {
        // State 0 is the page reporting the video ended.
        page.onStateChange(0);
        idle();
    }

    @Test
    public void videoEndFollowsTheCycleModeWhichAWindowKeeps() {
        play(1);
        // The default mode plays the next row on end, so ending row 1 loads vid-city.
        assertEquals(R.mipmap.ic_list_repeat_play, icon(R.id.play_mode));
        end();
        assertEquals("javascript:player.loadVideoById('vid-city', 0.0)", lastCommand());

        click(R.id.play_mode);
        // Single repeat reloads the current video, which is vid-city after the previous end.
        assertEquals(R.mipmap.ic_single_repeat_play, icon(R.id.play_mode));
        end();
        assertEquals("javascript:player.loadVideoById('vid-city', 0.0)", lastCommand());

        click(R.id.play_mode);
        assertEquals(R.mipmap.ic_random_play, icon(R.id.play_mode));
        end();
        // Random mode is checked only as loading some video other than the one that just ended.
        assertTrue(lastCommand().startsWith("javascript:player.loadVideoById('vid-"));
        assertNotEquals("javascript:player.loadVideoById('vid-city', 0.0)", lastCommand());

        // Two more clicks go from random through list repeat back to single repeat, so the mode
        // cycles among three. It then survives closing the window and opening a different row.
        click(R.id.play_mode);
        click(R.id.play_mode);
        assertEquals(R.mipmap.ic_single_repeat_play, icon(R.id.play_mode));
        click(R.id.close_small);
        play(0);
        assertEquals(R.mipmap.ic_single_repeat_play, icon(R.id.play_mode));
        assertEquals("PLAY_SINGLE", window.getCycleMode());
    }

    @Test
    public void windowSizesControlsBackDragAndClose() {
        play(0);
        View root = window.findViewById(R.id.root_layout);
        View list = window.findViewById(R.id.video_list);
        View controls = window.findViewById(R.id.play_next);
        int small = app.activity.getResources().getDimensionPixelSize(R.dimen.float_window_small_width);
        // The small window takes its width from a dimension resource and hides the video list.
        assertEquals(small, root.getLayoutParams().width);
        assertEquals(View.GONE, list.getVisibility());

        // The first overlay tap widens the window to screen width and shows the list and controls;
        // later taps toggle the controls. After 5 s of idle time they hide again.
        click(R.id.videoOverlay);
        assertEquals(ScreenUtils.getWidth(), root.getLayoutParams().width);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, controls.getVisibility());
        click(R.id.videoOverlay);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        click(R.id.videoOverlay);
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, controls.getVisibility());

        // Full screen sets view_status 3, uses the screen height as width and asks for landscape.
        // back_big returns to status 1, the small width and portrait.
        click(R.id.full_screen_btn);
        assertEquals(3, window.view_status);
        assertEquals(ScreenUtils.getHeight(), root.getLayoutParams().width);
        assertEquals(View.GONE, list.getVisibility());
        WindowManager.LayoutParams position = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, position.screenOrientation);
        click(R.id.back_big);
        assertEquals(1, window.view_status);
        assertEquals(small, root.getLayoutParams().width);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, position.screenOrientation);

        // Back pressed after an overlay tap also returns the window to status 1 and the small
        // width.
        click(R.id.videoOverlay);
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, window.view_status);
        assertEquals(small, root.getLayoutParams().width);

        // A drag that starts on the title bar moves the window.
        window.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring and laying out gives the views real bounds, so a touch at (5, 5) can land on
        // the title bar.
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        int x = position.x, y = position.y;
        long now = SystemClock.uptimeMillis();
        // The window moves by the raw drag distance: down at (5, 5) and move to (35, 45) shift x
        // by 30 and y by 40.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 35, 45, 0));
        assertEquals(x + 30, position.x);
        assertEquals(y + 40, position.y);

        click(R.id.close_small);
        assertFalse(attached());

        // The service's end also destroys the player of a window still showing.
        play(0);
        // Called directly, the service's end must remove the window and destroy its web view.
        app.service.onDestroy();
        assertFalse(attached());
        assertTrue(shadowOf(player).wasDestroyCalled());
    }

    @Test
    public void playerListHighlightsPlaysLikesAndOpensTheMenu() {
        play(1);
        // The overlay tap opens the larger view, where the list is shown.
        click(R.id.videoOverlay);
        ListView list = window.findViewById(R.id.video_list);
        assertEquals(5, list.getAdapter().getCount());
        // The shade marks the row of the playing video. getView with a null convertView builds a
        // fresh row, so each call shows the adapter's current state.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.shade).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.shade).getVisibility());

        // Tapping a list row loads that video, records it in history and moves the shade to it.
        tapRow(list, 3);
        assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains("videoId: 'vid-bread'"));
        assertTrue(app.activity.db.isInPlaylist("vid-bread", "PLAY_HISTORY_PLAYLIST_ID"));
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.shade).getVisibility());

        View row = list.getAdapter().getView(4, null, list);
        // Like adds the row's video to favorites. More opens a menu window whose remove entry is
        // hidden for this list.
        row.findViewById(R.id.like).performClick();
        assertTrue(app.activity.db.isInPlaylist("vid-comet", "MY_FAVORITE_PLAYLIST_ID"));
        row.findViewById(R.id.more).performClick();
        idle();
        assertTrue(windowView(R.id.add_to_playlist) != null);
        assertEquals(View.GONE, windowView(R.id.play_now).getRootView().findViewById(R.id.remove).getVisibility());
    }

    @Test
    public void serviceStartPostsTheNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The service started in setUp has already posted notification 1002; no extra step is
        // needed.
        Notification notification = shadowOf(manager).getNotification(1002);
        assertEquals("Floating Video Player", notification.extras.getString(Notification.EXTRA_TITLE));
    }
}
