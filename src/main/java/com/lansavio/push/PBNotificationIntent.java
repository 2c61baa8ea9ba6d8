/*
 * Turns a push payload Bundle into an Android Notification and hands it to a registered
 * NotificationBuildListener rather than posting it. buildNotification appends the message text to
 * a static list shared by all instances, then createNotification picks one of three layouts from
 * keys in the Bundle: big text, big picture, or an inbox-style summary of the collected texts.
 * Each layout can get up to three action buttons and a large icon. When an image must be fetched
 * with Universal Image Loader, the notification is finished and delivered from the loader's
 * callback, so delivery can happen after the call returns. setNotificationBuildListener must be
 * called before buildNotification.
 */
package com.lansavio.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lansavio.push.utils.Log;

import java.util.ArrayList;

/**
 * Builds notifications from payload data and passes each finished Notification to the listener
 * instead of showing it; the listener decides how to post it.
 */
public class PBNotificationIntent {
	/**
	 * Receives every Notification this class builds; it is dereferenced without a null check, so
	 * it must be set before buildNotification runs, including before any image callback fires.
	 */
	private NotificationBuildListener mNotificationBuildListener;

    /**
     * Static, so the texts are shared by every instance and survive between calls; this class only
     * appends to it, and the inbox layout reads its size and first entries to build the summary.
     */
    public static ArrayList<String> notificationsArray;

	/**
	 * Entry point: takes the app's launcher icon as the default small icon, records Text in the
	 * shared list (creating the list on first use), then builds the notification; the result
	 * arrives through the listener, not as a return value.
	 */
	@SuppressLint("NewApi")
	public void buildNotification(Context context, Bundle data, String appName, String Text){
		int icon = context.getApplicationInfo().icon;
        int currentAPIVersion = Build.VERSION.SDK_INT;

        if(null == notificationsArray){
            notificationsArray = new ArrayList<String>();
        }
        // Appended before building so the inbox branch already counts this message; the first call
        // makes the size 1.
        notificationsArray.add(Text);

        createNotification(context, data, Text, icon, currentAPIVersion);
    }

