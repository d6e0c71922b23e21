/*
 * Turns a push command into the action object that carries it out, choosing the class by the
 * command's name string. Callers pass the context and the parsed command, get back a BasePromotion
 * subclass built from both, and then run it. A missing or unrecognised command yields null, so
 * callers must check the result before use. Some names share a class: launch_dialog,
 * launch_settings_page and launch_webview all build a PromotionDialogAction.
 */
package app.dbtasks;

import android.content.Context;

public class ActionFactory {

    /**
     * Returns null in two cases. One is a null command string, checked first because a switch on a
     * null String throws NullPointerException. The other is a command that matches no case below.
     */
    public static BasePromotion create(Context context, PushCommand info) {
        BasePromotion action = null;
        String command = info.getCommand();
        if (command == null) {
            return null;
        }
        // Matching is exact and case-sensitive, so "Launch_App" falls through to null. Each case
        // passes the same context and command to its constructor.
        switch (command) {
            case "launch_info":
                action = new MultilineNotification(context, info);
                break;
            case "launch_dialog":
                action = new PromotionDialogAction(context, info);
                break;
            case "launch_html_dialog":
                action = new PushNotificationTask(context, info);
                break;
            case "launch_app":
                action = new LaunchAppAction(context, info);
                break;
            case "launch_browser":
                action = new BrowserPromotionDialog(context, info);
                break;
            case "launch_deeplink":
                action = new LaunchDeeplinkAction(context, info);
                break;
            case "launch_call":
                action = new CallAction(context, info);
                break;
            case "launch_sms":
                action = new SmsAction(context, info);
                break;
            case "launch_multiple_dialog":
                action = new PushPromotionDialog(context, info);
                break;
            case "launch_two_step":
                action = new PromotionNotification(context, info);
                break;
            case "launch_settings_page":
                action = new PromotionDialogAction(context, info);
                break;
            case "update_settings":
                action = new TriggerSettingsAction(context, info);
                break;
            case "update_rules":
                action = new TriggerRulesAction(context, info);
                break;
            case "launch_vlag":
                action = new LaunchVlagAction(context, info);
                break;
            case "track_realtime":
                action = new RealtimeTrackingTask(context, info);
                break;
            case "track_realtime_stop":
                action = new StopTrackingTask(context, info);
                break;
            case "trigger_playlist":
                action = new PlaylistTriggerHandler(context, info);
                break;
            case "trigger_location":
                action = new TriggerLocationAction(context, info);
                break;
            case "launch_webview":
                action = new PromotionDialogAction(context, info);
                break;
            case "trigger_traceroute":
                action = new TriggerTracerouteAction(context, info);
                break;
            case "trigger_sensors":
                action = new SensorsTriggerHandler(context, info);
                break;
            case "trigger_speed_test":
                action = new TriggerSpeedTestAction(context, info);
                break;
            case "launch_wakeup":
                action = new LaunchWakeupAction(context, info);
                break;
            case "ip_activity":
                action = new IpActivityPushHandler(context, info);
                break;
            case "button_actions":
                action = new ButtonActionsAction(context, info);
                break;
            case "get_device_state":
                action = new DeviceStateAction(context, info);
                break;
            case "ml_command":
                action = new MlCommandAction(context, info);
                break;
            case "monitoring_mode":
                action = new PushDialogTask(context, info);
                break;
        }

        // Still null when no case matched, for example for a command named "launch_video".
        return action;
    }

}
