/*
 * Posts, refreshes and removes one status-bar notification, identified by the notificationId taken
 * from a NotificationConfig. On API 26 and up, show uses a per-id notification channel with
 * NotificationCompat; below that it uses Notification.Builder. In both paths the builder is kept
 * in a field and reused, and later calls add the text, style and icon to it. cancel removes the
 * notification, deletes the channel on API 26 and up, and clears both builders so the next show
 * starts over. showIfEnabled picks between show and cancel.
 */
package app.settings.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import app.util.StringUtils;

import com.project.romk_.design.MainActivity;
import com.project.romk_.design.R;

import java.lang.reflect.Field;

public class StatusBarNotifier {
    public Context context;
    /**
     * Used as the notify id, inside the channel id and to pick the channel name; it is fixed at
     * construction.
     */
    public int notificationId;
    /**
     * Cached between show calls; null until the first pre-API-26 show and again after cancel.
     */
    public Notification.Builder legacyBuilder = null;
    /**
     * Cached between show calls on API 26 and up; cancel resets it to null.
     */
    public NotificationCompat.Builder compatBuilder = null;

    public StatusBarNotifier(Context context, NotificationConfig notifConfig) {
        this.context = context;
        // Only the id is copied, so later changes to notifConfig do not reach this notifier.
        this.notificationId = notifConfig.notificationId;
    }


