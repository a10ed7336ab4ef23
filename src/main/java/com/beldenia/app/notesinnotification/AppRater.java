/*
 * Counts app launches in the private "apprater" preferences and shows a rating dialog built in
 * code once the count reaches the launch threshold and the day delay since the first recorded
 * launch has passed. app_launched keeps one editor open and commits it after the dialog is shown.
 * The dialog's buttons reuse that same editor to store the "dontshowagain" flag, which makes
 * app_launched return at once on later calls. dpToPx converts the fixed dp widths used by the
 * dialog's text views.
 */
package com.beldenia.app.notesinnotification;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AppRater {

    private final static String APP_TITLE = "Notes in Notification";
    /**
     * Package name used both for the market: URI and for the web fallback address.
     */
    private final static String APP_PNAME = "com.beldenia.app.notesinnotification";

    /**
     * With zero days the time test in app_launched passes whenever the clock has not gone back, so
     * the launch count alone decides when the prompt appears.
     */
    private final static int DAYS_UNTIL_PROMPT = 0;
    /**
     * The prompt first appears on the fifth call, when the stored count reaches 5. It then appears
     * on every later launch until "dontshowagain" is set, since LATER stores nothing.
     */
    private final static int LAUNCHES_UNTIL_PROMPT = 5;

    private final static String APP_URL = "https://play.google.com/store/apps/details?id="+ APP_PNAME;

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once either RATE NOW or NO, THANKS has stored this flag, launches are no longer counted.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored zero means no first launch has been recorded yet, so the current time is saved
        // once and reused on later launches.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Days are turned into milliseconds in int arithmetic; for example, 1 day gives
            // 86,400,000 ms.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }
        // The dialog is shown without blocking, so this commit of the counter and first-launch
        // date runs before any button is pressed.
        editor.commit();
    }

    /**
     * Builds a vertical layout: title text, message text, a row holding LATER and NO, THANKS, then
     * a full-width RATE NOW button. A null editor is accepted; the buttons then only close the
     * dialog or open the store without storing the flag.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

        final Dialog dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setTitle("Rate " + APP_TITLE);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(30,30,30,30);

        TextView tv1 = new TextView(mContext);
        tv1.setText("Rate this app");
        tv1.setWidth(dpToPx(mContext,300));
        tv1.setTextSize(24);
        tv1.setTypeface(null, Typeface.BOLD);
        tv1.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        tv1.setPadding(0,5,0,15);
        ll.addView(tv1);

        TextView tv = new TextView(mContext);
        tv.setText("If you enjoy this app, please take a moment to rate it. Thank you for your support!");
        tv.setWidth(dpToPx(mContext,300));
        tv.setTextSize(18);
        tv.setTextColor(Color.parseColor("#555555"));
        tv.setPadding(0,20,0,40);
        ll.addView(tv);

        RelativeLayout llButtons = new RelativeLayout(mContext);

        // cancel
        Button b2 = new Button(mContext);
        b2.setText("LATER");
        b2.setBackgroundColor(Color.TRANSPARENT);
        b2.setGravity(Gravity.START);
        b2.setId(R.id.b2);
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LATER stores nothing, so the dialog comes back on the next launch.
                dialog.dismiss();
            }
        });
        llButtons.addView(b2);

        // Never
        Button b3 = new Button(mContext);
        b3.setText("NO, THANKS");
        b3.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams b3_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places NO, THANKS at the end edge of the button row, opposite LATER.
        b3_params.addRule(RelativeLayout.ALIGN_PARENT_END, R.id.b2);
        b3.setLayoutParams(b3_params);

        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        llButtons.addView(b3);
        ll.addView(llButtons);

        //Rate Now
        Button b1 = new Button(mContext);
        b1.setText("RATE NOW");
        b1.setId(R.id.b1);
        b1.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        b1.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        RelativeLayout.LayoutParams b1_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        b1_params.setMargins(0, 20, 0, 20);
        b1.setLayoutParams(b1_params);

        // OnClick
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the flag before leaving the app, so app_launched returns early from now
                // on.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                try {
                    // Tries the market: scheme first; if no activity handles it, the catch opens
                    // the web address instead.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ APP_PNAME)));
                } catch (ActivityNotFoundException e) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APP_URL)));
                }
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        dialog.setContentView(ll);
        dialog.show();
    }

    public static int dpToPx(Context context,int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Uses the logical density, as dp units do. At density 2, 300 dp gives 600 px.
        return Math.round(dp * displayMetrics.density);
    }
}
