/*
 * Stand-in for the Cocos engine's JS bridge; not the engine. The real one runs the script in the
 * game's JS; here it is printed, so a run shows what JS received.
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge
{
    public static void evalString(String value)
    {
        System.out.println("evalString: " + value);
    }
}