    /**
     * Chooses the layout from the Bundle: on API 16 (Jelly Bean) and up, "BigTextStyle" plus
     * "bigText" wins first, then "BigPictureStyle" plus "imgUrl"; anything else, including older
     * devices, falls to the inbox summary. For example, a Bundle holding only "BigPictureStyle"
     * without "imgUrl" ends up in the inbox branch.
     */
    @SuppressLint("NewApi")
    private void createNotification(Context context, Bundle data, String Text, int icon, int currentAPIVersion){
        // "customIcon" names a drawable in this app's package; getIdentifier returns 0 when no
        // drawable has that name, and in that case the launcher icon from buildNotification is
        // kept.
        if(null != data.getString("customIcon")) {
            int customId = context.getResources().getIdentifier(data.getString("customIcon"), "drawable", context.getPackageName());
            Log.d("Custom icon id: " + customId);

            if(0 != customId) {
                icon = customId;
            }
        }

        if(currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN && null != data.getString("BigTextStyle") && null != data.getString("bigText") ){

            Log.d("BigTextStyle ");

            // Style and builder are declared final because the image-loader callback below
            // captures them and finishes the build later.
            final NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            /////////////////////////////////////Create buttons//////////////////////////////////////////////

            if(null != data.getString("button1Action") && null != data.getString("button1Icon") && null != data.getString("button1Title") && currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                // Each button needs all three keys (action, icon, title); the action value is a
                // fully qualified Activity class name loaded with Class.forName, and if no such
                // class exists the stack trace is printed and only that button is skipped.
                Intent Oneintent;
                try {
                    Oneintent = new Intent(context, Class.forName(data.getString("button1Action")));
                    // The button intent carries every payload extra plus its own action string and
                    // NotificationState "received", so the target activity can tell which button
                    // was tapped and read the original data.
                    Oneintent.putExtras(data);
                    Oneintent.setAction("buttonOneClicked");
                    Oneintent.putExtra("NotificationState", "received");
                    // Request code 0 with FLAG_UPDATE_CURRENT: Android matches PendingIntents by
                    // action and component, not extras, so a later notification with the same
                    // button target and action reuses this PendingIntent and updates its extras to
                    // the newest payload.
                    PendingIntent pendingOneIntent = PendingIntent.getActivity(context, 0, Oneintent, PendingIntent.FLAG_UPDATE_CURRENT);

                    int customId = context.getResources().getIdentifier(data.getString("button1Icon"), "drawable", context.getPackageName());
                    builder.addAction(customId,data.getString("button1Title"), pendingOneIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Same rules as the first button, with action "buttonTwoClicked"; the distinct action
            // keeps its PendingIntent separate from the other buttons even though all use request
            // code 0.
            if(null != data.getString("button2Action") && null != data.getString("button2Icon") && null != data.getString("button2Title") && currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                Intent Twointent;
                try {
                    Twointent = new Intent(context, Class.forName(data.getString("button2Action")));
                    Twointent.putExtras(data);
                    Twointent.setAction("buttonTwoClicked");
                    Twointent.putExtra("NotificationState", "received");
                    PendingIntent pendingTwoIntent = PendingIntent.getActivity(context, 0, Twointent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Log.d("Button Two created");

                    int customId = context.getResources().getIdentifier(data.getString("button2Icon"), "drawable", context.getPackageName());
                    builder.addAction(customId,data.getString("button2Title"), pendingTwoIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Third button, action "buttonThreeClicked"; the buttons are added in order, so the
            // first one present appears leftmost.
            if(null != data.getString("button3Action") && null != data.getString("button3Icon") && null != data.getString("button3Title") && currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                Intent Threeintent;
                try {
                    Threeintent = new Intent(context, Class.forName(data.getString("button3Action")));
                    Threeintent.putExtras(data);
                    Threeintent.setAction("buttonThreeClicked");
                    Threeintent.putExtra("NotificationState", "received");
                    PendingIntent pendingThreeIntent = PendingIntent.getActivity(context, 0, Threeintent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Log.d("Button Three created");

                    int customId = context.getResources().getIdentifier(data.getString("button3Icon"), "drawable", context.getPackageName());
                    builder.addAction(customId,data.getString("button3Title"), pendingThreeIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            /////////////////////////////////////////////////////////////////////////////////////////////////

            final String packageName    = context.getPackageName(); // get application package name

            // Copies the app's launch intent so a tap on the notification body opens the app's
            // main activity.
            final Intent resultIntent = new Intent(context.getPackageManager().getLaunchIntentForPackage(packageName)) ; // define the intent which will be fired at click
            // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK
            // removes any existing activities in that task first, so the app opens fresh.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            final PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(resultPendingIntent);
            // Without a custom title the app's label from getApplicationName is used; the big-text
            // title is then left to the builder's title.
            if(null != data.getString("customNotificationTitle")){
                // Custom title for both the collapsed and the expanded view
                notiStyle.setBigContentTitle(data.getString("customNotificationTitle"));
                builder.setContentTitle(data.getString("customNotificationTitle"));
            }else{
                builder.setContentTitle(getApplicationName(context));
            }

            // When "keepText" is present at all, whatever its value, the expanded text repeats the
            // short message first: Text "Sale" and bigText "Ends today" give "Sale\n\nEnds today".
            if(null != data.getString("keepText")){
                notiStyle.bigText(Text+"\n\n"+data.getString("bigText"));

            }else{
                notiStyle.bigText(data.getString("bigText"));
            }

            if(null != data.getString("summaryText")){
                notiStyle.setSummaryText(data.getString("summaryText"));
            }

            // Text stays as the collapsed content text, while the style supplies what is shown
            // when expanded.
            builder.setContentText(Text)
                    .setSmallIcon(icon)
                    .setStyle(notiStyle);

            // The large icon is fetched asynchronously, so the build and the listener call happen
            // inside the callback and not before createNotification returns.
            if(null != data.getString("largeIcon") && currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                Log.d("that fired");
                // init is run on the shared ImageLoader singleton each time before loading, so the
                // loader has a configuration on the first use.
                final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
                final ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.init(config);
                imageLoader.loadImage(data.getString("largeIcon"), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        builder.setLargeIcon(loadedImage);

                        Notification notification = builder.build();

                        mNotificationBuildListener.onNotificationReady(notification);
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed download still produces the notification: the callback is
                        // reused with a null bitmap, so it is built without a large icon.
                        onLoadingComplete(imageUri, view, null);
                    }
                });
            }else{
                Log.d("this fired");
                // No large icon requested, so the notification is built and delivered at once.
                mNotificationBuildListener.onNotificationReady(builder.build());
            }

        }else if(currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN && null != data.getString("BigPictureStyle") && null != data.getString("imgUrl")){

            final String imageUri = data.getString("imgUrl");

            // icon may have been reassigned above, so it is not effectively final; this final copy
            // lets the anonymous listener capture it.
            final int nIcon = icon;

            final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
            final ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
            // The picture is downloaded before anything else, and the whole builder, intents and
            // buttons are created inside the callback once the picture has arrived.
            imageLoader.loadImage(imageUri, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

                    // These shadow the outer names and are local to this callback, so every load
                    // result gets its own style and builder.
                    final NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
                    final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                    final Intent resultIntent = new Intent(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())) ; // define the intent which will be fired at click
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    builder.setContentIntent(PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));

                    if(null !=  data.getString("customNotificationTitle")){
                        // Custom title for both the collapsed and the expanded view
                        notiStyle.setBigContentTitle(data.getString("customNotificationTitle"));
                        builder.setContentTitle(data.getString("customNotificationTitle"));
                    }else{
                        builder.setContentTitle(getApplicationName(context));
                    }

                    // Unlike the big-text branch, the summary line falls back to the message Text
                    // when "summaryText" is absent.
                    if(null != data.getString("summaryText")){
                        notiStyle.setSummaryText(data.getString("summaryText"));
                    }else{
                        notiStyle.setSummaryText(Text);
                    }

                    /////////////////////////////////////Create buttons//////////////////////////////////////////////

                    if(null != data.getString("button1Action") && null != data.getString("button1Icon") && null != data.getString("button1Title") && currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                        Intent Oneintent;
                        try {
                            Oneintent = new Intent(context, Class.forName(data.getString("button1Action")));
                            Oneintent.putExtras(data);
                            Oneintent.setAction("buttonOneClicked");
                            Oneintent.putExtra("NotificationState", "received");
                            PendingIntent pendingOneIntent = PendingIntent.getActivity(context, 0, Oneintent, PendingIntent.FLAG_UPDATE_CURRENT);

                            int customId = context.getResources().getIdentifier(data.getString("button1Icon"), "drawable", context.getPackageName());
                            builder.addAction(customId,data.getString("button1Title"), pendingOneIntent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    if(null != data.getString("button2Action") && null != data.getString("button2Icon") && null != data.getString("button2Title") && currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                        Intent Twointent;
                        try {
                            Twointent = new Intent(context, Class.forName(data.getString("button2Action")));
                            Twointent.putExtras(data);
                            Twointent.setAction("buttonTwoClicked");
                            Twointent.putExtra("NotificationState", "received");
                            PendingIntent pendingTwoIntent = PendingIntent.getActivity(context, 0, Twointent, PendingIntent.FLAG_UPDATE_CURRENT);
                            Log.d("Button Two created");

                            int customId = context.getResources().getIdentifier(data.getString("button2Icon"), "drawable", context.getPackageName());
                            builder.addAction(customId,data.getString("button2Title"), pendingTwoIntent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    if(null != data.getString("button3Action") && null != data.getString("button3Icon") && null != data.getString("button3Title") && currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                        Intent Threeintent;
                        try {
                            Threeintent = new Intent(context, Class.forName(data.getString("button3Action")));
                            Threeintent.putExtras(data);
                            Threeintent.setAction("buttonThreeClicked");
                            Threeintent.putExtra("NotificationState", "received");
                            PendingIntent pendingThreeIntent = PendingIntent.getActivity(context, 0, Threeintent, PendingIntent.FLAG_UPDATE_CURRENT);
                            Log.d("Button Three created");

                            int customId = context.getResources().getIdentifier(data.getString("button3Icon"), "drawable", context.getPackageName());
                            builder.addAction(customId,data.getString("button3Title"), pendingThreeIntent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    /////////////////////////////////////////////////////////////////////////////////////////////////

                    notiStyle.bigPicture(loadedImage);

                    // The small icon comes from the final copy made before the load, so a valid
                    // "customIcon" still applies here.
                    builder.setContentText(Text)
                            .setSmallIcon(nIcon)
                            .setStyle(notiStyle);

                    // A second download runs inside the first callback, so the notification is
                    // delivered only after both images finish or fail.
                    if(null != data.getString("largeIcon") && currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                        Log.d("Loading picture .... ");
                        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
                        final ImageLoader imageLoader = ImageLoader.getInstance();
                        imageLoader.init(config);
                        // The parameter loadedImage here is the large icon, which shadows the big
                        // picture from the outer callback; the picture was already set on the
                        // style above.
                        imageLoader.loadImage(data.getString("largeIcon"), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                Log.d("Picture Loaded Succesfully ");
                                builder.setLargeIcon(loadedImage);
                                Notification notification = builder.build();

                                mNotificationBuildListener.onNotificationReady(notification);
                            }
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // A failed large-icon load forwards null, so the big-picture
                                // notification is still delivered without a large icon.
                                onLoadingComplete(imageUri, view, null);
                            }
                        });
                    }else{
                        Notification notification = builder.build();
                        mNotificationBuildListener.onNotificationReady(notification);
                    }



                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // If the main picture fails, the callback runs with a null bitmap, so the
                    // notification is still built and delivered without a picture.
                    onLoadingComplete(imageUri, view, null);
                }
            });


        }else{
            /////////////////////////////////////////////////////////Notification style///////////////////////

            final String packageName    = context.getPackageName(); // get application package name
            // create resultIntent with the package name of our app
            final Intent resultIntent = new Intent(context.getPackageManager().getLaunchIntentForPackage(packageName)) ; // define the intent which will be fired at click
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            final PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // This branch clears every notification the app currently shows, so the summary built
            // here stands in for all earlier ones; the listener is expected to post the new one.
            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancelAll();

            // The content text and count start as a summary of the shared list, for example 3
            // entries give "3 new notifications." and number 3; with a single entry the text is
            // replaced below.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentTitle(getApplicationName(context))
                    .setContentText(notificationsArray.size() + " new notifications.")
                    .setSmallIcon(icon)
                    .setWhen(System.currentTimeMillis())
                    .setNumber(notificationsArray.size())
                    .setContentIntent(resultPendingIntent);

            /////////////////////////////////////Create buttons//////////////////////////////////////////////

            if(null != data.getString("button1Action") && null != data.getString("button1Icon") && null != data.getString("button1Title") && currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                Intent Oneintent;
                try {
                    Oneintent = new Intent(context, Class.forName(data.getString("button1Action")));
                    Oneintent.putExtras(data);
                    Oneintent.setAction("buttonOneClicked");
                    Oneintent.putExtra("NotificationState", "received");
                    PendingIntent pendingOneIntent = PendingIntent.getActivity(context, 0, Oneintent, PendingIntent.FLAG_UPDATE_CURRENT);

                    int customId = context.getResources().getIdentifier(data.getString("button1Icon"), "drawable", context.getPackageName());
                    builder.addAction(customId,data.getString("button1Title"), pendingOneIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            if(null != data.getString("button2Action") && null != data.getString("button2Icon") && null != data.getString("button2Title") && currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                Intent Twointent;
                try {
                    Twointent = new Intent(context, Class.forName(data.getString("button2Action")));
                    Twointent.putExtras(data);
                    Twointent.setAction("buttonTwoClicked");
                    Twointent.putExtra("NotificationState", "received");
                    PendingIntent pendingTwoIntent = PendingIntent.getActivity(context, 0, Twointent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Log.d("Button Two created");

                    int customId = context.getResources().getIdentifier(data.getString("button2Icon"), "drawable", context.getPackageName());
                    builder.addAction(customId,data.getString("button2Title"), pendingTwoIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            if(null != data.getString("button3Action") && null != data.getString("button3Icon") && null != data.getString("button3Title") && currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                Intent Threeintent;
                try {
                    Threeintent = new Intent(context, Class.forName(data.getString("button3Action")));
                    Threeintent.putExtras(data);
                    Threeintent.setAction("buttonThreeClicked");
                    Threeintent.putExtra("NotificationState", "received");
                    PendingIntent pendingThreeIntent = PendingIntent.getActivity(context, 0, Threeintent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Log.d("Button Three created");

                    int customId = context.getResources().getIdentifier(data.getString("button3Icon"), "drawable", context.getPackageName());
                    builder.addAction(customId,data.getString("button3Title"), pendingThreeIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            /////////////////////////////////////////////////////////////////////////////////////////////////


            if(notificationsArray.size()>1) {
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

                // Worked case: with 9 entries, l is 9 and max stays 6, so entries 0 to 5, the
                // oldest, are listed, "+More" is added because 9 > 6, and the summary reads "9 new
                // notifications."; with 4 entries max drops to 4 and no "+More" is added.
                int l=notificationsArray.size();
                int max = 6;
                if (max > l) {
                    max = l;
                }

                for (int i = 0; i < max; i++) {

                    inboxStyle.addLine(notificationsArray.get(i));
                }

                if (l > max) {
                    inboxStyle.addLine("+More");
                }
                inboxStyle.setSummaryText(notificationsArray.size() + " new notifications.");

                builder.setStyle(inboxStyle);
            }else{
                // With exactly one entry, that entry is the current message, so it replaces the
                // count text set on the builder.
                builder.setContentText(notificationsArray.get(0));
            }


            // As in the other branches, a requested large icon delays delivery until the image
            // callback fires.
            if(null != data.getString("largeIcon") && currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){

                final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
                final ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.init(config);
                imageLoader.loadImage(data.getString("largeIcon"), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        builder.setLargeIcon(loadedImage);
                        Notification noti = builder.build();
                        mNotificationBuildListener.onNotificationReady(noti);
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed load forwards null, so the summary notification is still
                        // delivered without a large icon.
                        onLoadingComplete(imageUri, view, null);
                    }
                });
            }else{

                // No large icon requested, so the summary is built and delivered right away.
                Notification noti = builder.build();
                mNotificationBuildListener.onNotificationReady(noti);
            }
        }
    }


    /**
     * Returns the app's display name: a labelRes of 0 means the label was stored as plain text in
     * nonLocalizedLabel, otherwise the string resource is resolved so the name follows the device
     * locale.
     */
    public static String getApplicationName(final Context context) {
        final int stringId = context.getApplicationInfo().labelRes;
        return stringId == 0 ? context.getApplicationInfo().nonLocalizedLabel.toString() : context.getString(stringId);
    }

	/**
	 * Registers the one listener that receives built notifications; a later call replaces the
	 * earlier listener, and a new listener also receives notifications whose image downloads are
	 * still pending.
	 */
	public void setNotificationBuildListener(NotificationBuildListener notificationBuildListener){
		this.mNotificationBuildListener = notificationBuildListener;
	}
}
