package com.ixrelia.vegascom;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;
import com.ixrelia.vegascom.SVG.RNTSvgView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app and prints what React Native got from it. With -Dsvg=FILE it also plays JS once:
 * shows RNTMap for that file, with the seats in -Dseats=KEY,KEY available, taps at -Dtap=x,y
 * (fractions of the map) and prints the onSeatTap event.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    @Test
    public void run() throws Exception {
        TestApp app = new TestApp();
        for (NativeModule module : app.host.getNativeModules()) {
            System.out.println("module: " + module.getName());
        }
        for (ViewManager viewManager : app.host.getViewManagers()) {
            System.out.println("view manager: " + viewManager.getName());
        }
        String svg = System.getProperty("svg", "");
        if (svg.isEmpty()) {
            return;
        }

        JavaOnlyMap seats = new JavaOnlyMap();
        for (String key : System.getProperty("seats", "").split(",")) {
            seats.putMap(key, JavaOnlyMap.of("available", true, "locked", false, "colorCode", "open"));
        }
        JavaOnlyMap colors = JavaOnlyMap.of("open", "#2e7d32", "selected", "#1565c0", "unavailable", "#9e9e9e",
                "default", "#eeeeee", "defaultSeatColor", "#bdbdbd");
        app.host.getCurrentReactContext().addListener("onSeatTap",
                event -> System.out.println("onSeatTap: " + ((ReadableMap) event).toHashMap()));

        RNTSvgView map = app.showMap(JavaOnlyMap.of(
                "seatMapUrl", TestApp.serve("/map.svg", Files.readString(Paths.get(svg))),
                "seatColorCodeMap", colors, "seats", seats));
        String[] tap = System.getProperty("tap", "0.5,0.5").split(",");
        TestApp.tap(map, Float.parseFloat(tap[0]), Float.parseFloat(tap[1]));
    }
}
