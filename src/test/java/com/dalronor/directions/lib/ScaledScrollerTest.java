/*
 * Reaches into the more-apps screen's ViewPager by reflection to get its scroller, and checks that
 * a duration scale multiplies every scroll duration. The activity is only created, not resumed,
 * and the local server is started and always stopped in finally so that the screen's fetch has
 * somewhere to go.
 */
package com.dalronor.directions.lib;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import app.ui.ScaledScroller;

import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.PlayStoreActivityMore;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScaledScrollerTest {
    @Test
    public void morePagerScrollerScalesEveryDuration() throws Exception {
        TestSupport.resetAppState();
        StubServer server = TestSupport.startServer();
        try {
            PlayStoreActivityMore activity = Robolectric.buildActivity(PlayStoreActivityMore.class).create().get();
            // mScroller is ViewPager's private scroller field; the cast below succeeds only if the
            // screen put a ScaledScroller there.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            ScaledScroller scroller = (ScaledScroller) field.get(activity.findViewById(R.id.viewpager));
            scroller.startScroll(0, 0, 100, 0, 300);
            // At the starting scale the requested 300 ms is unchanged.
            assertEquals(300, scroller.getDuration());
            scroller.setDurationScale(2.0);
            scroller.startScroll(0, 0, 100, 0, 300);
            // At scale 2.0, 300 ms becomes 600 ms.
            assertEquals(600, scroller.getDuration());
            scroller.startScroll(0, 0, 100, 0);
            // The four-argument form uses Scroller's default of 250 ms, which scale 2.0 turns into
            // 500 ms.
            assertEquals(500, scroller.getDuration());
        } finally {
            server.stop();
        }
    }
}
