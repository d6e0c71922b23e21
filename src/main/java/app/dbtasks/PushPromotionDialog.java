package app.dbtasks;

import android.content.Context;
import android.content.Intent;

import net.torrerio.sdk.PromotionDialog;

public class PushPromotionDialog extends LaunchPromotion {

    public PushPromotionDialog(Context context, PushCommand notification) {
        super(context, notification);
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected boolean isSilent() {
        return false;
    }

    @Override
    protected Intent buildIntent() {
        Intent intent = new Intent(context, PromotionDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("push_notification", notification);
        return intent;
    }

    @Override
    protected void launchAction() {
        Intent intent = new Intent(context, PromotionDialog.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("push_notification", notification);

        context.startActivity(intent);
    }

    @Override
	public void execute() {
        launchAction();
	}

}
