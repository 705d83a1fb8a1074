/*
 * Parses an SVG string once, up front, into a flat list of elements, each with an id, a shape,
 * bounds and a fill already worked out. Each later getSharpPicture call replays that list onto a
 * new Picture. Parsing uses a pull parser and a stack of inherited fills, and turns shapes into
 * RectF, Path or SvgText. Drawing needs a listener set beforehand: it sees each shape and its
 * paint, may replace the shape, and is told when each one is drawn. The finished Picture goes to
 * the callback.
 */
package com.ixrelia.vegascom.sharp;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's SVG renderer. loadString parses svg, g, rect, circle, polygon, path (M, L, H, V, C, Q
 * and Z) and text; getSharpPicture records them in document order into a Picture, asking the
 * OnSvgElementListener about each one.
 */
public class Sharp {
    /** The fill of an element whose SVG names none. */
    public static int mDefaultFillColor = Color.BLACK;

    /**
     * Holds the parsed size and elements. getSharpPicture only reads them, so repeated calls
     * record the same content.
     */
    private final SvgHandler mHandler;
    /**
     * getSharpPicture calls this with no null check, so setOnElementListener must come first.
     */
    private OnSvgElementListener mOnElementListener;

    /**
     * Only loadString builds instances, so every Sharp holds an already parsed handler.
     */
    private Sharp(SvgHandler handler) {
        mHandler = handler;
    }

    /**
     * Parsing is eager: malformed XML, an unparsable number or an unknown colour throws from this
     * call rather than at draw time.
     */
    public static Sharp loadString(String svg) throws XmlPullParserException, IOException {
        SvgHandler handler = new SvgHandler();
        handler.parse(svg);
        return new Sharp(handler);
    }

    /** Text draws in the default typeface, so nothing here reads the assets. */
    public Sharp withAssets(AssetManager assets) {
        return this;
    }

    public void setOnElementListener(OnSvgElementListener listener) {
        mOnElementListener = listener;
    }

    public void getSharpPicture(PictureCallback callback) {
        Picture picture = new Picture();
        // The float size of the SVG; the recording canvas rounds each side up, e.g. a width of
        // 100.5 records a picture 101 pixels wide.
        RectF canvasBounds = new RectF(0, 0, mHandler.mWidth, mHandler.mHeight);
        Canvas canvas = picture.beginRecording((int) Math.ceil(mHandler.mWidth), (int) Math.ceil(mHandler.mHeight));
        // Start comes before any element and end comes after the last but before endRecording, so
        // the listener can draw on the recording canvas at both points.
        mOnElementListener.onSvgStart(canvas, canvasBounds);

        for (SvgHandler.Element element : mHandler.mElements) {
            // A new paint for each element, so changes the listener makes to one element's paint
            // don't carry over to the next.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(element.fill());
            // The listener may hand back a different object. A RectF, Path or SvgText is drawn.
            // Anything else, null included, draws nothing but is still passed to
            // onSvgElementDrawn.
            Object shape = mOnElementListener.onSvgElement(element.id(), element.shape(), element.bounds(), canvas, canvasBounds, paint);
            if (shape instanceof RectF) {
                canvas.drawRect((RectF) shape, paint);
            } else if (shape instanceof Path) {
                canvas.drawPath((Path) shape, paint);
            } else if (shape instanceof SvgHandler.SvgText) {
                SvgHandler.SvgText text = (SvgHandler.SvgText) shape;
                canvas.drawText(text.text, text.x, text.y, paint);
            }
            mOnElementListener.onSvgElementDrawn(element.id(), shape, canvas, paint);
        }

        mOnElementListener.onSvgEnd(canvas, canvasBounds);
        // Ended before the callback, so the callback always gets a finished recording.
        picture.endRecording();
        // The callback runs on the calling thread before getSharpPicture returns.
        callback.onPictureReady(new SharpPicture(picture));
    }

    public interface PictureCallback {
        void onPictureReady(SharpPicture picture);
    }

