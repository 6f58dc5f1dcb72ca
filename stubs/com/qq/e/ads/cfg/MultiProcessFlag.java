// Stand-in for the GDT (Tencent ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    public static void setMultiProcess(boolean b) {}
}
