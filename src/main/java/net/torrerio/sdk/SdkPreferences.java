/*
 * Reads and writes two SharedPreferences files. isServiceDisabled and dataUsagePage live in the
 * app's default preferences, and every other value lives in the private TORRERIO_SDK file. Writes
 * use apply, so a later read in the same process sees them at once while the disk write happens in
 * the background. When a value was never set, getters fall back to an empty string, 0,
 * "Promotions" or today's date.
 */
package net.torrerio.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

import app.dbtasks.DateFormats;

/**
 * The SDK's stored settings: the service flags in the default preferences, the options in TORRERIO_SDK.
 */
public class SdkPreferences {
    /**
     * Name of the private preferences file that holds every key below.
     */
    private static final String PREFS = "TORRERIO_SDK";
    private static final String WEB_SERVICE_ENDPOINT = "web_service_endpoint";
    private static final String LICENSE_KEY = "torrerio_license_key";
    private static final String PRIORITY = "my_priority";
    private static final String DELAY_DAYS = "delay_service_days";
    private static final String DELAY_DATE = "delay_service_date";
    private static final String CHANNEL_NAME = "promotion_channel_name";
    private static final String APP_PREFIX = "app_prefix";

    private static final SdkPreferences INSTANCE = new SdkPreferences();

    public static SdkPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private SharedPreferences defaults(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Read from the default preferences, not from TORRERIO_SDK, and false until set.
     */
    public boolean isServiceDisabled(Context context) {
        return defaults(context).getBoolean("isServiceDisabled", false);
    }

    public void setServiceDisabled(Context context, boolean disabled) {
        defaults(context).edit().putBoolean("isServiceDisabled", disabled).apply();
    }

    /**
     * Written to the default preferences.
     */
    public void setDataUsagePage(Context context, boolean shown) {
        defaults(context).edit().putBoolean("dataUsagePage", shown).apply();
    }

    /**
     * Empty until set; callers append a path such as w/device/settings directly to this value.
     */
    public String getWebServiceEndpoint(Context context) {
        return prefs(context).getString(WEB_SERVICE_ENDPOINT, "");
    }

    public void setWebServiceEndpoint(Context context, String endpoint) {
        prefs(context).edit().putString(WEB_SERVICE_ENDPOINT, endpoint).apply();
    }

    /**
     * Returns an empty string when no key has been stored.
     */
    public String getLicenseKey(Context context) {
        return getString(context, LICENSE_KEY);
    }

    public void setLicenseKey(Context context, String key) {
        prefs(context).edit().putString(LICENSE_KEY, key).apply();
    }

    /**
     * Reads any key in TORRERIO_SDK, giving an empty string when it is absent.
     */
    public String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public int getMyPriority(Context context) {
        return prefs(context).getInt(PRIORITY, 0);
    }

    public void setMyPriority(Context context, int priority) {
        prefs(context).edit().putInt(PRIORITY, priority).apply();
    }

    public int getDelayServiceDays(Context context) {
        return prefs(context).getInt(DELAY_DAYS, 0);
    }

    public void setDelayServiceDays(Context context, int days) {
        prefs(context).edit().putInt(DELAY_DAYS, days).apply();
    }

    /** Stores today as the first start's date, once. */
    public void saveDelayServiceDate(Context context) {
        // The contains check makes this a one-time write: later calls keep the first saved date.
        if (!prefs(context).contains(DELAY_DATE)) {
            prefs(context).edit().putString(DELAY_DATE, DateFormats.getDateFormat().format(new Date())).apply();
        }
    }

    public String getDelayServiceDate(Context context) {
        // When no date was ever saved, this returns today's date, newly formatted on each call.
        return prefs(context).getString(DELAY_DATE, DateFormats.getDateFormat().format(new Date()));
    }

    public String getPromotionChannelName(Context context) {
        // "Promotions" is used until a channel name is stored.
        return prefs(context).getString(CHANNEL_NAME, "Promotions");
    }

    public void setPromotionChannelName(Context context, String name) {
        prefs(context).edit().putString(CHANNEL_NAME, name).apply();
    }

    public String getAppPrefix(Context context) {
        return prefs(context).getString(APP_PREFIX, "");
    }

    public void setAppPrefix(Context context, String prefix) {
        prefs(context).edit().putString(APP_PREFIX, prefix).apply();
    }
}
