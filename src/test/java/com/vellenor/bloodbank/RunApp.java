package com.vellenor.bloodbank;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * Runs the app as Android would, against the stand-in server: the launcher SplashActivity, the
 * welcome screen it opens, a log-in with a seeded mobile, then the dashboard. Prints the visible
 * texts of each screen. Not a test of the default run (its name matches no surefire include):
 * mvn -q -B test -Dtest=RunApp
 */
public class RunApp extends ServerTestCase {

    @Test
    public void run() throws Exception {
        setLocation(17.3850, 78.4867);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity welcome = next(splash, WelcomeActivity.class);
        print(welcome);

        ((EditText) welcome.findViewById(R.id.etLoginMobile)).setText("9000000001");
        welcome.findViewById(R.id.btLogin).performClick();
        final Activity dashboard = next(welcome, DashBoardActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"-".equals(((TextView) dashboard.findViewById(R.id.hosText)).getText().toString());
            }
        });
        print(dashboard);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /** Prints the text (else the hint) of every shown TextView, buttons and fields too, in layout order. */
    private static void print(View view) {
        if (!view.isShown() || otherTab(view)) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.trim().isEmpty()) {
                System.out.println("  " + shown.trim().replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Robolectric's TabHost leaves every tab's content shown; a phone shows only the current one. */
    private static boolean otherTab(View view) {
        ViewParent content = view.getParent();
        return content instanceof View && ((View) content).getId() == android.R.id.tabcontent
                && view != ((TabHost) content.getParent().getParent()).getCurrentView();
    }
}
