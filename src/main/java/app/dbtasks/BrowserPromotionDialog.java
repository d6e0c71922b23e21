package app.dbtasks;

import android.content.Context;
import android.content.Intent;

import net.torrerio.sdk.PromotionDialog;

public class BrowserPromotionDialog extends LaunchPromotion {

    public BrowserPromotionDialog(Context context, PushCommand notification) {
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
        intent.putExtra("url_browser", notification.getUrl());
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
