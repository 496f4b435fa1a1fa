/*
 * Stand-in for the HN union SDK, which no registry serves. Plain code that lets the app run.
 */
package com.hn.union.ad.sdk;

import android.util.Log;

public class Ut {
    public static void logD(String msg) {
        Log.d("HNUnion", msg);
    }
}
