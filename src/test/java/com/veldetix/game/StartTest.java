/*
 * Checks the app's start and its calls that are not ads. The launched activity runs under
 * MyApplication and exit finishes it. The privacy policy opens WebviewActivity with the privacy
 * URL string. Login answers JS exactly once.
 */
package com.veldetix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veldetix.xiaoyifei.vivo.R;

import org.cocos2dx.javascript.MyApplication;
import org.cocos2dx.javascript.WebviewActivity;
import org.junit.Test;

public class StartTest extends AppCase
{
    @Test
    public void startsAppActivityUnderMyApplicationAndExitFinishesIt() throws Exception
    {
        assertTrue(activity.getApplication() instanceof MyApplication);
        SdkManager.exit();
        Start.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicyOpensWebviewOnPrivacyUrl() throws Exception
    {
        SdkManager.onPrivacyPolicy();
        Start.settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String url = activity.getString(R.string.privacy);
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        // Start.open builds the started activity, so its title and the URL its WebView loaded can
        // be checked.
        WebviewActivity page = (WebviewActivity) Start.open(intent);
        assertEquals("隐私政策", page.getTitle());
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void loginAnswersJsWithOpenIdAndToken() throws Exception
    {
        SdkManager.login();
        Start.settle();
        assertEquals(1, js().size());
        // The regex expects code 0 followed by two quoted word-or-dash values, with a space only
        // after the first comma.
        assertTrue(js().get(0), js().get(0).matches("cc\\.loginCallback_android\\(0, \"[\\w-]+\",\"[\\w-]+\"\\)"));
    }
}
