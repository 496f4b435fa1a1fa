/*
 * Robolectric tests that run GameMainActivity as the system and the page would, and judge it only
 * by what it logs under the GameMainActivity, HNCUnionSDK and HNAd tags, plus the WebView shadow,
 * toasts and dialogs. The main looper is paused, so ad loads, shows and timers advance only
 * through idle(seconds). The HNAd stub's one-second load and three-second show decide how long
 * each test idles. Ad rates and last-show times are fields of GameMainActivity reached by
 * reflection, mostly static, so they outlive an activity and are reset before every test. Each
 * test begins with launch(), which also stores the controller.
 */
package com.hn.un.game;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.hnu.pub.HNCUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {
    /**
     * Log tags read by logs(), count() and only(); a message logged under any other tag is
     * invisible to every assertion.
     */
    private static final String APP = "GameMainActivity";
    private static final String SDK = "HNCUnionSDK";
    private static final String AD = "HNAd";

    /**
     * Set by launch(); the lifecycle test drives this same activity further through it.
     */
    private ActivityController<GameMainActivity> controller;

    @Before
    public void resetStaticState() throws Exception {
        // Cleared so that remote settings placed by an earlier test never reach this test's
        // launch.
        System.clearProperty(HNCUnionSDK.CUSTOM_DATA_PROPERTY);
        // Loads succeed and pay ends unpaid by default; tests that want no fill or a paid result
        // switch these on themselves.
        HNAd.setNoFill(false);
        HNCUnionSDK.setPaidForTest(false);
        // Zeroed so that no earlier ad counts as recently shown. The rate values that follow are
        // the ones the remote-settings tests expect to survive untouched; for example, AD_9 stays
        // 10 when its entry is switched off.
        for (String time : new String[]{"mRewardVideoTime", "mRewardVideoTime2", "mFullVideoTime", "lastShowTime"}) {
            set(null, time, 0L);
        }
        set(null, "AD_2_VALUE", 10);
        set(null, "AD_3_VALUE", 5);
        set(null, "AD_4_VALUE", 10);
        set(null, "AD_5_VALUE", 90);
        set(null, "AD_9_VALUE", 10);
        set(null, "AD_10_VALUE", 5);
        set(null, "AD_11_VALUE", 0);
    }

    // Launch
    @Test
    public void launchShowsGameAndStartsSdkAndAds() throws Exception {
        GameMainActivity activity = launch();

        // GameWebActivity loads this asset URL on create, and the WebView shadow records it as the
        // last loaded URL.
        assertEquals("file:///android_asset/index.html", shadowOf(webView(activity)).getLastLoadedUrl());
        // read() returns -1 for an empty file, so a positive first byte shows the page asset is
        // packaged and has content.
        try (InputStream page = activity.getAssets().open("index.html")) {
            assertTrue(page.read() > 0);
        }
        List<String> sdk = logs(SDK);
        assertTrue(sdk.contains("onMainActivityCreate GameMainActivity"));
        assertTrue(sdk.contains("requestCustomData"));
        assertTrue(logs(APP).contains("login onSuccess "));
        // Each of ten HNAd slots logs "<type> <slot> onStart", so ten suffix matches mean every
        // slot got onStart once from setup().
        assertEquals(10, count(AD, " onStart"));
        // Lines are type, slot id and call, as HNAd.log writes them, so each slot id is checked
        // against its ad type.
        assertTrue(logs(AD).containsAll(Arrays.asList("INTERSTITIAL 1000002883 loadAd", "INTERSTITIAL 1000002899 loadAd",
                "INTERSTITIAL 1000002900 loadAd", "REWARDVIDEO 1000002882 loadAd", "REWARDVIDEO 1000004185 loadAd",
                "FULLVIDEO 1000002877 loadAd")));
        // feed2 is expected to be on screen already within launch's two idle seconds.
        assertTrue(logs(APP).contains("feed2 onAdShow"));
    }

    // Remote ad settings
    @Test
    public void remoteSettingsSetEnabledValues() throws Exception {
        // Only entries with eventSwitch true are expected to be applied; eventValue is carried as
        // a numeric string.
        System.setProperty(HNCUnionSDK.CUSTOM_DATA_PROPERTY, "{\"customEvents\":["
                + "{\"eventId\":\"AD_0\",\"eventSwitch\":true,\"eventValue\":\"33\"},"
                + "{\"eventId\":\"AD_4\",\"eventSwitch\":true,\"eventValue\":\"44\"},"
                + "{\"eventId\":\"AD_11\",\"eventSwitch\":true,\"eventValue\":\"1\"}]}");
        GameMainActivity activity = launch();

        // AD_0_VALUE is an instance field and is read from the activity; AD_4 and AD_11 are static
        // and are read with a null target.
        assertEquals(33, get(activity, "AD_0_VALUE"));
        assertEquals(44, get(null, "AD_4_VALUE"));
        assertEquals(1, get(null, "AD_11_VALUE"));
    }

    @Test
    public void remoteSettingsSkipSwitchedOffClampAndStopAtBadNumber() throws Exception {
        set(null, "AD_3_VALUE", 0);
        // Entry order matters here: the unparsable "ten" for AD_10 is expected to end the pass, so
        // AD_4, which comes after it, keeps 10 even though it is switched on.
        System.setProperty(HNCUnionSDK.CUSTOM_DATA_PROPERTY, "{\"customEvents\":["
                + "{\"eventId\":\"AD_9\",\"eventSwitch\":false,\"eventValue\":\"99\"},"
                + "{\"eventId\":\"AD_3\",\"eventSwitch\":false,\"eventValue\":\"7\"},"
                + "{\"eventId\":\"AD_5\",\"eventSwitch\":true,\"eventValue\":\"-1\"},"
                + "{\"eventId\":\"AD_2\",\"eventSwitch\":true,\"eventValue\":\"22\"},"
                + "{\"eventId\":\"AD_10\",\"eventSwitch\":true,\"eventValue\":\"ten\"},"
                + "{\"eventId\":\"AD_4\",\"eventSwitch\":true,\"eventValue\":\"44\"}]}");
        launch();

        // Expected results: switched-off AD_9 keeps its 10. AD_3, set to 0 above with its entry
        // switched off, comes out as 5, so launch itself raises it. The value -1 leaves AD_5 at
        // 90, and AD_2 takes 22.
        assertEquals(10, get(null, "AD_9_VALUE"));
        assertEquals(5, get(null, "AD_3_VALUE"));
        assertEquals(90, get(null, "AD_5_VALUE"));
        assertEquals(22, get(null, "AD_2_VALUE"));
        assertEquals(5, get(null, "AD_10_VALUE"));
        assertEquals(10, get(null, "AD_4_VALUE"));
    }

    // In-game ad events: each key with every draw at 100 % shows what its branch says.
    @Test
    public void inGameEventsFromPageShowWhatEachKeySays() throws Exception {
        GameMainActivity activity = launch();
        // AD_0, AD_1, AD_6 and AD_8 are instance fields while AD_2 and AD_9 are static, hence the
        // two different targets.
        for (String rate : new String[]{"AD_0_VALUE", "AD_1_VALUE", "AD_6_VALUE", "AD_8_VALUE"}) {
            set(activity, rate, 100);
        }
        set(null, "AD_2_VALUE", 100);
        set(null, "AD_9_VALUE", 100);
        // Maps exact app log lines to short codes; any line not listed is ignored, so the rows
        // speak only for these ten outcomes.
        Map<String, String> marks = new LinkedHashMap<>();
        marks.put("展示插屏---->", "I1");
        marks.put("展示插屏2---->", "I2");
        marks.put("展示插屏3---->", "I3");
        marks.put("展示全屏视频广告...", "FV");
        marks.put("设置feed广告Visibility：true", "F+");
        marks.put("设置feed广告Visibility：false", "F-");
        marks.put("设置banner广告Visibility：true", "B1+");
        marks.put("设置banner广告Visibility：false", "B1-");
        marks.put("设置banner2广告Visibility：true", "B2+");
        marks.put("设置banner2广告Visibility：false", "B2-");
        // Each row is the key, the flag, then the codes that call must log. TreeSet sorts the
        // codes in String order, so they are written sorted; for example, "F+ FV" because '+'
        // sorts before 'V'. A row with nothing shown ends after the flag.
        String[] expected = {
                "d_yi true F+ I1", "d_hs true I1", "d_hs_1 true FV", "d_os true F+ I1", "d_ns true F+ FV",
                "v_vi true I2", "d_Ai true F+ I2", "d_Ti true I2", "d_ss true F+ I2", "d_Ei true F+ I2",
                "d_Oi true I2", "d_Oi_open true F+ I2", "d__i true F+ I2", "s_cs true B2+", "s_ds true B1+ I3",
                "d_yi false", "d_hs false", "d_hs_1 false", "d_os false F-", "d_ns false F-", "v_vi false",
                "d_Ai false F-", "d_Ti false", "d_ss false F-", "d_Ei false F-", "d_Oi false F-",
                "d_Oi_open false", "d__i false F-", "s_cs false B1-", "s_ds false B2-"};
        GameWebActivity.GameBridge bridge = bridge(activity);
        for (String row : expected) {
            String[] parts = row.split(" ");
            set(null, "lastShowTime", 0L);
            set(null, "mFullVideoTime", 0L);
            // Cleared per row so that only this call's lines are read. The two times zeroed just
            // above keep the previous row's ad from blocking this one.
            ShadowLog.clear();
            bridge.onHandleInGame(parts[0], Boolean.parseBoolean(parts[1]));
            // Five seconds covers the posted show plus the stub's three-second show, so an
            // interstitial from this row is dismissed before the next row starts.
            idle(5);
            TreeSet<String> shown = new TreeSet<>();
            for (String msg : logs(APP)) {
                if (marks.containsKey(msg)) {
                    shown.add(marks.get(msg));
                }
            }
            // Comparing whole rows makes a failure message name the key and list what it actually
            // showed.
            assertEquals(row, parts[0] + " " + parts[1] + (shown.isEmpty() ? "" : " " + String.join(" ", shown)));
        }
    }

    @Test
    public void nonZeroAd11StopsGatedAdsButNotRewardVideo() throws Exception {
        // AD_11 is set after launch so the startup loads still happen. The log is cleared so
        // HNAd's entries below hold only what these calls cause.
        launch();
        set(null, "AD_11_VALUE", 1);
        ShadowLog.clear();

        GameMainActivity.showInterstitialAd();
        GameMainActivity.showInterstitialAd2();
        GameMainActivity.showInterstitialAd3();
        GameMainActivity.showFullVideoAd();
        GameMainActivity.loadFullVideoAd();
        GameMainActivity.setFeedShow(true);
        GameMainActivity.setFeedShow2(false);
        GameMainActivity.loadFeedAd();
        GameMainActivity.loadFeedAd2();
        GameMainActivity.setBannerShow(true);
        GameMainActivity.setBannerShow2(false);
        GameMainActivity.loadBanner();
        GameMainActivity.loadBanner2();
        idle(5);

        // Thirteen calls above and thirteen "go next." lines: each gated method logs it and
        // returns without touching an ad slot, as the empty HNAd log confirms.
        assertEquals(13, count(APP, "go next."));
        assertTrue(logs(AD).isEmpty());
        // Reward video is outside that gate and still answers true.
        assertTrue(GameMainActivity.showRewardVideoAd());
    }

    @Test
    public void oneInterstitialAtATime() {
        launch();
        GameMainActivity.showInterstitialAd();
        // One second lets the posted onAdShow run; the stub keeps the ad up for three seconds.
        idle(1);
        assertTrue(logs(APP).contains("interstitial onAdShow"));

        GameMainActivity.showInterstitialAd2();
        GameMainActivity.showInterstitialAd3();
        // While interstitial 1 is up, 2 and 3 are expected not even to log their show line.
        assertEquals(0, count(APP, "展示插屏2---->") + count(APP, "展示插屏3---->"));

        // Four seconds after the show the stub has dismissed it, so interstitial 3 is free to
        // show.
        idle(3);
        assertTrue(logs(APP).contains("interstitial onAdDismissed"));
        GameMainActivity.showInterstitialAd3();
        assertEquals(1, count(APP, "展示插屏3---->"));
    }

    @Test
    public void interstitial2KeepsAd3GapFromItsLastShowing() throws Exception {
        launch();
        GameMainActivity.showInterstitialAd2();
        idle(5);
        assertTrue(logs(APP).contains("interstitial2 onAdDismissed"));

        // Called again right away: with AD_3_VALUE at 5 from the reset, the gap since interstitial
        // 2's last showing is expected to stop it with "3 value return.".
        GameMainActivity.showInterstitialAd2();
        assertEquals(1, count(APP, "3 value return."));
        assertEquals(1, count(APP, "展示插屏2---->"));

        set(null, "lastShowTime", System.currentTimeMillis() - 5000);
        // With lastShowTime moved five seconds back, equal to AD_3_VALUE, it is expected to show
        // again.
        GameMainActivity.showInterstitialAd2();
        assertEquals(2, count(APP, "展示插屏2---->"));
    }

    @Test
    public void randomSuccessRateOnlySucceedsFrom1To100() {
        // 200 rounds so that a random draw cannot pass by chance: 0 and 101 must always fail and
        // 100 must always succeed.
        for (int i = 0; i < 200; i++) {
            assertFalse(GameMainActivity.randomSuccessRate(0));
            assertTrue(GameMainActivity.randomSuccessRate(100));
            assertFalse(GameMainActivity.randomSuccessRate(101));
        }
    }

    // Periodic interstitial 3
    @Test
    public void timerDrawsInterstitial3EveryAd5SecondsUntilStopped() throws Exception {
        // AD_4 at 100 makes each timed draw succeed, and AD_5 at 10 sets the period in seconds.
        GameMainActivity activity = launch();
        set(null, "AD_4_VALUE", 100);
        set(null, "AD_5_VALUE", 10);
        set(activity, "AD_6_VALUE", 0);
        GameWebActivity.GameBridge bridge = bridge(activity);

        bridge.onHandleInGame("s_cs", true);
        // Nothing at 9 s and one show by 11 s: the first draw comes one period after s_cs, not at
        // once.
        idle(9);
        assertEquals(0, count(APP, "展示插屏3---->"));
        idle(2);
        assertEquals(1, count(APP, "展示插屏3---->"));
        idle(10);
        assertEquals(2, count(APP, "展示插屏3---->"));

        // s_ds stops the timer: a minute later the count is still two.
        bridge.onHandleInGame("s_ds", true);
        idle(60);
        assertEquals(2, count(APP, "展示插屏3---->"));
    }

    // Reward video
    @Test
    public void rewardVideoFromPageReportsRewardToPage() {
        GameMainActivity activity = launch();

        // The bridge answers at once on the calling thread. The stub calls onAdReward before
        // onAdDismissed three seconds after the show, and the page then receives
        // onRewardResult(true).
        assertTrue(bridge(activity).showRewardVideoAd());
        idle(4);

        assertTrue(logs(APP).contains("rewardVideo onAdReward"));
        assertEquals("onRewardResult(true)", shadowOf(webView(activity)).getLastEvaluatedJavascript());
    }

    @Test
    public void videosWithinThreeSecondsOrNotReadyAnswerNoAtOnce() throws Exception {
        GameMainActivity activity = launch();
        GameWebActivity.GameBridge bridge = bridge(activity);
        WebView webView = webView(activity);

        // The second call comes within three seconds of the first, so it answers false, tells the
        // page onRewardResult(false) and shows no toast.
        assertTrue(bridge.showRewardVideoAd());
        assertFalse(bridge.showRewardVideoAd());
        assertEquals("onRewardResult(false)", shadowOf(webView).getLastEvaluatedJavascript());
        idle(0);
        assertNull(ShadowToast.getLatestToast());

        set(null, "mRewardVideoTime", 0L);
        // With the time gap cleared, the stub slot is still empty: the first show used up its ad
        // and no reload has had the one second it needs. So this false comes with the not-ready
        // toast.
        assertFalse(bridge.showRewardVideoAd());
        idle(0);
        assertEquals("暂无广告，请稍等。", ShadowToast.getTextOfLatestToast());

        // Reward video 2 and the full video keep the same three-second rule: the second call is
        // refused without logging that the ad is not ready.
        assertTrue(GameMainActivity.showRewardVideoAd2());
        assertFalse(GameMainActivity.showRewardVideoAd2());
        assertEquals(0, count(APP, "reward video ad2 is not ready"));

        GameMainActivity.showFullVideoAd();
        GameMainActivity.showFullVideoAd();
        assertEquals(1, count(APP, "展示全屏视频广告..."));
        assertEquals(0, count(APP, "full video ad is not ready"));
    }

    // Back key exit
    @Test
    public void backKeyShowsRewardVideo2ThenQuitEndsTheGame() throws Exception {
        GameMainActivity activity = launch();
        set(null, "AD_10_VALUE", 100);

        // AD_10 at 100 makes the back key draw reward video 2 first. The dialog only appears once
        // the stub dismisses that ad three seconds later.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(1);
        assertTrue(logs(APP).contains("rewardVideo2 onAdShow"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(3);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        SecurityManager before = System.getSecurityManager();
        // This manager allows every permission, including restoring the old manager in finally,
        // but turns System.exit into a SecurityException so the JVM survives the quit button.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The exit may come from a task the click posted, so the looper runs before the
            // missing exit is reported.
            idle(0);
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Quitting is also expected to finish the activity and kill its own pid, which
        // ShadowProcess records.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backKeyWithoutDrawAsksAtOnceAndCancelKeepsTheGame() throws Exception {
        GameMainActivity activity = launch();
        set(null, "AD_10_VALUE", 0);

        // With AD_10 at 0 the draw always fails, so the dialog is present without any idling.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The negative button is expected only to close the dialog: no ad, no finish and no kill.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(5);

        assertFalse(logs(APP).contains("rewardVideo2 onAdShow"));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // Banner and feed slots
    @Test
    public void bannersAndFeedsShowHideAndFeedFailureShowsBanner2() {
        GameMainActivity activity = launch();
        GameMainActivity.setBannerShow(true);
        idle(2);
        GameMainActivity.setBannerShow(false);
        GameMainActivity.setFeedShow(true);
        idle(2);
        // feed2 was already shown by launch, so hiding it logs setVisibility false on its slot.
        GameMainActivity.setFeedShow2(false);

        assertTrue(logs(AD).containsAll(Arrays.asList("BANNER 1000002879 showAd", "BANNER 1000002879 setVisibility true",
                "BANNER 1000002879 setVisibility false", "FEED 1000002878 showAd", "FEED 1000002898 setVisibility false")));
        assertTrue(logs(APP).contains("feed onAdShow"));

        // closeShown hides the visible banners and feeds and marks them not ready, so with no fill
        // the next setFeedShow(true) must reload and fail. That failure is expected to bring
        // banner2 up.
        HNAd.setNoFill(true);
        HNAd.closeShown(activity);
        idle(0);
        ShadowLog.clear();
        GameMainActivity.setFeedShow(true);
        idle(2);
        assertEquals(1, count(APP, "feed onAdFailed: "));
        assertTrue(logs(APP).contains("设置banner2广告Visibility：true"));
    }

    @Test
    public void bannerRetriesSixTimesThenStops() {
        launch();
        HNAd.setNoFill(true);
        GameMainActivity.setBannerShow(true);
        idle(600);
        // Seven failures in ten minutes: the first load plus six retries, after which no further
        // load is tried.
        assertEquals(7, count(APP, "banner onAdFailed: "));
    }

    @Test
    public void feed2RetriesResetWhenItShows() {
        // No fill is set before launch, so feed2's startup load already fails; three failures show
        // up in the first 100 seconds.
        HNAd.setNoFill(true);
        GameMainActivity activity = launch();
        idle(100);
        assertEquals(3, count(APP, "feed2 onAdFailed: "));

        HNAd.setNoFill(false);
        idle(60);
        // Once fill returns, a retry succeeds within a minute.
        assertTrue(logs(APP).contains("feed2 onAdShow"));

        HNAd.setNoFill(true);
        ShadowLog.clear();
        HNAd.closeShown(activity);
        idle(600);
        // The retry count starts again when feed2 shows, so after it is closed six more failures
        // follow.
        assertEquals(6, count(APP, "feed2 onAdFailed: "));
    }

    // Pay
    @Test
    public void payIsAnsweredUnpaidWithTimeAndRandomOrderId() throws Exception {
        launch();
        // The day is read before the call and again after it, so an order made across midnight
        // still matches one of the two.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        GameMainActivity.pay();
        idle(0);

        String answer = only(APP, "pay onFailure errMsg=");
        // The unpaid answer carries a 22-digit order id whose first eight digits are the yyyyMMdd
        // date, together with payCode test1.
        Matcher id = Pattern.compile("unpaid order (\\d{22}) payCode test1").matcher(answer);
        assertTrue(answer, id.find());
        assertTrue(id.group(1).startsWith(day) || id.group(1).startsWith(new SimpleDateFormat("yyyyMMdd").format(new Date())));

        // Paid mode makes the same call end in onSuccess with the order id and pay code.
        HNCUnionSDK.setPaidForTest(true);
        GameMainActivity.pay();
        idle(0);
        assertTrue(only(APP, "pay onSuccess ").matches("pay onSuccess PaymentResultInfo\\{cpOrderId=\\d{22}, payCode=test1}"));
    }

    // Missing orders
    @Test
    public void missingOrdersAnswerIsLogged() {
        launch();
        GameMainActivity.checkMissingOrders();
        idle(0);
        assertTrue(logs(SDK).contains("checkMissingOrders"));
        // The prefix counts any answer whose message starts with "checkMissingOrders on"; exactly
        // one answer is expected.
        assertEquals(1, count(APP, "checkMissingOrders on"));
    }

    // Sign-in
    @Test
    public void loginLogsTheUserInfo() {
        launch();
        // Cleared because launch already logged a login, so only this call's answer is seen.
        ShadowLog.clear();
        GameMainActivity.login();
        idle(0);
        assertTrue(logs(APP).contains("login onSuccess "));
        assertTrue(only(APP, "UserInfo{").matches("UserInfo\\{userId=\\d+, userName=guest\\d+}"));
    }

    // Province area, player report and analytics events
    @Test
    public void areaReportAndEventsReachTheSdk() {
        launch();
        GameMainActivity.jumpSpecialArea();
        GameMainActivity.reportUserGameInfoData();
        GameMainActivity.onEvent("level_start");
        GameMainActivity.onEventObject("level_win");
        GameMainActivity.onEventValue("coins", 7);

        List<String> sdk = logs(SDK);
        assertTrue(sdk.contains("jumpSpecialArea"));
        String report = only(SDK, "reportUserGameInfoData ");
        // Every role and area field is expected in the report text, each written as key=value.
        for (String key : new String[]{"roleId", "roleName", "roleLevel", "areaId", "areaName", "chapter", "combatValue", "pointValue"}) {
            assertTrue(key, report.contains(key + "="));
        }
        assertTrue(sdk.contains("onEvent level_start"));
        // onEventObject is expected to send a fixed {ss=1} map, and onEventValue an empty map plus
        // the value.
        assertTrue(sdk.contains("onEventObject level_win {ss=1}"));
        assertTrue(sdk.contains("onEventValue coins {} 7"));
    }

    // Subscriptions
    @Test
    public void subscriptionQueriesReadThePaidSubscriptions() {
        launch();
        // The paid pay call gives both queries a subscription with payCode test1 to read back.
        HNCUnionSDK.setPaidForTest(true);
        GameMainActivity.pay();
        idle(0);
        GameMainActivity.querySubscriptionStatus();
        GameMainActivity.querySubscriptionRecords();
        idle(0);

        assertTrue(only(SDK, "querySubscriptionStatus: ").contains("payCode=test1"));
        assertTrue(only(SDK, "querySubscriptionRecords: ").contains("payCode=test1"));
    }

    // Lifecycle forwarding
    @Test
    public void lifecycleCallsReachSdkAndEveryAdSlot() {
        launch();
        // Kept before the changes so that onActivityResult and onRequestPermissionsResult reach
        // this same instance.
        GameMainActivity activity = controller.get();
        // Cleared so that launch's own onStart and onResume are not counted.
        ShadowLog.clear();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

        controller.newIntent(new Intent("again"));
        controller.configurationChange(landscape);
        // Pause and stop occur twice in this chain and every other call once, hence twenty and ten
        // across the ten ad slots below.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().resume().pause().stop().destroy();
        activity.onActivityResult(1, 2, null);
        activity.onRequestPermissionsResult(3, new String[]{"p"}, new int[]{0});

        for (String call : new String[]{"onNewIntent", "onConfigurationChanged", "onSaveInstanceState", "onPause",
                "onStop", "onRestart", "onStart", "onResume", "onDestroy"}) {
            assertEquals(call, 10 * ("onPause".equals(call) || "onStop".equals(call) ? 2 : 1), count(AD, " " + call));
        }
        List<String> sdk = logs(SDK);
        assertTrue(sdk.containsAll(Arrays.asList("onConfigurationChanged", "onRestart", "onStart", "onResume",
                "onPause", "onStop", "onDestroy", "onActivityResult 1 2", "onRequestPermissionsResult 3 [p] [0]")));
        assertEquals(1, count(SDK, "onNewIntent "));
    }

    // Manifest meta-data
    @Test
    public void metaDataIsReadFromTheApplication() {
        GameMainActivity activity = launch();
        // Meta-data is put straight into the package manager's ApplicationInfo, so the lookups
        // below read it without a manifest.
        ApplicationInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("channel", "store");
        info.metaData.putString("blank", "");
        info.metaData.putInt("number", 5);

        assertEquals("store", GameMainActivity.getMetaDataFromApplication(activity, "channel", "d"));
        // Expected: an empty value and a missing key both give the default, and an int comes back
        // as its text. An empty or null key, or a null context, gives an empty string rather than
        // the default.
        assertEquals("d", GameMainActivity.getMetaDataFromApplication(activity, "blank", "d"));
        assertEquals("d", GameMainActivity.getMetaDataFromApplication(activity, "absent", "d"));
        assertEquals("5", GameMainActivity.getMetaDataFromApplication(activity, "number", "d"));
        assertEquals("", GameMainActivity.getMetaDataFromApplication(activity, "", "d"));
        assertEquals("", GameMainActivity.getMetaDataFromApplication(activity, null, "d"));
        assertEquals("", GameMainActivity.getMetaDataFromApplication(null, "channel", "d"));
    }

    private GameMainActivity launch() {
        // setup() runs create, start, post-create and resume, and makes the activity visible. Two
        // idle seconds let the one-second stub loads report ready.
        controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        idle(2);
        return controller.get();
    }

    private static void idle(long seconds) {
        // In paused mode, posted and delayed tasks run only when this advances the looper's clock;
        // idle(0) runs just what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static WebView webView(GameMainActivity activity) {
        // The WebView is the only view GameWebActivity passes to setContentView, so it is the
        // first child of the content frame.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static GameWebActivity.GameBridge bridge(GameMainActivity activity) {
        // Calling the bridge object directly runs its methods on the test thread, not on a WebView
        // bridge thread. onHandleInGame still posts to the main looper, so tests idle after
        // calling it.
        return (GameWebActivity.GameBridge) shadowOf(webView(activity)).getJavascriptInterface("GameBridge");
    }

    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    /** How many of the tag's messages start or end with the given text. */
    private static int count(String tag, String text) {
        int n = 0;
        for (String msg : logs(tag)) {
            // A suffix catches stub lines, such as " onStart" in "INTERSTITIAL 1000002883
            // onStart", while a prefix catches app lines; a message matching both is counted once.
            if (msg.startsWith(text) || msg.endsWith(text)) {
                n++;
            }
        }
        return n;
    }

    private static String only(String tag, String start) {
        String found = null;
        for (String msg : logs(tag)) {
            if (msg.startsWith(start)) {
                // Fails on a second match as well as on none, so a line that should appear once
                // but is logged twice fails the test.
                assertNull("more than one " + start, found);
                found = msg;
            }
        }
        assertNotNull("no " + start, found);
        return found;
    }

    private static Field field(String name) throws Exception {
        // getDeclaredField sees only fields declared in GameMainActivity itself, not ones
        // inherited from GameWebActivity; setAccessible opens the private ones.
        Field field = GameMainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // A null target reaches static fields. Field.set unboxes the value and may widen it but
        // never narrows it, so a Long passed to an int rate field throws IllegalArgumentException.
        field(name).set(target, value);
    }

    private static Object get(Object target, String name) throws Exception {
        // Returns the boxed value, so callers compare it against int literals such as 33, which
        // autobox to Integer.
        return field(name).get(target);
    }
}
