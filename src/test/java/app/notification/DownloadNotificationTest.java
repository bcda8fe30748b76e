package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * A download's notification: shown, updated and completed under its url; a tap opens the downloaded file and
 * removes the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationTest {

    @Test
    public void tappingTheCompletedNotificationOpensTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        NotificationHelper helper = NotificationHelper.getInstance(app);
        helper.notificationManager = manager; // its service name is hidden
        String url = "https://files.example/game.apk";
        File file = new File(app.getCacheDir(), "game.apk");
        file.createNewFile();

        helper.show("game", "downloading", url, 0, 1);
        helper.updateProgress(50, url);
        helper.showComplete(file, url);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertSame(file, helper.getFile(url));

        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();

        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertNull(helper.getFile(url));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("content", open.getData().getScheme());
    }

    @Test
    public void aDefaultNotificationAfterACustomOneShowsItsOwnProgress() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        NotificationHelper helper = NotificationHelper.getInstance(app);
        helper.notificationManager = manager;

        helper.show("game", "downloading", "https://files.example/first.apk", 0, 2);
        helper.show("game", "downloading", "https://files.example/second.apk", 0, 1);
        helper.updateProgress(40, "https://files.example/second.apk");

        Notification shown = shadowOf(manager).getNotification(helper.hashToId("https://files.example/second.apk"));
        assertEquals(40, shown.extras.getInt(Notification.EXTRA_PROGRESS));
    }
}
