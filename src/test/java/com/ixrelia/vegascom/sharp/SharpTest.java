/*
 * Parses one SVG string with Sharp, with a listener that records each callback as a line of text.
 * It then checks the bounds handed to the start callback and the order of the records: each
 * element's id, class, bounds and paint color. The asserts run right after getSharpPicture, so the
 * test expects every listener call to have happened by the time that call returns.
 */
package com.ixrelia.vegascom.sharp;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode runs Android's real drawing code, so Path bounds and Paint colors hold real
 * values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharpTest {
    @Test
    public void readsShapesPathCommandsAndFillsInDocumentOrder() throws Exception {
        List<String> seen = new ArrayList<>();
        // A one-slot array lets the anonymous listener store the bounds it is handed, since it
        // cannot reassign a local variable.
        RectF[] canvasBounds = new RectF[1];
        Sharp sharp = Sharp.loadString("<svg viewBox=\"0 0 300 200\"><g fill=\"#00ff00\">"
                + "<path id=\"abs\" d=\"M10,10 L20,10 H40 V30 C40,40 50,40 50,30 Q60,20 40,20 Z\"/>"
                + "<path id=\"rel\" d=\"m100 100 l10 0 h20 v20 c0 10 10 10 10 0 q10-10-10-10 z\" style=\"fill:#ff0000\"/></g>"
                + "<circle id=\"circle\" cx=\"200\" cy=\"50\" r=\"10\"/><polygon id=\"polygon\" points=\"0,150 20,150 10,190\" fill=\"blue\"/>"
                + "<rect id=\"rect\" x=\"1\" y=\"2\" width=\"3\" height=\"4\"/><text id=\"text\" x=\"5\" y=\"6\">Row</text></svg>");
        sharp.setOnElementListener(new OnSvgElementListener() {
            @Override
            public void onSvgStart(Canvas canvas, RectF bounds) {
                canvasBounds[0] = bounds;
                seen.add("start");
            }

            @Override
            public void onSvgEnd(Canvas canvas, RectF bounds) {
                seen.add("end");
            }

            @Override
            public <T> T onSvgElement(String id, T element, RectF elementBounds, Canvas canvas, RectF bounds, Paint paint) {
                // The color is written as ARGB hex, so opaque black shows as ff000000.
                seen.add(id + " " + element.getClass().getSimpleName() + " " + elementBounds.toShortString()
                        + " " + Integer.toHexString(paint.getColor()));
                return element;
            }

            @Override
            public <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint) {
            }
        });
        sharp.getSharpPicture(picture -> assertEquals(300, picture.getDrawable().getIntrinsicWidth()));
        // The start bounds are the viewBox, 0 0 300 200.
        assertEquals(new RectF(0, 0, 300, 200), canvasBounds[0]);
        // The abs path's right edge 60 comes from the quad control point 60,20, and its bottom 40
        // from the cubic control points at y 40. So the bounds include control points, not just
        // the drawn line. The rel path's style fill red wins over its group's green.
        assertEquals(List.of("start",
                "abs Path [10.0,10.0][60.0,40.0] ff00ff00",
                "rel Path [100.0,100.0][150.0,130.0] ffff0000",
                "circle Path [190.0,40.0][210.0,60.0] ff000000",
                "polygon Path [0.0,150.0][20.0,190.0] ff0000ff",
                "rect RectF [1.0,2.0][4.0,6.0] ff000000",
                "text SvgText [5.0,6.0][5.0,6.0] ff000000", "end"), seen);
    }
}
