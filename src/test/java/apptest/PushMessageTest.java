/*
 * Calls the push-message service's onMessageReceived directly with data maps shaped like a
 * promotion, then reads what the notification manager's shadow recorded. deliver builds a new
 * service for each call but reads the shared notification manager, so notifications add up within
 * a test: the first test sees 1 and then 2. promotion fills every field the service reads. The
 * image URLs point at loopback port 9. The tests cover the custom layout and its fields, the
 * hiding of an empty detail, and the case where no notification is posted.
 */
package apptest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.fireBase.MyTranslationFireBaseServices;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Issue 12: a promotion push for an app not installed shows the custom notification. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * This is the store-listing prefix that a package name is appended to. The test expects the
     * notification's content intent to carry the same full URL.
     */
    private static final String PLAY = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> deliver(Map<String, String> data) {
        // the system creates the manifest's providers (Picasso's too) at process start; Robolectric on first use
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close();
        MyTranslationFireBaseServices service = Robolectric.buildService(MyTranslationFireBaseServices.class).create().get();
        // The sender id passed to the builder is not checked; the outcome depends only on the data
        // map.
        service.onMessageReceived(new RemoteMessage.Builder("digitalmobileappstech").setData(data).build());
        // Work the service posts to the main looper is run before the notifications are read.
        shadowOf(getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Map<String, String> promotion(String packageName, String detail) {
        Map<String, String> data = new HashMap<>();
        // The package inside app_url is what the installed check uses:
        // installedAppOrEmptyMessageShowsNothing installs the same package name and expects no
        // notification.
        data.put("app_url", PLAY + packageName);
        data.put("app_name", "Photo Editor");
        data.put("small_description", "Edit your photos");
        data.put("detail_description", detail);
        data.put("app_icon", "http://127.0.0.1:9/icon.png");
        data.put("app_feature", "http://127.0.0.1:9/feature.png");
        return data;
    }

    @Test
    public void promotionForAppNotInstalledShowsCustomNotification() {
        List<Notification> shown = deliver(promotion("com.example.photoeditor", "Filters, frames and more"));
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        // The notification must name the channel, and the channel itself must have been created in
        // the manager.
        assertEquals("my_translation_channel_id", n.getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("my_translation_channel_id"));
        assertEquals(R.drawable.ad_small_icon, n.icon);
        // Auto-cancel is checked as a bit in flags, because other flags may also be set.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(PLAY + "com.example.photoeditor",
                shadowOf(n.contentIntent).getSavedIntent().getDataString());
        assertEquals(R.layout.my_translation_fire_base_services, n.contentView.getLayoutId());
        // apply inflates the RemoteViews into a real view with no parent, so the texts the service
        // set can be read back.
        View view = n.contentView.apply(app, null);
        assertEquals("Photo Editor", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Edit your photos", ((TextView) view.findViewById(R.id.tv_short_desc)).getText().toString());
        assertEquals("Filters, frames and more", ((TextView) view.findViewById(R.id.tv_long_desc)).getText().toString());

        // an empty detail is hidden
        assertEquals(2, deliver(promotion("com.example.other", "")).size());
        // The static notificationId field that the service left is used to fetch the second
        // notification, and its detail view is expected to be hidden.
        View second = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(MyTranslationFireBaseServices.notificationId).contentView.apply(app, null);
        assertEquals(View.GONE, second.findViewById(R.id.tv_long_desc).getVisibility());
    }

    @Test
    public void installedAppOrEmptyMessageShowsNothing() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // installPackage is given ApplicationInfo along with the package name so that the package
        // manager shadow can register it.
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertEquals(0, deliver(promotion("com.example.installed", "x")).size());
        // An empty map, with no app_url and no names, must post nothing.
        assertEquals(0, deliver(new HashMap<String, String>()).size());
    }
}
