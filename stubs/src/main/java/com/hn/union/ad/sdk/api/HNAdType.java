/*
 * Stand-in for the HN union SDK, which no registry serves. Plain code that lets the app run.
 */
package com.hn.union.ad.sdk.api;

public enum HNAdType {
    BANNER, INTERSTITIAL, REWARDVIDEO, FULLVIDEO, FEED
}
