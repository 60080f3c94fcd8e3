/*
 * Handles incoming OneSignal pushes by reading their additionalData JSON and acting on its "type"
 * field. The type can open a URL directly, show a customised notification, store banner settings
 * in preferences, or report a stored preference back as OneSignal tags. A payload whose
 * targetPackage is installed on the device is ignored. Any exception, including a payload with no
 * additional data, is swallowed. The method then returns true.
 */
package mobi.teldavex.SayAzan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignalNotificationExtender extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationPayload notification) {
        final JSONObject pushData = notification.additionalData;

        try {

            // The empty statement makes this branch do nothing, so pushes aimed at a package that
            // is already installed are dropped.
            if (pushData.has("targetPackage") && G.isPackageExisted(pushData.getString("targetPackage")))
                ;
            else if (pushData.has("type"))
                if (pushData.getString("type").contains("direct")) {
                    // Type matching uses contains and is checked in order, so a type such as
                    // "directlink" is handled here and never reaches the "link" branch. The launch
                    // URL opens in a new task because G.context is not an activity.
                    Uri uri = Uri.parse(notification.launchUrl);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    G.context.startActivity(i);
                } else if (pushData.getString("type").contains("activity") || pushData.getString("type").contains("dialog") || pushData.getString("type").contains("link")) {
                    // For these types, only this branch shows a notification; the extender sets a
                    // ticker when one is given and makes the notification ongoing only when
                    // "force" is exactly the string "true".
                    OverrideSettings overrideSettings = new OverrideSettings();
                    overrideSettings.extender = new NotificationCompat.Extender() {
                        @Override
                        public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                            try {
                                if (pushData.has("ticker"))
                                    builder.setTicker(pushData.getString("ticker"));
                                if (pushData.has("force") && pushData.getString("force").equals("true"))
                                    builder.setOngoing(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return builder;
                        }
                    };
                    displayNotification(overrideSettings);
                } else if (pushData.getString("type").contains("banner")) {
                    // Only the banner keys present in the payload are overwritten, and the others
                    // keep their stored values. commit writes synchronously before the method
                    // returns.
                    SharedPreferences.Editor editor = G.preferences.edit();
                    if (pushData.has("bannerImage")) {
                        editor.putString("bannerImage", pushData.getString("bannerImage"));
                    }
                    if (pushData.has("bannerLink")) {
                        editor.putString("bannerLink", pushData.getString("bannerLink"));
                    }
                    if (pushData.has("bannerPublic")) {
                        editor.putString("bannerPublic", pushData.getString("bannerPublic"));
                    }
                    if (pushData.has("bannerOngoing")) {
                        editor.putString("bannerOngoing", pushData.getString("bannerOngoing"));
                    }
                    editor.commit();
                } else if (pushData.getString("type").contains("get")) {
                    // Reports one preference, for example PREF = "SHOW_NOTI_STAT" holding true, as
                    // tags PREF-Value = "SHOW_NOTI_STAT" and PREF = "true". Old tags are deleted
                    // first, so a key that is missing or not a String, Boolean or Integer leaves
                    // only PREF-Value.
                    if (pushData.has("PREF")) {
                        OneSignal.deleteTag("PREF");
                        OneSignal.deleteTag("PREF-Value");
                        OneSignal.sendTag("PREF-Value", pushData.getString("PREF"));
                        Map<String, ?> prefsMap = G.preferences.getAll();
                        if (prefsMap.get(pushData.getString("PREF")) instanceof String)
                            OneSignal.sendTag("PREF", G.preferences.getString(pushData.getString("PREF"), ""));
                        else if (prefsMap.get(pushData.getString("PREF")) instanceof Boolean)
                            OneSignal.sendTag("PREF", G.preferences.getBoolean(pushData.getString("PREF"), false) + "");
                        else if (prefsMap.get(pushData.getString("PREF")) instanceof Integer)
                            OneSignal.sendTag("PREF", G.preferences.getInt(pushData.getString("PREF"), -1) + "");
                    }
                }
        } catch (Exception ex) {
        }

        // Returning true tells the OneSignal extender not to show its default notification for
        // this payload.
        return true;
    }
}
