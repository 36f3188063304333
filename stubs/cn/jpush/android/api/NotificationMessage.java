package cn.jpush.android.api;

/**
 * Stand-in for JPush's notification (a push service that cannot run here): what a push carries.
 */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
