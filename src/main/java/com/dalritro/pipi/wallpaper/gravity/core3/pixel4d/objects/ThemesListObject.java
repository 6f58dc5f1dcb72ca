package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.File;
import java.io.Serializable;
import org.json.JSONObject;

/** A gravity theme installed under the themes folder: its layers (back, middle, front) and flags. */
public class ThemesListObject implements Serializable {
    public enum Status { NOT_INSTALLED, INSTALLED }

    public boolean backIs4D;
    public int category;
    public boolean frontIs4D;
    public int idx;
    public boolean includedFront;
    public boolean includedMiddle;
    public String keywords;
    public int mVersion;
    public boolean middleIs4D;
    public boolean payed;
    public Status status = Status.NOT_INSTALLED;
    public String themeFile;
    public String themeInfo;
    public String themeName;
    public int tokensCost;
    public long uploaded;
    public String themesPath = "";

    public ThemesListObject() {}

    public ThemesListObject(String themesPath, JSONObject detail) {
        this.themesPath = themesPath;
        idx = detail.optInt("id", detail.optInt("", 0));
        includedFront = true;
        includedMiddle = true;
        status = Status.INSTALLED;
    }

    /** Folder of this theme's layer pictures. */
    public File getFolder() { return new File(themesPath, String.valueOf(idx)); }

    /** Picture of layer i (0 back, 1 middle, 2 front). */
    public File getLayer(int i) { return new File(getFolder(), "layer_" + i); }
}
