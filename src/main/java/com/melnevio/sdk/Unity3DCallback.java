/*
 * Sends channel SDK results to Unity: each method calls UnitySendMessage on the Unity object
 * "GameSDK" with one method name per event and a single string that joins the code and the result
 * with '|'.
 */
package com.melnevio.sdk;

import com.unity3d.player.UnityPlayer;

public class Unity3DCallback
{
    private static final String GAME_OBJECT = "GameSDK";
    
    public static void doInitResultCallback(int code, String result)
    {
        // For example, code -10 with result "NO" travels as "-10|NO".
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnInitResult", code + "|" + result);
    }
    
    public static void doLoginResultCallback(int code, String result)
    {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnLoginResult", code + "|" + result);
    }
    
    public static void doPayCallback(int code, String result)
    {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnPayResult", code + "|" + result);
    }
    
    public static void doUserCenterCallback(int code, String result)
    {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnUserCenterResult", code + "|" + result);
    }
}
