/*
 * Checks, under Robolectric, which Notification a new PBNotificationIntent hands its listener for
 * a payload Bundle and a message text. Every test goes through build, which registers
 * delivered::add as the listener and waits for one more notification to arrive. The helpers then
 * read title, texts, template, picture, icons, actions and the Intents saved in PendingIntents.
 * setUp clears the static notificationsArray before each test, because texts gathered there carry
 * from one build to the next and turn later builds into a stacked inbox notification.
 */
package com.lansavio.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PBNotificationIntentTest {
    /**
     * Class name that setUp registers as the launcher activity; tests expect content intents to
     * open it.
     */
    private static final String LAUNCHER = "android.app.Activity";
    /**
     * Passed as the application name to every build, and also the label that
     * applicationNameIsTheAppLabel expects the test context to report.
     */
    private static final String LABEL = "Lansavio Push";

    /**
     * Holds the PNG files written by image; JUnit removes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    /**
     * The app's own icon id, read before any test changes it; it is the expected small icon when
     * no customIcon is given.
     */
    private int appIcon;
    /**
     * Every notification received in the current test, in arrival order; build finds the new one
     * by its index.
     */
    private final List<Notification> delivered = new ArrayList<>();

    @Before
    public void setUp() {
        // The array is static, so without this reset texts from an earlier test would stack into
        // this test's first notification.
        PBNotificationIntent.notificationsArray = null;
        context = RuntimeEnvironment.getApplication();
        appIcon = context.getApplicationInfo().icon;
        // Gives the app a MAIN/LAUNCHER activity so the content intent has an activity to resolve
        // to.
        ComponentName launcher = new ComponentName(context, LAUNCHER);
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Builds one notification and returns it after waiting until it arrives, with `before` marking
     * where the new one will land in delivered.
     */
    private Notification build(Bundle data, String text) throws InterruptedException {
        PBNotificationIntent intent = new PBNotificationIntent();
        intent.setNotificationBuildListener(delivered::add);
        int before = delivered.size();
        intent.buildNotification(context, data, LABEL, text);
        // Polls at most 500 times, idling the main looper and sleeping 10 ms each turn, so
        // delivery posted to the main thread or made from another thread has about five seconds to
        // arrive.
        for (int i = 0; i < 500 && delivered.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one notification per build; a second delivery or none at all fails here.
        assertEquals(before + 1, delivered.size());
        return delivered.get(before);
    }

    private String image(int width, int height) throws Exception {
        File file = folder.newFile();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return "file://" + file.getAbsolutePath();
    }

    /**
     * Turns alternating key and value arguments into a Bundle of strings; for example payload("a",
     * "1", "b", "2") gives a=1 and b=2, and an odd count throws ArrayIndexOutOfBoundsException on
     * the last key.
     */
    private static Bundle payload(String... pairs) {
        Bundle data = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    /**
     * Payload for the big picture kind: the given pairs plus the style flag and a 40 by 20 image,
     * the size that bigPictureShowsTheLoadedImage checks.
     */
    private Bundle bigPicture(String... pairs) throws Exception {
        Bundle data = payload(pairs);
        data.putString("BigPictureStyle", "true");
        data.putString("imgUrl", image(40, 20));
        return data;
    }

    /**
     * Extras hold CharSequence values; converting to String lets assertEquals compare them with
     * literals, and a missing key gives null.
     */
    private static String extra(Notification n, String key) {
        CharSequence value = n.extras.getCharSequence(key);
        return value == null ? null : value.toString();
    }

    /**
     * The Intent a PendingIntent was made from, as Robolectric recorded it.
     */
    private static Intent saved(PendingIntent pendingIntent) {
        return shadowOf(pendingIntent).getSavedIntent();
    }

    /**
     * Class name of the style applied, or null for a plain notification.
     */
    private static String template(Notification n) {
        return n.extras.getString(Notification.EXTRA_TEMPLATE);
    }

    @Test
    public void stackedNotificationCollectsTextsAndOpensTheApp() throws Exception {
        Notification first = build(new Bundle(), "one");
        assertEquals(LABEL, extra(first, Notification.EXTRA_TITLE));
        assertEquals("one", extra(first, Notification.EXTRA_TEXT));
        assertEquals(appIcon, first.getSmallIcon().getResId());
        assertEquals(new ComponentName(context, LAUNCHER), saved(first.contentIntent).getComponent());

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Posts the first notification so the next assertion can show that building the stacked
        // one takes it off the manager.
        manager.notify(1, first);
        Notification second = build(new Bundle(), "two");
        assertEquals(0, shadowOf(manager).size());
        assertEquals("2 new notifications.", extra(second, Notification.EXTRA_TEXT));
        assertEquals("2 new notifications.", extra(second, Notification.EXTRA_SUMMARY_TEXT));
        assertEquals("android.app.Notification$InboxStyle", template(second));
        // Texts from both builds, oldest first, since the static array keeps them across
        // PBNotificationIntent instances.
        assertArrayEquals(new CharSequence[]{"one", "two"}, second.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    @Test
    public void inboxShowsSixTextsThenMore() throws Exception {
        Notification n = null;
        // Seven builds without a reset: the lines show the first six texts and then a +More
        // marker, while the count still says seven.
        for (int i = 1; i <= 7; i++) {
            n = build(new Bundle(), "text " + i);
        }
        assertArrayEquals(new CharSequence[]{"text 1", "text 2", "text 3", "text 4", "text 5", "text 6", "+More"},
                n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        assertEquals("7 new notifications.", extra(n, Notification.EXTRA_TEXT));
    }

    @Test
    public void bigTextShowsTheBigTextAndSummary() throws Exception {
        Notification n = build(payload("BigTextStyle", "true", "bigText", "long story", "summaryText", "sum"), "short");
        assertEquals("android.app.Notification$BigTextStyle", template(n));
        assertEquals(LABEL, extra(n, Notification.EXTRA_TITLE));
        assertEquals("short", extra(n, Notification.EXTRA_TEXT));
        assertEquals("long story", extra(n, Notification.EXTRA_BIG_TEXT));
        assertEquals("sum", extra(n, Notification.EXTRA_SUMMARY_TEXT));
        assertEquals(new ComponentName(context, LAUNCHER), saved(n.contentIntent).getComponent());
    }

    @Test
    public void bigTextKeepsTextTakesCustomTitleOrFallsBackWithoutBigText() throws Exception {
        Notification kept = build(payload("BigTextStyle", "true", "bigText", "long story", "keepText", "true",
                "customNotificationTitle", "Custom"), "short");
        // keepText joins the short text, a blank line and the big text: "short" + "\n\n" + "long
        // story".
        assertEquals("short\n\nlong story", extra(kept, Notification.EXTRA_BIG_TEXT));
        assertEquals("Custom", extra(kept, Notification.EXTRA_TITLE));

        // Clears the stack so the next build stands alone; otherwise it would turn into a two-text
        // inbox.
        PBNotificationIntent.notificationsArray = null;
        // BigTextStyle without bigText applies no style and shows just the plain text.
        Notification stacked = build(payload("BigTextStyle", "true"), "plain");
        assertNull(template(stacked));
        assertEquals("plain", extra(stacked, Notification.EXTRA_TEXT));
    }

    @Test
    public void bigPictureShowsTheLoadedImage() throws Exception {
        Notification n = build(bigPicture(), "caption");
        assertEquals("android.app.Notification$BigPictureStyle", template(n));
        assertEquals(LABEL, extra(n, Notification.EXTRA_TITLE));
        assertEquals("caption", extra(n, Notification.EXTRA_TEXT));
        // Without summaryText, the summary repeats the message text.
        assertEquals("caption", extra(n, Notification.EXTRA_SUMMARY_TEXT));
        Bitmap picture = n.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(40, picture.getWidth());
        assertEquals(20, picture.getHeight());
        assertEquals(new ComponentName(context, LAUNCHER), saved(n.contentIntent).getComponent());

        // An image that cannot be read still yields a notification carrying the text.
        Notification unloaded = build(payload("BigPictureStyle", "true", "imgUrl", "file:///no/such/picture.png"), "caption");
        assertEquals("caption", extra(unloaded, Notification.EXTRA_TEXT));
    }

    @Test
    public void bigPictureTakesSummaryTextAndCustomTitle() throws Exception {
        Notification n = build(bigPicture("summaryText", "sum", "customNotificationTitle", "Custom"), "caption");
        assertEquals("sum", extra(n, Notification.EXTRA_SUMMARY_TEXT));
        assertEquals("Custom", extra(n, Notification.EXTRA_TITLE));
    }

    @Test
    public void buttonsOpenTheirActivitiesOnEveryKind() throws Exception {
        int drawable = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
        String[] classes = {"android.app.Activity", "android.app.ListActivity", "android.app.AliasActivity"};
        String[] actions = {"buttonOneClicked", "buttonTwoClicked", "buttonThreeClicked"};
        // bigPicture() writes its image when this array is built; the button keys are then added
        // to each Bundle in place.
        for (Bundle data : new Bundle[]{new Bundle(), payload("BigTextStyle", "true", "bigText", "long"), bigPicture()}) {
            for (int b = 1; b <= 3; b++) {
                data.putString("button" + b + "Action", classes[b - 1]);
                data.putString("button" + b + "Icon", "ic_launcher");
                data.putString("button" + b + "Title", "Button " + b);
            }
            Notification n = build(data, "text");
            assertEquals(3, n.actions.length);
            for (int b = 1; b <= 3; b++) {
                Notification.Action action = n.actions[b - 1];
                assertEquals("Button " + b, action.title.toString());
                assertEquals(drawable, action.getIcon().getResId());
                Intent opened = saved(action.actionIntent);
                assertEquals(classes[b - 1], opened.getComponent().getClassName());
                // Each button's Intent carries the received state, its own title under its
                // numbered key, and an action name from one to three.
                assertEquals("received", opened.getStringExtra("NotificationState"));
                assertEquals("Button " + b, opened.getStringExtra("button" + b + "Title"));
                assertEquals(actions[b - 1], opened.getAction());
                // Each PendingIntent is cancelled once checked, before the next payload kind
                // builds buttons with the same class names.
                action.actionIntent.cancel();
            }
        }
    }

    @Test
    public void buttonWithMissingClassIsLeftOut() throws Exception {
        // The middle button names a class that does not exist; it is dropped, and the other two
        // keep their order.
        Notification n = build(payload(
                "button1Action", "android.app.Activity", "button1Icon", "ic_launcher", "button1Title", "One",
                "button2Action", "com.lansavio.push.Missing", "button2Icon", "ic_launcher", "button2Title", "Two",
                "button3Action", "android.app.ListActivity", "button3Icon", "ic_launcher", "button3Title", "Three"), "text");
        assertEquals(2, n.actions.length);
        assertEquals("One", n.actions[0].title.toString());
        assertEquals("Three", n.actions[1].title.toString());
    }

    @Test
    public void largeIconIsLoadedOnEveryKind() throws Exception {
        // Each Bundle is built twice: first with a 16 by 16 PNG, then with largeIcon replaced by
        // an unreadable path, which leaves no large icon.
        for (Bundle data : new Bundle[]{new Bundle(), payload("BigTextStyle", "true", "bigText", "long"), bigPicture()}) {
            data.putString("largeIcon", image(16, 16));
            Notification n = build(data, "text");
            assertEquals(16, n.getLargeIcon().getBitmap().getWidth());
            data.putString("largeIcon", "file:///no/such/icon.png");
            assertNull(build(data, "text").getLargeIcon());
        }
    }

    @Test
    public void customIconNamesADrawableOrKeepsTheAppIcon() throws Exception {
        int drawable = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
        // Sets the app icon to a framework star, so a fallback to it can be told apart from the
        // ic_launcher drawable.
        context.getApplicationInfo().icon = android.R.drawable.star_on;
        assertEquals(drawable, build(payload("customIcon", "ic_launcher"), "text").getSmallIcon().getResId());
        // A name with no matching drawable keeps the app icon.
        assertEquals(android.R.drawable.star_on, build(payload("customIcon", "no_such_icon"), "text").getSmallIcon().getResId());
    }

    @Test
    public void applicationNameIsTheAppLabel() {
        assertEquals(LABEL, PBNotificationIntent.getApplicationName(context));
        // With no label resource, the literal nonLocalizedLabel becomes the name.
        context.getApplicationInfo().labelRes = 0;
        context.getApplicationInfo().nonLocalizedLabel = "Literal";
        assertEquals("Literal", PBNotificationIntent.getApplicationName(context));
    }
}
