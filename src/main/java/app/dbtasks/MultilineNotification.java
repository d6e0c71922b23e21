package app.dbtasks;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.torrerio.sdk.MultilineDialog;

public class MultilineNotification extends LaunchPromotion {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent data) {

            NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(99);

            if ((data == null) || (data.getExtras() == null)) {
                ctx.unregisterReceiver(this);
                return;
            }

            if ("vlx_delete_intent".equals(data.getAction())) {
                reporter.reportStatus(4);
            } else if ("vlx_ok_intent".equals(data.getAction())) {
                if (null != data.getExtras()) {
                    reporter.reportStatus(3);
                    launchAction();
                }
            }
            ctx.unregisterReceiver(this);
        }
    };

    public MultilineNotification(Context context, PushCommand config) {
        super(context, config);
    }

    @Override
    public void start() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new NotificationRunnable(this));
        executor.shutdown();
    }

    @Override
    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    @Override
    protected Intent buildIntent() {
        Intent intent = new Intent(context, MultilineDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("push_notification", config);
        return intent;
    }

    @Override
    protected void launchAction() {
        Intent intent = new Intent(context, MultilineDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("push_notification", config);
        context.startActivity(intent);
    }

    @Override
    protected boolean isSilent() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    public void execute(){
        launchAction();
    }

}
