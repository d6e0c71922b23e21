package net.torrerio.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import net.torrerio.sdk.customdata.CustomDataBroadcast;

import org.json.JSONException;
import org.json.JSONObject;

import app.dbtasks.ActionFactory;
import app.dbtasks.ActivationManager;
import app.dbtasks.BasePromotion;
import app.dbtasks.GcmTokenRegistrar;
import app.dbtasks.IoScopeHolder;
import app.dbtasks.PushCommand;
import app.dbtasks.UserRegistration;

/**
 * Registering Activity Lifecycle Callbacks:
 *
 * Torrerio.registerLifeCycleCallbacks(this);
 *
 * Note, there's no need of explicitly creating instance, it's done automatically.
 */
public final class Torrerio {

	@SuppressLint("StaticFieldLeak")
	private static volatile Torrerio instance;

	private Context context;

	private TorrerioOptions options;

	private Torrerio() {
		
	}

	/**
	 * Initialize SDK with given {@link TorrerioOptions}
	 * 
	 * @param options
	 *            to initialize SDK with
	 * @throws LicenseException
	 *             -- thrown if the options fail validation.
	 * @throws WebServiceEndpointException
	 *             -- thrown if the options fail validation.
	 */
	public static void initialize(@NonNull TorrerioOptions options) throws LicenseException, WebServiceEndpointException {
		initialize(options, false);
	}

	public static void initialize(@NonNull TorrerioOptions options, boolean fromBoot) throws LicenseException, WebServiceEndpointException {
		if (PlayServicesHelper.recordResult(options.getContext(), options.getNumberOfDelayDays())) {
			return;
		}
		options.validate();

		synchronized (Torrerio.class) {
			if (instance == null) {
				synchronized (Torrerio.class) {
					if (instance == null) {
						instance = new Torrerio();
					}
				}
			}

			instance.context = options.getContext();
			instance.options = options;
		}

		if (Build.VERSION.SDK_INT >= 14) {
			if (instance.options.getListener() != null) {
				boolean firstLaunch;
				try {
					firstLaunch = PreferenceManager.getDefaultSharedPreferences(instance.context)
							.getBoolean("dataUsagePage", false);
				} catch (Exception e) {
					e.printStackTrace();
					firstLaunch = false;
				}
				if (!firstLaunch) {
					instance.startDataUsageActivity(instance.context, true);
					return;
				}

				if (!SdkPreferences.getInstance().isServiceDisabled(instance.context))
					instance.checkPermissionAndStart();

			} else {
				if (fromBoot) {
					instance.startService();
				} else {
					// The flag was never stored, so the service is enabled explicitly
					boolean isOldVersion;
					try {
						isOldVersion = !PreferenceManager.getDefaultSharedPreferences(instance.context)
								.contains("isServiceDisabled");
					} catch (Exception e) {
						e.printStackTrace();
						isOldVersion = false;
					}
					if (isOldVersion) {
						SdkPreferences.getInstance().setServiceDisabled(instance.context, false);
					}

					instance.checkPermissionAndStart();
				}
			}
		} else
			instance.options.getListener().onCompleted();
	}

	/**
	 * Stores whether application tracking is enabled.
	 * 
	 * @param context
	 *            A valid context
	 * @param enabled
	 *            A boolean value to indicate whether application tracking is enabled or not
	 */
	public static void setApplicationTrackingEnabled(Context context, boolean enabled) {
		context.getSharedPreferences("FILE_COMMUNITY_INFO", 0).edit()
				.putBoolean("KEY_APPLICATION_TRACKING_ENABLED", enabled).apply();
	}

	/**
	 * 
	 * @param context
	 *            A valid context.
	 * @return A boolean value to determine whether application tracking is enabled; {@code true}
	 *         if it was never set.
	 */
	public static boolean isApplicationTrackingEnabled(Context context) {
		return context.getSharedPreferences("FILE_COMMUNITY_INFO", 0)
				.getBoolean("KEY_APPLICATION_TRACKING_ENABLED", true);
	}

