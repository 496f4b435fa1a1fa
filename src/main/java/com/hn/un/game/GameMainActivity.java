/*
 * Extends GameWebActivity so the web game runs with ads, login, pay and exit handled through
 * HNCUnionSDK and HNAd. onCreate stores the instance in the static mGameMainActivity, asks for
 * remote custom data that can replace the AD_n tuning values, builds every ad slot in initAd and
 * logs in. Game events reach onHandleInGame, which rolls randomSuccessRate against those values to
 * pick interstitial, full video, feed or banner actions through static helpers that reach the
 * slots via mGameMainActivity. The ad listeners call back into the same helpers to reload, retry
 * and reapply the wanted visibility, and a main-looper handler shows the third interstitial on a
 * repeating timer. Lifecycle callbacks go to the SDK and to each slot, and the back key may pass
 * through a rewarded video before the SDK quit flow.
 */
package com.hn.un.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GameMainActivity drives the ad slots, login, pay and exit flow for the web game through the
 * HN union SDK. Most helpers are static and reach this instance through mGameMainActivity.
 * <p>
 * 1000002877	全屏视频
 * <p>
 * 1000002878	feed广告
 * <p>
 * 1000002879	banner1广告
 * <p>
 * 1000002882	激励视频广告
 * <p>
 * 1000002883	插屏广告
 * <p>
 * 1000004184   banner2广告
 * <p>
 * 1000004185   激励视频广告2
 */
@SuppressWarnings("ConstantConditions")
public class GameMainActivity extends GameWebActivity {
    /**
     * Log tag shared by every Log.i call here, including those inside the anonymous listeners.
     */
    private static final String TAG = GameMainActivity.class.getSimpleName();

    //tf2包名
    private static final String SUB_PKG = ".tf2";

    /**
     * Written in onCreate and read by every static helper, so those helpers need onCreate to have
     * run; calling them earlier dereferences null.
     */
    public static GameMainActivity mGameMainActivity;

    /**
     * Each slot is created at most once by initAd and is forwarded every lifecycle callback below;
     * the null checks there keep a repeat initAd call from replacing a live slot.
     */
    private HNAd interstitialAd;
    private HNAd interstitialAd2;
    private HNAd interstitialAd3;
    private HNAd rewardVideoAd;
    private HNAd rewardVideoAd2;
    private HNAd bannerAd;
    private HNAd bannerAd2;
    private HNAd fullVideoAd;
    private HNAd feedAd;
    private HNAd feedAd2;

    /**
     * Shared by all three interstitials: set on show and cleared on failure or dismissal, so while
     * any one is on screen every showInterstitialAd variant returns early.
     */
    private boolean isShowInter;

    /**
     * Wanted visibility for each feed or banner slot, written by the setters even before the slot
     * is ready and reapplied by that slot's onAdReady.
     */
    private boolean mFeedIsShow;
    private boolean mFeedIsShow2;
    private boolean mBannerIsShow;
    private boolean mBannerIsShow2;

    /**
     * Time of the last accepted show attempt, in milliseconds; 0 means no attempt yet and makes
     * the next call pass the 3 s window.
     */
    private static long mRewardVideoTime = 0;
    private static long mRewardVideoTime2 = 0;
    private static long mFullVideoTime = 0;

    private static boolean isInGame;


    //开关值名称
    private static final String EVENT_SWITCH = "eventSwitch";
    //值名称
    private static final String EVENT_VALUE = "eventValue";
    //ID名称
    private static final String EVENT_ID = "eventId";
    /**
     * Each AD_n key matches an eventId in the custom data; the default beside it stays until an
     * entry with that id has eventSwitch true.
     */
    private final String AD_0 = "AD_0";
    /**
     * Percent chance that d_hs_1 and d_ns show the full video instead of the first interstitial.
     */
    private int AD_0_VALUE = 20;

    private final String AD_1 = "AD_1";
    /**
     * Percent chance that v_vi, d_Ai, d_Ti and d_ss try interstitial 2.
     */
    private int AD_1_VALUE = 10;

    private final String AD_2 = "AD_2";
    /**
     * Percent chance that d_Ei, d_Oi, d_Oi_open and d__i try interstitial 2.
     */
    private static int AD_2_VALUE = 10;

    private final String AD_3 = "AD_3";
    /**
     * Minimum gap in whole seconds between interstitial 2 shows; custom data giving 0 or less
     * falls back to 5.
     */
    private static int AD_3_VALUE = 5;

    private final String AD_4 = "AD_4";
    /**
     * Percent chance that each tick of the SHOW_INT3_TAG timer shows interstitial 3.
     */
    public static int AD_4_VALUE = 10;

    private final String AD_5 = "AD_5";
    /**
     * Period of that timer in seconds; custom data giving 0 or less falls back to 90.
     */
    public static int AD_5_VALUE = 90;

    private final String AD_6 = "AD_6";
    /**
     * Percent chance that s_ds shows interstitial 3 once after stopping the timer.
     */
    private int AD_6_VALUE = 10;

    private final String AD_7 = "AD_7";
    public static int AD_7_VALUE = 10;

    private final String AD_8 = "AD_8";
    /**
     * Percent chance that d_os, d_ns and d_ss show the first feed slot.
     */
    private int AD_8_VALUE = 10;

    private final String AD_9 = "AD_9";
    /**
     * Percent chance that d_Ei, d_Oi_open and d__i show the first feed slot.
     */
    private static int AD_9_VALUE = 10;

    private final String AD_10 = "AD_10";
    /**
     * Percent chance that the back key first tries rewarded video 2.
     */
    private static int AD_10_VALUE = 5;

    private final String AD_11 = "AD_11";
    /**
     * Gate: any non-zero value makes the feed, banner, full video and interstitial helpers return
     * at once; the rewarded video helpers do not check it.
     */
    private static int AD_11_VALUE = 0;

    /**
     * Message code for the interstitial 3 timer; removeMessages with it cancels the whole timer
     * chain.
     */
    private static final int SHOW_INT3_TAG = 1000;

    /**
     * True when the package name contains ".tf2"; a null context gives false.
     */
    private static boolean isTf2(Context context) {
        if (context == null) return false;
        if (context.getPackageName().contains(SUB_PKG)) return true;
        return false;
    }

