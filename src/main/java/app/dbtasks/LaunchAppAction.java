/*
 * A LaunchPromotion that is always ready and never silent; execute builds an Intent for
 * PromotionDialog and starts it at once.
 */
package app.dbtasks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import net.torrerio.sdk.PromotionDialog;

public class LaunchAppAction extends LaunchPromotion {
    public LaunchAppAction(Context context, PushCommand config) {
        super(context, config);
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
        // NEW_TASK is required to start an activity from a non-activity Context; CLEAR_TASK also
        // removes any activities already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, so
            // the app_name extra is added only for installed apps.
            context.getPackageManager().getPackageInfo(config.getAppUid(), PackageManager.GET_ACTIVITIES);

            intent.putExtra("app_name", config.getAppUid());

        } catch (PackageManager.NameNotFoundException e) {

        }
        return intent;
    }

    @Override
    protected void launchAction() {
        Intent intent = buildIntent();

        context.startActivity(intent);
    }

    @Override
    public void execute() {
        launchAction();
    }
}
