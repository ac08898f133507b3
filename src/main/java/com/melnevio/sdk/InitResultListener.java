/*
 * Receives the UC game SDK's initialization result, turns its numeric code into a text result and
 * forwards both to the Unity side through Unity3DCallback.doInitResultCallback. getInstance hands
 * out one shared instance, and on success the float button is created before Unity is told.
 */
package com.melnevio.sdk;

import android.util.Log;

import cn.uc.gamesdk.open.UCCallbackListener;

public class InitResultListener implements UCCallbackListener<String>
{
    private static final String TAG = "JNI_InitResultListener";
    
    private static InitResultListener _instance = null;
    
    public static InitResultListener getInstance()
    {
        if (null == _instance)
        {
            _instance = new InitResultListener();
        }
        return _instance;
    }
    
    @Override
    public void callback(int code, String msg)
    {
        Log.d(TAG, "UCGameSDK init result: " +
            "code=" + code + ", " +
            "msg=" + msg
            );
        
        // Codes other than 0, -100 and -600 leave result as an empty string next to the raw code.
        String result = "";
        switch (code)
        {
            case 0: /** 初始化SDK成功 */
                GameSDK.createFloatButton();
                result = "YES";
                break;
            case -100: /** 初始化SDK失败 */
                result = "NO";
                break;
            case -600: /** 退出初始化 */
                // Cancelling init also clears the shared GameSDK.logined flag.
                GameSDK.logined = false;
                result = "CANCEL";
                break;
        }
        
        // A failure in the Unity bridge is only logged, so it never propagates back to the SDK
        // caller.
        try
        {
            Unity3DCallback.doInitResultCallback(code, result);
        } catch(Throwable e)
        {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
