// Stand-in for the AMap SDK class com.amap.api.maps.model.CustomMapStyleOptions: a custom map style, given as data or
// as file paths (kept; the stand-in renderer draws no tiles to style). A Java class as the SDK's is, so callers may
// set a value as a property or through its setter.
package com.amap.api.maps.model;

public class CustomMapStyleOptions {
    private boolean enable = false;
    private byte[] styleData;
    private byte[] styleExtraData;
    private byte[] styleTextureData;
    private String styleDataPath;
    private String styleExtraPath;
    private String styleTexturePath;

    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }

    public byte[] getStyleData() { return styleData; }
    public void setStyleData(byte[] data) { styleData = data; }

    public byte[] getStyleExtraData() { return styleExtraData; }
    public void setStyleExtraData(byte[] data) { styleExtraData = data; }

    public byte[] getStyleTextureData() { return styleTextureData; }
    public void setStyleTextureData(byte[] data) { styleTextureData = data; }

    public String getStyleDataPath() { return styleDataPath; }
    public void setStyleDataPath(String path) { styleDataPath = path; }

    public String getStyleExtraPath() { return styleExtraPath; }
    public void setStyleExtraPath(String path) { styleExtraPath = path; }

    public String getStyleTexturePath() { return styleTexturePath; }
    public void setStyleTexturePath(String path) { styleTexturePath = path; }
}
