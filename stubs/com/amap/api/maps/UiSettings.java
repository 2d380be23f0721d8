// Stand-in for the AMap SDK class com.amap.api.maps.UiSettings: the map's control and gesture switches (a Java class
// as the SDK's is, so callers may set a switch as a property or through its setter).
package com.amap.api.maps;

public class UiSettings {
    private boolean compassEnabled = false;
    private boolean myLocationButtonEnabled = false;
    private boolean rotateGesturesEnabled = true;
    private boolean scaleControlsEnabled = false;
    private boolean scrollGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean zoomControlsEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean gestureScaleByMapCenter = false;
    private boolean zoomInByScreenCenter = false;
    private int logoBottomMargin = 0;
    private int logoLeftMargin = 0;
    private int logoPosition = 0;

    UiSettings() {
    }

    public boolean isCompassEnabled() { return compassEnabled; }
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }

    public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }

    public boolean isRotateGesturesEnabled() { return rotateGesturesEnabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }

    public boolean isScaleControlsEnabled() { return scaleControlsEnabled; }
    public void setScaleControlsEnabled(boolean enabled) { scaleControlsEnabled = enabled; }

    public boolean isScrollGesturesEnabled() { return scrollGesturesEnabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGesturesEnabled = enabled; }

    public boolean isTiltGesturesEnabled() { return tiltGesturesEnabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGesturesEnabled = enabled; }

    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }

    public boolean isZoomGesturesEnabled() { return zoomGesturesEnabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGesturesEnabled = enabled; }

    public boolean isGestureScaleByMapCenter() { return gestureScaleByMapCenter; }
    public void setGestureScaleByMapCenter(boolean enabled) { gestureScaleByMapCenter = enabled; }

    public boolean isZoomInByScreenCenter() { return zoomInByScreenCenter; }
    public void setZoomInByScreenCenter(boolean enabled) { zoomInByScreenCenter = enabled; }

    public void setLogoBottomMargin(int margin) { logoBottomMargin = margin; }

    public void setLogoLeftMargin(int margin) { logoLeftMargin = margin; }

    public void setLogoPosition(int position) { logoPosition = position; }
}
