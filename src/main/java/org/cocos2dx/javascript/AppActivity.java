package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldetix.game.SdkManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity
{
    /**
     * The banner place at the bottom of the content; banner and native ads show here.
     */
    private FrameLayout bannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bannerLayout = new FrameLayout(this);
        addContentView(bannerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        SdkManager.getInstance().init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the view in the banner place, in place of any banner already there.
     */
    public void showBanner(View view)
    {
        bannerLayout.removeAllViews();
        bannerLayout.addView(view);
    }

    public void closeBanner()
    {
        bannerLayout.removeAllViews();
    }
}