    /** Reads the SVG's size and elements. */
    public static class SvgHandler {
        /**
         * Matches fill only as a whole declaration, at the start or after a semicolon, so
         * fill-opacity or xfill don't match. Group 2 is the value up to the next semicolon:
         * "stroke: red; fill: #123456" gives #123456.
         */
        private static final Pattern STYLE_FILL = Pattern.compile("(^|;)\\s*fill\\s*:\\s*([^;]+)");
        /**
         * Splits data into single command letters and signed numbers with optional fraction and
         * exponent, skipping commas and spaces; a sign or a second dot starts a new number, e.g.
         * "M10-5.5e1,3" gives M, 10, -5.5e1, 3 and "1.5.5" gives 1.5, .5.
         */
        private static final Pattern TOKEN = Pattern.compile("[A-Za-z]|[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

        /**
         * Document order, which is also the order getSharpPicture draws in.
         */
        private final List<Element> mElements = new ArrayList<>();
        /**
         * Set only by an svg element, so they stay 0 if the document has none.
         */
        private float mWidth;
        private float mHeight;

        /**
         * fill is a resolved ARGB int, inherited from the enclosing element when this one names
         * none.
         */
        private record Element(String id, Object shape, RectF bounds, int fill) {
        }

        /** A text element: the string drawn with its baseline starting at x, y. */
        public static class SvgText {
            public final String text;
            public final float x;
            public final float y;

            SvgText(String text, float x, float y) {
                this.text = text;
                this.x = x;
                this.y = y;
            }
        }

        private void parse(String svg) throws XmlPullParserException, IOException {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(svg));
            // Each open element's fill, so children without one take their group's.
            Deque<Integer> fills = new ArrayDeque<>();
            // The root fill reads the static default at parse time, so changing mDefaultFillColor
            // later doesn't recolour an already loaded Sharp.
            fills.push(mDefaultFillColor);

            // END_TAG pops before the START_TAG check; each start pushes exactly one fill, which
            // keeps the stack in step with nesting.
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG) {
                    fills.pop();
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String fill = fill(parser);
                // "none" becomes transparent, any other value goes to Color.parseColor, and no
                // fill takes the parent's, e.g. a rect without a fill inside <g fill="#ff0000"> is
                // red.
                fills.push(fill == null ? fills.peek() : "none".equals(fill) ? Color.TRANSPARENT : Color.parseColor(fill));

                Object shape = null;
                // Tags not listed here, g among them, draw nothing themselves but have still
                // pushed a fill for their children.
                switch (parser.getName()) {
                    case "svg":
                        String viewBox = parser.getAttributeValue(null, "viewBox");
                        // An explicit width wins; otherwise the third viewBox number is used, so
                        // viewBox "0 0 400 200" gives 400 by 200, and width "400px" reads as 400
                        // because only the first token counts.
                        mWidth = parser.getAttributeValue(null, "width") != null ? number(parser, "width") : Float.parseFloat(numbers(viewBox)[2]);
                        mHeight = parser.getAttributeValue(null, "height") != null ? number(parser, "height") : Float.parseFloat(numbers(viewBox)[3]);
                        break;
                    case "rect":
                        float x = number(parser, "x");
                        float y = number(parser, "y");
                        // SVG gives an origin and a size while RectF wants edges, so right is x
                        // plus width and bottom is y plus height; a missing attribute counts as 0.
                        shape = new RectF(x, y, x + number(parser, "width"), y + number(parser, "height"));
                        break;
                    case "circle":
                        Path circle = new Path();
                        // Kept as a Path so its bounds come from computeBounds, as for any path.
                        circle.addCircle(number(parser, "cx"), number(parser, "cy"), number(parser, "r"), Path.Direction.CW);
                        shape = circle;
                        break;
                    case "polygon":
                        // A points list is pairs, so wrapping it turns it into path data: the
                        // first pair moves, the rest become lines, and Z closes it, e.g. "0,0 10,0
                        // 10,10" behaves as M0,0 L10,0 L10,10 Z.
                        shape = path("M" + parser.getAttributeValue(null, "points") + "Z");
                        break;
                    case "path":
                        shape = path(parser.getAttributeValue(null, "d"));
                        break;
                    case "text":
                        String id = parser.getAttributeValue(null, "id");
                        float textX = number(parser, "x");
                        float textY = number(parser, "y");
                        // nextText ends on </text>, which the loop does not see, so its fill goes here.
                        int textFill = fills.pop();
                        SvgText text = new SvgText(parser.nextText(), textX, textY);
                        // Text isn't measured while parsing, so a zero-size RectF at the baseline
                        // point serves as its bounds; shape stays null so the add below skips it.
                        mElements.add(new Element(id, text, new RectF(textX, textY, textX, textY), textFill));
                        break;
                    default:
                        break;
                }
                if (shape != null) {
                    // A separate RectF from the shape. Path bounds use exact measurement, so
                    // curves are bounded by the curve itself rather than by their control points.
                    RectF bounds = new RectF();
                    if (shape instanceof Path) {
                        ((Path) shape).computeBounds(bounds, true);
                    } else {
                        bounds.set((RectF) shape);
                    }
                    // id is null when the element has none; fills.peek is this element's own fill,
                    // pushed above.
                    mElements.add(new Element(parser.getAttributeValue(null, "id"), shape, bounds, fills.peek()));
                }
            }
        }