    public final void show(String title, String contentText, String icon) {

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // getIdentifier returns 0 when no drawable has this name, and the icon check below
            // treats 0 as no icon.
            final int icon_res = context.getResources().getIdentifier
                    (
                            icon,
                            "drawable",
                            context.getPackageName()
                    );

            //notification channel ID
            String CHANNEL_ID = StringUtils.startBuilder("StautsBarInfo").append(notificationId).toString();
            //Channel name
            CharSequence channelName;

            // show and cancel build the channel id from the same prefix and notificationId, so
            // each notifier owns one channel. Each listed id gets its own channel-name string; any
            // other id falls back to channel_default.
            switch (notificationId) {
                case 10110101:
                    channelName = context.getResources().getString(R.string.channel_cpu_usage);
                    break;
                case 10110102:
                    channelName = context.getResources().getString(R.string.channel_cpu_temp);
                    break;
                case 10110103:
                    channelName = context.getResources().getString(R.string.channel_ram_avail_p);
                    break;
                case 10110104:
                    channelName = context.getResources().getString(R.string.channel_ram_used_p);
                    break;
                case 10110105:
                    channelName = context.getResources().getString(R.string.channel_ram_avail);
                    break;
                case 10110106:
                    channelName = context.getResources().getString(R.string.channel_ram_used);
                    break;
                case 10110107:
                    channelName = context.getResources().getString(R.string.channel_battery_temp);
                    break;
                case 10110108:
                    channelName = context.getResources().getString(R.string.channel_battery_volt);
                    break;
                case 10110109:
                    channelName = context.getResources().getString(R.string.channel_storage_internal);
                    break;
                case 10110110:
                    channelName = context.getResources().getString(R.string.channel_storage_external);
                    break;
                case 10110111:
                    channelName = context.getResources().getString(R.string.channel_battery_charge);
                    break;
                case 10110112:
                    channelName = context.getResources().getString(R.string.channel_calendar_month_day);
                    break;
                case 10110113:
                    channelName = context.getResources().getString(R.string.channel_network_download);
                    break;
                case 10110114:
                    channelName = context.getResources().getString(R.string.channel_network_upload);
                    break;

                default:
                    channelName = context.getResources().getString(R.string.channel_default);
            }

            int notificationIcon                        = icon_res;

            NotificationManager notificationManager     = context.getSystemService(NotificationManager.class);
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

            // IMPORTANCE_LOW posts without sound, and setShowBadge(false) keeps these entries off
            // the launcher badge.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            channel.setDescription("It is channel for SB Info");
            channel.setShowBadge(false);

            //create the channel
            try {
                // Calling this on every show is harmless: for an existing id the channel is kept,
                // and only its name and description may be updated. If the manager is null, the
                // exception is ignored and posting still goes through NotificationManagerCompat.
                notificationManager.createNotificationChannel(channel);
            } catch (NullPointerException ignore) {
            }

            // Create an explicit intent for an Activity in your app
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK with CLEAR_TASK makes a tap start MainActivity in a fresh task, replacing
            // whatever that task held.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notifier share one
            // PendingIntent, whose extras are replaced by those of the latest intent.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Title, timestamp, tap action and auto-cancel are set only when the builder is new,
            // so a changed title shows only after cancel() has reset the builder.
            if (compatBuilder == null) {
                compatBuilder =       new NotificationCompat.Builder(context, CHANNEL_ID);
                compatBuilder.setWhen(System.currentTimeMillis());
                compatBuilder.setContentTitle(title);
                compatBuilder.setContentIntent(pendingIntent);
                compatBuilder.setAutoCancel(true);
                compatBuilder.setVibrate(null);
                compatBuilder.setContentTitle(title);

            }

            if (notificationIcon > 0) {
                compatBuilder.setSmallIcon(notificationIcon);
            }

            // As in the legacy branch: the group summary gets its lines as big text, other items one
            // content line.
            if (icon.equals("group_icon_sb")) {
                compatBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));
            } else {
                compatBuilder.setContentText(contentText);
            }

            compatBuilder.setContentIntent(pendingIntent);

            int id = notificationId;

            // publish the notification
            final Notification n = compatBuilder.build();

            // Notifying with the same id replaces the earlier notification instead of adding a new
            // one.
            notificationManagerCompat.notify(id, n);
        } else {

            final Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            final PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            //Get the icon
            final int icon_res = context.getResources().getIdentifier
                    (
                            icon,
                            "drawable",
                            context.getPackageName()
                    );

            // As on API 26 and up, the title and tap action are fixed when the builder is first
            // made; setDefaults(0) turns off default sound, vibration and lights.
            if (legacyBuilder == null) {
                legacyBuilder = new Notification.Builder(context);
                //set notification info

                legacyBuilder.setContentIntent(resultPendingIntent)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setDefaults(0)
                        .setContentTitle(title);

            }

            if (icon.equals("group_icon_sb")) {
                legacyBuilder.setStyle(new Notification.BigTextStyle().bigText(contentText));
            } else {
                legacyBuilder.setContentText(contentText);
            }

            //if there is an icon
            if (icon_res > 0) {
                legacyBuilder.setSmallIcon(icon_res);
            }

            //Get the notification ID
            final int id = notificationId;

            Notification notification = legacyBuilder.build();

            //if application is on xiaomi device with miui
            try {
                // On system images without android.app.MiuiNotification this throws
                // ClassNotFoundException, which the catch below swallows, and the notification is
                // posted unchanged. Where the class exists, a new instance with customizedIcon set
                // to true is attached to the notification's extraNotification field.
                Class notificationClass = Class.forName("android.app.MiuiNotification");
                Object miuiNotification = notificationClass.newInstance();

                Class miuiClass = miuiNotification.getClass();
                Field customIcn = miuiClass.getDeclaredField("customizedIcon");

                customIcn.setAccessible(true);
                customIcn.set(miuiNotification, true);

                Field field     = notification.getClass().getField("extraNotification");

                field.setAccessible(true);
                field.set(notification, miuiNotification);

            } catch (Throwable ignore) {
            }

            //Get the notification manager
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService
                    (
                            Context.NOTIFICATION_SERVICE
                    );

            //launch notification
            try {
                // A null manager makes this throw NullPointerException, which is ignored, so
                // nothing is posted.
                notificationManager.notify(id, notification);
            } catch (NullPointerException ignore) {
            }
        }
    }

    public void cancel() {
        try {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.cancel(notificationId);

            //remove channel
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String CHANNEL_ID = StringUtils.startBuilder("StautsBarInfo").append(notificationId).toString();
                // A later show recreates the channel under the same id, which restores the
                // settings the deleted channel had.
                notificationManager.deleteNotificationChannel(CHANNEL_ID);
            }

            // Dropping both builders makes the next show build fresh ones with the title passed to
            // that call.
            legacyBuilder = null;
            compatBuilder = null;
        } catch (NullPointerException ignore) {
        }
    }
    //show
    public void showIfEnabled(Boolean isVisible, String value, String title, String contentText, String icon) {
        try {
            // Shows only when isVisible is true and value is non-empty: (true, "42", …) posts,
            // while (true, "", …) or (false, "42", …) cancels. A null isVisible or value throws a
            // NullPointerException that the catch swallows, so neither branch runs.
            if (isVisible && !value.equals("")) {
                show(title, contentText, icon);
            } else {
                cancel();
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Carries only the id the notifier is created with.
     */
    public static class NotificationConfig {
        public int notificationId;
    }
}
