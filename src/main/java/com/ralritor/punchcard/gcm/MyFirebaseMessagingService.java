/*
 * Handles incoming Firebase data messages by reading the "message" data field. It then either
 * posts a system notification or hands the text to a listener. The choice depends on whether the
 * top activity of the most recent task belongs to the fixed package name checked in
 * onMessageReceived. When it does not, a notification that opens LoginActivity is shown. When it
 * does, the static listener receives the text, and nothing happens if no listener is set.
 */
package com.ralritor.punchcard.gcm;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.login.LoginActivity;

import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Static, so whichever listener was last assigned receives foreground messages for every
     * instance; null means foreground messages are only logged.
     */
    public static PushNotifictionListener pushNotifReceivedListener;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        String message;

        // A missing "message" key gives null from the map; only a NullPointerException while
        // reading switches the text to "Null Message".
        try {
            // get message parameter
            message = remoteMessage.getData().get("message");
        } catch (NullPointerException e) {
            e.printStackTrace();
            message = "Null Message";
        }

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Notification Message: " + message);

        Log.i("--foreground app", String.valueOf ( isForeground ( "com.ralritor.punchcard.youtubefanfest" ) ) );

        // isForeground is queried again here, separately from the log line above.
        if ( !isForeground ( "com.ralritor.punchcard.youtubefanfest" ) ){

            sendNotification ( message );

        } else {

            if ( pushNotifReceivedListener != null ) {

                pushNotifReceivedListener.onReceived ( message );

            }

        }


    }

    /**
     * Receives the raw message text, which may be null or "Null Message", while the checked
     * package is in front.
     */
    public interface PushNotifictionListener {

        void onReceived(String message);
    }

    private void sendNotification(String messageBody) {

        Intent intent = new Intent ( this, LoginActivity.class );
        // CLEAR_TOP brings an existing LoginActivity forward and finishes activities above it; the
        // text travels as the "message" extra.
        intent.addFlags ( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.putExtra ( "message", messageBody );

        // FLAG_ONE_SHOT lets this pending intent be sent only once; request code 0 is shared by
        // every notification from this method.
        PendingIntent pendingIntent = PendingIntent.getActivity ( this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT );


        NotificationManager mNotificationManager;
        mNotificationManager = ( NotificationManager ) getSystemService ( Context.NOTIFICATION_SERVICE );

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri ( RingtoneManager.TYPE_NOTIFICATION );
        // The second setSmallIcon call replaces the first, setting the same icon with level 1.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder ( this )
                .setSmallIcon ( R.drawable.ic_stat_ic_globe_notif )
                .setAutoCancel ( true )
                .setSound ( defaultSoundUri )
                .setSmallIcon ( R.drawable.ic_stat_ic_globe_notif, 1 )
                .setContentText ( messageBody )
                .setLargeIcon ( bitmap )
                .setContentTitle ( getResources ().getString ( R.string.app_name ) )
                .setContentIntent ( pendingIntent);

        // Fixed id 1 makes each new notification replace the previous one instead of adding
        // another.
        mNotificationManager.notify ( 1, notificationBuilder.build () );
    }

    /**
     * True when the top activity of the most recent task belongs to myPackage. Only one task is
     * inspected; with no task at all the app is not in front.
     */
    public boolean isForeground(String myPackage) {
        ActivityManager manager = (ActivityManager) getSystemService ( ACTIVITY_SERVICE );
        // Asks for only the newest task, which is enough to compare its top activity.
        List< ActivityManager.RunningTaskInfo > runningTaskInfo = manager.getRunningTasks(1);
        if (runningTaskInfo.isEmpty()) return false;
        ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
        return componentInfo.getPackageName().equals(myPackage);
    }
}
