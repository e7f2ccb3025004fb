// Stand-in for the support library's v7 NotificationCompat (android.support.v7.app.NotificationCompat,
// gone from appcompat-v7 27+), written for this project; it keeps only the members this project calls.
// Everything else, BigTextStyle included, comes from the v4 class.
package android.support.v7.app;

import android.content.Context;

/**
 * The v4 NotificationCompat under its old v7 name.
 */
@SuppressWarnings("deprecation")
public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
