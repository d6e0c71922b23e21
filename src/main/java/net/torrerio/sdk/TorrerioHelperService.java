package net.torrerio.sdk;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.torrerio.sdk.preferences.MultiprocessPreferences;

public class TorrerioHelperService extends Service {
	private volatile boolean destroyed;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForeground(NotificationHelper.NOTIFICATION_ID, NotificationHelper.buildNotification(getApplicationContext()));
		checkForegroundTimeout();
		return START_NOT_STICKY;
	}

	private void checkForegroundTimeout() {
		if (destroyed) {
			return;
		}
		Date timeoutDate;
		if (isTorrerioServiceForeground()) {
			try {
				timeoutDate = new Date(MultiprocessPreferences.session(getApplicationContext())
						.getLong("asForegroundTime", 0L));
			} catch (Exception e) {
				e.printStackTrace();
				timeoutDate = new Date(0L);
			}
			if (System.currentTimeMillis() > (timeoutDate.getTime() + 300L)) {
				stopForeground(true);
				boolean cancelled = true;
				try {
					NotificationHelper.cancelNotification(getApplicationContext());
				} catch (Exception e) {
					cancelled = false;
				}
				Context context = getApplicationContext();
				try {
					Intent intent = BroadcastDispatcher.buildIntent(context, LifeCheckReceiver.class,
							"net.torrerio.sdk.FOREGROUND_POSSIBLE");
					intent.putExtra("package_name", context.getPackageName());
					intent.putExtra("restart", false);
					intent.putExtra("NO_FOREGROUND", cancelled);
					intent.putExtra("permission_id", Utils.getPermissionId(context));
					context.sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				stopSelf();
				NotificationHelper.buildNotification(getApplicationContext());
				return;
			}
		}

		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				t.cancel();
				checkForegroundTimeout();
			}
		}, 100);
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		try {
			NotificationManager notificationManager = (NotificationManager) getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(NotificationHelper.NOTIFICATION_ID);
		} catch (Exception e) {

		}

		super.onDestroy();
	}

	private boolean isTorrerioServiceForeground() {
		Class<?> serviceClass = TorrerioService.class;
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				if (service.foreground)
					return true;
			}
		}

		return false;
	}
}
