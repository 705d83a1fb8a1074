/*
 * Gives VDCDevMenuModule a list of options, opens its menu twice and clicks items in the dialogs
 * Robolectric records. It checks which names are listed and which events reach JS, in click order.
 */
package com.ixrelia.vegascom.DevMenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.ixrelia.vegascom.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The dev menu as JS calls it. */
@RunWith(RobolectricTestRunner.class)
public class DevMenuTest {
    @Test
    public void eachCompleteOptionIsListedAndEmitsItsEvent() {
        TestApp app = new TestApp();
        List<String> emitted = new ArrayList<>();
        for (String event : new String[] {"reload", "logs", "broken"}) {
            // The nameless option's event is listened for too, so any emission from it would show
            // up in emitted.
            app.host.getCurrentReactContext().addListener(event, data -> emitted.add(event));
        }
        VDCDevMenuModule menu = app.module(VDCDevMenuModule.class);
        // The third option has no name, so it is expected to be left out of the list.
        menu.initialize(JavaOnlyArray.of(JavaOnlyMap.of("name", "Reload", "eventName", "reload"),
                JavaOnlyMap.of("name", "Logs", "eventName", "logs"), JavaOnlyMap.of("eventName", "broken")));
        menu.show();
        assertArrayEquals(new CharSequence[] {"Reload", "Logs"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        // Item 1 is Logs; the second show opens a new dialog whose item 0 is Reload, giving the
        // order logs, reload.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        menu.show();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(List.of("logs", "reload"), emitted);
    }
}
