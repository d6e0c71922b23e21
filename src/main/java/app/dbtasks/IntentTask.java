package app.dbtasks;

import android.content.Context;
import android.content.Intent;

public abstract class IntentTask {

    protected Context context;
    protected Intent intent;
    protected String action;
    protected ActionListener listener;

    public IntentTask(Context context, Intent intent, ActionListener listener) {
        this.context = context;
        this.intent = intent;
        this.listener = listener;
        this.action = intent.getAction();
    }

    public abstract void execute();

}
