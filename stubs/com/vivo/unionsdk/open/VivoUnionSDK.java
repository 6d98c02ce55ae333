/*
 * Stand-in for the vivo union SDK (sign-in and billing); not the SDK and no account or billing
 * service. Sign-in logs in one stand-in account; billing answers unpaid.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class VivoUnionSDK
{
    private static final String TAG = "VivoUnionSDK";
    private static final String USER_NAME = "standin";

    /**
     * The code payV2 answers with: non-zero, unpaid. Only tests set it to 0 (paid).
     */
    public static int payResultCode = -1;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static VivoAccountCallback accountCallback;

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback)
    {
        accountCallback = callback;
    }

    public static void login(Activity activity)
    {
        final String openId = UUID.nameUUIDFromBytes(USER_NAME.getBytes()).toString();
        final String token = UUID.randomUUID().toString();
        handler.post(() -> accountCallback.onVivoAccountLogin(USER_NAME, openId, token));
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback)
    {
        handler.post(() -> callback.onGetRealNameInfoSucc(true, 18));
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback)
    {
        Log.i(TAG, "payV2 " + info);
        final OrderResultInfo result = new OrderResultInfo("T" + info.cpOrderNo);
        final int code = payResultCode;
        handler.post(() -> callback.onVivoPayResult(code, result));
    }

    public static void reportOrderComplete(List<String> transNos, boolean fromRetry)
    {
        Log.i(TAG, "reportOrderComplete " + transNos);
    }
}