        /** The fill attribute, else the fill in the style attribute, else null. */
        private static String fill(XmlPullParser parser) {
            String fill = parser.getAttributeValue(null, "fill");
            String style = parser.getAttributeValue(null, "style");
            // The fill attribute wins over style: fill="red" with style="fill: blue" gives red.
            if (fill == null && style != null) {
                Matcher matcher = STYLE_FILL.matcher(style);
                fill = matcher.find() ? matcher.group(2).trim() : null;
            }
            return fill;
        }

        private static float number(XmlPullParser parser, String name) {
            String value = parser.getAttributeValue(null, name);
            // A missing attribute reads as 0; otherwise only the first number token counts, so
            // units and any later values are dropped.
            return value == null ? 0 : Float.parseFloat(numbers(value)[0]);
        }

        private static String[] numbers(String value) {
            List<String> tokens = new ArrayList<>();
            Matcher matcher = TOKEN.matcher(value);
            while (matcher.find()) {
                tokens.add(matcher.group());
            }
            return tokens.toArray(new String[0]);
        }

        /** Path data with M, L, H, V, C, Q and Z, absolute in upper case, relative in lower case. */
        static Path path(String data) {
            Path path = new Path();
            String[] tokens = numbers(data);
            // Starts as M, so data that opens with numbers is read as a move.
            char command = 'M';
            // x, y is the current point and startX, startY the start of the current subpath;
            // relative commands and Z need them.
            float x = 0, y = 0, startX = 0, startY = 0;
            // i is advanced inside each case by the count of numbers that command takes.
            for (int i = 0; i < tokens.length; ) {
                // Without a letter the previous command repeats with the next numbers, so "L1 2 3
                // 4" draws two lines.
                if (Character.isLetter(tokens[i].charAt(0))) {
                    command = tokens[i++].charAt(0);
                }
                // Relative commands add the current point, e.g. at (10, 10) "l5 0" ends at (15,
                // 10).
                float dx = Character.isLowerCase(command) ? x : 0;
                float dy = Character.isLowerCase(command) ? y : 0;
                switch (Character.toUpperCase(command)) {
                    case 'M':
                        // Java evaluates arguments left to right, so the two i++ reads take x and
                        // then y.
                        path.moveTo(x = dx + coordinate(tokens, i++), y = dy + coordinate(tokens, i++));
                        startX = x;
                        startY = y;
                        // Further pairs after a move are lines.
                        command = command == 'M' ? 'L' : 'l';
                        break;
                    case 'L':
                        path.lineTo(x = dx + coordinate(tokens, i++), y = dy + coordinate(tokens, i++));
                        break;
                    case 'H':
                        path.lineTo(x = dx + coordinate(tokens, i++), y);
                        break;
                    case 'V':
                        path.lineTo(x, y = dy + coordinate(tokens, i++));
                        break;
                    case 'C':
                        // All three points are offset from the point before the command, not from
                        // each other, and only the end point becomes the new current point.
                        path.cubicTo(dx + coordinate(tokens, i), dy + coordinate(tokens, i + 1),
                                dx + coordinate(tokens, i + 2), dy + coordinate(tokens, i + 3),
                                x = dx + coordinate(tokens, i + 4), y = dy + coordinate(tokens, i + 5));
                        i += 6;
                        break;
                    case 'Q':
                        path.quadTo(dx + coordinate(tokens, i), dy + coordinate(tokens, i + 1),
                                x = dx + coordinate(tokens, i + 2), y = dy + coordinate(tokens, i + 3));
                        i += 4;
                        break;
                    case 'Z':
                        path.close();
                        // Z puts the current point back at the subpath start, so the next relative
                        // command is measured from there.
                        x = startX;
                        y = startY;
                        // Numbers may not follow Z; the default case ends the path if they do.
                        command = ' ';
                        break;
                    default:
                        // Any other letter, lower case included since it is upper-cased first (A
                        // or S for instance), stops parsing and keeps the path built so far.
                        return path;
                }
            }
            return path;
        }

        private static float coordinate(String[] tokens, int index) {
            // A letter where a number is expected throws NumberFormatException, so a command given
            // too few numbers fails the whole parse.
            return Float.parseFloat(tokens[index]);
        }
    }
}
