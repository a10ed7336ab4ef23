/*
 * Service that, while it exists, shows a 400 by 150 px translucent red box centred on screen as a
 * phone-type overlay window. onCreate adds the view through the WindowManager and onDestroy
 * removes that same view, so wm and ll must stay set between the two calls.
 */
package com.beldenia.app.notesinnotification;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class FloatingWindow extends Service {

    private WindowManager wm;
    private LinearLayout ll;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);

        ll = new LinearLayout(this);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // An alpha of 66 out of 255 leaves the red fill about 26 percent opaque.
        ll.setBackgroundColor(Color.argb(66,255,0,0));
        ll.setLayoutParams(llParams);

        // FLAG_NOT_FOCUSABLE lets key input keep going to the window beneath the overlay.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(400,150,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.CENTER;
        wm.addView(ll,params);
    }

    @Override
    public void onDestroy() {
        // Takes the overlay off the screen when the service stops.
        wm.removeView(ll);
        super.onDestroy();
    }
}