    /**
     * super runs first, then the instance is stored so the listeners and setFeedShow2 below can
     * reach it through the static helpers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGameMainActivity = this;
        HNCUnionSDK.onMainActivityCreate(this);

        // The reply is read as JSON with a customEvents array whose entries carry eventId,
        // eventSwitch and eventValue; for example
        // {"eventId":"AD_0","eventSwitch":true,"eventValue":"35"} sets AD_0_VALUE to 35.
        requestCustomData(this, new IHNCustomListener() {
            @Override
            public void onSuccess(String str) {
                Log.i(TAG, "custom data str : " + str);
                try {

                    // A null or empty string skips parsing and leaves every AD_n value as it is.
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject jsonObject = new JSONObject(str);
                        JSONArray eventArray = jsonObject.optJSONArray("customEvents");

                        if (eventArray != null) {
                            // Entries apply in array order, so when one id appears twice with the
                            // switch on, the later value wins; an eventId matching no case is
                            // ignored.
                            for (int i = 0; i < eventArray.length(); i++) {
                                JSONObject eventObjectJson = eventArray.getJSONObject(i);

                                // optBoolean gives false for a missing eventSwitch, so such an
                                // entry changes nothing apart from the AD_3 and AD_5 floor checks.
                                boolean isOpenValue = eventObjectJson.optBoolean(EVENT_SWITCH);
                                //只有当开关值打开，并且这条记录满足对应的标识符时，才将开关值和开关值写入对应的缓存。
                                String idValue = eventObjectJson.optString(EVENT_ID);
                                switch (idValue) {
                                    case AD_0:
                                        if (isOpenValue) {
                                            // A missing eventValue yields the current value as
                                            // text, so parsing it keeps the value; a non-numeric
                                            // eventValue throws NumberFormatException into the
                                            // outer catch and abandons every later entry.
                                            String value = eventObjectJson.optString(EVENT_VALUE, String.valueOf(AD_0_VALUE));
                                            AD_0_VALUE = Integer.parseInt(value);
                                        }
                                        break;
                                    case AD_1:
                                        if (isOpenValue) {
                                            String value = eventObjectJson.optString(EVENT_VALUE, String.valueOf(AD_1_VALUE));
                                            AD_1_VALUE = Integer.parseInt(value);
                                        }
                                        break;
                                    case AD_2:
                                        if (isOpenValue) {
                                            String value = eventObjectJson.optString(EVENT_VALUE, String.valueOf(AD_2_VALUE));
                                            AD_2_VALUE = Integer.parseInt(value);
                                        }
                                        break;
                                    case AD_3:
                                        if (isOpenValue) {
                                            String value = eventObjectJson.optString(EVENT_VALUE, String.valueOf(AD_3_VALUE));
                                            AD_3_VALUE = Integer.parseInt(value);
                                        }
                                        // Applies whether or not the switch is on: a stored value
                                        // of 0 or below, such as eventValue "-3", becomes 5 so the
                                        // interstitial 2 gap stays positive.
                                        if (AD_3_VALUE <= 0) {
                                            AD_3_VALUE = 5;
                                        }
                                        break;
                                    case AD_4:
                                        if (isOpenValue) {
                                            String value = eventObjectJson.optString(EVENT_VALUE, String.valueOf(AD_4_VALUE));
                                            AD_4_VALUE = Integer.parseInt(value);
                                        }
                                        break;
                                    case AD_5:
                                        if (isOpenValue) {
                                            String value = eventObjectJson.optString(EVENT_VALUE, String.valueOf(AD_5_VALUE));
                                            AD_5_VALUE = Integer.parseInt(value);
                                        }
                                        // Same floor for the timer period, so SHOW_INT3_TAG is
                                        // never queued with a zero or negative delay.
                                        if (AD_5_VALUE <= 0) {
                                            AD_5_VALUE = 90;
                                        }
                                        break;
                                    case AD_6:
                                        if (isOpenValue) {
                                            String value = eventObjectJson.optString(EVENT_VALUE, String.valueOf(AD_6_VALUE));
                                            AD_6_VALUE = Integer.parseInt(value);
                                        }
                                        break;
                                    case AD_7:
                                        if (isOpenValue) {
                                            String value = eventObjectJson.optString(EVENT_VALUE, String.valueOf(AD_7_VALUE));
                                            AD_7_VALUE = Integer.parseInt(value);
                                        }
                                        break;
                                    case AD_8:
                                        if (isOpenValue) {
                                            String value = eventObjectJson.optString(EVENT_VALUE, String.valueOf(AD_8_VALUE));
                                            AD_8_VALUE = Integer.parseInt(value);
                                        }
                                        break;
                                    case AD_9:
                                        if (isOpenValue) {
                                            String value = eventObjectJson.optString(EVENT_VALUE, String.valueOf(AD_9_VALUE));
                                            AD_9_VALUE = Integer.parseInt(value);
                                        }
                                        break;
                                    case AD_10:
                                        if (isOpenValue) {
                                            String value = eventObjectJson.optString(EVENT_VALUE, String.valueOf(AD_10_VALUE));
                                            AD_10_VALUE = Integer.parseInt(value);
                                        }
                                        break;
                                    case AD_11:
                                        if (isOpenValue) {
                                            String value = eventObjectJson.optString(EVENT_VALUE, String.valueOf(AD_11_VALUE));
                                            AD_11_VALUE = Integer.parseInt(value);
                                        }
                                        break;
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // Values already applied from earlier entries stay in effect after a failure.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String s) {
                Log.i(TAG, s);
            }
        });

        // Slots are built, login starts and the second feed is requested in this order, each using
        // whatever AD_n values are current when it runs.
        initAd();
        login();
        // Records that feed 2 should show; if feedAd2 is not ready this starts loadFeedAd2, and
        // feedAd2's onAdReady later reapplies mFeedIsShow2.
        setFeedShow2(true);
    }


    /**
     * Returns true with about successValue percent probability by comparing it with randNum + 1;
     * e.g. 20 succeeds for randNum 0 to 19, 20 outcomes of 100, and 100 always succeeds. 0,
     * negatives and values above 100 always return false, so an AD_n value of 0 turns its branch
     * off.
     */
    static boolean randomSuccessRate(int successValue) {

        if (successValue > 0 && successValue <= 100) {
            // Math.random() is in [0, 1), so the cast gives 0 to 99 and randNum + 1 is 1 to 100.
            int randNum = (int) (Math.random() * 100); // 生成一个0~99之间的随机数
            Ut.logD("传入的成功概率是：" + successValue + ", 算是的结果为：" + (randNum + 1));
            if (successValue >= (randNum + 1)) {
                return true;
            }
        }
        return false;

    }


    /**
     * 请求自定义下发数据
     *
     * @param activity
     */
    public static void requestCustomData(Activity activity, IHNCustomListener listener) {
        // Passes straight to the SDK; the listener receives the raw string handled in onCreate.
        HNCUnionSDK.requestCustomData(activity, listener);
    }

