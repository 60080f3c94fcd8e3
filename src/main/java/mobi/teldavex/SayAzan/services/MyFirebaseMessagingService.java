package mobi.teldavex.SayAzan.services;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import com.bumptech.glide.request.FutureTarget;

import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Tests one expression against the fixed code 1481. The first character is dropped whenever
     * the string contains ">" or "<", so the operator is expected to lead; for example ">1400"
     * gives 1481 > 1400, true. Text with no operator must equal 1481, and any non-numeric rest
     * throws NumberFormatException, which escapes onMessageReceived.
     */
    public static boolean matchesThreshold(String expression) {
        int appVersionCode = 1481;
        if (expression.contains(">")) {
            String value = expression.substring(1).trim();
            return appVersionCode > Integer.parseInt(value);
        } else if (expression.contains("<")) {
            String value = expression.substring(1).trim();
            return appVersionCode < Integer.parseInt(value);
        } else {
            return appVersionCode == Integer.parseInt(expression.trim());
        }
    }

    @Override
    public void d(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Each field is read with a null default. An absent or empty msg_type counts as
        // "notification", and every other type is never shown.
        String msgType = remoteMessage.k().getOrDefault("msg_type", null);
        if (msgType == null || msgType.isEmpty()) {
            msgType = "notification";
        }
        String versionCode = remoteMessage.k().getOrDefault("app_version", null);
        String title = remoteMessage.k().getOrDefault("title", null);
        String body = remoteMessage.k().getOrDefault("body", null);
        String imageUrl = remoteMessage.k().getOrDefault("image_url", null);
        String link = remoteMessage.k().getOrDefault("link", null);
        String smallIcon = remoteMessage.k().getOrDefault("icon", null);

        String act1 = remoteMessage.k().getOrDefault("action1", null);
        String act2 = remoteMessage.k().getOrDefault("action2", null);
        String act3 = remoteMessage.k().getOrDefault("action3", null);

        String largeIconUrl = remoteMessage.k().getOrDefault("largeicon", null);

        // verify the message version
        // if the version is provided then it should match with the app version, otherwise drop the message
        // version numbers can be comma separated to accept multiple versions
        // ">" for accepting higher versions and "<" for accepting lower versions
        // no need to worry about nullPointerException because of the evaluation order
        boolean acceptMessage = (versionCode == null || versionCode.isEmpty());
        // Only notification messages carrying a version are checked. In a comma list the first
        // matching entry wins and the loop breaks; for "<1400,1481" the first entry fails and the
        // second matches by equality.
        if (!acceptMessage && msgType.equals("notification")) {
            if (versionCode.contains(",")) {
                for (String code : versionCode.split(","))
                    if (acceptMessage = matchesThreshold(code.trim()))
                        break;
            } else
                acceptMessage = matchesThreshold(versionCode.trim());
        }

        if (msgType.equals("notification") && acceptMessage) {
            // Get an instance of NotificationManager//

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id must match the one given to the builder below, since notifications on
            // Android O and newer need a channel.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String channelName = "\u0627\u0639\u0644\u0627\u0646\u0627\u062a";
                mNotificationManager.createNotificationChannel(new NotificationChannel("NotificationChannel", channelName, NotificationManager.IMPORTANCE_DEFAULT));
            }

            int iconId;

            if (smallIcon != null && !smallIcon.isEmpty())
                iconId = getResources().getIdentifier(smallIcon, "drawable", getPackageName());
            else
                iconId = R.drawable.app_icon;
            // getIdentifier returns 0 for a name with no drawable, so an unknown icon name also
            // falls back to the app icon.
            if (iconId == 0)
                iconId = R.drawable.app_icon;


            Intent intent;
            if (link == null) {
                intent = new Intent(this, MainDayActivity.class);
            } else if (!link.startsWith("activity://")) {
                String url = link;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } else {
                String[] data = link.substring(11).split("&");
                String className = data[0];
                if (!className.isEmpty()) {
                    try {
                        Class<?> cls = Class.forName("mobi.teldavex.SayAzan." + className);
                        intent = new Intent(this, cls);
                        for (int i = 1; i < data.length; ++i) {
                            String[] keyValue = data[i].split(":");
                            if (keyValue.length == 2) {
                                String key = keyValue[0];
                                String val = keyValue[1];
                                if (val.startsWith("'") && val.endsWith("'"))
                                    intent.putExtra(key, val.substring(1, val.length() - 1));
                                else
                                    try {
                                        // Unquoted values must be integers; any other value is
                                        // logged and left out.
                                        intent.putExtra(key, Integer.parseInt(val));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                            }
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        // An unknown class name falls back to the main day activity.
                        intent = new Intent(this, MainDayActivity.class);
                    }
                } else
                    intent = new Intent(this, MainDayActivity.class);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means a matching pending intent that already
            // exists has its extras replaced.
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // build notification

            NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "NotificationChannel");
            notification.setSmallIcon(iconId);
            notification.setContentTitle(title);
            notification.setContentText(body);
            notification.setAutoCancel(true);
            notification.setContentIntent(pIntent);
            notification.setPriority(0);

            // target.get() blocks this thread until the bitmap loads. On failure the notification
            // is still posted, without the big picture style.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                try {
                    RequestManager manager = Glide.with(this);
                    RequestBuilder<Bitmap> builder = manager.asBitmap().load(imageUrl);
                    FutureTarget<Bitmap> target = builder.submit();
                    Bitmap bmp = target.get();
                    NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
                    s.bigPicture(bmp);
                    notification.setStyle(s);
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (largeIconUrl != null && !largeIconUrl.isEmpty())
                try {
                    RequestManager manager = Glide.with(this);
                    RequestBuilder<Bitmap> builder = manager.asBitmap().load(largeIconUrl);
                    FutureTarget<Bitmap> target = builder.submit();
                    Bitmap bmp = target.get();
                    notification.setLargeIcon(bmp);
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            // Empty or missing actions are skipped inside addActionButton. The notification is
            // then issued under id 0, replacing any earlier one.
            addActionButton(notification, act1);
            addActionButton(notification, act2);
            addActionButton(notification, act3);
            // Issue the notification
            mNotificationManager.notify(0, notification.build());
        }
    }

    public void addActionButton(NotificationCompat.Builder notification, String action) {
        if (action == null || action.isEmpty())
            return;
        // The action has the form title|link|icon. split drops trailing empty parts, so "Read|"
        // yields one part and is ignored, while "Read||icon2" keeps an empty link and opens the
        // main day activity.
        String[] arg = action.split("\\|");
        // min requirement is to have button title and link
        if (arg.length >= 2) {
            String btnTitle = arg[0];
            String link = arg[1];
            // The icon is read only when there are exactly three parts; with four or more it stays
            // null and the default icon1 is used.
            String smallIcon = arg.length == 3 ? arg[2] : null;
            Intent intent;
            if (link == null || link.isEmpty())
                intent = new Intent(this, MainDayActivity.class);
            else
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

            PendingIntent pIntent = PendingIntent.getActivity(this,
                    0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            int iconId;
            if (smallIcon != null && !smallIcon.isEmpty())
                iconId = getResources().getIdentifier(smallIcon, "drawable", getPackageName());
            else
                iconId = R.drawable.icon1;
            // A name that resolves to 0 gives a null icon, so the button is added without one.
            IconCompat icon = iconId != 0 ? IconCompat.createWithResource(null, "", iconId) : null;
            // no remote inputs are attached
            NotificationCompat.Action btnAction = new NotificationCompat.Action.Builder(icon, btnTitle, pIntent).build();
            notification.addAction(btnAction);
        }
    }
}
