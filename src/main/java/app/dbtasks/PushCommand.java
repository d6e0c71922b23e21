/*
 * Holds one push command. fromJson builds it from the message payload, it travels between
 * components as a Parcelable (for example the push_notification intent extra), and its getters
 * feed the handlers and dialogs. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so adding, removing or reordering a field means changing both
 * together. Most flags arrive as "1"/"0" strings and are turned into booleans while parsing.
 * isSilent and preload stay as strings and are tested when read.
 */
package app.dbtasks;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.torrerio.sdk.SpeedTestJob;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class PushCommand implements Parcelable {
    private String title;
    private String vlx;
    private String message;
    private String command;
    private String url;
    private String target;
    private String uploadUrl;
    private String appUID;
    private String iconUrl;
    /**
     * Kept as the raw string. Only the exact value "1" makes isNotSilent return false.
     */
    private String isSilent;
    private String transactionId;
    private String msisdn;
    private String thirdPartyKey;
    private String smsTo;
    private String smsMessage;
    private String onAccepted;
    private String onCancelled;
    private String onRemindMeLater;
    /**
     * 0 when absent. A positive value makes AlertDialogHandler start the button countdown.
     */
    private int waitTime;
    private boolean enableReminder;
    /**
     * The inverse of the payload's disableCancel. It is true when that key is absent or "0", so
     * any other value, such as "1" or "true", keeps CancelableImageDialog from adding the close
     * icon.
     */
    private boolean cancelActive;
    /**
     * Defaults to 2 when the payload has no stepCount.
     */
    private int stepCount;
    private boolean systemAlert;
    private String vlagIconCachePath;
    /**
     * Never read from JSON. It is set only through its setter and is carried through the parcel.
     */
    private String vlagHtmlContent;
    private String customMsgTitle;
    private String customMsgBody;
    private String intentAction;
    private boolean addPackageUri;
    private String positiveButtonColor;
    private String negativeButtonColor;
    private String neutralButtonColor;
    private String positiveButtonTextColor;
    private String negativeButtonTextColor;
    private String neutralButtonTextColor;
    private String alertDialogBackgroundColor;
    private String impressionTrackUrl;
    /**
     * An empty string when absent. isPreload treats only "1" as true.
     */
    private String preload;
    private boolean rich;
    /**
     * optInt yields 0 when the key is missing or not numeric.
     */
    private int ttl;
    private SpeedTestJob speedTest;
    /**
     * Stays null when the payload has no button actions, which is also how it is written to and
     * read from the parcel.
     */
    private ButtonAction[] buttonActions;

    /**
     * Used only by fromJson, which fills in every parsed field.
     */
    PushCommand() {
    }

    /**
     * Booleans are stored as one byte each, and any non-zero byte reads back as true.
     */
    protected PushCommand(Parcel in) {
        title = in.readString();
        vlx = in.readString();
        message = in.readString();
        command = in.readString();
        url = in.readString();
        target = in.readString();
        uploadUrl = in.readString();
        appUID = in.readString();
        iconUrl = in.readString();
        isSilent = in.readString();
        transactionId = in.readString();
        msisdn = in.readString();
        thirdPartyKey = in.readString();
        smsTo = in.readString();
        smsMessage = in.readString();
        waitTime = in.readInt();
        enableReminder = in.readByte() != 0;
        cancelActive = in.readByte() != 0;
        stepCount = in.readInt();
        systemAlert = in.readByte() != 0;
        vlagIconCachePath = in.readString();
        vlagHtmlContent = in.readString();
        customMsgTitle = in.readString();
        customMsgBody = in.readString();
        intentAction = in.readString();
        addPackageUri = in.readByte() != 0;
        onAccepted = in.readString();
        onCancelled = in.readString();
        onRemindMeLater = in.readString();
        positiveButtonColor = in.readString();
        negativeButtonColor = in.readString();
        neutralButtonColor = in.readString();
        positiveButtonTextColor = in.readString();
        negativeButtonTextColor = in.readString();
        neutralButtonTextColor = in.readString();
        alertDialogBackgroundColor = in.readString();
        impressionTrackUrl = in.readString();
        preload = in.readString();
        rich = in.readByte() != 0;
        ttl = in.readInt();
        // Passing SpeedTestJob's class loader lets the Parcel find that class while unmarshalling.
        speedTest = in.readParcelable(SpeedTestJob.class.getClassLoader());
        // readParcelableArray returns a plain Parcelable[], so copy into a typed array
        Parcelable[] actions = in.readParcelableArray(ButtonAction.class.getClassLoader());
        // A null array written by writeToParcel comes back as null. Otherwise the elements are
        // copied into a typed array of the same length.
        if (actions != null) {
            buttonActions = new ButtonAction[actions.length];
            System.arraycopy(actions, 0, buttonActions, 0, actions.length);
        }
    }

    /**
     * Builds the command from a push payload. Absent string keys become null, except message,
     * preload and the button action fields, which default to an empty string.
     */
    public static PushCommand fromJson(JSONObject jsonObject) {
        PushCommand push = new PushCommand();

        push.command = jsonObject.optString("command", null);
        push.vlx = jsonObject.optString("vlx", null);
        push.title = jsonObject.optString("title", null);

        String msg = jsonObject.optString("message", null);
        if (TextUtils.isEmpty(msg)) {
            push.message = "";
        } else {
            push.message = msg;
        }

        push.url = jsonObject.optString("url", null);
        push.target = jsonObject.optString("target", null);
        push.uploadUrl = jsonObject.optString("uploadUrl", null);
        push.appUID = jsonObject.optString("appUID", null);
        push.iconUrl = jsonObject.optString("iconUrl", null);
        push.isSilent = jsonObject.optString("isSilent", null);
        push.transactionId = jsonObject.optString("vlxTransactionID", null);
        push.msisdn = jsonObject.optString("msisdn", null);
        push.thirdPartyKey = jsonObject.optString("_3rdPartyKey", null);
        push.smsTo = jsonObject.optString("smsTo", null);
        push.smsMessage = jsonObject.optString("smsMessage", null);
        push.onAccepted = jsonObject.optString("onAccepted", null);
        push.onCancelled = jsonObject.optString("onCancelled", null);
        push.onRemindMeLater = jsonObject.optString("onRemindMeLater", null);

        String waitTime = jsonObject.optString("waitTime", null);
        // Integer.parseInt throws NumberFormatException for non-numeric text. For example, "30"
        // gives 30, and "30s" makes fromJson throw.
        push.waitTime = waitTime != null ? Integer.parseInt(waitTime) : 0;

        // True only for the exact string "1". "true", "yes" or a missing key give false.
        push.enableReminder = "1".equals(jsonObject.optString("enableReminder", null));

        String disableCancel = jsonObject.optString("disableCancel", null);
        push.cancelActive = disableCancel == null || "0".equals(disableCancel);

        String stepCount = jsonObject.optString("stepCount", null);
        // A missing key gives 2 and "3" gives 3. Non-numeric text throws NumberFormatException, as
        // with waitTime.
        push.stepCount = stepCount != null ? Integer.parseInt(stepCount) : 2;

        push.systemAlert = "1".equals(jsonObject.optString("systemAlert", null));
        //set cache path
        push.vlagIconCachePath = jsonObject.optString("vlagIconCachePath", null);
        //custom pop up
        push.customMsgTitle = jsonObject.optString("customMsgTitle", null);
        push.customMsgBody = jsonObject.optString("customMsgBody", null);
        push.intentAction = jsonObject.optString("intentAction", null);
        push.addPackageUri = "1".equals(jsonObject.optString("addPackageUri", null));
        // button colors
        push.positiveButtonColor = jsonObject.optString("positiveButtonColor", null);
        push.neutralButtonColor = jsonObject.optString("neutralButtonColor", null);
        push.negativeButtonColor = jsonObject.optString("negativeButtonColor", null);
        push.positiveButtonTextColor = jsonObject.optString("positiveButtonTextColor", null);
        push.neutralButtonTextColor = jsonObject.optString("neutralButtonTextColor", null);
        push.negativeButtonTextColor = jsonObject.optString("negativeButtonTextColor", null);
        push.alertDialogBackgroundColor = jsonObject.optString("alertDialogBackgroundColor", null);
        push.impressionTrackUrl = jsonObject.optString("impressionTrackUrl", null);
        push.preload = jsonObject.optString("preload");
        push.rich = "1".equals(jsonObject.optString("rich", null));
        push.ttl = jsonObject.optInt("ttl");

        // The first attempt treats vlxSpeedTest as a nested object. Because optString also turns a
        // nested object into JSON text, the block below reparses it and replaces the result
        // whenever the key is present. If that text isn't valid JSON, the error is logged and the
        // result of the first attempt is kept.
        push.speedTest = SpeedTestJob.fromJson(jsonObject.optJSONObject("vlxSpeedTest"));
        try {
            String speedTest;
            if ((speedTest = jsonObject.optString("vlxSpeedTest", null)) != null) {
                push.speedTest = SpeedTestJob.fromJson(new JSONObject(speedTest));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray buttonActionsJson = jsonObject.optJSONArray("buttonActions");
        // FCM delivers every value as a string, so the array usually arrives as JSON text.
        if (buttonActionsJson == null && jsonObject.optString("buttonActions", null) != null) {
            try {
                buttonActionsJson = new JSONArray(jsonObject.optString("buttonActions"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Elements that aren't JSON objects are skipped. For example, [{"action":"open"}, 5]
        // yields one action whose title, parameter and applicationId are empty strings.
        if (buttonActionsJson != null) {
            List<ButtonAction> buttonActionList = new ArrayList<>();
            for (int i = 0; i < buttonActionsJson.length(); i++) {
                JSONObject buttonAction;
                if ((buttonAction = buttonActionsJson.optJSONObject(i)) != null) {
                    ButtonAction action = new ButtonAction();
                    action.action = buttonAction.optString("action");
                    action.title = buttonAction.optString("title");
                    action.parameter = buttonAction.optString("parameter");
                    action.applicationId = buttonAction.optString("applicationId");
                    buttonActionList.add(action);
                }
            }
            // Passing a zero-length typed array yields a ButtonAction[]. An empty JSON array gives
            // an empty array, not null.
            push.buttonActions = buttonActionList.toArray(new ButtonAction[0]);
        }
        return push;
    }

    /**
     * The order here must match the Parcel constructor field for field; a mismatch shifts every
     * later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(vlx);
        dest.writeString(message);
        dest.writeString(command);
        dest.writeString(url);
        dest.writeString(target);
        dest.writeString(uploadUrl);
        dest.writeString(appUID);
        dest.writeString(iconUrl);
        dest.writeString(isSilent);
        dest.writeString(transactionId);
        dest.writeString(msisdn);
        dest.writeString(thirdPartyKey);
        dest.writeString(smsTo);
        dest.writeString(smsMessage);
        dest.writeInt(waitTime);
        dest.writeByte((byte) (enableReminder ? 1 : 0));
        dest.writeByte((byte) (cancelActive ? 1 : 0));
        dest.writeInt(stepCount);
        dest.writeByte((byte) (systemAlert ? 1 : 0));
        dest.writeString(vlagIconCachePath);
        dest.writeString(vlagHtmlContent);
        dest.writeString(customMsgTitle);
        dest.writeString(customMsgBody);
        dest.writeString(intentAction);
        dest.writeByte((byte) (addPackageUri ? 1 : 0));
        dest.writeString(onAccepted);
        dest.writeString(onCancelled);
        dest.writeString(onRemindMeLater);
        dest.writeString(positiveButtonColor);
        dest.writeString(negativeButtonColor);
        dest.writeString(neutralButtonColor);
        dest.writeString(positiveButtonTextColor);
        dest.writeString(negativeButtonTextColor);
        dest.writeString(neutralButtonTextColor);
        dest.writeString(alertDialogBackgroundColor);
        dest.writeString(impressionTrackUrl);
        dest.writeString(preload);
        dest.writeByte((byte) (rich ? 1 : 0));
        dest.writeInt(ttl);
        dest.writeParcelable(speedTest, flags);
        // writeParcelableArray records null, so the reader gets null back.
        dest.writeParcelableArray(buttonActions, flags);
    }

    /**
     * 0 means none of the fields hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCommand() {
        return command;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return {@link #getThirdPartyKey()} for the "launch_two_step" command
     * or {@link #getUrl()} for all other commands.
     */
    public String getEffectiveUrl() {
        if ("launch_two_step".equals(command)) {
            return getThirdPartyKey();
        }
        return getUrl();
    }

    public String getTarget() {
        return target;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getAppUid() {
        return appUID;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImpressionTrackUrl() {
        return impressionTrackUrl;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getThirdPartyKey() {
        return thirdPartyKey;
    }

    public String getSmsTo() {
        return smsTo;
    }

    public String getSmsMessage() {
        return smsMessage;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public boolean isEnableReminder() {
        return enableReminder;
    }

    public int getStepCount() {
        return stepCount;
    }

    public boolean isCancelActive() {
        return cancelActive;
    }

    public boolean isSystemAlert() {
        return systemAlert;
    }

    public String getVlagIconCachePath() {
        return vlagIconCachePath;
    }

    public void setVlagIconCachePath(String vlagIconCachePath) {
        this.vlagIconCachePath = vlagIconCachePath;
    }

    public String getVlagHtmlContent() {
        return vlagHtmlContent;
    }

    public void setVlagHtmlContent(String vlagHtmlContent) {
        this.vlagHtmlContent = vlagHtmlContent;
    }

    public String getCustomMsgTitle() {
        return customMsgTitle;
    }

    public String getCustomMsgBody() {
        return customMsgBody;
    }

    public void setCustomMsgBody(String customMsgBody) {
        this.customMsgBody = customMsgBody;
    }

    public String getIntentAction() {
        return intentAction;
    }

    public boolean isAddPackageUri() {
        return addPackageUri;
    }

    public String getPositiveButtonColor() {
        return positiveButtonColor;
    }

    public String getNegativeButtonColor() {
        return negativeButtonColor;
    }

    public String getNeutralButtonColor() {
        return neutralButtonColor;
    }

    public String getPositiveButtonTextColor() {
        return positiveButtonTextColor;
    }

    public String getNegativeButtonTextColor() {
        return negativeButtonTextColor;
    }

    public String getNeutralButtonTextColor() {
        return neutralButtonTextColor;
    }

    public String getAlertDialogBackgroundColor() {
        return alertDialogBackgroundColor;
    }

    public boolean isRich() {
        return rich;
    }

    public int getTtl() {
        return ttl;
    }

    public SpeedTestJob getSpeedTest() {
        return speedTest;
    }

    public ButtonAction[] getButtonActions() {
        return buttonActions;
    }

    /**
     * The output starts with "PushNotification" and labels appUID as appName. buttonActions is
     * printed as an array reference, not its elements.
     */
    @Override
    @NonNull
    public String toString() {
        final StringBuilder sb = new StringBuilder("PushNotification{");
        sb.append("title='").append(title).append('\'');
        sb.append(", vlx='").append(vlx).append('\'');
        sb.append(", message='").append(message).append('\'');
        sb.append(", command='").append(command).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", target='").append(target).append('\'');
        sb.append(", uploadUrl='").append(uploadUrl).append('\'');
        sb.append(", appName='").append(appUID).append('\'');
        sb.append(", iconUrl='").append(iconUrl).append('\'');
        sb.append(", isSilent='").append(isSilent).append('\'');
        sb.append(", transactionId='").append(transactionId).append('\'');
        sb.append(", msisdn='").append(msisdn).append('\'');
        sb.append(", thirdPartyKey='").append(thirdPartyKey).append('\'');
        sb.append(", smsTo='").append(smsTo).append('\'');
        sb.append(", smsMessage='").append(smsMessage).append('\'');
        sb.append(", onAccepted='").append(onAccepted).append('\'');
        sb.append(", onCancelled='").append(onCancelled).append('\'');
        sb.append(", onRemindMeLater='").append(onRemindMeLater).append('\'');
        sb.append(", waitTime=").append(waitTime);
        sb.append(", enableReminder=").append(enableReminder);
        sb.append(", isCancelActive=").append(cancelActive);
        sb.append(", stepCount=").append(stepCount);
        sb.append(", isSystemAlert=").append(systemAlert);
        sb.append(", vlagIconCachePath=").append(vlagIconCachePath);
        sb.append(", vlagHTMLContent=").append(vlagHtmlContent);
        sb.append(", customMsgTitle='").append(customMsgTitle).append('\'');
        sb.append(", customMsgBody='").append(customMsgBody).append('\'');
        sb.append(", intentAction='").append(intentAction).append('\'');
        sb.append(", addPackageUri=").append(addPackageUri).append('\'');
        sb.append(", impression=").append(impressionTrackUrl).append('\'');
        sb.append(", preload=").append(preload).append('\'');
        sb.append(", rich=").append(rich).append('\'');
        sb.append(", ttl=").append(ttl).append('\'');
        sb.append(", speedTest='").append(speedTest);
        sb.append(", buttonActions='").append(buttonActions);
        sb.append('}');
        return sb.toString();
    }

    public boolean isPreload() {
        // Only the exact value "1" counts, so the empty-string default gives false.
        return preload != null && "1".equals(preload);
    }

    public boolean isNotSilent() {
        // True when the flag is absent or has any value other than "1".
        return isSilent == null || !isSilent.equals("1");
    }

    public String getUrlOrIcon() {
        // A null or empty url falls back to iconUrl. For example, url "" with iconUrl "x.png"
        // returns "x.png".
        if (url != null && url.length() > 0) {
            return this.url;
        } else {
            return iconUrl;
        }
    }

    /**
     * Parcelable requires this creator so that the Parcel constructor can rebuild instances,
     * including arrays of them.
     */
    public final static Creator<PushCommand> CREATOR = new Creator<PushCommand>() {
        @Override
        public PushCommand[] newArray(int size) {
            return new PushCommand[size];
        }

        @Override
        public PushCommand createFromParcel(Parcel source) {
            return new PushCommand(source);
        }
    };
}
