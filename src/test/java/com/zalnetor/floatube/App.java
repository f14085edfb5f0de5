package com.zalnetor.floatube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalnetor.floatube.service.FloatingViewService;
import com.zalnetor.floatube.utils.Statics;
import com.zalnetor.stubs.ApiServer;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the tests and the start: grants the draw-over-apps permission, runs the
 * stand-in server on the configured port, creates and binds FloatingViewService as Android would,
 * and launches MainActivity.
 */
public class App {
    public ApiServer server;
    public FloatingViewService service;
    public MainActivity activity;

    public static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
    }

    public App start(boolean overlayGranted) throws Exception {
        ShadowSettings.setCanDrawOverlays(overlayGranted);
        Statics.PlaylistsContext = null;
        server = ApiServer.start(port());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FloatingViewService.class);
        service = Robolectric.buildService(FloatingViewService.class, intent).create().get();
        IBinder binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatingViewService.class), binder);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return this;
    }

    public void stop() {
        if (server != null) server.stop();
        service.closeFloating();
    }

    /** A server on the configured port, in the stand-in's place, that answers every request with 500. */
    public static HttpServer failingServer() throws IOException {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        return failing;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the network run until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** The options menu as the action bar would build it. */
    public Menu menu() {
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Picks an entry of the options menu and lets its screen come up. */
    public void select(int id) {
        activity.onOptionsItemSelected(menu().findItem(id));
        idle();
    }

    public Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The newest view with this id in any window: the activity's, a popup's or the player's. */
    public static View windowView(int id) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = views.get(i).findViewById(id);
            if (found != null && found.isShown()) return found;
        }
        return null;
    }

    /** Taps the row at position as a finger would, which RecyclerItemClickListener reports. */
    public static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps a row of a ListView, as its item click does. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
