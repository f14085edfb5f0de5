/*
 * Starts the app, waits until the trending list has any rows, then prints the activity title and
 * each row's title, view count and degree text. It asserts only that rows arrived, then stops the
 * app.
 */
package com.zalnetor.floatube;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, apart from the tests: MainActivity launched as Android would, with the
 * stand-in server running. It prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        App app = new App().start(true);
        ListView list = app.activity.findViewById(R.id.details_list);
        App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        System.out.println("== " + app.activity.getTitle() + " ==");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a new row, so the printed text comes
            // straight from its data.
            android.view.View row = list.getAdapter().getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.title)).getText() + "  ("
                    + ((TextView) row.findViewById(R.id.viewcount)).getText() + " views, "
                    + ((TextView) row.findViewById(R.id.degree)).getText() + ")");
        }
        assertTrue(list.getAdapter().getCount() > 0);
        app.stop();
    }
}
