/*
 * Shows a downloaded SVG seat map in a zoomable PhotoView, colours each seat from React-supplied
 * seat data, pins assigned seats and reports taps back to JavaScript. setSeatMapUrl starts a
 * background task that reads the SVG, minifies it with SVGParser and loads it with Sharp; on the
 * main thread the result is stored in mSvg and reloadSvg paints it. reloadSvg attaches an element
 * listener that recolours paints, collects available seats for tap lookup and assigned seats for
 * pins, then swaps in the new drawable and rebuilds the k-d tree. setSeats and setAssignedSeats
 * repaint through the same path, and taps are matched against the tree in svgClick, which emits an
 * onSeatTap event.
 */
package com.ixrelia.vegascom.SVG;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixrelia.vegascom.sharp.OnSvgElementListener;
import com.ixrelia.vegascom.sharp.Sharp;
import com.ixrelia.vegascom.sharp.SharpDrawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RNTSvgView extends PhotoView {

    /**
     * Loaded map; stays null until a download succeeds, and reloadSvg does nothing while it is
     * null.
     */
    public Sharp mSvg;
    private AsyncTask<Void, Void, Sharp> mRequestHandler;

    /**
     * Seat key to a map with "available", "locked" and optional "colorCode"; both booleans are
     * read unconditionally for every listed seat.
     */
    private ReadableMap mSeats;
    /**
     * Colour names to colour strings parsed with Color.parseColor; onSvgElement and dropPin read
     * it without a null check, so it must be set before the map is painted.
     */
    private ReadableMap mSeatColorCodeMap;
    private ReadableArray mAssignedSeats;

    /**
     * Pin positions for assigned seats, rebuilt during each render and drawn by onSvgEnd.
     */
    private List<Seat> mAssignedSeatLayers = new ArrayList<>();
    /**
     * Canvas bounds from the last painted element; toImageBound uses them to turn tap fractions
     * into SVG coordinates.
     */
    private RectF mCanvasBounds;
    /**
     * Centres of available seats gathered while painting; the k-d tree is built from this list.
     */
    private List<Seat> mAvailableSeats = new ArrayList<>();
    private KdTree mTree;
    private ThemedReactContext mContext;
    private Typeface mTypeface;
    private String mSeatMapUrl;

    public RNTSvgView(ThemedReactContext context) {
        super(context);
        mContext = context;

        // Requests a new layout after every global layout pass.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RNTSvgView.this.requestLayout();
            }
        });

        // The view fills its parent's width and wraps its content's height.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        setLayoutParams(layoutParams);

        // Font whose glyph dropPin draws as the seat pin.
        mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/FontAwesome.ttf");

        // PhotoView reports the tap as fractions of the displayed image, which svgClick maps to
        // the nearest seat.
        setOnPhotoTapListener((view, x, y) -> {
            svgClick(x, y);
        });
    }

    public void setSeatMapUrl(String url) {
        mSeatMapUrl = url;
        // An AsyncTask instance can run only once, so each URL gets a task of its own.
        mRequestHandler = new HttpImageRequestTask();
        mRequestHandler.execute();
    }

    public void setSeats(ReadableMap seats) {
        mSeats = seats;
        // Repaints so colours and tap targets follow the new seats.
        reloadSvg(false);
    }

    /**
     * Stored without a repaint; new colours show on the next reloadSvg, triggered by setSeats,
     * setAssignedSeats or a finished download.
     */
    public void setSeatColorCodeMap(ReadableMap colorCode) {
        mSeatColorCodeMap = colorCode;
    }

    public void setAssignedSeats(ReadableArray assignedSeats) {
        mAssignedSeats = assignedSeats;
        // Passing false lets the draw callbacks collect pins for these seats.
        reloadSvg(false);
    }

    /**
     * Called for each drawn element; when its id equals the seatKey of an assigned seat it records
     * a pin at the element's top centre. The element must then be a RectF. Example:
     * RectF(10,20,30,60) gives centerX 20 and centerY 40 minus half of height 40, so the pin sits
     * at (20,20), the top edge.
     */
    private <T> void displayAssignedSeats(String key, T path) {
        for (int i = 0; i < mAssignedSeats.size(); i++) {
            ReadableMap assignedSeatMap = mAssignedSeats.getMap(i);

            // A null entry ends the scan, so assigned seats after it get no pin.
            if (assignedSeatMap == null) {
                break;
            }

            if (assignedSeatMap.hasKey("seatKey")) {
                String seatKey = assignedSeatMap.getString("seatKey");

                if (seatKey.equals(key)) {
                    RectF bounds = (RectF) path;
                    float x = bounds.centerX();
                    float y = bounds.centerY() - bounds.height() / 2;
                    Seat seat = new Seat(x, y, seatKey);
                    mAssignedSeatLayers.add(seat);
                }
            }
        }
    }

    /**
     * Sets the paint colour for a seat-like element; if either map is null the SVG's own colour is
     * kept. A listed available seat gets its colorCode colour, when the colour map has it, and
     * becomes tappable; an unavailable one gets "selected" if locked, else "unavailable"; a listed
     * key with a null map gets "default".
     */
    private <T> void processSeatMapSVGWithSeatsColorCode(String key, Paint paint, T path) {
        if (mSeats != null && mSeatColorCodeMap != null) {
            if (mSeats.hasKey(key)) {
                ReadableMap seat = mSeats.getMap(key);

                if (seat != null) {
                    boolean isAvailable = seat.getBoolean("available");
                    boolean isLocked = seat.getBoolean("locked");

                    if (isAvailable) {
                        if (seat.hasKey("colorCode")) {
                            String colorCode = seat.getString("colorCode");

                            if (mSeatColorCodeMap.hasKey(colorCode)) {
                                String currentColorCode = mSeatColorCodeMap.getString(colorCode);
                                int assignedColor = Color.parseColor(currentColorCode);
                                paint.setColor(assignedColor);
                            }
                        }

                        // Only available seats join the tap-lookup list, so taps never resolve to
                        // locked or unavailable seats.
                        addToKdTree(path, key);
                    } else {
                        if (isLocked) {
                            String colorCode = mSeatColorCodeMap.getString("selected");
                            int assignedColor = Color.parseColor(colorCode);
                            paint.setColor(assignedColor);
                        } else {
                            String colorCode = mSeatColorCodeMap.getString("unavailable");
                            int assignedColor = Color.parseColor(colorCode);
                            paint.setColor(assignedColor);
                        }
                    }
                } else {
                    String colorCode = mSeatColorCodeMap.getString("default");
                    int assignedColor = Color.parseColor(colorCode);
                    paint.setColor(assignedColor);
                }
            } else {
                // Keys absent from mSeats still get a seat colour when shaped like "A-12-3" (two
                // hyphen-separated parts, each ending in a letter or digit, then a hyphen); since
                // the trailing digits may be empty, "A-B-" also counts as a seat.
                Matcher matcher = Pattern.compile("(^(.*?)[A-Za-z0-9])-((.*?)[A-Za-z0-9])-\\d*").matcher(key);

                if (matcher.useTransparentBounds(true).find()) {
                    // path is a seat
                    String colorCode = mSeatColorCodeMap.getString("defaultSeatColor");
                    int assignedColor = Color.parseColor(colorCode);
                    paint.setColor(assignedColor);
                } else {
                    // path is not a seat
                    String colorCode = mSeatColorCodeMap.getString("default");
                    int assignedColor = Color.parseColor(colorCode);
                    paint.setColor(assignedColor);
                }
            }
        }
    }

    /**
     * Runs from onSvgEnd, so pins are drawn over every SVG element.
     */
    private void renderSeats(Canvas canvas) {
        if (mAssignedSeatLayers.size() > 0) {
            for (int j = 0; j < mAssignedSeatLayers.size(); j++) {
                dropPin(canvas, mAssignedSeatLayers.get(j));
            }
        }
    }

    /**
     * Reinstalls the element listener and re-renders the current map; isNewData true would skip
     * pin collection, and every caller here passes false.
     */
    private void reloadSvg(Boolean isNewData) {
        if (mSvg != null) {
            // re-paint
            mSvg.setOnElementListener(new OnSvgElementListener() {
                @Override
                public void onSvgStart(Canvas canvas, RectF bounds) {
                    // Pins and tap targets are rebuilt on every render, so clearing here keeps
                    // one pin per assigned seat and only the seats that are available now.
                    mAssignedSeatLayers.clear();
                    mAvailableSeats.clear();
                }

                @Override
                public void onSvgEnd(Canvas canvas, RectF bounds) {
                    renderSeats(canvas);
                }

                @Override public <T> T onSvgElement(String id, T elem, RectF bounds, Canvas canvas, RectF canvasBounds, Paint paint) {
                    if (paint != null) {
                        // Updated for every painted element, so it holds the bounds last reported
                        // by Sharp.
                        mCanvasBounds = canvasBounds;

                        if (id != null && elem.getClass() == RectF.class) {
                            // seat ids look like "<section>-<row>-<number>"
                            Matcher matcher = Pattern.compile("(^(.*?)[A-Za-z0-9])-((.*?)[A-Za-z0-9])-\\d*").matcher(id);

                            if (matcher.useTransparentBounds(true).find()) {
                                processSeatMapSVGWithSeatsColorCode(id, paint, elem);
                            } else {
                                // Non-seat rectangles and paths are recoloured only while their
                                // paint still has Sharp's default fill, so fills set in the SVG
                                // are kept.
                                if (paint.getColor() == Sharp.mDefaultFillColor) {
                                    String colorCode = mSeatColorCodeMap.getString("defaultSeatColor");
                                    int assignedColor = Color.parseColor(colorCode);
                                    paint.setColor(assignedColor);
                                }
                            }
                        } else if (elem.getClass() == Path.class) {
                            // path is not a seat
                            if (paint.getColor() == Sharp.mDefaultFillColor) {
                                String colorCode = mSeatColorCodeMap.getString("default");
                                int assignedColor = Color.parseColor(colorCode);
                                paint.setColor(assignedColor);
                            }
                        } else if (elem.getClass() == Sharp.SvgHandler.SvgText.class) {
                            // element is text
                            paint.setColor(Color.BLACK);
                        } else {
                            // Any other element, including a rectangle without an id, gets
                            // "default" when the colour map has it, otherwise "defaultSeatColor",
                            // which must then exist.
                            String colorCode = mSeatColorCodeMap.getString("defaultSeatColor");
                            int assignedColor = Color.parseColor(colorCode);

                            // Check if default colorCode exists
                            if (mSeatColorCodeMap.hasKey("default")) {
                                colorCode = mSeatColorCodeMap.getString("default");
                                assignedColor = Color.parseColor(colorCode);
                            }

                            // Set default paint color
                            paint.setColor(assignedColor);
                        }
                    }

                    return elem;
                }

                @Override
                public <T> void onSvgElementDrawn(String id, T elem, Canvas canvas, Paint paint) {
                    // Collects pins only when assigned seats exist; element ids may be null, which
                    // never equal a seatKey.
                    if (!isNewData && mAssignedSeats != null && mAssignedSeats.size() > 0) {
                        displayAssignedSeats(id, elem);
                    }
                }
            });

            mSvg.getSharpPicture(sharpPicture -> {
                SharpDrawable sharpDrawable = sharpPicture.getDrawable();
                // The new picture is shown with a software layer.
                setLayerType(LAYER_TYPE_SOFTWARE, null);

                // The zoom and pan matrix is copied before the drawable is swapped and put back
                // afterwards, so a repaint after a data change keeps the user's current view.
                Matrix matrix = new Matrix();
                getSuppMatrix(matrix);

                setImageDrawable(sharpDrawable);
                setSuppMatrix(matrix);

                // The tree is built from the seats gathered by onSvgElement; with none gathered
                // the previous tree, if any, is kept.
                if (mAvailableSeats.size() > 0) {
                    mTree = new KdTree(mAvailableSeats);
                }
            });
        }
    }

    /**
     * Scales tap fractions by the canvas right and bottom, treating them as width and height, so
     * it assumes the canvas starts at 0,0. Example: bounds right 1000, bottom 500 and a tap at
     * (0.25, 0.5) give (250, 250).
     */
    private PointF toImageBound(float x, float y) {
        float svgW = mCanvasBounds.right;
        float svgH = mCanvasBounds.bottom;
        float imageX = svgW * x;
        float imageY = svgH * y;

        return new PointF(imageX, imageY);
    }

    /**
     * Finds the single nearest available seat to the tap, however far away, and sends its key and
     * centre together with the raw tap fractions; nothing is sent when no seat is available.
     */
    private void svgClick(float x, float y) {
        if (mAvailableSeats.size() > 0) {
            PointF position = toImageBound(x, y);

            KdTree.XYZPoint point = new KdTree.XYZPoint(position.x, position.y);

            Collection<KdTree.XYZPoint> found = mTree.nearestNeighbourSearch(1, point);
            // The tree holds only Seat objects, so the cast matches what was inserted.
            Seat seat = (Seat) found.iterator().next();

            if (seat != null) {
                WritableMap seatData = Arguments.createMap();
                seatData.putString("seatKey", seat.id);
                seatData.putString("x", String.valueOf(seat.x));
                seatData.putString("y", String.valueOf(seat.y));

                // track actual x,y
                seatData.putString("posX", String.valueOf(x));
                seatData.putString("posY", String.valueOf(y));

                // JavaScript receives this through the device event emitter under the name
                // "onSeatTap"; every value is sent as a string.
                mContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onSeatTap", seatData);
            }
        }
    }

    /**
     * Only rectangles are added, keyed by their centre, so seats drawn as paths are never
     * tappable.
     */
    private <T> void addToKdTree(T path, String key) {
        if (path.getClass() == RectF.class) {
            RectF rect = (RectF) path;
            float x = rect.centerX();
            float y = rect.centerY();
            Seat seat = new Seat(x, y, key);

            // Duplicates are skipped according to the point's equals.
            if (!mAvailableSeats.contains(seat)) {
                mAvailableSeats.add(seat);
            }
        }
    }

    /**
     * Returns null when no URL is set or reading and parsing fail; the error is logged and the
     * view stays blank until a later URL loads.
     */
    private class HttpImageRequestTask extends AsyncTask<Void, Void, Sharp> {
        @Override
        protected Sharp doInBackground(Void... params) {
            try {
                if (mSeatMapUrl != null) {
                    URL url = new URL(mSeatMapUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    InputStream in = urlConnection.getInputStream();
                    SVGParser parser = new SVGParser(in);
                    Sharp sharp = Sharp.loadString(parser.parsedSvgString);
                    sharp.withAssets(mContext.getAssets());

                    return sharp;
                }
            } catch (Exception e) {
                Log.e("RNTSvgView", e.getMessage(), e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Sharp svg) {
            // Called even after a failure; reloadSvg does nothing while mSvg is null. The map is set
            // here, on the main thread, so props that arrive while it downloads never repaint it
            // before the colour map is set. Passing false draws pins for assigned seats that were
            // set before the download finished.
            if (svg != null) {
                mSvg = svg;
            }
            reloadSvg(false);
        }
    }

    /**
     * A k-d tree point carrying the seat key so a nearest-neighbour hit can be reported by key.
     */
    private class Seat extends KdTree.XYZPoint {
        public String id;

        public Seat (double x, double y,  String key) {
            super(x, y);
            this.id = key;
        }
    }

    /**
     * Reads the whole stream into one string and minifies it before Sharp parses it; on failure
     * parsedSvgString stays null.
     */
    private class SVGParser {
        public String parsedSvgString = null;

        public SVGParser(InputStream in) {
            BufferedReader bf = null;

            try {
                bf = new BufferedReader(new InputStreamReader(in));
                StringBuilder builder = new StringBuilder();
                String line;

                while ((line = bf.readLine()) != null) {
                    // A space keeps a tag or attribute that spans lines from fusing with the next.
                    builder.append(line).append(' ');
                }

                // parseSvg turns ": " into ":" everywhere, including text, so "fill: red" becomes
                // "fill:red" and "Row: A" becomes "Row:A". It then removes comments, collapses
                // whitespace runs, drops whitespace between tags and deletes every icons and defs
                // block, so anything defined in defs is gone before rendering.
                parsedSvgString = parseSvg(builder.toString());
            } catch (Exception e) {
                Log.e("RNTSvgView", e.getMessage(), e);
            } finally {
                if (bf != null) {
                    try {
                        bf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /*
        * SVG parser
        * Minify and remove icon elements
        * */
        private String parseSvg(String svg) {
            // remove space after :
            svg = svg.replaceAll(": ", ":");

            // remove comment
            svg = svg.replaceAll("<!-(.*?)->", "");

            // remove space
            svg = svg.replaceAll("^\\s+|\\s+$|\\s+(?=\\s)", "");

            // remove space between
            svg = svg.replaceAll("\\>[\\s]+\\<", "><");

            // remove <icons></icons>
            svg = svg.replaceAll("<icons[^>]*>[\\s\\S]*?<\\/icons>", "");

            // remove <defs></defs>
            svg = svg.replaceAll("<defs[^>]*>[\\s\\S]*?<\\/defs>", "");

            // add the closing tag if it is missing
            if (svg.indexOf("</svg>") == -1) {
                // Closes a document that lacks a closing svg tag, so a truncated download can
                // still parse.
                svg = svg.concat("</svg>");
            }

            return svg;
        }
    }

    /**
     * Draws one glyph from the asset font, coloured with the "selected" colour at text size 50. It
     * is centred horizontally on the seat, with its baseline on the seat's top edge, so the pin
     * rises above the seat.
     */
    private void dropPin(Canvas canvas, Seat seat) {
        Paint paint = new Paint();
        Rect bounds = new Rect();
        String pinCode = mSeatColorCodeMap.getString("selected");

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(pinCode));
        paint.setAntiAlias(true);
        paint.setTypeface(mTypeface);
        paint.setTextSize(50);
        paint.getTextBounds("\uf041", 0, 1, bounds);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText("\uf041", (float) seat.x, (float) seat.y, paint);
    }
}
