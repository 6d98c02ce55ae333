/* Stand-in for the vivo union SDK's pay callback; not the SDK. */
package com.vivo.unionsdk.open;

public interface VivoPayCallback
{
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
