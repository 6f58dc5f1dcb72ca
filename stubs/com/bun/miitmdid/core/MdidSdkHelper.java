// Stand-in for the MSA OAID SDK class of the same name (no real SDK): the device offers no OAID; the listener hears so at once.
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** result code of the real SDK for "device not supported" */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        if (listener != null) listener.OnSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
