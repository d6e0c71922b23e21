package app.dbtasks;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public class ProcessChecker {

    Context context;

    public ProcessChecker(@NonNull Context context) {
        this.context = context;
    }

    public String getProcessName() {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos;
        infos = manager.getRunningAppProcesses();

        int pid = android.os.Process.myPid();

        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }

        return null;
    }

    public String getPackageName() {
        return context.getApplicationContext().getPackageName();
    }

    public boolean isMainProcess() {
        String packageName = getPackageName();
        return packageName.equals(getProcessName());
    }

}
