/*
 * Robolectric tests of the topic screen: a local server holds one topic list, and a level screen's
 * video button opens TopicActivity. The test then either waits for the list to load, taps a topic
 * and checks the video address, or checks the toast and the dialog shown when the list or the
 * network is missing. setUp starts the server before each test and tearDown stops it, since every
 * test binds the same port.
 */
package com.selmeria.popkorn.playgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * A video button lists its chapter's topics from the content server and plays the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Only topics_2437.json is served; the Sr. KG English chapter, 2443, gets a 404, which the
        // second test relies on.
        server = Screens.serve(Map.of("topics_2437.json",
                "[{\"name\": \"Counting\", \"file\": \"counting\"}, {\"name\": \"Shapes\", \"file\": \"math/shapes\"}]".getBytes()));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void jrKgMathsListsItsTopicsAndPlaysTheOneTapped() throws Exception {
        JuniourActivity screen = Screens.openLevel(JuniourActivity.class, "Jr. KG");
        screen.findViewById(R.id.btn_level_02_maths_play).performClick();
        Activity topics = Screens.follow(screen);

        assertEquals(TopicActivity.class, topics.getClass());
        assertEquals("Jr. KG. -> MATH", topics.getTitle().toString());
        assertEquals(266, AppConstant.SubjectStandardID);
        ListView list = topics.findViewById(R.id.listTopics);
        // The list fills after the download, so the count is polled rather than checked once.
        Screens.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Shapes", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertEquals("http://localhost:8080/math/shapes.mp4", shadowOf((VideoView) topics.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void aMissingListOrNoNetworkIsShown() throws Exception {
        SeniourActivity screen = Screens.openLevel(SeniourActivity.class, "Sr. KG");
        screen.findViewById(R.id.btn_level_02_english_play).performClick();
        Activity topics = Screens.follow(screen);
        assertEquals(2443, AppConstant.CHAPTERID);
        Screens.await(() -> "Topics could not be loaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) topics.findViewById(R.id.listTopics)).getAdapter().getCount());

        // With no active network, the second click shows a dialog instead of the list.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btn_level_02_english_play).performClick();
        Screens.follow(screen);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
