/*
 * Checks that GameSDK's results reach Unity as "GameSDK.<method>: code|YES" or "code|NO" by
 * reading UnityPlayer.lastMessage after each call. The channel SDK keeps its state in one shared
 * instance, but each test's fresh activity is not the inited one, so every test starts uninited
 * whatever the run order.
 */
package com.melnevio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.uc.gamesdk.open.UCGameSDK;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Each test plays Unity on a new activity, which the channel SDK has not yet inited.
@RunWith(RobolectricTestRunner.class)
public class GameSDKTest
{
    @Before
    public void setUp()
    {
        // A new activity per test resets init and login, because the SDK compares the activity
        // with the one it last inited or logged in.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }
    
    @Test
    public void initTellsUnityYes()
    {
        GameSDK.init();
        assertEquals("GameSDK.OnInitResult: 0|YES", UnityPlayer.lastMessage);
    }
    
    @Test
    public void loginWorksOnlyAfterInit()
    {
        GameSDK.login();
        // Login before init answers -10 with NO, and the logined flag stays false.
        assertEquals("GameSDK.OnLoginResult: -10|NO", UnityPlayer.lastMessage);
        assertFalse(GameSDK.logined);
        GameSDK.init();
        GameSDK.login();
        assertEquals("GameSDK.OnLoginResult: 0|YES", UnityPlayer.lastMessage);
        assertTrue(GameSDK.logined);
    }
    
    @Test
    public void payIsPaidOnlyAfterInitAndWhenSetPaid()
    {
        GameSDK.pay(6);
        assertEquals("GameSDK.OnPayResult: -10|NO", UnityPlayer.lastMessage);
        GameSDK.init();
        GameSDK.pay(6);
        // After init, an unpaid pay comes back as -500.
        assertEquals("GameSDK.OnPayResult: -500|NO", UnityPlayer.lastMessage);
        // setNextPayPaid() affects only the next pay, which then answers 0 with an order.
        UCGameSDK.defaultSDK().setNextPayPaid();
        GameSDK.pay(6);
        assertEquals("GameSDK.OnPayResult: 0|YES", UnityPlayer.lastMessage);
        // Also checks that the pay listener logged the amount under tag JNI_PayListener; 6 passed
        // as a float prints as "6.0".
        assertTrue(ShadowLog.getLogsForTag("JNI_PayListener").stream().anyMatch(log -> log.msg.contains("Amount=6.0")));
    }
    
    @Test
    public void userCenterOpensOnlyAfterLogin()
    {
        GameSDK.enterUserCenter();
        assertEquals("GameSDK.OnUserCenterResult: -10|NO", UnityPlayer.lastMessage);
        GameSDK.init();
        GameSDK.enterUserCenter();
        // Inited but not logged in answers -11; logging in on the same activity then gives 0.
        assertEquals("GameSDK.OnUserCenterResult: -11|NO", UnityPlayer.lastMessage);
        GameSDK.login();
        GameSDK.enterUserCenter();
        assertEquals("GameSDK.OnUserCenterResult: 0|YES", UnityPlayer.lastMessage);
    }
}
