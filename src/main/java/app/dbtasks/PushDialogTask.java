package app.dbtasks;

import android.content.Context;
import android.content.Intent;

import net.torrerio.sdk.PromotionDialog;

/**
 * Push dialog on device
 */
public class PushDialogTask extends BasePromotion {

    public PushDialogTask(Context context, PushCommand config) {
        super(context, config);
    }

    @Override
    public void start() {
        reporter.setActive(true);

        Intent intent = new Intent(context, PromotionDialog.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("push_notification", config);

        context.startActivity(intent);
    }

    @Override
    public void execute() {
        start();
    }

    protected boolean isReady() {
        throw new AbstractMethodError();
    }

}
