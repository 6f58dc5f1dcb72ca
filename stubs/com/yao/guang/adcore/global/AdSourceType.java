// Stand-in for the maker's ad SDK (com.yao.guang) type of the same name, written from its callers only; no real SDK.
package com.yao.guang.adcore.global;

/** ad kinds an ad source can deliver */
public enum AdSourceType { ERROR, OTHER, SPLASH, BANNER, INTERACTION, FEED, REWARD_VIDEO, FULL_VIDEO }
