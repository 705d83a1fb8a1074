/*
 * Exposes RNTSvgView to React Native as a native UI component: React creates each view through
 * createViewInstance, then hands every JS prop to the matching annotated setter, which forwards
 * the value unchanged to the view.
 */
package com.ixrelia.vegascom.SVG;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RNTSvgManager extends SimpleViewManager<RNTSvgView> {
  /**
   * getName returns this, so JavaScript must request the component as "RNTMap", not by the class
   * name.
   */
  public static final String REACT_CLASS = "RNTMap";

  @Override
  protected RNTSvgView createViewInstance(ThemedReactContext reactContext) {
    return new RNTSvgView(reactContext);
  }

  @ReactProp(name = "seatMapUrl")
  public void setSeatMapUrl(RNTSvgView view, String seatMapUrl) { view.setSeatMapUrl(seatMapUrl); }

  @ReactProp(name = "seatColorCodeMap")
  public void setSeatColorCodeMap(RNTSvgView view, ReadableMap seatColorCodeMap) {
    view.setSeatColorCodeMap(seatColorCodeMap);
  }

  @ReactProp(name = "seats")
  public void setSeats(RNTSvgView view, ReadableMap seats) {view.setSeats(seats);}

  /**
   * This prop arrives as an array, unlike the map-typed seats prop.
   */
  @ReactProp(name = "assignedSeats")
  public void setAssignedSeats(RNTSvgView view, ReadableArray seats) {
    view.setAssignedSeats(seats);
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

}
