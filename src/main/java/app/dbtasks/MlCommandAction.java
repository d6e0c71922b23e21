package app.dbtasks;

import android.content.Context;

/**
 * Acknowledges the command; the SDK has nothing more to do for it.
 */
public class MlCommandAction extends BasePromotion {

    public MlCommandAction(Context context, PushCommand config) {
        super(context, config);
    }

    @Override
    public void start() {
        reporter.setActive(true);
        reporter.reportStatus(3);
    }

    @Override
    public void execute() {
        start();
    }

    protected boolean isReady() {
        return true;
    }
}
