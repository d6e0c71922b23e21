package app.dbtasks;

import android.os.SystemClock;

public class ElapsedTimer {

    private static final ElapsedTimer INSTANCE = new ElapsedTimer();

    private long startTime = 0;

    private ElapsedTimer(){}

    public static ElapsedTimer getInstance(){
        return INSTANCE;
    }

    public long getStartTime(){
        return startTime;
    }

    public void markStart(){
        startTime = SystemClock.elapsedRealtime();
    }

}
