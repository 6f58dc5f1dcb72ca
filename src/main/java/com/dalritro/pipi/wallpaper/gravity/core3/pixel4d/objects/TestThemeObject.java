/*
 * Builds a fixed theme entry that is installed, free and costs no tokens, with the front and
 * middle layers marked 4D and the back layer not. Only uploaded varies, since it takes the clock
 * time at construction.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import unnamed.StringCodec;

public class TestThemeObject extends ThemesListObject {
    public TestThemeObject()
    {
        super();
        backIs4D = false;
        category = 9;
        frontIs4D = true;
        idx = 2122;
        includedFront = true;
        includedMiddle = true;
        keywords = StringCodec.decode("");
        mVersion = 1;
        middleIs4D = true;
        payed = false;
        status = Status.INSTALLED;
        themeFile = StringCodec.decode("");
        themeInfo = StringCodec.decode("");
        themeName = StringCodec.decode("");
        tokensCost = 0;
        uploaded = System.currentTimeMillis();
    }
}
