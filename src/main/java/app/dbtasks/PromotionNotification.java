package app.dbtasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import net.torrerio.sdk.PromotionDialog;

public class PromotionNotification extends BasePromotion implements BitmapDownloader.OnBitmapReadyListener, ContentFetcher.FetchCallback {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent data) {
            if (data != null && data.getExtras() != null) {

                PushCommand configuration = data.getExtras().getParcelable("push_notification");

                if ("vlx_delete_intent".equals(data.getAction())) {
                    reporter.reportStatus(4);
                } else if ("vlx_ok_intent".equals(data.getAction())) {
                    if (null != data.getExtras()) {
                        reporter.reportStatus(3);
                        ContentFetcher fetcher = new ContentFetcher(ctx, configuration, configuration.getEffectiveUrl(), PromotionNotification.this);
                        fetcher.fetch();
                    }
                }
            }
            ctx.unregisterReceiver(this);
        }
    };

    public PromotionNotification(Context context, PushCommand config) {
        super(context, config);
    }

    private void launchPromotionDialog() {
        Intent intent = new Intent(context, PromotionDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("push_notification", config);
        context.startActivity(intent);
    }

    @Override
    public void start() {
        reporter.setActive(false);
        String iconUrl = config.getIconUrl();
        BitmapDownloader downloader = new BitmapDownloader(context, config, iconUrl, this);
        downloader.load();
    }

    @Override
    public void onBitmapReady(Context ctx, PushCommand config, Bitmap bm) {

        if(config.isRich()){
            reporter.reportStatus(11);
            reporter.trackUrl(config.getImpressionTrackUrl());
        }

        Intent intent = new Intent("vlx_ok_intent");
        intent.putExtra("push_notification", config);
        NotificationActionBase view = createPromotionView(this.config, bm, intent, this.getReceiver(), this.context);
        view.display();
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    @Override
    public void onFetched(Context context, PushCommand config, String content) {
        this.config.setCustomMsgBody(content);
        launchPromotionDialog();
    }

    @Override
    public void execute() {
        launchPromotionDialog();
    }

    protected boolean isReady() {
        throw new AbstractMethodError();
    }

}
