/*
 * Stand-in for the Cocos engine's Cocos2dxActivity; not the engine. The real activity runs the
 * game on its own GL thread; here the UI thread stands for it.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity
{
    public void runOnGLThread(Runnable runnable)
    {
        runOnUiThread(runnable);
    }
}
