/*
 * Serves as the base for the Robolectric tests. Before each test it sends System.out into a buffer
 * and launches the app through Start.launch. After each test it restores the real stream. js()
 * reads back the buffered lines that carry the "evalString: " prefix, which is how calls into JS
 * are observed.
 */
package com.veldetix.game;

import android.view.ViewGroup;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Starts the app as the start command does and records what reaches JS.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase
{
    private static final String JS = "evalString: ";
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    AppActivity activity;

    @Before
    public void launch() throws Exception
    {
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        activity = (AppActivity) Start.launch();
    }

    @After
    public void restore()
    {
        System.setOut(out);
    }

    List<String> js()
    {
        // Lines without the prefix, such as logs, are dropped; "evalString: cc.x(0)" yields
        // "cc.x(0)".
        return printed.toString(StandardCharsets.UTF_8).lines().filter(line -> line.startsWith(JS))
                .map(line -> line.substring(JS.length())).collect(Collectors.toList());
    }

    /**
     * AppActivity's banner place: the one view it adds to its content.
     */
    ViewGroup bannerPlace()
    {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
