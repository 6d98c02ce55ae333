/* Stand-in for the vivo ad SDK's native express view; not the SDK. A green placeholder bar. */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdLoader;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends TextView
{
    private MediaListener mediaListener;

    VivoNativeExpressView(Context context)
    {
        super(context);
        AdLoader.placeholder(this, Color.rgb(46, 125, 50));
    }

    public void setMediaListener(MediaListener mediaListener)
    {
        this.mediaListener = mediaListener;
    }

    public void destroy()
    {
        mediaListener = null;
    }
}
