/*
 * Receives the UC game SDK's login result, updates the shared GameSDK.logined flag and reports the
 * code with a text result to Unity through doLoginResultCallback. On success the float button is
 * shown at (0, 50) before the user is marked as logged in.
 */
package com.melnevio.sdk;

import android.util.Log;

import cn.uc.gamesdk.open.UCCallbackListener;

public class LoginResultListener implements UCCallbackListener<String>
{
    private static final String TAG = "JNI_LoginResultListener";
    
    private static LoginResultListener _instance = null;

    public static LoginResultListener getInstance()
    {
        if (null == _instance)
        {
            _instance = new LoginResultListener();
        }
        return _instance;
    }
    
    @Override
    public void callback(int code, String msg)
    {
        Log.d(TAG, "UCGameSDK login result: " +
            "code=" + code + ", " +
            "msg=" + msg
            );
        
        // Defaults to NO, so codes other than 0, -10 and -600 are reported as NO and leave logined
        // unchanged.
        String result = "NO";
        switch (code)
        {
            case 0: /** 登录成功 */
                GameSDK.showFloatButton(0, 50);
                GameSDK.logined = true;
                result = "YES";
                break;
            case -10:
                GameSDK.logined = false;
                result = "NO";
                break;
            case -600: /** 退出登陆界面 */
                // Leaving the login page does not touch logined, unlike the -10 case.
                result = "LOGIN_EXIT";
                break;
        }
        
        // Exceptions from the Unity bridge are logged and swallowed so the SDK callback returns
        // normally.
        try {
            Unity3DCallback.doLoginResultCallback(code, result);
        } catch(Throwable e)
        {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
