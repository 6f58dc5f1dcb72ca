/*
 * Holds six strings, each produced once by StringCodec.decode when the class is initialised, and
 * hands them out through the shared INSTANCE via plain getters. The strings come in three vertex
 * and fragment pairs. The getters never decode again or change the fields, so every caller reads
 * the same String objects. Nothing here compiles or checks the strings; whatever the decoder
 * returns is passed through unchanged.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.common;

import androidx.annotation.Keep;

import unnamed.StringCodec;

@Keep
public final class ShadersNew {
    /**
     * The getters only read static fields, so any instance gives the same results; the field is
     * not final, so other code can reassign it.
     */
    public static ShadersNew INSTANCE = new ShadersNew();

    /**
     * Static initialisers run in declaration order when the class loads, so an exception from the
     * decoder in any of these lines stops the class from loading with an
     * ExceptionInInitializerError.
     */
    private static String SimpleVertexShader = StringCodec.decode("WF9aU1lHWxJfUEUZEUZ4YGV7U0ZDWFUKOVRCQURbUERFSBFFUFUBFlNiXkJERVpaWA48U0ZFQ0RTRkFTFUBXUQMRTGVWTUJARFdxXl5fVQg/QFRES1tfVg1HVlYEFUBmV0lFWENWdllaRFYJO0dCWFcVW1RfXBoYEVY7ExVRWWliXUJYWVhcWxYIFkd/Z2FgUEdHX00WGBJQYUJCWkFfWlgJOBERW2VWTUJARFdxXl5fVRMIFlRiV0pFRF9UcFpZR1IJOEw7");
    private static String SimpleFragmentShader = StringCodec.decode("XUNWVl9GX11cEVlEVltFFlNaXVNFCidHUkdPXFhVEkdUTgMTQ2JQTkZHQ1RuXlxHUg48R1xYV0JDXhVFVFtCXlRDH3UTRmJQTkZHQ1QWO0VaX1EWX1NYXwUYE048FRZVXm53X1BUdllZWUASDBFZVEtBQ0dTAHYZQnlUS0FDR1MeEkdlSElHQERQdV1dQ1UECjlcUB1RXm13Q0xWcFpaWkQcUxEMEBEDGwYcTVZbQlJMQ1cOSz9LOA==");
    /**
     * The encoded argument is identical to SimpleVertexShader's, so getMVertexShaderVid and
     * getSimpleVertexShader return results decoded from the same input.
     */
    private static String mVertexShaderVid = StringCodec.decode("WF9aU1lHWxJfUEUZEUZ4YGV7U0ZDWFUKOVRCQURbUERFSBFFUFUBFlNiXkJERVpaWA48U0ZFQ0RTRkFTFUBXUQMRTGVWTUJARFdxXl5fVQg/QFRES1tfVg1HVlYEFUBmV0lFWENWdllaRFYJO0dCWFcVW1RfXBoYEVY7ExVRWWliXUJYWVhcWxYIFkd/Z2FgUEdHX00WGBJQYUJCWkFfWlgJOBERW2VWTUJARFdxXl5fVRMIFlRiV0pFRF9UcFpZR1IJOEw7");
    private static String mFragmentShaderVid = StringCodec.decode("DlRLQVNbRVtdXxFqfWx6c2Zpd3V9bkRcUlJTalNKRlRDQ1BfFQwVRFdDRFhfVDlFRFBVW0FYXkMRW1xRXUYSVF1eTEUIP0BUREtbX1YNR1ZWBBVAZldJRVhDVnZZWkRWCTtEQ1hVWkRYFkFTXEFBVEFwTkFTQFxQXWJ0YBVFYVNKRkRDSAo5Q1lcUhJfUFhDGRoVTT8WElVdbmtDUlJ1WlpdQBEMDUVWTUJARFcAdRleZVZNQkBEVx4RR3lUS0FDR1NxXV5DSRgIP0s/");
    private static String VertexShader4D = StringCodec.decode("WF9aU1lHWxJfUEUZEUZ4YGV7U0ZDWFUKOVRCQURbUERFSBFFUFUBFlNiXkJERVpaWA48U0ZFQ0RTRkFTFUBXUQMRTGVWTUJARFdxXl5fVQg/QFRES1tfVg1HVlYEFUBmV0lFWENWdllaRFYJO0dMQ0pcWFIWRFdSAw1cdExEWg04RF5YSRFeVF9bHhsSSjsNEVRZaWVZQVtFWEJfEwgWQHtkYnxQWUNaTRYfFlNiXkJERVpaWA48EhJHZUhJR0BEUHVdXUNVDQwTVGJQTkZHQ1RuXlxHUg48Tzg=");
    private static String FragmentShader4D = StringCodec.decode("XUNWVl9GX11cEVlEVltFFlNaXVNFCidHUkdPXFhVEkdUTgMTQ2JQTkZHQ1RuXlxHUg48R1xYV0JDXhVFVFtCXlRDH3UTRmJQTkZHQ1QWO0ZbX1NZQF8RQkxcQ1lTRwR2EldlSElHQERQDThHX1hLXkFYFkNTUQARXGpIQVoNP0BdW1URQFBaWx4cFkk4ERFbVFABFlhXQnFeXUJDEwgWQVNKRkRDSAN3HVBhU0pGRENIHRNDYlBORkdDVG5eXEdSHA04EhFHSFIBFVJcRUJeUFJIXFZbQhULEkRUUh8ZXnJPR1kSGBEZBVxSRXVaWl1AH1YNHBMFGAAfEhgRAwMBGhwWDjwSElZdcndBVFF2WV5dQxEQEUdQTkFDQFcDdQVCZ1BOQUNAVx0RW2VWTUJARFdxXl5fVRhRX0ZGXlNSVEBUXUEfDjxbVBlWQW51R1dSdV1eXkMDUBMICxUGHAIYSklYQFZXR1IJTztMJw==");

    public final String getFragmentShader4D() {
        return FragmentShader4D;
    }

    public final String getMFragmentShaderVid() {
        return mFragmentShaderVid;
    }

    public final String getMVertexShaderVid() {
        return mVertexShaderVid;
    }

    public final String getSimpleFragmentShader() {
        return SimpleFragmentShader;
    }

    public final String getSimpleVertexShader() {
        return SimpleVertexShader;
    }

    public final String getVertexShader4D() {
        return VertexShader4D;
    }
}
