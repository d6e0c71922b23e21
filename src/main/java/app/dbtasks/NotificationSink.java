package app.dbtasks;

import android.content.Context;

import java.util.List;

public interface NotificationSink {

    void show(Context ctx, BleScanSettings settings, boolean b);

    void hide();

    boolean isShowing();

    void clear(Context ctx);

    List<String> getKeys();

    List<String> getIds();

}
