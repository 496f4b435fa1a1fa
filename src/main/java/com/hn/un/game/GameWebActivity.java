/*
 * Shows the packaged index.html in a full-screen WebView with JavaScript on, and exposes a
 * GameBridge object to the page. Page events go through the bridge, are posted to the UI thread
 * and land in onHandleInGame. A reward request is answered at once by
 * GameMainActivity.showRewardVideoAd, and the outcome later goes back to the page through
 * onRewarded as an onRewardResult call. onCreate assigns mWebView and onRewarded uses it, so
 * onRewarded needs onCreate to have run first.
 */
package com.hn.un.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Hosts the web game in a WebView and bridges it to the activity. The page calls the bridge
 * registered as {@link #BRIDGE_NAME}; reward results come back through the page function
 * {@link #REWARD_FUNCTION}.
 */
public class GameWebActivity extends Activity {
    private static final String TAG = GameWebActivity.class.getSimpleName();

    static final String GAME_URL = "file:///android_asset/index.html";
    static final String BRIDGE_NAME = "GameBridge";
    static final String REWARD_FUNCTION = "onRewardResult";

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl so the object is already present when the page's scripts first
        // run.
        mWebView.addJavascriptInterface(new GameBridge(), BRIDGE_NAME);
        setContentView(mWebView);
        mWebView.loadUrl(GAME_URL);
    }

    /**
     * An in-game event from the page. Subclasses decide which ads it brings.
     */
    public void onHandleInGame(String paramName, boolean state) {
        Log.i(TAG, "onHandleInGame " + paramName + " : " + state);
    }

    /**
     * Hands the reward result to the page. It may be called off the UI thread.
     */
    public void onRewarded(final boolean isReward) {
        Log.i(TAG, "onRewarded : " + isReward);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The boolean is concatenated as true or false, giving a script such as
                // onRewardResult(true). The null callback drops whatever the script returns.
                mWebView.evaluateJavascript(REWARD_FUNCTION + "(" + isReward + ")", null);
            }
        });
    }

    /**
     * The object the page calls. Its methods run on the WebView's bridge thread.
     */
    public class GameBridge {

        @JavascriptInterface
        public void onHandleInGame(final String paramName, final boolean state) {
            // Bridge methods run off the UI thread, so the activity call is posted rather than
            // made here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameWebActivity.this.onHandleInGame(paramName, state);
                }
            });
        }

        @JavascriptInterface
        public boolean showRewardVideoAd() {
            // Not posted: the page's call waits for this boolean, so the call runs on the bridge
            // thread itself.
            return GameMainActivity.showRewardVideoAd();
        }
    }
}
