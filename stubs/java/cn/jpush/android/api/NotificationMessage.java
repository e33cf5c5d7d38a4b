/* Stand-in for the JPush SDK's notification: title, content and the sender's extras (JSON text). */
package cn.jpush.android.api;

public class NotificationMessage {
	public String msgId;
	public String notificationTitle;
	public String notificationContent;
	public String notificationExtras;
}
