package app.dbtasks;

import android.content.Intent;

class NotificationRunnable implements Runnable{

    final MultilineNotification owner;

    NotificationRunnable(MultilineNotification notification){
        this.owner = notification;
    }

    @Override
    public void run() {
        if (owner.config.isRich()) {
            Intent intent = new Intent("vlx_ok_intent");
            intent.putExtra("push_notification", owner.config);
            NotificationActionBase view = owner.createPromotionView(owner.config, null, intent, owner.getReceiver(), owner.context);
            view.display();
        } else {
            owner.launchAction();
        }
    }

}
