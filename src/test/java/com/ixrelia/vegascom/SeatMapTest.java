/*
 * Shows the seat map through the RNTMap view manager and checks pixel colours, tap events, pins
 * for assigned seats and reloads. showMap registers the onSeatTap listener, then passes the served
 * SVG URL, a colour-code table and seat states. pixels draws the view's current drawable into a
 * bitmap. count tallies pixels of an exact colour in a rectangle.
 */
package com.ixrelia.vegascom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;
import com.ixrelia.vegascom.SVG.RNTSvgView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The seat map: RNTMap as JS renders it, with the map served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeatMapTest {
    // Seats A-1-1..5 in a row at y 40..80, B-1-1, a logo and a label below; no </svg>: the minifier adds it.
    private static final String SVG = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"400\" height=\"200\">\n"
            + "<!-- seats --><defs>" + rect("D-1-1", 220, 140) + "</defs>\n<icons>" + rect("I-1-1", 300, 100) + "</icons>\n"
            + "<path d=\"M0 0 h400 v20 H0 z\"/><path d=\"M0 180 H400 V200 H0 Z\" style=\"fill: #123456\"/>\n"
            + rect("A-1-1", 20, 40) + rect("A-1-2", 100, 40) + rect("A-1-3", 180, 40) + rect("A-1-4", 260, 40)
            + rect("A-1-5", 340, 40) + rect("B-1-1", 20, 100) + rect("logo", 100, 100) + "<text x=\"200\" y=\"130\">Row</text>";

    /**
     * Each seat is a 40 by 40 square from x, y, so A-1-1 covers 20 to 60 by 40 to 80 and its
     * centre is 40, 60.
     */
    private static String rect(String id, int x, int y) {
        return "<rect id=\"" + id + "\" x=\"" + x + "\" y=\"" + y + "\" width=\"40\" height=\"40\"/>";
    }

    private final TestApp app = new TestApp();
    /**
     * onSeatTap payloads in arrival order.
     */
    private final List<ReadableMap> taps = new ArrayList<>();

    private RNTSvgView showMap() throws Exception {
        app.host.getCurrentReactContext().addListener("onSeatTap", event -> taps.add((ReadableMap) event));
        // Shared by A-1-1 and A-1-5: available, unlocked, colour code vip, which the table maps to
        // red.
        JavaOnlyMap seat = JavaOnlyMap.of("available", true, "locked", false, "colorCode", "vip");
        return app.showMap(JavaOnlyMap.of("seatMapUrl", TestApp.serve("/map.svg", SVG),
                "seatColorCodeMap", JavaOnlyMap.of("vip", "#ff0000", "selected", "#0000ff", "unavailable", "#888888",
                        "default", "#ffff00", "defaultSeatColor", "#00ff00"),
                "seats", JavaOnlyMap.of("A-1-1", seat, "A-1-5", seat, "B-1-1", null,
                        "A-1-2", JavaOnlyMap.of("available", false, "locked", true),
                        "A-1-3", JavaOnlyMap.of("available", false, "locked", false))));
    }

    private static Bitmap pixels(RNTSvgView view) {
        Drawable map = view.getDrawable();
        // Sized by the drawable's intrinsic size, 400 by 200 here, so a pixel coordinate matches
        // an SVG unit.
        Bitmap bitmap = Bitmap.createBitmap(map.getIntrinsicWidth(), map.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
        int found = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                // Exact ARGB comparison, so blended edge pixels don't count.
                found += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return found;
    }

    @Test
    public void colorsEachElementByItsRules() throws Exception {
        Bitmap map = pixels(showMap());
        assertEquals(Color.YELLOW, map.getPixel(200, 10)); // path at the default fill: "default"
        assertEquals(0xff123456, map.getPixel(200, 190)); // the SVG's own fill stays
        assertEquals(Color.RED, map.getPixel(40, 60)); // available: its colorCode
        assertEquals(Color.BLUE, map.getPixel(120, 60)); // locked: "selected"
        assertEquals(Color.GRAY, map.getPixel(200, 60)); // unavailable: "unavailable"
        assertEquals(Color.GREEN, map.getPixel(280, 60)); // seat id not in seats: "defaultSeatColor"
        assertEquals(Color.YELLOW, map.getPixel(40, 120)); // null seat: "default"
        assertEquals(Color.GREEN, map.getPixel(120, 120)); // other rect: "defaultSeatColor"
        // The glyphs sit above the baseline at y 130, so the window covers rows 115 to 130 from x
        // 200.
        assertTrue(count(map, Color.BLACK, 200, 115, 230, 131) > 0); // text: black
        assertEquals(0, map.getPixel(240, 160) | map.getPixel(320, 120)); // <defs> and <icons> removed
    }

    @Test
    public void tapEmitsTheNearestAvailableSeat() throws Exception {
        RNTSvgView view = showMap();
        // Fractions of the 400 by 200 map: 0.1 and 0.3 give 40, 60, A-1-1's centre; 0.9 gives 360,
        // A-1-5's centre.
        TestApp.tap(view, 0.1f, 0.3f);
        TestApp.tap(view, 0.9f, 0.3f);
        TestApp.tap(view, 0.52f, 0.3f); // on A-1-3, which is unavailable: A-1-5 is the nearest available
        assertEquals("A-1-1", taps.get(0).getString("seatKey"));
        // x and y come as strings; 40.0 and 60.0 are both A-1-1's centre and where this tap
        // landed.
        assertEquals("40.0", taps.get(0).getString("x"));
        assertEquals("60.0", taps.get(0).getString("y"));
        assertEquals("A-1-5", taps.get(1).getString("seatKey"));
        // From x 208, A-1-5's centre at 360 is 152 away and A-1-1's at 40 is 168, so A-1-5 wins
        // once A-1-2, A-1-3 and A-1-4 are passed over.
        assertEquals("A-1-5", taps.get(2).getString("seatKey"));
        // The new seats map lists only A-1-1, so A-1-5 no longer counts as available.
        app.host.getViewManagers().get(0).updateProperties(view, JavaOnlyMap.of("seats",
                JavaOnlyMap.of("A-1-1", JavaOnlyMap.of("available", true, "locked", false))));
        TestApp.tap(view, 0.9f, 0.3f); // A-1-5 is no longer available
        // From 360, A-1-1 is now the only available seat, however far away it is.
        assertEquals("A-1-1", taps.get(3).getString("seatKey"));
    }

    @Test
    public void assignedSeatsGetPinsAfterOrBeforeLoad() throws Exception {
        RNTSvgView view = showMap();
        // The area above A-1-1, x 0 to 80 by y 0 to 40, has no blue before any seat is assigned.
        assertEquals(0, count(pixels(view), Color.BLUE, 0, 0, 80, 40));
        ViewManager manager = app.host.getViewManagers().get(0);
        manager.updateProperties(view, JavaOnlyMap.of("assignedSeats", JavaOnlyArray.of(JavaOnlyMap.of("seatKey", "A-1-1"))));
        // Blue is the selected colour, so more than 20 blue pixels there show A-1-1's pin.
        assertTrue(count(pixels(view), Color.BLUE, 0, 0, 80, 40) > 20);
        Drawable before = view.getDrawable();
        // The pin must survive a reload, since assignedSeats were set before this load.
        manager.updateProperties(view, JavaOnlyMap.of("seatMapUrl", TestApp.serve("/again.svg", SVG)));
        // Loading is asynchronous, so the test waits until the view holds a different drawable.
        TestApp.waitFor(() -> view.getDrawable() != before);
        assertTrue(count(pixels(view), Color.BLUE, 0, 0, 80, 40) > 20);
    }

    @Test
    public void aSecondUrlLoadsItsMapAndAnUnreachableOneShowsNothing() throws Exception {
        RNTSvgView view = showMap();
        ViewManager manager = app.host.getViewManagers().get(0);
        manager.updateProperties(view, JavaOnlyMap.of("seatMapUrl",
                TestApp.serve("/small.svg", "<svg width=\"100\" height=\"50\"><rect x=\"0\" y=\"0\" width=\"9\" height=\"9\"/></svg>")));
        // The new SVG is 100 by 50, so the width shows the new drawable has arrived.
        TestApp.waitFor(() -> view.getDrawable().getIntrinsicWidth() == 100);
        assertEquals(50, view.getDrawable().getIntrinsicHeight());

        // Nothing is expected to answer on port 1, so this view's load fails.
        RNTSvgView empty = (RNTSvgView) app.host.createView("RNTMap", JavaOnlyMap.of("seatMapUrl", "http://127.0.0.1:1/none.svg"));
        // A log entry under the view's tag signals that the failed load was handled; after that
        // the view still has no drawable.
        TestApp.waitFor(() -> !ShadowLog.getLogsForTag("RNTSvgView").isEmpty());
        assertNull(empty.getDrawable());
    }
}
