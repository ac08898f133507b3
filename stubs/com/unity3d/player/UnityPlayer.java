// Stand-in for the Unity engine's player (the engine is not rebuilt here): it holds the current
// activity and prints each message sent to Unity, keeping the last one for the example and the tests.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
    public static Activity currentActivity;
    
    public static String lastMessage;
    
    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        lastMessage = gameObject + "." + method + ": " + message;
        System.out.println("Unity <- " + lastMessage);
    }
}
