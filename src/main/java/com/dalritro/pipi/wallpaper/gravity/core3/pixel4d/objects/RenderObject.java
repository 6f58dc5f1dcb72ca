/*
 * Describes a theme's rendering settings, built either with defaults in code or from a JSONObject.
 * It is Serializable, and the fixed serialVersionUID lets saved instances be read back while that
 * number stays the same. The two code constructors set the same defaults and differ only in ex.
 * The JSON constructor reads each field from the object and sets no defaults of its own.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringCodec;

public class RenderObject implements Serializable {
    public static final long serialVersionUID = 3741669080426329793L;

    public boolean original;
    public int depth;
    public boolean allowZoomAnimation;
    /**
     * Holds three values from the code constructors; from JSON its length follows the array, and
     * it stays null when the array is missing.
     */
    public float[] gyro;
    public String ex;
    public int mVersion;
    public boolean mb;
    public boolean fm;

    public String themeName;
    public String themeDesc;
    public String getFrom;

    public RenderObject() {
        themeName = StringCodec.decode("");
        themeDesc = StringCodec.decode("");
        allowZoomAnimation = true;
        gyro = new float[]{ 0.4f, 0.2f, 0.05f };
        ex = null;
    }

    public RenderObject(String ex) {
        themeName = StringCodec.decode("");
        themeDesc = StringCodec.decode("");
        allowZoomAnimation = true;
        gyro = new float[]{ 0.4f, 0.2f, 0.05f };
        this.ex = null;
        this.ex = ex;
    }

    public RenderObject(JSONObject o) {
        // Missing keys fall back to the opt defaults of false, 0 and an empty string, so
        // allowZoomAnimation ends up false here, not the true that the other constructors set.
        original = o.optBoolean(StringCodec.decode(""));
        allowZoomAnimation = o.optBoolean(StringCodec.decode(""));
        depth = o.optInt(StringCodec.decode(""));
        ex = o.optString(StringCodec.decode(""));
        fm = o.optBoolean(StringCodec.decode(""));
        getFrom = o.optString(StringCodec.decode(""));
        JSONArray a = o.optJSONArray(StringCodec.decode(""));
        if (a != null) {
            // Each element goes through optDouble, so a non-numeric entry becomes NaN instead of
            // throwing.
            gyro = new float[a.length()];
            for (int i = 0; i < a.length(); i++) gyro[i] = (float)a.optDouble(i);
        }
        mb = o.optBoolean(StringCodec.decode(""));
        mVersion = o.optInt(StringCodec.decode(""));
        themeName = o.optString(StringCodec.decode(""));
        themeDesc = o.optString(StringCodec.decode(""));
    }

    @Override
    public String toString() {
        // A null ex, getFrom or gyro is written as the text null.
        return StringCodec.decode("") +themeName+"'"
                +StringCodec.decode("") +themeDesc+"'"
                +StringCodec.decode("") +getFrom+"'"
                +StringCodec.decode("") +allowZoomAnimation
                +StringCodec.decode("") +Arrays.toString(gyro)
                +StringCodec.decode("") +ex+"'"
                +StringCodec.decode("") +mVersion
                +StringCodec.decode("") +mb
                +StringCodec.decode("") +fm+"}";
    }
}
