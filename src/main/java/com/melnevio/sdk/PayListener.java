/*
 * Receives the UC game SDK's payment result with its order details, logs what came back and
 * forwards only the code and a YES or NO result to Unity through doPayCallback. getInstance hands
 * out one shared instance, and the order fields are read only for logging.
 */
package com.melnevio.sdk;

import android.util.Log;

import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCCallbackListener;

public class PayListener implements UCCallbackListener<OrderInfo>
{
    private static final String TAG = "JNI_PayListener";
    
    private static PayListener _instance = null;
    
    public static PayListener getInstance()
    {
        if (null == _instance)
        {
            _instance = new PayListener();
        }
        return _instance;
    }
    
    @Override
    public void callback(int code, OrderInfo orderInfo)
    {
        Log.d(TAG, "receive pay callback, code=" + code);
        
        // Only code 0 turns the result to YES; -500, -10 and every other code report NO.
        String result = "NO";
        // msg is built for the log only; Unity receives just code and result, never these order
        // details.
        String msg = "";
        switch (code)
        {
            case 0: /** 充值成功 */
                result = "YES";
                // A success code may arrive without an order object; the result stays YES and only
                // the log line differs.
                if (null != orderInfo)
                {
                    String orderId = orderInfo.getOrderId();
                    float orderAmount = orderInfo.getOrderAmount();
                    int payWayId = orderInfo.getPayWay();
                    String payWayName = orderInfo.getPayWayName();
                    /** 根据实际业务，回调结果处理 */
                    msg = "Order Result: " +
                        "OrderId=" + orderId + ", " +
                        "Amount=" + orderAmount + ", " +
                        "PayWayId=" + payWayId + ", " +
                        "PayWayName=" + payWayName;
                    Log.d(TAG, msg);
                }
                else
                {
                    msg = "Received empty order result";
                    Log.e(TAG, msg);
                }
                break;
            case -500: /** 用户退出充值界面 */
                msg = "User exit the paying page, return to game page.";
                Log.d(TAG, msg);
                break;
            case -10: /** 没有先执行SDK初始化 */
                msg = "Paying failed: no init";
                Log.e(TAG, msg);
                break;
            // Unlisted codes are logged as errors with the code in the text, still reported to
            // Unity as NO.
            default :
                msg = "Unknown paying result code: code=" + code;
                Log.e(TAG, msg);
                break;
        }
        
        try {
            Unity3DCallback.doPayCallback(code, result);
        } catch(Throwable e)
        {
            // The exception is written twice, to standard error and to the Android log, then
            // swallowed so the SDK callback returns normally.
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }    
}
