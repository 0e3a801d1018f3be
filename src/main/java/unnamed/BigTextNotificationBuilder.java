/*
 * Applies expanded-text notification styling: setBigText stores sanitized text, and apply wraps
 * the platform builder of a NotificationBuilderImpl (any other subclass fails the cast) in a
 * BigTextStyle with title, text and, when hasSummary is set, the summary.
 */
package unnamed;

import android.app.Notification;
import android.os.Build;

public class BigTextNotificationBuilder extends NotificationStyleBase {

	public CharSequence bigText;
	
	public BigTextNotificationBuilder setBigText(CharSequence cs){
		bigText = NotificationTextUtils.sanitize(cs);
		return this;
	}
	
	@Override
	public void apply(
			NotificationBuilderBase notificationBuilderBase) {
		
		int sdkInt = Build.VERSION.SDK_INT;
		
		Notification.BigTextStyle bts = new Notification.BigTextStyle(
				((NotificationBuilderImpl)notificationBuilderBase).notificationBuilder)
				.setBigContentTitle(title)
				.bigText(bigText);
		if(hasSummary){
			bts.setSummaryText(summary);	
		}
			
		
	}

}
