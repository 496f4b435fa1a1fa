/*
 * Stand-in for the HN union SDK, which no registry serves. Plain code that lets the app run.
 */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain ad slot: a load is ready a second later; a full-screen ad shows once and closes by
 * itself a few seconds later; a banner or feed stays up until hidden. Listener calls come on the
 * main looper.
 */
public class HNAd {
    private static final String TAG = "HNAd";
    private static final long LOAD_MS = 1000;
    private static final long SHOW_MS = 3000;

    private static final List<HNAd> SLOTS = new ArrayList<>();
    private static boolean noFill;

    private final Activity activity;
    private final IHNAdListener listener;
    private final HNAdType type;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String slotId;
    private boolean loading;
    private boolean ready;
    private boolean visible;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
        SLOTS.add(this);
    }

    /**
     * For a test's own call: while set, every load fails as when no ad fills.
     */
    public static void setNoFill(boolean value) {
        noFill = value;
    }

    /**
     * For a test's own call: the player closes the banners and feeds up in this activity.
     */
    public static void closeShown(Activity activity) {
        for (final HNAd ad : SLOTS) {
            if (ad.activity == activity && ad.visible) {
                ad.visible = false;
                ad.ready = false;
                ad.post(new Runnable() {
                    @Override
                    public void run() {
                        ad.listener.onAdDismissed();
                    }
                });
            }
        }
    }

    public void loadAd(String slotId) {
        this.slotId = slotId;
        log("loadAd");
        if (loading) {
            return;
        }
        loading = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (noFill) {
                    listener.onAdFailed(new HNAdError(20001, "no fill for " + HNAd.this.slotId));
                } else {
                    ready = true;
                    listener.onAdReady();
                }
            }
        }, LOAD_MS);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String slotId) {
        this.slotId = slotId;
        log("showAd");
        if (type == HNAdType.BANNER || type == HNAdType.FEED) {
            if (ready) {
                setVisibility(true);
            } else {
                loadAd(slotId);
            }
            return;
        }
        if (!ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(new HNAdError(20002, "ad not ready: " + HNAd.this.slotId));
                }
            });
            return;
        }
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type == HNAdType.REWARDVIDEO) {
                    listener.onAdReward();
                }
                listener.onAdDismissed();
            }
        }, SHOW_MS);
    }

    public void setVisibility(boolean show) {
        log("setVisibility " + show);
        if (!ready || visible == show) {
            return;
        }
        visible = show;
        if (show) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                }
            });
        }
    }

    public void onStart() {
        log("onStart");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onDestroy() {
        log("onDestroy");
        SLOTS.remove(this);
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged");
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    private void log(String what) {
        Log.i(TAG, type + " " + slotId + " " + what);
    }
}
