/*
 * Plays a YouTube video inside a WebView. initialize loads an HTML page built from the video id
 * and the YTParams JSON; the page creates an iframe API player whose events travel through the
 * Bridge registered as YTBridge to a YouTubeListener on the main thread. play, pause, onLoadVideo
 * and seekToMillis run JavaScript against the page's player variable, so they act only after
 * initialize and once the page has created the player, which onReady reports.
 */
package com.zalnetor.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zalnetor.player.model.YTParams;

/**
 * A WebView that plays one video through YouTube's iframe player API. The page reports to the
 * "YTBridge" object, which hands each report to the listener on the main thread.
 */
public class YoutubePlayerView extends WebView {

    /**
     * Each call arrives on the main thread, posted by Bridge in the order the page made it.
     */
    public interface YouTubeListener {
        void onReady();

        void onStateChange(STATE state);

        void onPlaybackQualityChange(String value);

        void onPlaybackRateChange(String value);

        void onError(String value);

        void onApiChange(String value);

        /**
         * About every 500 ms, and only while the player's state is PLAYING.
         */
        void onCurrentSecond(double second);

        /**
         * Sent each time the state becomes PLAYING, so it can come more than once per video.
         */
        void onDuration(double duration);

        /**
         * Also gets the message of any uncaught script error in the page.
         */
        void logs(String value);
    }

    /**
     * The player's states by the codes of the iframe API; any other code is UNKNOWN.
     */
    public enum STATE {
        /**
         * For example code 5 gives CUED, while 4, not listed, gives UNKNOWN; UNKNOWN's own -2
         * matches only itself.
         */
        UNSTARTED(-1), ENDED(0), PLAYING(1), PAUSED(2), BUFFERING(3), CUED(5), UNKNOWN(-2);

        private final int code;

        STATE(int code) {
            this.code = code;
        }

        /**
         * Linear search over values(); an unmatched code gives UNKNOWN, never null.
         */
        static STATE of(int code) {
            for (STATE state : values())
                if (state.code == code) return state;
            return UNKNOWN;
        }
    }

    /**
     * A String.format template: %1$s takes the video id inside quotes, %2$s the YTParams JSON as
     * playerVars, and each literal percent in the CSS is doubled so format leaves a single one; a
     * bare % added here would break format. The timer starts once the player object exists, and
     * getPlayerState is checked for existence because the player's methods appear only when it is
     * ready.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>html,body{margin:0;height:100%%;background:#000}#player{width:100%%;height:100%%}</style>"
            + "</head><body><div id=\"player\"></div>"
            + "<script src=\"https://www.youtube.com/iframe_api\"></script><script>"
            + "var player, vars = %2$s, timer;"
            + "function onYouTubeIframeAPIReady() {"
            + " player = new YT.Player('player', {width: '100%%', height: '100%%', videoId: '%1$s', playerVars: vars,"
            + "  events: {"
            + "   onReady: function() { player.setVolume(vars.volume); YTBridge.onReady(); },"
            + "   onStateChange: function(e) { YTBridge.onStateChange(e.data);"
            + "    if (e.data == 1) YTBridge.onDuration(player.getDuration()); },"
            + "   onPlaybackQualityChange: function(e) { YTBridge.onPlaybackQualityChange(String(e.data)); },"
            + "   onPlaybackRateChange: function(e) { YTBridge.onPlaybackRateChange(String(e.data)); },"
            + "   onError: function(e) { YTBridge.onError(String(e.data)); },"
            + "   onApiChange: function(e) { YTBridge.onApiChange(String(e.data)); }}});"
            + " timer = setInterval(function() {"
            + "  if (player.getPlayerState && player.getPlayerState() == 1) YTBridge.onCurrentSecond(player.getCurrentTime());"
            + " }, 500);"
            + "}"
            + "window.onerror = function(message) { YTBridge.logs(String(message)); };"
            + "</script></body></html>";

    public YoutubePlayerView(Context context) {
        super(context);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(String videoId, YTParams params, YouTubeListener listener) {
        getSettings().setJavaScriptEnabled(true);
        // Lets the page start playback with no tap, which autoplay in the playerVars needs.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Registered before the page loads, so its scripts can call YTBridge from their first
        // event.
        addJavascriptInterface(new Bridge(listener), "YTBridge");
        // The youtube.com base URL gives the inline page that origin rather than a blank one.
        loadDataWithBaseURL("https://www.youtube.com", String.format(PAGE, videoId, params.toJson()),
                "text/html", "utf-8", null);
    }

    public void play() {
        loadUrl("javascript:player.playVideo()");
    }

    public void pause() {
        loadUrl("javascript:player.pauseVideo()");
    }

    public void onLoadVideo(String videoId, float startSeconds) {
        // startSeconds goes in as Java float text, so 12.5f becomes 12.5 in the script.
        loadUrl("javascript:player.loadVideoById('" + videoId + "', " + startSeconds + ")");
    }

    public void seekToMillis(int millis) {
        // Milliseconds to seconds, so 1500 becomes 1.5; true lets the player fetch beyond what is
        // already buffered.
        loadUrl("javascript:player.seekTo(" + (millis / 1000f) + ", true)");
    }

    /**
     * Called by the page on a thread of the WebView's own; every report is posted to the main
     * thread.
     */
    public static class Bridge {
        private final YouTubeListener listener;
        /**
         * Bound to the main looper, so each post runs on the main thread whichever thread the page
         * calls from.
         */
        private final Handler main = new Handler(Looper.getMainLooper());

        Bridge(YouTubeListener listener) {
            this.listener = listener;
        }

        @JavascriptInterface
        public void onReady() {
            main.post(new Runnable() {
                public void run() {
                    listener.onReady();
                }
            });
        }

        @JavascriptInterface
        public void onStateChange(final int state) {
            main.post(new Runnable() {
                public void run() {
                    // The raw code is mapped here, on the main thread, before the listener sees
                    // it.
                    listener.onStateChange(STATE.of(state));
                }
            });
        }

        @JavascriptInterface
        public void onPlaybackQualityChange(final String value) {
            main.post(new Runnable() {
                public void run() {
                    listener.onPlaybackQualityChange(value);
                }
            });
        }

        @JavascriptInterface
        public void onPlaybackRateChange(final String value) {
            main.post(new Runnable() {
                public void run() {
                    listener.onPlaybackRateChange(value);
                }
            });
        }

        @JavascriptInterface
        public void onError(final String value) {
            main.post(new Runnable() {
                public void run() {
                    listener.onError(value);
                }
            });
        }

        @JavascriptInterface
        public void onApiChange(final String value) {
            main.post(new Runnable() {
                public void run() {
                    listener.onApiChange(value);
                }
            });
        }

        @JavascriptInterface
        public void onCurrentSecond(final double second) {
            main.post(new Runnable() {
                public void run() {
                    listener.onCurrentSecond(second);
                }
            });
        }

        @JavascriptInterface
        public void onDuration(final double duration) {
            main.post(new Runnable() {
                public void run() {
                    listener.onDuration(duration);
                }
            });
        }

        @JavascriptInterface
        public void logs(final String value) {
            main.post(new Runnable() {
                public void run() {
                    listener.logs(value);
                }
            });
        }
    }
}
