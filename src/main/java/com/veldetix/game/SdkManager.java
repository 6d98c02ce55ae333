/*
 * Connects the Cocos2d-x JavaScript layer to Android and the vivo SDK for login, payment, ads,
 * picking and saving images, exit and a privacy page. JS calls the static entry points, which only
 * post a message. The handler passes each message to an instance method on the singleton, which
 * acts on the activity given to init. Results go back to JS as a cc.*_android call string that
 * runOnGLThread evaluates on the GL thread. init must run before any message is handled, and a
 * vivo login must succeed before payment, because the order request sends the openId stored at
 * login.
 */
package com.veldetix.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.veldetix.xiaoyifei.vivo.R;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.WebviewActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager 
{
    /**
     * The one shared instance, created on first use by getInstance. The handler and the callbacks
     * reach the activity and openId through it.
     */
    static private SdkManager instance;

    // 消息ID
    private static final int MSG_LOGIN = 1;
    /**
     * Each ID has its own case in handleMessage. A new ID also needs a case there, or the switch
     * drops its message without any callback.
     */
    private static final int MSG_BANNERAD = 2;
    private static final int MSG_INTERSTITIALAD = 3;
    private static final int MSG_REWARDVIDEOAD = 4;
    private static final int MSG_CHOOSEIMAGE = 5;
    private static final int MSG_SAVEIMAGE = 6;
    private static final int MSG_HIDEBANNERAD = 7;
    private static final int MSG_PAY = 8;
    private static final int MSG_EXIT = 9;
    private static final int MSG_NATIVEAD = 10;
    private static final int MSG_PRIVACY = 11;
    private static final int MSG_HIDENATIVE = 12;

    // startActivityForResult 的请求码
    private static final int REQUEST_CHOOSEIMAGE = 100;

    /**
     * Hold the payment the handler started last; written and read on the handler thread, and sId
     * read again on the GL thread.
     */
    static private int sId;
    /**
     * Authorization header value for the next order request, copied from msg.obj when the handler
     * takes a MSG_PAY message.
     */
    static private String sToken;

    /**
     * Content type of the JSON body that vivoPay posts to create an order.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Set by the login callback and sent as openid and extUid by vivoPay. It stays null until a
     * vivo login succeeds.
     */
    private String openId;

    /**
     * Returns the same instance on every call, creating it on the first.
     */
    static public SdkManager getInstance()
    {
        if (instance == null)
        {
            instance = new SdkManager();
        }

        return instance;
    }

    private AppActivity activity = null;

    /**
     * Handles messages one at a time in the order they were sent. Each request from JS therefore
     * runs after any request sent before it, on the thread whose Looper this Handler was bound to.
     */
    static private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            SdkManager pThis = SdkManager.getInstance();
            Log.i("HANDLER", "" + msg.what);
            switch (msg.what)
            {
                case SdkManager.MSG_BANNERAD:
                    pThis.onShowBannerAd();
                    break;
                case SdkManager.MSG_HIDEBANNERAD:
                    pThis.onHideBannerAd();
                    break;
                case SdkManager.MSG_CHOOSEIMAGE:
                    pThis.onChooseImage();
                    break;
                case SdkManager.MSG_INTERSTITIALAD:
                    pThis.onShowInterstitialAd();
                    break;
                case SdkManager.MSG_NATIVEAD:
                    pThis.onShowNativeAd();
                    break;
                case SdkManager.MSG_LOGIN:
                    pThis.onLogin();
                    break;
                case SdkManager.MSG_REWARDVIDEOAD:
                    pThis.onShowRewardVideoAd();
                    break;
                case SdkManager.MSG_SAVEIMAGE:
                    // msg.obj carries the file path that saveImage placed in the message.
                    pThis.onSaveImage((String) msg.obj);
                    break;
                case SdkManager.MSG_PAY:
                    // These statics must be set before vivoPay runs, because vivoPay reads both of
                    // them when it builds the request.
                    sId = msg.arg1;
                    sToken = (String) msg.obj;
                    pThis.vivoPay();
                    break;
                case SdkManager.MSG_PRIVACY:
                    pThis.onShowPrivacy();
                    break;
                case MSG_EXIT:
                    pThis.activity.finish();
                    break;
                case MSG_HIDENATIVE:
                    pThis.onHideNativeAd();
                    break;
            }
        }
    };

    /**
     * Stores the activity that all later work uses and gives the same activity to ADManager. This
     * must happen before any entry point's message is handled.
     */
    public void init(AppActivity act)
    {
        this.activity = act;
        ADManager.getInstance().init(act);
    }

    public void onChooseImage()
    {
        // The picker's result comes back through AppActivity to onActivityResult, tagged with
        // REQUEST_CHOOSEIMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.activity.startActivityForResult(intent, REQUEST_CHOOSEIMAGE);
    }

    /**
     * AppActivity hands on every result here. A picked image is copied to the cache folder and
     * JS gets 0 with that path; a cancel or an unreadable image gives 1 with an empty path.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results for other request codes are ignored, so AppActivity can forward every result
        // here without filtering.
        if (requestCode != REQUEST_CHOOSEIMAGE)
        {
            return;
        }
        String path = "";
        if (resultCode == Activity.RESULT_OK && data != null)
        {
            // The cache file is named with a millisecond timestamp. Files.copy without options
            // throws if that file already exists, and that case ends in the catch with code 1.
            File file = new File(this.activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
            // try-with-resources closes the picker's stream whether the copy succeeds or throws.
            try (InputStream in = this.activity.getContentResolver().openInputStream(data.getData()))
            {
                Files.copy(in, file.toPath());
                path = file.getAbsolutePath();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // path decides the code. For example, a copied file gives
        // cc.chooseImageCallback_android(0,"<cache>/123.jpg"), and a cancel gives
        // cc.chooseImageCallback_android(1,""). The string is final so the Runnable can capture
        // it.
        final String funStr = "cc.chooseImageCallback_android(" + (path.isEmpty() ? 1 : 0) + ",\"" + path + "\")";
        // Cocos2dxJavascriptJavaBridge.evalString runs on the GL thread, so each JS callback in
        // this class is posted there.
        this.activity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.e("calljs", funStr);
                Cocos2dxJavascriptJavaBridge.evalString(funStr);
            }
        });
    }

    /**
     * Decodes the file at path and saves the bitmap to the gallery, then reports 0 to JS on
     * success and 1 otherwise. If the file cannot be decoded, decodeFile returns null,
     * saveImageToGallery fails and JS gets 1.
     */
    public void onSaveImage(String path)
    {
        Bitmap srcBitmap = BitmapFactory.decodeFile(path);
        boolean ret = saveImageToGallery(srcBitmap);

        if (ret)
        {
            this.activity.runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                    String funStr = "cc.saveImageCallback_android(" + 0 + ")";
                    Log.e("calljs", funStr);
                    Cocos2dxJavascriptJavaBridge.evalString(funStr);
                }
            });
        }
        else
        {
            this.activity.runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                    String funStr = "cc.saveImageCallback_android(" + 1 + ")";
                    Log.e("calljs", funStr);
                    Cocos2dxJavascriptJavaBridge.evalString(funStr);
                }
            });
        }
    }

    public void onLogin()
    {

        // The callback is registered before login so the login result reaches it. A new callback
        // is registered each time onLogin runs.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback()
        {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken)
            {
                // 登录成功，回传用户id和token
                SdkManager.this.openId = openId;
                // vivoPay sends this value as openid and as the vivo extUid, so payment depends on a
                // completed login.
                onLoginCallBack(0, openId, authToken);
                // The real-name query only logs the age. A failed query is ignored, and JS is told
                // nothing about either outcome.
                VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback()
                {
                    @Override
                    public void onGetRealNameInfoFailed()
                    {
                    }


                    @Override
                    public void onGetRealNameInfoSucc(boolean isRealName, int age)
                    {
                        Log.e("onGetRealNameInfoSucc", "age:" + age);
                    }
                });
            }

            @Override
            public void onVivoAccountLogout(int i)
            {
                // 注销账号回调
            }

            @Override
            public void onVivoAccountLoginCancel()
            {
                // 登录关闭按钮回调
            }
        });
        VivoUnionSDK.login(activity);
    }

    /**
     * The only caller in this class passes code 0 for a successful login. userId and token are
     * placed inside the JS string literal as they are.
     */
    public void onLoginCallBack(final Integer code, final String userId, final String token)
    {
        this.activity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                String funStr = "cc.loginCallback_android(" + code + ", \"" + userId + "\",\"" + token + "\")";
                // token 不写入日志
                Log.e("calljs", "cc.loginCallback_android(" + code + ", \"" + userId + "\",\"***\")");
                Cocos2dxJavascriptJavaBridge.evalString(funStr);
            }
        });
    }

    public void onShowBannerAd()
    {
        ADManager.getInstance().showBannerAd();
    }

    public void onHideBannerAd()
    {
        ADManager.getInstance().closeBanner();
    }

    public void onShowInterstitialAd()
    {
        ADManager.getInstance().showInterstitialAd();
    }

    public void onShowNativeAd()
    {
        ADManager.getInstance().showNativeAd();
    }

    public void onHideNativeAd()
    {
        ADManager.getInstance().hideNativeAd();
    }


    /**
     * When Utils.isDoubleClick returns true, the request is dropped and JS gets no callback at
     * all.
     */
    public void onShowRewardVideoAd()
    {
        //防止用户频繁点击
        if (!Utils.isDoubleClick())
        {
            //1.检查网路
            if (Utils.checkNet(activity))
            {
                // Only the path with no network reports through onRewardVideoAdCallback from here.
                ADManager.getInstance().showRewardVideo();
            }
            else
            {
                //2.回调JS层的错误信息
                SdkManager.getInstance().onRewardVideoAdCallback(1, "当前没有网络连接！");
            }
        }
    }

    /**
     * For example, the no-network path produces cc.rewardVideoAdCallback_android(1,"当前没有网络连接！").
     * msg is inserted between quotes without change.
     */
    public void onRewardVideoAdCallback(final int code, final String msg)
    {
        this.activity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                String funStr = "cc.rewardVideoAdCallback_android(" + code + ",\"" + msg + "\")";
                Log.e("calljs", funStr);
                Cocos2dxJavascriptJavaBridge.evalString(funStr);
            }
        });
    }

    /**
     * Passes code to JS unchanged as the only argument of showNativeAdCallback_android.
     */
    public void onNativeAdShow(final int code)
    {
        this.activity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                String funStr = "cc.showNativeAdCallback_android(" + code + ")";
                Log.e("calljs", funStr);
                Cocos2dxJavascriptJavaBridge.evalString(funStr);
            }
        });
    }

    /**
     * Reports every payment outcome: code 0 means paid, 1 means cancelled,
     * unknown or failed. sId is the recharge id of the latest payment the handler started, so it
     * can differ from the order that produced this result.
     */
    public void onPayCallback(final int code, final String cp, final String msg)
    {
        this.activity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                // sId is quoted, so JS receives it as a string. For example, code 0, sId 5 and cp
                // "A1" give cc.payCallback_android(0,"5","A1","支付成功").
                String funStr = "cc.payCallback_android(" + code + ",\"" + sId + "\",\"" + cp + "\",\"" + msg + "\")";
                Log.e("calljs", funStr);
                Cocos2dxJavascriptJavaBridge.evalString(funStr);
            }
        });
    }

    /**
     * This and the three queries after it return fixed values and do not consult the SDK.
     */
    public static String getChannel()
    {
        return "vivo";
    }

    public static String getLanguage()
    {
        return "zhcn";
    }

    /**
     * Returns false whatever the real-name query in onLogin reports.
     */
    public static boolean isRealName()
    {
        return false;
    }

    public static boolean isRecharge()
    {
        return false;
    }

    /**
     * Like the other static entry points, this only posts a message and returns at once. The work
     * runs later in handleMessage.
     */
    static public void chooseImage()
    {
        Message msg = new Message();
        msg.what = MSG_CHOOSEIMAGE;
        handler.sendMessage(msg);
    }

    static public void saveImage(String path)
    {
        Message msg = new Message();
        msg.what = MSG_SAVEIMAGE;
        msg.obj = path;
        handler.sendMessage(msg);
    }

    static public void login()
    {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        handler.sendMessage(msg);
    }

    static public void showBannerAd()
    {
        Message msg = new Message();
        msg.what = MSG_BANNERAD;
        handler.sendMessage(msg);
    }

    static public void hideBannerAd()
    {
        Message msg = new Message();
        msg.what = MSG_HIDEBANNERAD;
        handler.sendMessage(msg);
    }

    static public void showInterstitialAd()
    {
        Message msg = new Message();
        msg.what = MSG_INTERSTITIALAD;
        handler.sendMessage(msg);
    }

    static public void showRewardVideoAd()
    {
        Message msg = new Message();
        msg.what = MSG_REWARDVIDEOAD;
        handler.sendMessage(msg);
    }

    static public void showNativeAd(int adId)
    {
        // adId 2 returns with no message and no callback. Every other id shows the same native ad,
        // because the id is not passed on.
        if (adId == 2)
        {
            return;
        }
        Message msg = new Message();
        msg.what = MSG_NATIVEAD;
        handler.sendMessage(msg);
    }

    static public void hideNativeAd()
    {
        Message msg = new Message();
        msg.what = MSG_HIDENATIVE;
        handler.sendMessage(msg);
    }

    /**
     * The token and recharge id travel in the message; the handler stores them in statics just
     * before vivoPay reads them, so each queued payment uses its own values.
     */
    static public void pay(String token, int rechargeId)
    {
        Log.i("rechargeId", "" + rechargeId);
        Message msg = new Message();
        msg.what = MSG_PAY;
        msg.arg1 = rechargeId;
        msg.obj = token;
        handler.sendMessage(msg);
    }

    static public void onPrivacyPolicy()
    {
        Message msg = new Message();
        msg.what = MSG_PRIVACY;
        handler.sendMessage(msg);
    }

    static public void exit()
    {
        // Posts a message with only MSG_EXIT set. Its case finishes the activity.
        handler.sendEmptyMessage(MSG_EXIT);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the public DCIM folder, adds it to the media
     * store, and asks the media scanner to scan it. Returns false if external storage is not
     * mounted or if any step throws, including a null bitmap.
     */
    public boolean saveImageToGallery(Bitmap bmp)
    {
        try
        {
            // 首先保存图片
            File storePath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile() :
                    null;
            if (storePath == null)
            {
                return false;
            }
            if (!storePath.exists())
            {
                // The result of mkdir is not checked. If the folder still does not exist,
                // FileOutputStream throws and the method returns false.
                storePath.mkdir();
            }
            // A millisecond timestamp is used both as the file name and as the media store title.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(storePath, fileName);
            try (FileOutputStream fos = new FileOutputStream(file))
            {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // The stream is flushed before try-with-resources closes it, so the file is
                // complete before insertImage reads it.
                fos.flush();
            }
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), file.getAbsolutePath(), fileName, null);
            // 最后通知图库更新
            this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * Creates the order on the game server, then starts the vivo payment with the fields the
     * server returns. A network failure, a non-success status or a bad response body are logged
     * and reported to JS as failed, with an empty cp order number.
     */
    private void vivoPay()
    {
        JSONObject jsonObject = new JSONObject();
        try {
            // sId and sToken are the values the handler stored just before this call, so this
            // request uses the latest payment's values.
            jsonObject.put("rechargeId", sId);
            jsonObject.put("game", "xiaoyifei");
            jsonObject.put("payMethod", "vivo");
            jsonObject.put("openid", openId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json =jsonObject.toString();

        RequestBody body = RequestBody.create(MEDIA_TYPE, json);
        Request request = new Request.Builder()
                .url(System.getProperty("recharge.url", "https://api.example/concubine/home/recharge/create"))
                .addHeader("Authorization", sToken)
                .post(body)
                .build();
        // Each payment builds its own OkHttpClient. enqueue returns at once, and the callbacks run
        // later on OkHttp's own thread, not the handler's thread.
        OkHttpClient client=new OkHttpClient();
        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                e.printStackTrace();
                // A transport failure reports code 1 with an empty cp, because no order number is
                // known yet.
                onPayCallback(1, "", "支付失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                if (response.isSuccessful())
                {
                    // The body can be read only once, and string() also closes it. That is why
                    // only the else branch calls close.
                    final String stringData = response.body().string();
                    Log.e("onResponse", stringData);
                    try {
                        JSONObject jsonObject=new JSONObject(stringData);
                        // The body must have a data object with every key read below. A missing
                        // key or a wrong type throws JSONException, which reports code 1 with an
                        // empty cp.
                        JSONObject obj = jsonObject.getJSONObject("data");
                        final String cpOrderNumber = obj.getString("cpOrderNumber");
                        String appId = obj.getString("appId");
                        String productName = obj.getString("productName");
                        String productDesc = obj.getString("productDesc");
                        // orderAmount must be a number and is passed to the SDK as text. For
                        // example, 600 becomes "600".
                        int orderAmount=obj.getInt("orderAmount");
                        // The value is not used, but getString still throws if the key is missing,
                        // which ends the payment before the SDK is called and reports it failed.
                        obj.getString("extuid");
                        String notifyUrl=obj.getString("notifyUrl");
                        String vivoSignature=obj.getString("vivoSignature");

                        VivoPayInfo vivoPayInfo =new VivoPayInfo
                                .Builder()
                                .setAppId(appId)
                                .setCpOrderNo(cpOrderNumber)
                                .setExtInfo(cpOrderNumber)
                                .setNotifyUrl(notifyUrl)
                                .setOrderAmount(orderAmount+"")
                                .setProductDesc(productDesc)
                                .setProductName(productName)
                                .setVivoSignature(vivoSignature)
                                .setExtUid(openId)
                                .build();
                        Log.e("onResponse", vivoPayInfo.toString());
                        VivoUnionSDK.payV2(activity, vivoPayInfo, new VivoPayCallback()
                        {
                            @Override
                            public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo)
                            {
                                // Only 0 means paid. -1 (cancelled), -100 (unknown state) and any
                                // other code all reach JS as code 1, each with its own message and
                                // toast.
                                if (resultCode == 0)
                                {
                                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                                    ArrayList<String> orderListSuccess = new ArrayList<>();
                                    orderListSuccess.add(orderResultInfo.getTransNo());
                                    // The SDK transaction number of a paid order is reported as
                                    // complete before JS is told of the success.
                                    VivoUnionSDK.reportOrderComplete(orderListSuccess, false);
                                    onPayCallback(0, cpOrderNumber, "支付成功");
                                }
                                else if (resultCode == -1)
                                {
                                    Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
                                    onPayCallback(1, cpOrderNumber, "取消支付");
                                }
                                else if (resultCode == -100)
                                {
                                    Toast.makeText(activity, "未知状态，请查询订单", Toast.LENGTH_SHORT).show();
                                    onPayCallback(1, cpOrderNumber, "未知状态，请查询订单");
                                }
                                else
                                {
                                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                    onPayCallback(1, cpOrderNumber, "支付失败");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onPayCallback(1, "", "支付失败");
                    }
                }
                else
                {
                    // The body is not read on this branch, so the response is closed here to
                    // release the connection.
                    response.close();
                    onPayCallback(1, "", "支付失败");
                }
            }
        });
    }

    /**
     * Opens WebviewActivity with the title in "name" and the page address from R.string.privacy in
     * "url".
     */
    public void onShowPrivacy()
    {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("name", "隐私政策");
        intent.putExtra("url", activity.getResources().getString(R.string.privacy));
        activity.startActivity(intent);
    }
}
