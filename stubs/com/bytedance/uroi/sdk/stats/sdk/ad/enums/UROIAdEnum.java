// Stand-in for the UROI stats SDK enum of the same name (no real SDK).
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {
    public enum ADN { bytedance_pangle, gdt, baidu, other }
}
