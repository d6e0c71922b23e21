package app.dbtasks;

import android.content.Context;

public class ActionFactory {

    /**
     * Maps the push command string to its action; an unknown command yields null, which callers
     * must handle.
     */
    public static BasePromotion create(Context context, PushNotification2 info) {
        BasePromotion action = null;
        String command = info.getCommand();
        // Switching on a String throws NullPointerException if the command is null.
        switch (command) {
            case "launch_info":
                action = new LaunchInfoAction(context, info);
                break;
            case "launch_dialog":
                action = new LaunchDialogAction(context, info);
                break;
            case "launch_html_dialog":
                action = new LaunchHtmlDialogAction(context, info);
                break;
            case "launch_app":
                action = new LaunchAppAction(context, info);
                break;
            case "launch_browser":
                // The launch_browser command is handled by SdkConfig.
                action = new SdkConfig(context, info);
                break;
            case "launch_deeplink":
                action = new LaunchDeeplinkAction(context, info);
                break;
            case "launch_call":
                action = new LaunchCallAction(context, info);
                break;
            case "launch_sms":
                action = new LaunchSmsAction(context, info);
                break;
            case "launch_multiple_dialog":
                action = new LaunchMultipleDialogAction(context, info);
                break;
            case "launch_two_step":
                action = new LaunchTwoStepAction(context, info);
                break;
            case "launch_settings_page":
                action = new LaunchSettingsPageAction(context, info);
                break;
            case "update_settings":
                action = new UpdateSettingsAction(context, info);
                break;
            case "update_rules":
                action = new UpdateRulesAction(context, info);
                break;
            case "launch_vlag":
                action = new LaunchVlagAction(context, info);
                break;
            case "track_realtime":
                action = new TrackRealtimeAction(context, info);
                break;
            case "track_realtime_stop":
                action = new TrackRealtimeStopAction(context, info);
                break;
            case "trigger_playlist":
                action = new TriggerPlaylistAction(context, info);
                break;
            case "trigger_location":
                action = new TriggerLocationAction(context, info);
                break;
            case "launch_webview":
                action = new LaunchWebViewAction(context, info);
                break;
            case "trigger_traceroute":
                action = new TriggerTracerouteAction(context, info);
                break;
            case "trigger_sensors":
                action = new TriggerSensorsAction(context, info);
                break;
            case "trigger_speed_test":
                action = new TriggerSpeedTestAction(context, info);
                break;
            case "launch_wakeup":
                action = new LaunchWakeupAction(context, info);
                break;
            case "ip_activity":
                action = new IpActivityAction(context, info);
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
                action = new MonitoringModeAction(context, info);
                break;
        }

        return action;
    }

}