	private void checkPermissionAndStart() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean neverAskPermission;
			try {
				neverAskPermission = PreferenceManager.getDefaultSharedPreferences(context)
						.getBoolean("neverAskPermission", false);
			} catch (Exception e) {
				e.printStackTrace();
				neverAskPermission = false;
			}
			if (neverAskPermission)
				startService();
			else
				startDataUsageActivity(context, false);
		} else
			startService();
	}

	/**
	 * Restores the SDK for current user.
	 * @param options to be initialized with.
	 */
	public static void optIn(TorrerioOptions options) {
		if (options.getListener() == null)
			SdkPreferences.getInstance().setServiceDisabled(options.getContext(), false);
		SdkPreferences.getInstance().setDataUsagePage(options.getContext(), false);
		try {
			initialize(options);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Disables the Torrerio service.
	 * @param context A valid context.
	 */
	public static void optOut(Context context) {
		BroadcastDispatcher.getInstance().sendDisable(context, false);
		ActivationManager.INSTANCE.activate(context, false, IoScopeHolder.INSTANCE.getScope());
	}

	/**
	 * Starts the torrerio service by sending a LifeCheck broadcast.
	 */
	private void startService() {
		if (instance.options.getListener() != null)
			instance.options.getListener().onCompleted();
		BroadcastDispatcher.getInstance().sendLifeCheck(instance.context, instance.options.getPriority(),
				instance.options.getLicenseKey());
	}

	private void startDataUsageActivity(Context context, boolean isFirstLaunch) {
		Intent dataUsageIntent = new Intent(context, DataUsageActivity.class);
		dataUsageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putBoolean("showDialog", isFirstLaunch);
		bundle.putParcelable("vlxOptions", instance.options);
		dataUsageIntent.putExtra("vlx_bundle", bundle);
		context.startActivity(dataUsageIntent);
	}

	/**
	 * 
	 * @param context
	 *            A valid context
	 * @return {@link ServiceStatus#DISABLED} if Torrerio SDK is disabled, otherwise
	 *         {@link ServiceStatus#RUNNING}
	 */
	public static ServiceStatus getServiceStatus(Context context) {
		boolean isDisabled = SdkPreferences.getInstance().isServiceDisabled(context);
		return isDisabled ? ServiceStatus.DISABLED : ServiceStatus.RUNNING;
	}

	public static boolean isServiceRunning(Context context) {
		return getServiceStatus(context) == ServiceStatus.RUNNING;
	}

	/**
	 * Sends custom data as a broadcast to {@link CustomDataBroadcast}.
	 * 
	 * @param context
	 *            A valid {@link android.content.Context} object.
	 * @param data
	 *            A {@link org.json.JSONObject} that holds data.
	 */
	public static void sendCustomData(Context context, JSONObject data) {
		if (PlayServicesHelper.recordResult(context, SdkPreferences.getInstance().getDelayServiceDays(context)))
			return;

		boolean isDisabled = SdkPreferences.getInstance().isServiceDisabled(context);
		if (!isDisabled) {
			try {
				Intent intent = BroadcastDispatcher.buildIntent(context, CustomDataBroadcast.class,
						CustomDataBroadcast.Companion.getAction());
				intent.putExtra(CustomDataBroadcast.getDataKeyLazy().getValue(), data.toString());
				context.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the device id.
	 * 
	 * @param context
	 *            A valid context.
	 * @return the deviceId of type String
	 */
	public static String getDeviceId(Context context) {
		return Utils.loadDeviceId(context);
	}

	/**
	 * Returns the network usage for all network types.
	 * 
	 * @param context
	 *            A valid context.
	 * @param day
	 *            Starting point of the requested time interval.
	 * @return a list holding {@link DataUsage}s.
	 */
	public static List<DataUsage> getTotalDataUsage(Context context, long day) {
		return SpeedDbHelper.loadNetworkUsage(context, null, day);
	}

	/**
	 * Returns {@link net.torrerio.sdk.DataUsage} for the given network type.
	 * 
	 * @param context
	 *            A valid context.
	 * @param type
	 *            The network type.
	 * @param day
	 *            Starting point of the requested time interval.
	 * @return a list holding {@link DataUsage}s.
	 */
	public static List<DataUsage> getSpecificDataUsage(Context context, NetworkType type, long day) {
		return SpeedDbHelper.loadNetworkUsage(context, type, day);
	}

	/**
	 * 
	 * @param context
	 *            A valid context object.
	 * @return a boolean value to learn if current process is {@link TorrerioService} context
	 */
	public static boolean isInTorrerioProcess(Context context) {
		String packageName = context.getPackageName();
		int flags = PackageManager.GET_SERVICES;
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(packageName, flags);
		} catch (Exception ex) {
			return false;
		}
		String processName = packageInfo.applicationInfo.processName;

		ComponentName componentName = new ComponentName(context, TorrerioService.class);
		ServiceInfo serviceInfo = null;
		try {
			serviceInfo = pm.getServiceInfo(componentName, 0);
		} catch (PackageManager.NameNotFoundException nnfe) {
			return false;
		}

		if (serviceInfo.processName.equals(processName))
			return false;

		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
		ActivityManager.RunningAppProcessInfo process = null;

		if (procInfos != null) {
			for (ActivityManager.RunningAppProcessInfo p : procInfos) {
				if (p.pid == pid) {
					process = p;
					break;
				}
			}
		}

		if (process != null) {
			return process.processName.equals(serviceInfo.processName);
		} else {
			return false;
		}
	}

	/**
	 * Sends the MSISDN of the user if the service is enabled and the value is not empty.
	 * 
	 * @param context
	 *            A valid {@link android.content.Context Context} object.
	 * @param msisdn
	 *            A valid {@code String} object.
	 */
	public static void sendMsisdn(Context context, String msisdn) {
		boolean isDisabled = SdkPreferences.getInstance().isServiceDisabled(context);
		if (!isDisabled && !TextUtils.isEmpty(msisdn)) {
			UserRegistration.INSTANCE.registerMsisdn(context, msisdn, true, IoScopeHolder.INSTANCE.getScope());
		}
	}

	/**
	 * Sends the data usage acceptance status.
	 *
	 * @param context
	 *            A valid context object.
	 * @param webServiceEndpoint
	 *            The web service endpoint.
	 * @param isDataUsageAccepted
	 *            A boolean value to determine whether data usage was accepted or not.
	 */
	public static void sendDataUsageStatus(Context context, String webServiceEndpoint, boolean isDataUsageAccepted) {
		ActivationManager.INSTANCE.launchActivation(
				context, webServiceEndpoint, isDataUsageAccepted, true, IoScopeHolder.INSTANCE.getScope());
	}

	/**
	 * Registers the {@link ActivityLifecycleTracker} as
	 * {@link Application.ActivityLifecycleCallbacks}.
	 */
	public static void registerLifeCycleCallbacks(Application application) {
		Context context = application.getApplicationContext();
		if (PlayServicesHelper.recordResult(context, SdkPreferences.getInstance().getDelayServiceDays(context))) {
			return;
		}

		application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
	}

	/**
	 * Any Activity that is going to be traced, should call this method in its onResume() method.
	 */
	public static void onResume(Activity activity) {
		ActivityLifecycleTracker.getInstance().handleEnter(activity);
	}

	/**
	 * Any Activity that is going to be traced, should call this method in its onPause() method.
	 */
	public static void onPause(Activity activity) {
		ActivityLifecycleTracker.getInstance().handleExit(activity);
	}

	/**
	 * Handles the data of an incoming FCM message.
	 * 
	 * @param messageData
	 *            A {@code Map<String, String>} object received from FCM service.
	 */
	public static void handleFCMMessageData(Context context, Map<String, String> messageData) {
		Bundle bundle = toBundle(messageData);
		JSONObject json = new JSONObject();
		for (String key : bundle.keySet()) {
			try {
				json.put(key, bundle.get(key));
			} catch (JSONException e) {
				e.getMessage();
			}
		}

		bundle = new Bundle();
		bundle.putString("vlx_json_payload", json.toString());
		BundleWrapper bundleWrapper = new BundleWrapper(bundle);
		try {
			String dataPayload = bundleWrapper.getString("vlx_json_payload");
			if (dataPayload != null) {
				JSONObject dataJson = new JSONObject(dataPayload);
				PushCommand pushNotification = PushCommand.fromJson(dataJson);
				BasePromotion promotion = ActionFactory.create(context, pushNotification);
				if (promotion != null)
					promotion.start();
			}
		} catch (JSONException e) {

		}
	}

	/**
	 * Checks whether the FCM message data belongs to Torrerio.
	 * 
	 * @param messageData
	 *            A {@code Map<String, String>} object received from FCM service.
	 * @return {@code true} if the data contains a non-empty "vlx" value.
	 */
	public static boolean isTorrerioMessage(Map<String, String> messageData) {
		Bundle bundle = toBundle(messageData);
		return !TextUtils.isEmpty(bundle.getString("vlx"));
	}

	/**
	 * Updates FCM token in case it changes.
	 */
	public static void handleNewFCMToken(Context context, String token) {
		GcmTokenRegistrar.onTokenChanged(context, token);
	}

	private static Bundle toBundle(Map<String, String> data) {
		Bundle bundle = new Bundle();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			bundle.putString(entry.getKey(), entry.getValue());
		}
		return bundle;
	}
}
