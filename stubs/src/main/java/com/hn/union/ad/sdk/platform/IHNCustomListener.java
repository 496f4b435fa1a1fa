/*
 * Stand-in for the HN union SDK, which no registry serves. Plain code that lets the app run.
 */
package com.hn.union.ad.sdk.platform;

public interface IHNCustomListener {
    void onSuccess(String data);

    void onFail(String msg);
}
