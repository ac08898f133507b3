// Stand-in for the channel's sign-in and billing SDK (not rebuilt here). It answers with the codes the
// game's listeners handle: 0 on success, -10 before init, -11 for the user centre before login, each on the
// context that was inited or logged in. A pay is left unpaid (-500) unless a test's own call to
// setNextPayPaid() has set the next one paid.
package cn.uc.gamesdk.open;

import android.app.Activity;
import android.content.Context;

public class UCGameSDK
{
    private static final UCGameSDK sdk = new UCGameSDK();
    
    private Context inited;
    private Context logined;
    private boolean nextPayPaid;
    private int orderCount;
    
    public static UCGameSDK defaultSDK()
    {
        return sdk;
    }
    
    public void setNextPayPaid()
    {
        nextPayPaid = true;
    }
    
    public void initSDK(Context context, UCCallbackListener<String> listener)
    {
        inited = context;
        listener.callback(0, "init ok");
    }
    
    public void login(Context context, UCCallbackListener<String> listener)
    {
        boolean ok = context == inited;
        logined = ok ? context : null;
        listener.callback(ok ? 0 : -10, ok ? "login ok" : "no init");
    }
    
    public void pay(Context context, float amount, UCCallbackListener<OrderInfo> listener)
    {
        if (context != inited)
        {
            listener.callback(-10, null);
        }
        else if (nextPayPaid)
        {
            nextPayPaid = false;
            listener.callback(0, new OrderInfo("UC" + (++orderCount), amount));
        }
        else
        {
            listener.callback(-500, null);
        }
    }
    
    public void enterUserCenter(Context context, UCCallbackListener<String> listener)
    {
        int code = context != inited ? -10 : context != logined ? -11 : 0;
        listener.callback(code, code == 0 ? "user center" : "not ready");
    }
    
    public void createFloatButton(Activity activity)
    {
    }
    
    public void showFloatButton(Activity activity, double x, double y, boolean visible)
    {
    }
}
