/*
 * Promotion action that opens PromotionDialog as the root of a fresh task and passes the
 * PushCommand as the "push_notification" extra. It is always ready and never silent. execute
 * starts the activity directly through launchAction, and buildIntent returns the same intent
 * without starting it.
 */
package app.dbtasks;

import android.content.Context;
import android.content.Intent;

import net.torrerio.sdk.PromotionDialog;

public class PromotionDialogAction extends LaunchPromotion {


    public PromotionDialogAction(Context context, PushCommand notification) {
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
        // NEW_TASK lets a non-Activity context start the activity. CLEAR_TASK removes any
        // activities already in that task first.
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
