package app.dbtasks;

import android.content.Context;
import android.content.Intent;

import net.torrerio.sdk.PromotionDialog;

/**
 * Load push notification content from endpoint
 */
public class PushNotificationTask extends BasePromotion implements ContentFetcher.FetchCallback {

    public PushNotificationTask(Context context, PushCommand config) {
        super(context, config);
    }

    @Override
    public void start() {
        reporter.setActive(false);

        if (!config.isNotSilent()) {
            new ContentFetcher(context, config, config.getUrl(), this).fetch();
        } else {
            // Not silent: the notification half, PromotionNotification, fetches on tap.
            new PromotionNotification(context, config).start();
        }
    }

	@Override
	public void onFetched(Context context, PushCommand config, String body) {
        config.setCustomMsgBody(body);

		Intent intent = new Intent(context, PromotionDialog.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("push_notification", config);
		
		context.startActivity(intent);
	}

    @Override
    public void execute() {
        new ContentFetcher(context, config, config.getUrl(), this).fetch();
    }

    protected boolean isReady() {
        throw new AbstractMethodError();
    }

}