    /**
     * Creates each slot with its own listener; interstitial, reward and full video slots start
     * loading at once, while banner and feed slots wait for their first show request.
     */
    public void initAd() {
        if (bannerAd == null) {
            bannerAd = new HNAd(this, new IHNAdListener() {

                // Failure retries counted per listener; nothing resets it, so after six failures
                // the banner stops retrying on failure.
                private int reload;

                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "banner onAdFailed: " + error.toString());
                    // Each failure under the cap posts setBannerShow(true) 15 000 ms later; the
                    // seventh failure posts nothing.
                    if (reload < 6) {
                        reload++;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setBannerShow(true);
                            }
                        }, 15 * 1000);
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // Reapplies the last wanted state, so a hide that came while loading keeps the
                    // ready banner hidden.
                    setBannerShow(mBannerIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");

                    // A click asks for the banner again after 15 s; this path does not count
                    // against reload.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setBannerShow(true);
                        }
                    }, 15 * 1000);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    // Clears the wanted state first, so a banner that becomes ready before the 15
                    // s post runs stays hidden until setBannerShow(true) runs.
                    mBannerIsShow = false;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setBannerShow(true);
                        }
                    }, 15 * 1000);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }

        if (bannerAd2 == null) {
            bannerAd2 = new HNAd(this, new IHNAdListener() {

                // Same retry and re-show scheme as bannerAd, driving setBannerShow2 with its own
                // counter and flags.
                private int reload;

                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "banner2 onAdFailed: " + error.toString());

                    if (reload < 6) {
                        reload++;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setBannerShow2(true);
                            }
                        }, 15 * 1000);
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    setBannerShow2(mBannerIsShow2);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setBannerShow2(true);
                        }
                    }, 15 * 1000);
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    mBannerIsShow2 = false;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setBannerShow2(true);
                        }
                    }, 15 * 1000);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }

        if (interstitialAd == null) {
            interstitialAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                    // Marks an interstitial as on screen so no other interstitial helper shows one
                    // on top of it.
                    isShowInter = true;
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "interstitial onAdFailed: " + error.toString());
                    isShowInter = false;
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                    isShowInter = false;
                    // Requests the next ad as soon as this one closes, so the next show call can
                    // find it loaded.
                    if (interstitialAd != null) {
                        interstitialAd.loadAd("1000002883");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            // First load here lets the first showInterstitialAd find the slot ready.
            interstitialAd.loadAd("1000002883");
        }

        if (interstitialAd2 == null) {
            interstitialAd2 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial2 onAdShow");
                    isShowInter = true;
                    // lastShowTime is stamped at show and again at dismissal, so the AD_3_VALUE
                    // gap counts from the later of the two.
                    lastShowTime = System.currentTimeMillis();
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "interstitial2 onAdFailed: " + error.toString());
                    isShowInter = false;
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial2 onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial2 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial2 onAdDismissed");
                    isShowInter = false;
                    if (interstitialAd2 != null) {
                        interstitialAd2.loadAd("1000002899");
                    }

                    lastShowTime = System.currentTimeMillis();

                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial2 onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            // Interstitial 2 uses its own slot id and is the only interstitial that updates
            // lastShowTime.
            interstitialAd2.loadAd("1000002899");
        }

        if (interstitialAd3 == null) {
            interstitialAd3 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial3 onAdShow");
                    isShowInter = true;
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "interstitial3 onAdFailed: " + error.toString());
                    isShowInter = false;
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial3 onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial3 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial3 onAdDismissed");
                    isShowInter = false;
                    if (interstitialAd3 != null) {
                        interstitialAd3.loadAd("1000002900");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial3 onAdReward");
                }
            }, HNAdType.INTERSTITIAL);

            interstitialAd3.loadAd("1000002900");
        }


        if (rewardVideoAd == null) {
            rewardVideoAd = new HNAd(this, new IHNAdListener() {

                // Set by onAdReward and read at dismissal, so a video closed before its reward
                // reports false.
                private boolean isReward;

                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    if (rewardVideoAd != null) {
                        rewardVideoAd.loadAd("1000002882");
                    }
                    // The reward result is delivered only on dismissal, after the reload is
                    // requested; clearing the flag afterwards keeps the next view from inheriting
                    // true.
                    onRewarded(isReward);
                    isReward = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    isReward = true;
                }
            }, HNAdType.REWARDVIDEO);
            rewardVideoAd.loadAd("1000002882");
        }

        if (rewardVideoAd2 == null) {
            rewardVideoAd2 = new HNAd(this, new IHNAdListener() {

                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo2 onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "rewardVideo2 onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo2 onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo2 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo2 onAdDismissed");
                    if (rewardVideoAd2 != null) {
                        rewardVideoAd2.loadAd("1000004185");
                    }
                    // Closing rewarded video 2 always starts the exit flow, which is how the back
                    // key reaches exitGame after this video.
                    GameMainActivity.this.exitGame();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo2 onAdReward");
                }
            }, HNAdType.REWARDVIDEO);
            rewardVideoAd2.loadAd("1000004185");
        }

        if (fullVideoAd == null) {
            fullVideoAd = new HNAd(this, new IHNAdListener() {

                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "fullVideo onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    if (fullVideoAd != null) {
                        fullVideoAd.loadAd("1000002877");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                }
            }, HNAdType.FULLVIDEO);
            fullVideoAd.loadAd("1000002877");
        }

        if (feedAd == null) {
            feedAd = new HNAd(this, new IHNAdListener() {

                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "feed onAdFailed: " + error.toString());
                    // A failed first feed falls back to showing banner 2.
                    setBannerShow2(true);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    // Reapplies the wanted state once loaded, so only a still-wanted feed becomes
                    // visible.
                    setFeedShow(mFeedIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    // Only clears the wanted state; unlike feed 2, nothing is scheduled to show it
                    // again.
                    mFeedIsShow = false;

                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
        }

        if (feedAd2 == null) {
            feedAd2 = new HNAd(this, new IHNAdListener() {

                private int reload;

                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed2 onAdShow");
                    // A successful show resets the counter, so the cap of six covers failures and
                    // dismissals since the last show.
                    reload = 0;
                }

                @Override
                public void onAdFailed(HNAdError error) {

                    Log.i(TAG, "feed2 onAdFailed: " + error.toString());

                    // Feed 2 retries after 45 000 ms, three times the banner delay.
                    if (reload < 6) {
                        reload++;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setFeedShow2(true);
                            }
                        }, 45 * 1000);
                    }
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed2 onAdReady");
                    setFeedShow2(mFeedIsShow2);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed2 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed2 onAdDismissed");
                    mFeedIsShow2 = false;
                    // Dismissals share the same counter as failures, so both together are limited
                    // to six re-shows between successful shows.
                    if (reload < 6) {
                        reload++;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setFeedShow2(true);
                            }
                        }, 45 * 1000);
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed2 onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * 可以在该方法中设置广告展示逻辑
     *
     * @param paramName 参数名
     * @param state     状态
     */
    @Override
    public void onHandleInGame(String paramName, boolean state) {
        // Base handling runs first; then each known paramName maps to ad actions, and unknown
        // names change nothing here.
        super.onHandleInGame(paramName, state);

        if ("d_yi".equals(paramName)) {
            if (state) {
                // d_yi shows the first interstitial and the feed on every true event and ignores
                // false.
                showInterstitialAd();
                setFeedShow(true);
            }
        } else if ("d_hs".equals(paramName)) {
            if (state) {
                showInterstitialAd();
            }
        } else if ("d_hs_1".equals(paramName)) {
            if (state) {

                // One roll picks one of the two; with AD_0_VALUE 20 the full video is chosen about
                // one time in five and the interstitial otherwise.
                if (randomSuccessRate(AD_0_VALUE)) {
                    showFullVideoAd();
                } else {
                    showInterstitialAd();
                }

            }
        } else if ("d_os".equals(paramName)) {
            if (state) {
                showInterstitialAd();

                // The feed uses a separate roll, so it may appear with or without the
                // interstitial.
                if (randomSuccessRate(AD_8_VALUE)) {
                    setFeedShow(true);
                }

            } else {
                // A false state always hides the feed regardless of any roll.
                setFeedShow(false);
            }

        } else if ("d_ns".equals(paramName)) {
            if (state) {

                if (randomSuccessRate(AD_0_VALUE)) {
                    showFullVideoAd();
                } else {
                    showInterstitialAd();
                }

                if (randomSuccessRate(AD_8_VALUE)) {
                    setFeedShow(true);
                }

            } else {
                setFeedShow(false);
            }
        } else if ("v_vi".equals(paramName)) {
            if (state) {
                if (randomSuccessRate(AD_1_VALUE)) {
                    // Even after a successful roll, showInterstitialAd2 may still skip because of
                    // the AD_3_VALUE gap or isShowInter.
                    showInterstitialAd2();
                }
            }
        } else if ("d_Ai".equals(paramName)) {
            if (state) {
                if (randomSuccessRate(AD_1_VALUE)) {
                    showInterstitialAd2();
                }

                // d_Ai shows the feed on every true event, unlike the rolled feed of the other
                // events.
                setFeedShow(true);
            } else {
                setFeedShow(false);
            }
        } else if ("d_Ti".equals(paramName)) {
            if (state) {
                if (randomSuccessRate(AD_1_VALUE)) {
                    showInterstitialAd2();
                }
            }
        } else if ("d_ss".equals(paramName)) {
            if (state) {

                if (randomSuccessRate(AD_1_VALUE)) {
                    showInterstitialAd2();
                }

                if (randomSuccessRate(AD_8_VALUE)) {
                    setFeedShow(true);
                }
            } else {
                setFeedShow(false);
            }
        } else if ("d_Ei".equals(paramName)) {
            if (state) {
                if (randomSuccessRate(AD_2_VALUE)) {
                    showInterstitialAd2();
                }
                if (randomSuccessRate(AD_9_VALUE)) {
                    setFeedShow(true);
                }
            } else {
                setFeedShow(false);
            }
        } else if ("d_Oi".equals(paramName)) {
            if (state) {
                if (randomSuccessRate(AD_2_VALUE)) {
                    showInterstitialAd2();
                }

            } else {
                // d_Oi never shows the feed, only hides it on false.
                setFeedShow(false);
            }

        } else if ("d_Oi_open".equals(paramName)) {
            if (state) {
                if (randomSuccessRate(AD_2_VALUE)) {
                    showInterstitialAd2();
                }
                if (randomSuccessRate(AD_9_VALUE)) {
                    setFeedShow(true);
                }

            }
        } else if ("d__i".equals(paramName)) {
            if (state) {
                if (randomSuccessRate(AD_2_VALUE)) {
                    showInterstitialAd2();
                }
                if (randomSuccessRate(AD_9_VALUE)) {
                    setFeedShow(true);
                }

            } else {
                setFeedShow(false);
            }

        } else if ("s_cs".equals(paramName)) {


            if (state) {

                // Removing pending messages first keeps a single timer chain; each repeated s_cs
                // would otherwise add another. With AD_5_VALUE 90 the first tick comes 90 000 ms
                // later.
                mHandler.removeMessages(SHOW_INT3_TAG);
                mHandler.sendEmptyMessageDelayed(SHOW_INT3_TAG, AD_5_VALUE * 1000);

                // s_cs true shows banner 2 and false hides banner 1; s_ds below does the opposite
                // pair.
                setBannerShow2(true);
            } else {
                setBannerShow(false);
            }
        } else if ("s_ds".equals(paramName)) {

            if (state) {

                // s_ds true stops the timer, then gives interstitial 3 one AD_6_VALUE roll.
                mHandler.removeMessages(SHOW_INT3_TAG);
                if (randomSuccessRate(AD_6_VALUE)) {
                    showInterstitialAd3();
                }

                setBannerShow(true);
            } else {
                setBannerShow2(false);
            }
        }

    }

    /**
     * Static handler on the main looper, so ticks run on the UI thread and outlive no instance
     * reference of their own; it reaches the slot through showInterstitialAd3.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == SHOW_INT3_TAG) {
                Ut.logD("AD_4_VALUE:" + AD_4_VALUE + " AD_5_VALUE:" + AD_5_VALUE);

                // Each tick rolls AD_4_VALUE afresh; with the default 10 about one tick in ten
                // shows interstitial 3.
                if (randomSuccessRate(AD_4_VALUE)) {
                    showInterstitialAd3();
                }
                // Reposts whatever the roll gave, so the chain keeps running until s_ds removes
                // it; AD_5_VALUE is read each tick, so a new period takes effect from the next
                // tick.
                mHandler.sendEmptyMessageDelayed(SHOW_INT3_TAG, AD_5_VALUE * 1000);
            }
        }
    };

    /**
     * 加载native广告
     */
    public static void loadFeedAd() {
        // The AD_11 gate returns before any state is touched.
        if (AD_11_VALUE != 0) {
            Log.i(TAG, "go next.");
            return;
        }

        Log.i(TAG, "加载feed广告---->");
        // showAd runs 300 ms later on the main looper whatever thread called this; feedAd's
        // onAdReady then decides visibility from mFeedIsShow.
        if (mGameMainActivity.feedAd != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGameMainActivity.feedAd.showAd("1000002878");
                }
            }, 300);
        }
    }

    /**
     * 加载native广告
     */
    public static void loadFeedAd2() {
        if (AD_11_VALUE != 0) {
            Log.i(TAG, "go next.");
            return;
        }

        Log.i(TAG, "加载feed广告2---->");
        if (mGameMainActivity.feedAd2 != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Feed 2 uses a different slot id from the first feed.
                    mGameMainActivity.feedAd2.showAd("1000002898");
                }
            }, 300);
        }
    }

    /**
     * 设置native广告，展示、隐藏
     */
    public static void setFeedShow(boolean isShow) {
        if (AD_11_VALUE != 0) {
            Log.i(TAG, "go next.");
            return;
        }

        // Stored before the slot check so onAdReady and the delayed post below read the latest
        // request.
        mGameMainActivity.mFeedIsShow = isShow;

        if (mGameMainActivity.feedAd != null) {

            Log.i(TAG, "设置feed广告Visibility：" + isShow);

            if (isShow) {

                // When the ad is ready, the wanted state is applied 300 ms later, so a hide that
                // comes in between wins. Hiding happens at once.
                if (mGameMainActivity.feedAd.isReady()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGameMainActivity.feedAd.setVisibility(mGameMainActivity.mFeedIsShow);
                        }
                    }, 300);

                } else {
                    // Not ready: loadFeedAd calls showAd, and the listener's onAdReady calls
                    // setFeedShow again with the stored state.
                    loadFeedAd();
                }

            } else {
                // Hiding is applied at once and needs no readiness check.
                mGameMainActivity.feedAd.setVisibility(false);
            }
        }
    }

    /**
     * 设置native广告，展示、隐藏
     */
    public static void setFeedShow2(boolean isShow) {
        if (AD_11_VALUE != 0) {
            Log.i(TAG, "go next.");
            return;
        }

        mGameMainActivity.mFeedIsShow2 = isShow;

        if (mGameMainActivity.feedAd2 != null) {

            Log.i(TAG, "设置feed广告2Visibility：" + isShow);

            if (isShow) {

                if (mGameMainActivity.feedAd2.isReady()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the flag when the post runs, so setFeedShow2(false) within the
                            // 300 ms keeps feed 2 hidden.
                            mGameMainActivity.feedAd2.setVisibility(mGameMainActivity.mFeedIsShow2);
                        }
                    }, 300);

                } else {
                    // Not ready: loading goes through loadFeedAd2, and feedAd2's onAdReady
                    // reapplies the stored state.
                    loadFeedAd2();
                }

            } else {
                mGameMainActivity.feedAd2.setVisibility(false);
            }
        }
    }

    /**
     * 加载全屏视频广告
     */
    public static void loadFullVideoAd() {
        if (AD_11_VALUE != 0) {
            Log.i(TAG, "go next.");
            return;
        }

        if (mGameMainActivity.fullVideoAd != null) {
            Log.i(TAG, "加载全屏视频广告---->");
            // Uses the same slot id as showFullVideoAd and the listener's reload.
            mGameMainActivity.fullVideoAd.loadAd("1000002877");
        }
    }

    /**
     * 展示全屏视频广告
     */
    public static void showFullVideoAd() {
        if (AD_11_VALUE != 0) {
            Log.i(TAG, "go next.");
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        // With no earlier attempt the difference is forced to 3001; a second call 2000 ms after
        // the first gives 2000, not above 3000, and does nothing.
        long timeDiff = 0L != mFullVideoTime ? currentTimeMillis - mFullVideoTime : 3000L + 1;
        if (timeDiff > 3000L) {
            // Stamped before the readiness check, so a not-ready attempt also opens a new 3 s
            // window.
            mFullVideoTime = currentTimeMillis;
            if (mGameMainActivity.fullVideoAd != null) {
                if (mGameMainActivity.fullVideoAd.isReady()) {
                    Log.i(TAG, "展示全屏视频广告...");
                    mGameMainActivity.fullVideoAd.showAd("1000002877");
                } else {
                    Log.i(TAG, "full video ad is not ready");
                    // A not-ready slot only starts a load; the caller gets no notice that nothing
                    // was shown.
                    mGameMainActivity.fullVideoAd.loadAd("1000002877");
                }
            }
        }
    }

    /**
     * 加载激励视频广告
     */
    public static void loadRewardVideoAd() {
        // Neither reward loader checks AD_11_VALUE.
        if (mGameMainActivity.rewardVideoAd != null) {
            Log.i(TAG, "加载激励视频广告---->");
            mGameMainActivity.rewardVideoAd.loadAd("1000002882");
        }
    }

    /**
     * 加载激励视频广告2
     */
    public static void loadRewardVideoAd2() {
        if (mGameMainActivity.rewardVideoAd2 != null) {
            Log.i(TAG, "加载激励视频广告2---->");
            mGameMainActivity.rewardVideoAd2.loadAd("1000004185");
        }
    }

    /**
     * 展示激励视频广告
     *
     * @return 是否已展示广告
     */
    public static boolean showRewardVideoAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // Same 3 s window as the full video, with its own timestamp.
        long timeDiff = 0L != mRewardVideoTime ? currentTimeMillis - mRewardVideoTime : 3000L + 1;
        if (timeDiff > 3000L) {
            mRewardVideoTime = currentTimeMillis;
            if (mGameMainActivity.rewardVideoAd != null) {
                if (mGameMainActivity.rewardVideoAd.isReady()) {
                    Log.i(TAG, "展示激励视频广告...");
                    mGameMainActivity.rewardVideoAd.showAd("1000002882");
                    // True means only that showAd was called; whether a reward was earned arrives
                    // later through onRewarded on dismissal.
                    return true;
                } else {
                    Log.i(TAG, "reward video ad is not ready");
                    mGameMainActivity.rewardVideoAd.loadAd("1000002882");
                    // The not-ready path reports no reward at once, so the game is not left
                    // waiting for a callback that will not come.
                    mGameMainActivity.onRewarded(false);
                    // The toast is posted to the main looper so it works from any calling thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mGameMainActivity, "暂无广告，请稍等。", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        } else {
            // A repeat call within 3 s also reports no reward, e.g. a quick double tap.
            mGameMainActivity.onRewarded(false);
        }
        return false;
    }

    /**
     * 展示激励视频广告2
     *
     * @return 是否已展示广告
     */
    public static boolean showRewardVideoAd2() {
        // Same window as showRewardVideoAd but with no onRewarded call or toast; a false return
        // leaves the fallback to the caller.
        long currentTimeMillis = System.currentTimeMillis();
        long timeDiff = 0L != mRewardVideoTime2 ? currentTimeMillis - mRewardVideoTime2 : 3000L + 1;
        if (timeDiff > 3000L) {
            mRewardVideoTime2 = currentTimeMillis;
            if (mGameMainActivity.rewardVideoAd2 != null) {
                if (mGameMainActivity.rewardVideoAd2.isReady()) {
                    Log.i(TAG, "展示激励视频广告2...");
                    mGameMainActivity.rewardVideoAd2.showAd("1000004185");
                    return true;
                } else {
                    Log.i(TAG, "reward video ad2 is not ready");
                    mGameMainActivity.rewardVideoAd2.loadAd("1000004185");
                }
            }
        }
        return false;
    }

    /**
     * Written only by interstitial 2's listener; it starts at 0, so the first gap check always
     * passes.
     */
    private static long lastShowTime;

    /**
     * 展示插屏
     */
    public static void showInterstitialAd() {
        if (AD_11_VALUE != 0) {
            Log.i(TAG, "go next.");
            return;
        }

        // An interstitial already on screen blocks this call entirely, without a load.
        if (mGameMainActivity.isShowInter) {
            return;
        }

        if (mGameMainActivity.interstitialAd != null) {
            if (mGameMainActivity.interstitialAd.isReady()) {
                Log.i(TAG, "展示插屏---->");
                // When not ready the slot only starts loading, so this call shows nothing and a
                // later call can.
                mGameMainActivity.interstitialAd.showAd("1000002883");
            } else {
                Log.i(TAG, "加载插屏---->");
                mGameMainActivity.interstitialAd.loadAd("1000002883");
            }
        }
    }

    /**
     * 展示插屏2，距上次展示不足AD_3_VALUE秒时不展示
     */
    public static void showInterstitialAd2() {
        if (AD_11_VALUE != 0) {
            Log.i(TAG, "go next.");
            return;
        }

        // Elapsed milliseconds are divided by 1000 in integer math: with AD_3_VALUE 5, 4900 ms
        // gives 4 and returns, 5000 ms gives 5 and goes on.
        if (Math.abs(lastShowTime - System.currentTimeMillis()) / 1000 < AD_3_VALUE) {
            Log.i(TAG, "3 value return.");
            return;
        }

        if (mGameMainActivity.isShowInter) {
            return;
        }

        if (mGameMainActivity.interstitialAd2 != null) {
            if (mGameMainActivity.interstitialAd2.isReady()) {
                Log.i(TAG, "展示插屏2---->");
                mGameMainActivity.interstitialAd2.showAd("1000002899");
            } else {
                Log.i(TAG, "加载插屏2---->");
                mGameMainActivity.interstitialAd2.loadAd("1000002899");
            }
        }
    }

    /**
     * Called by the timer and by s_ds; the isShowInter check applies, but no time gap.
     */
    public static void showInterstitialAd3() {
        if (AD_11_VALUE != 0) {
            Log.i(TAG, "go next.");
            return;
        }

        if (mGameMainActivity.isShowInter) {
            return;
        }

        if (mGameMainActivity.interstitialAd3 != null) {
            if (mGameMainActivity.interstitialAd3.isReady()) {
                Log.i(TAG, "展示插屏3---->");
                mGameMainActivity.interstitialAd3.showAd("1000002900");
            } else {
                Log.i(TAG, "加载插屏3---->");
                mGameMainActivity.interstitialAd3.loadAd("1000002900");
            }
        }
    }

    /**
     * 加载banner广告
     */
    public static void loadBanner() {
        if (AD_11_VALUE != 0) {
            Log.i(TAG, "go next.");
            return;
        }

        if (mGameMainActivity.bannerAd != null) {
            Log.i(TAG, "展示banner---->");
            // Calls showAd rather than a load method; bannerAd's onAdReady then applies
            // mBannerIsShow.
            mGameMainActivity.bannerAd.showAd("1000002879");
        }
    }

    /**
     * 加载banner广告2
     */
    public static void loadBanner2() {
        if (AD_11_VALUE != 0) {
            Log.i(TAG, "go next.");
            return;
        }

        if (mGameMainActivity.bannerAd2 != null) {
            Log.i(TAG, "展示banner---->");
            // Banner 2 has its own slot id; its onAdReady applies mBannerIsShow2.
            mGameMainActivity.bannerAd2.showAd("1000004184");
        }
    }

    /**
     * 设置banner广告，展示、隐藏
     */
    public static void setBannerShow(boolean isShow) {
        if (AD_11_VALUE != 0) {
            Log.i(TAG, "go next.");
            return;
        }

        // Recorded before the slot check so onAdReady and the 15 s re-show posts use the latest
        // request.
        mGameMainActivity.mBannerIsShow = isShow;

        if (mGameMainActivity.bannerAd != null) {

            Log.i(TAG, "设置banner广告Visibility：" + isShow);

            if (isShow) {

                if (mGameMainActivity.bannerAd.isReady()) {

                    // Banners are shown at once, without the 300 ms delay the feed setters use.
                    mGameMainActivity.bannerAd.setVisibility(true);

                } else {
                    loadBanner();
                }

            } else {

                mGameMainActivity.bannerAd.setVisibility(false);

            }

        }
    }

    /**
     * 设置banner广告2，展示、隐藏
     */
    public static void setBannerShow2(boolean isShow) {
        if (AD_11_VALUE != 0) {
            Log.i(TAG, "go next.");
            return;
        }

        // Same rules as setBannerShow, applied to banner 2 and mBannerIsShow2.
        mGameMainActivity.mBannerIsShow2 = isShow;

        if (mGameMainActivity.bannerAd2 != null) {

            Log.i(TAG, "设置banner2广告Visibility：" + isShow);

            if (isShow) {

                if (mGameMainActivity.bannerAd2.isReady()) {
                    mGameMainActivity.bannerAd2.setVisibility(true);

                } else {
                    loadBanner2();
                }
            } else {
                mGameMainActivity.bannerAd2.setVisibility(false);
            }
        }
    }


    /**
     * 支付接口
     */
    public static void pay() {
        PayInfo payInfo = new PayInfo();
        // Each call gets a fresh time-based order id and the fixed pay code "test1"; results are
        // only logged and cancel does nothing.
        payInfo.setCpOrderId(getOrderIdByTime());
        payInfo.setPayCode("test1");
        HNCUnionSDK.pay(mGameMainActivity, payInfo, new IHNEPayResultListener() {
            @Override
            public void onSuccess(PaymentResultInfo paymentResultInfo) {
                Log.i(TAG, "pay onSuccess " + paymentResultInfo.toString());

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure(String s) {
                Log.i(TAG, "pay onFailure errMsg=" + s);
            }
        });
    }


    /**
     * 按时间生成订单号，末尾附加5位随机数
     */
    public static String getOrderIdByTime() {
        // Pattern gives 17 digits: four for the year, two each for month, day, hour, minute and
        // second, then three for milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        // % keeps the sign of nextInt, giving -99999 to 99999; negating gives 0 to 99999 and
        // cannot overflow, e.g. -1234567 % 100000 = -34567, which becomes 34567.
        int random = new SecureRandom().nextInt() % 100000;
        if (random < 0) {
            random = -random;
        }
        // %05d pads to five digits, e.g. 42 becomes 00042, so the id is always 22 characters.
        return String.format("%s%05d", format.format(new Date()), random);
    }


    /**
     * 同步支付状态
     */
    public static void checkMissingOrders() {
        // Results are only logged; nothing here grants what the returned payment describes.
        HNCUnionSDK.checkMissingOrders(mGameMainActivity, new IMissingRewardResultListener() {
            @Override
            public void onSuccess(PaymentResultInfo paymentResultInfo) {
                Log.i(TAG, "checkMissingOrders onSuccess " + paymentResultInfo.toString());

            }

            @Override
            public void onFailure(String s) {
                Log.i(TAG, "checkMissingOrders onFailure errMsg=" + s);
            }
        });
    }


    /**
     * 登陆接口
     */
    public static void login() {
        // The callback only logs; nothing from the user info is kept in fields.
        HNCUnionSDK.login(mGameMainActivity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess ");
                if (null != userInfo) {
                    Log.i(TAG, userInfo.toString());
                    String userId = null;

                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        userId = userInfo.getUserId();
                    }
                    String userName = null;

                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        userName = userInfo.getUserName();
                    }
                }

            }

            @Override
            public void onFailure(String s) {
                Log.i(TAG, "login onFailure errMsg=" + s);
            }
        });
    }


    /**
     * 进入对应省份专区
     */
    public static void jumpSpecialArea() {
        HNCUnionSDK.jumpSpecialArea(mGameMainActivity);
    }


    /**
     * 用户信息上报接口
     */
    public static void reportUserGameInfoData() {
        // Every key is sent with an empty string value.
        Map<String, String> params = new HashMap<>();
        params.put("roleId", "");
        params.put("roleName", "");
        params.put("roleLevel", "");
        params.put("areaId", "");
        params.put("areaName", "");
        params.put("chapter", "");
        params.put("combatValue", "");
        params.put("pointValue", "");
        HNCUnionSDK.reportUserGameInfoData(mGameMainActivity, params);

    }


    /**
     * 上报事件
     *
     * @param eventName 事件名
     */
    public static void onEvent(String eventName) {
        HNCUnionSDK.onEvent(mGameMainActivity, eventName);
    }


    /**
     * 上报事件
     *
     * @param eventName 事件名
     */
    public static void onEventObject(String eventName) {
        Map<String, String> map = new HashMap<>();
        map.put("ss", "1");
        // Every call sends the same fixed entry ss=1 with the event.
        HNCUnionSDK.onEventObject(mGameMainActivity, eventName, map);
    }


    /**
     * 上报事件
     *
     * @param eventName 事件名
     */
    public static void onEventValue(String eventName, int value) {
        HashMap<String, String> map = new HashMap<>();
        // Sends an empty map along with the numeric value.
        HNCUnionSDK.onEventValue(mGameMainActivity, eventName, map, value);
    }


    public static void querySubscriptionStatus() {
        // A null list is skipped and a failure message is only logged.
        HNCUnionSDK.querySubscriptionStatus(mGameMainActivity, new IHNQuerySubsResultListener() {
            @Override

            public void onSuccess(List<EPSubscriptionInfo> subsList) {
                //游戏方处理业务逻辑
                if (subsList != null) {
                    for (int i = 0; i < subsList.size(); i++) {
                        EPSubscriptionInfo info = subsList.get(i);
                        String payCode = info.getPayCode();
                        boolean subsValid = info.isSubsValid();
                        long purchaseTime = info.getPurchaseTime();
                        long expirationDate = info.getExpirationDate();
                    }

                }
            }

            @Override
            public void onFailure(String s) {
                Log.i(TAG, s);
            }
        });
    }

    public static void querySubscriptionRecords() {
        // Same handling as querySubscriptionStatus, reading each entry without subsValid.
        HNCUnionSDK.querySubscriptionRecords(mGameMainActivity, new IHNQuerySubsResultListener() {
            @Override

            public void onSuccess(List<EPSubscriptionInfo> subsList) {
                //游戏方处理业务逻辑
                if (subsList != null) {
                    for (int i = 0; i < subsList.size(); i++) {
                        EPSubscriptionInfo info = subsList.get(i);
                        String payCode = info.getPayCode();
                        long purchaseTime = info.getPurchaseTime();
                        long expirationDate = info.getExpirationDate();
                    }

                }
            }

            @Override
            public void onFailure(String s) {
                Log.i(TAG, s);
            }
        });
    }

    /**
     * 在这里拦截返回键的点击事件
     *
     * @param event 当前截获的按键事件
     * @return 是否需要上层控件消耗
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of back is taken here; the matching ACTION_UP falls through to
        // super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN
        ) {
            // With AD_10_VALUE 5, about one back press in twenty tries rewarded video 2; if it
            // shows, exit waits for its onAdDismissed, and if it is not ready or inside its 3 s
            // window the press exits now.
            if (randomSuccessRate(AD_10_VALUE)) {
                if (showRewardVideoAd2()) {
                    return true;
                }
            }

            exitGame();

            // Consumes the press in every path, so the base activity never handles back.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * 退出游戏
     */
    private void exitGame() {
        Log.i(TAG, "调用退出接口---->");
        // The SDK decides whether to quit; onQuit finishes, kills the process and exits, while
        // onCancel leaves the game running.
        HNCUnionSDK.quit(this, new IHNQuitResultListener() {
            @Override
            public void onQuit() {
                GameMainActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle hook calls the SDK first, then every slot that initAd created, skipping
        // nulls.
        HNCUnionSDK.onStart(this);

        if (bannerAd != null) {
            bannerAd.onStart();
        }
        if (bannerAd2 != null) {
            bannerAd2.onStart();
        }
        if (interstitialAd != null) {
            interstitialAd.onStart();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onStart();
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onStart();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onStart();
        }
        if (rewardVideoAd2 != null) {
            rewardVideoAd2.onStart();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onStart();
        }
        if (feedAd != null) {
            feedAd.onStart();
        }
        if (feedAd2 != null) {
            feedAd2.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HNCUnionSDK.onRestart(this);

        if (bannerAd != null) {
            bannerAd.onRestart();
        }
        if (bannerAd2 != null) {
            bannerAd2.onRestart();
        }
        if (interstitialAd != null) {
            interstitialAd.onRestart();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onRestart();
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onRestart();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onRestart();
        }
        if (rewardVideoAd2 != null) {
            rewardVideoAd2.onRestart();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onRestart();
        }
        if (feedAd != null) {
            feedAd.onRestart();
        }
        if (feedAd2 != null) {
            feedAd2.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HNCUnionSDK.onResume(this);

        if (bannerAd != null) {
            bannerAd.onResume();
        }
        if (bannerAd2 != null) {
            bannerAd2.onResume();
        }
        if (interstitialAd != null) {
            interstitialAd.onResume();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onResume();
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onResume();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onResume();
        }
        if (rewardVideoAd2 != null) {
            rewardVideoAd2.onResume();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onResume();
        }
        if (feedAd != null) {
            feedAd.onResume();
        }
        if (feedAd2 != null) {
            feedAd2.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        HNCUnionSDK.onPause(this);

        if (bannerAd != null) {
            bannerAd.onPause();
        }
        if (bannerAd2 != null) {
            bannerAd2.onPause();
        }
        if (interstitialAd != null) {
            interstitialAd.onPause();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onPause();
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onPause();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onPause();
        }
        if (rewardVideoAd2 != null) {
            rewardVideoAd2.onPause();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onPause();
        }
        if (feedAd != null) {
            feedAd.onPause();
        }
        if (feedAd2 != null) {
            feedAd2.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        HNCUnionSDK.onStop(this);

        if (bannerAd != null) {
            bannerAd.onStop();
        }
        if (bannerAd2 != null) {
            bannerAd2.onStop();
        }
        if (interstitialAd != null) {
            interstitialAd.onStop();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onStop();
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onStop();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onStop();
        }
        if (rewardVideoAd2 != null) {
            rewardVideoAd2.onStop();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onStop();
        }
        if (feedAd != null) {
            feedAd.onStop();
        }
        if (feedAd2 != null) {
            feedAd2.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The SDK and the slots are torn down before super.onDestroy.
        HNCUnionSDK.onDestroy(this);

        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        if (bannerAd2 != null) {
            bannerAd2.onDestroy();
        }
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onDestroy();
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onDestroy();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onDestroy();
        }
        if (rewardVideoAd2 != null) {
            rewardVideoAd2.onDestroy();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onDestroy();
        }
        if (feedAd != null) {
            feedAd.onDestroy();
        }
        if (feedAd2 != null) {
            feedAd2.onDestroy();
        }

        // super.onDestroy runs last, after every slot has had its callback.
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HNCUnionSDK.onNewIntent(this, intent);

        if (bannerAd != null) {
            bannerAd.onNewIntent(intent);
        }
        if (bannerAd2 != null) {
            bannerAd2.onNewIntent(intent);
        }
        if (interstitialAd != null) {
            interstitialAd.onNewIntent(intent);
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onNewIntent(intent);
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onNewIntent(intent);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onNewIntent(intent);
        }
        if (rewardVideoAd2 != null) {
            rewardVideoAd2.onNewIntent(intent);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onNewIntent(intent);
        }
        if (feedAd != null) {
            feedAd.onNewIntent(intent);

        }
        if (feedAd2 != null) {
            feedAd2.onNewIntent(intent);
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each slot writes into the same outState bundle after the base state is saved.
        super.onSaveInstanceState(outState);

        if (bannerAd != null) {
            bannerAd.onSaveInstanceState(outState);
        }
        if (bannerAd2 != null) {
            bannerAd2.onSaveInstanceState(outState);
        }

        if (interstitialAd != null) {
            interstitialAd.onSaveInstanceState(outState);
        }

        if (interstitialAd2 != null) {
            interstitialAd2.onSaveInstanceState(outState);
        }

        if (interstitialAd3 != null) {
            interstitialAd3.onSaveInstanceState(outState);
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onSaveInstanceState(outState);
        }

        if (rewardVideoAd2 != null) {
            rewardVideoAd2.onSaveInstanceState(outState);
        }

        if (fullVideoAd != null) {
            fullVideoAd.onSaveInstanceState(outState);
        }

        if (feedAd != null) {
            feedAd.onSaveInstanceState(outState);
        }

        if (feedAd2 != null) {
            feedAd2.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HNCUnionSDK.onConfigurationChanged(this, newConfig);
        if (bannerAd != null) {
            bannerAd.onConfigurationChanged(newConfig);
        }
        if (bannerAd2 != null) {
            bannerAd2.onConfigurationChanged(newConfig);
        }
        if (interstitialAd != null) {
            interstitialAd.onConfigurationChanged(newConfig);
        }
        if (interstitialAd2 != null) {
            interstitialAd2.onConfigurationChanged(newConfig);
        }
        if (interstitialAd3 != null) {
            interstitialAd3.onConfigurationChanged(newConfig);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onConfigurationChanged(newConfig);
        }
        if (rewardVideoAd2 != null) {
            rewardVideoAd2.onConfigurationChanged(newConfig);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onConfigurationChanged(newConfig);
        }
        if (feedAd != null) {
            feedAd.onConfigurationChanged(newConfig);
        }
        if (feedAd2 != null) {
            feedAd2.onConfigurationChanged(newConfig);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results and permission results go only to the SDK, not to the ad slots.
        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HNCUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

    }


    /**
     * Reads an application meta-data entry as text, using defValue only when the key is absent or
     * holds an empty string.
     */
    public static String getMetaDataFromApplication(Context context, String key, String defValue) {
        String value = "";
        // A null context or empty key returns "" rather than defValue.
        if (context == null || TextUtils.isEmpty(key)) {
            return value;
        }

        try {
            PackageManager manager = context.getPackageManager();
            // GET_META_DATA is what fills info.metaData; a failing lookup throws, is caught, and
            // leaves "" as the result.
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                Object object = info.metaData.get(key);
                if (object == null) {
                    return defValue;
                }

                // android:value = ""
                // 这种情况下，object.toString()虽然什么都没有输出，但是object != "",所以这里添加多一个条件
                if ((object instanceof String) && ((String) object).isEmpty()) {
                    return defValue;
                }

                // Non-string entries become text, e.g. an integer 123 gives "123" and a boolean
                // gives "true".
                value = String.valueOf(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also returns "" when the application has no meta-data bundle.
        return value;
    }


}
