// Stand-in for the channel SDK's order result (the channel's sign-in and billing SDK is not rebuilt here).
package cn.uc.gamesdk.open;

public class OrderInfo
{
    private final String orderId;
    private final float orderAmount;
    
    OrderInfo(String orderId, float orderAmount)
    {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }
    
    public String getOrderId()
    {
        return orderId;
    }
    
    public float getOrderAmount()
    {
        return orderAmount;
    }
    
    public int getPayWay()
    {
        return 0;
    }
    
    public String getPayWayName()
    {
        return "stand-in";
    }
}
