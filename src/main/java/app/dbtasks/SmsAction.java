/*
 * Opens the default messaging app with the recipient and body from config filled in when the
 * promotion launches.
 */
package app.dbtasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SmsAction extends PromotionHandler {
    public SmsAction(Context context, PushCommand notification) {
        super(context, notification);
    }

    @Override
    protected void launchAction()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:" + config.getSmsTo()));
        intent.putExtra("sms_body", config.getSmsMessage());
        // NEW_TASK lets a non-Activity context start the messaging app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
