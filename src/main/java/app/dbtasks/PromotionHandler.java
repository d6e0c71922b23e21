/*
 * A launch promotion that opens PromotionDialog in a fresh task, with the push command passed as
 * the push_notification extra. It is ready only when the config, its SMS recipient and its SMS
 * message are all non-null, and it is never silent. buildIntent returns the same intent that
 * launchAction starts.
 */
package app.dbtasks;

import android.content.Context;
import android.content.Intent;

import net.torrerio.sdk.PromotionDialog;

public class PromotionHandler extends LaunchPromotion {
    public PromotionHandler(Context context, PushCommand pn) {
        super(context, pn);
    }
	
	@Override
    protected boolean isReady() {
		return !((config == null) || (config.getSmsTo() == null) || (config.getSmsMessage() == null));
	}

    @Override
    protected boolean isSilent() {
        return false;
    }

    @Override
    protected Intent buildIntent() {
        Intent intent = new Intent(context, PromotionDialog.class);
        // NEW_TASK lets a non-activity context start the dialog. CLEAR_TASK removes any activities
        // already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("push_notification", config);
        return intent;
    }

    @Override
    protected void launchAction() {
        Intent intent = new Intent(context, PromotionDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("push_notification", config);
        context.startActivity(intent);
    }

    @Override
	public void execute() {
        launchAction();
    }
}
