/*
 * An Application subclass whose two public static ints act as process-wide ad switches, both on at
 * start.
 */
package org.cocos2dx.javascript;

import android.app.Application;

public class MyApplication extends Application
{
    // 横幅广告开关，0 为不展示
    public static int is_showHengPing = 1;
    // 插屏广告开关，0 为不展示
    public static int is_showChaPing = 1;
}
