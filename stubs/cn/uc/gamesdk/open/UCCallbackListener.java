// Stand-in for the channel SDK's callback type (the channel's sign-in and billing SDK is not rebuilt here).
package cn.uc.gamesdk.open;

public interface UCCallbackListener<T>
{
    void callback(int code, T data);
}
