/*
 * Static bridge that Unity calls into: each method forwards to the channel SDK's shared
 * defaultSDK() on UnityPlayer.currentActivity, which must be set first, and passes a listener
 * singleton through which the result reaches Unity. GameSDKTest shows that login, pay and the user
 * centre answer -10 until init has run on that same activity.
 */
package com.melnevio.sdk;

import cn.uc.gamesdk.open.UCGameSDK;

import com.unity3d.player.UnityPlayer;

public class GameSDK
{
    public static boolean logined = false;
    
    public static void init()
    {
        UCGameSDK.defaultSDK().initSDK(UnityPlayer.currentActivity, InitResultListener.getInstance());
    }
    
    public static void login()
    {
        UCGameSDK.defaultSDK().login(UnityPlayer.currentActivity, LoginResultListener.getInstance());
    }
    
    public static void pay(float amount)
    {
        UCGameSDK.defaultSDK().pay(UnityPlayer.currentActivity, amount, PayListener.getInstance());
    }
    
    public static void enterUserCenter()
    {
        UCGameSDK.defaultSDK().enterUserCenter(UnityPlayer.currentActivity, UserCenterListener.getInstance());
    }
    
    public static void createFloatButton()
    {
        UCGameSDK.defaultSDK().createFloatButton(UnityPlayer.currentActivity);
    }
    
    /**
     * x and y widen from int to double for the SDK call, and the button is always asked to be
     * visible.
     */
    public static void showFloatButton(int x, int y)
    {
        UCGameSDK.defaultSDK().showFloatButton(UnityPlayer.currentActivity, x, y, true);
    }
}
