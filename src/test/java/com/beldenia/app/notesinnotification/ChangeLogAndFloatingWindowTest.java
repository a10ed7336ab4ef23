/*
 * Checks that the change-log screen gets a toolbar and loads its page in a WebView. It also checks
 * that the FloatingWindow service adds exactly one 400 by 150 overlay on create and removes it on
 * destroy. Both overlay tests read the views that Robolectric's window manager shadow holds for
 * the application.
 */
package com.beldenia.app.notesinnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChangeLogAndFloatingWindowTest {

    @Test
    public void changeLogLoadsItsPageUnderTheToolbar() {
        change_log screen = Robolectric.buildActivity(change_log.class).setup().get();

        assertNotNull(screen.getSupportActionBar());
        WebView web = screen.findViewById(R.id.webView1);
        // getLastLoadedUrl reports the URL passed to loadUrl; nothing is fetched.
        assertEquals("https://www.notekeeper.example", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void floatingWindowAddsOneOverlay() {
        Robolectric.buildService(FloatingWindow.class).create();

        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
        assertEquals(1, views.size());
        assertEquals(400, views.get(0).getLayoutParams().width);
        assertEquals(150, views.get(0).getLayoutParams().height);
    }

    @Test
    public void floatingWindowRemovesItsOverlayWhenStopped() {
        // Runs create and then destroy, so zero views means onDestroy removed what onCreate added.
        Robolectric.buildService(FloatingWindow.class).create().destroy();

        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        assertEquals(0, ((ShadowWindowManagerImpl) shadowOf(wm)).getViews().size());
    }
}
