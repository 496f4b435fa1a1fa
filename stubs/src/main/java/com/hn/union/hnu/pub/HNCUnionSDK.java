/*
 * Stand-in for the HN union SDK, which no registry serves. Plain code that lets the app run.
 */
package com.hn.union.hnu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNEPayResultListener;
import com.hn.union.hnu.spg.intface.IHNQuerySubsResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.intface.IMissingRewardResultListener;
import com.hn.union.hnu.spg.model.EPSubscriptionInfo;
import com.hn.union.hnu.spg.model.PayInfo;
import com.hn.union.hnu.spg.model.PaymentResultInfo;
import com.hn.union.hnu.spg.model.UserInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Sign-in signs in a guest; billing answers unpaid; remote settings come from the system
 * property {@link #CUSTOM_DATA_PROPERTY}. Listener calls come on the main looper.
 */
public class HNCUnionSDK {
    private static final String TAG = "HNCUnionSDK";
    public static final String CUSTOM_DATA_PROPERTY = "hn.customData";
    private static final long SUBSCRIPTION_MS = 30L * 24 * 60 * 60 * 1000;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final List<EPSubscriptionInfo> SUBSCRIPTIONS = new ArrayList<>();
    private static PaymentResultInfo lastPaid;
    private static boolean paid;

    /**
     * For a test's own call: while set, pay succeeds.
     */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public static void onMainActivityCreate(Activity activity) {
        log("onMainActivityCreate " + activity.getClass().getSimpleName());
    }

    public static void requestCustomData(Activity activity, final IHNCustomListener listener) {
        final String data = System.getProperty(CUSTOM_DATA_PROPERTY);
        log("requestCustomData");
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    listener.onFail("no custom data: " + CUSTOM_DATA_PROPERTY + " is not set");
                } else {
                    listener.onSuccess(data);
                }
            }
        });
    }

    public static void login(Activity activity, final IHNELoginResultListener listener) {
        String userId = String.valueOf(100000000 + new SecureRandom().nextInt(900000000));
        final UserInfo userInfo = new UserInfo(userId, "guest" + userId.substring(5));
        log("login as " + userInfo);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(userInfo);
            }
        });
    }

    public static void pay(Activity activity, final PayInfo payInfo, final IHNEPayResultListener listener) {
        log("pay " + payInfo + (paid ? ": paid" : ": unpaid"));
        if (paid) {
            long now = System.currentTimeMillis();
            lastPaid = new PaymentResultInfo(payInfo.getCpOrderId(), payInfo.getPayCode());
            SUBSCRIPTIONS.add(new EPSubscriptionInfo(payInfo.getPayCode(), now, now + SUBSCRIPTION_MS));
        }
        final boolean ok = paid;
        final PaymentResultInfo result = lastPaid;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure("unpaid order " + payInfo.getCpOrderId() + " payCode " + payInfo.getPayCode());
                }
            }
        });
    }

    public static void checkMissingOrders(Activity activity, final IMissingRewardResultListener listener) {
        final PaymentResultInfo result = lastPaid;
        log("checkMissingOrders");
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    listener.onFailure("no missing order");
                } else {
                    listener.onSuccess(result);
                }
            }
        });
    }

    public static void querySubscriptionStatus(Activity activity, IHNQuerySubsResultListener listener) {
        answerSubscriptions("querySubscriptionStatus", listener);
    }

    public static void querySubscriptionRecords(Activity activity, IHNQuerySubsResultListener listener) {
        answerSubscriptions("querySubscriptionRecords", listener);
    }

    private static void answerSubscriptions(String what, final IHNQuerySubsResultListener listener) {
        final List<EPSubscriptionInfo> list = new ArrayList<>(SUBSCRIPTIONS);
        log(what + ": " + list);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(list);
            }
        });
    }

    public static void quit(Activity activity, final IHNQuitResultListener listener) {
        log("quit");
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setCancelable(false)
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public static void jumpSpecialArea(Activity activity) {
        log("jumpSpecialArea");
    }

    public static void reportUserGameInfoData(Activity activity, Map<String, String> params) {
        log("reportUserGameInfoData " + params);
    }

    public static void onEvent(Activity activity, String eventName) {
        log("onEvent " + eventName);
    }

    public static void onEventObject(Activity activity, String eventName, Map<String, String> map) {
        log("onEventObject " + eventName + " " + map);
    }

    public static void onEventValue(Activity activity, String eventName, Map<String, String> map, int value) {
        log("onEventValue " + eventName + " " + map + " " + value);
    }

    public static void onStart(Activity activity) {
        log("onStart");
    }

    public static void onRestart(Activity activity) {
        log("onRestart");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onStop(Activity activity) {
        log("onStop");
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent " + intent);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    private static void log(String msg) {
        Log.i(TAG, msg);
    }
}
