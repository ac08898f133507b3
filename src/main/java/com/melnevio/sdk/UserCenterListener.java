/*
 * Receives user center notifications from the UC game SDK and relays the code with a YES or NO
 * result to Unity through doUserCenterCallback, using one shared instance from getInstance.
 */
package com.melnevio.sdk;

import android.util.Log;

import cn.uc.gamesdk.open.UCCallbackListener;

public class UserCenterListener implements UCCallbackListener<String>
{
    private static final String TAG = "JNI_UserCenterListener";
    
    private static UserCenterListener _instance = null;
    
    public static UserCenterListener getInstance()
    {
        if (null == _instance)
        {
            _instance = new UserCenterListener();
        }
        return _instance;
    }
    
    @Override
    public void callback(int code, String data)
    {
        // The data string is only logged; it is never forwarded to Unity.
        Log.d(TAG, "Received user center notification: " +
            "code=" + code + ", " +
            "data=" + data
            );
        
        // Codes 0, -10 and -11 are mapped; any other code leaves result null, so Unity receives
        // null for it. Both -10 and -11 map to NO.
        String result = null;
        switch (code)
        {
            case 0:
                result = "YES";
                break;
            case -10:
                result = "NO";
                break;
            case -11:
                result = "NO";
                break;
        }
        
        try {
            Unity3DCallback.doUserCenterCallback(code, result);
        } catch(Throwable e)
        {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
