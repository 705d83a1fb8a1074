package com.ixrelia.vegascom;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.ixrelia.vegascom.SVG.RNTSvgView;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app as Android does, and plays its JS side and the servers it talks to. */
public class TestApp {
    // RNTSvgView asks for a layout after each layout, so frames come one per vsync, as on a device.
    {
        ShadowChoreographer.setPaused(true);
    }

    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    public final ReactInstanceManager host =
            ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();

    public <T extends NativeModule> T module(Class<T> type) {
        return type.cast(host.getNativeModules().stream().filter(type::isInstance).findFirst().get());
    }

    /** Renders {@code <RNTMap {...props} />} as the whole screen and waits for the map to show. */
    RNTSvgView showMap(JavaOnlyMap props) {
        RNTSvgView view = (RNTSvgView) host.createView("RNTMap", props);
        activity.setContentView(view);
        waitFor(() -> view.getDrawable() != null);
        return view;
    }

    /** Taps the map at fractions x, y of the shown map. */
    static void tap(RNTSvgView view, float x, float y) {
        Drawable map = view.getDrawable();
        float[] point = {x * map.getIntrinsicWidth(), y * map.getIntrinsicHeight()};
        view.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point[0], point[1], 0));
    }

    /** Runs the main looper until done holds, for up to ten seconds. */
    static void waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Serves body as path on 127.0.0.1 and returns its URL. */
    static String serve(String path, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
