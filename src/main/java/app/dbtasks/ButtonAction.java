/*
 * Parcelable value holding a button's action, title, parameter and application id, passed between
 * components either as a Parcel or as a Bundle.
 */
package app.dbtasks;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ButtonAction implements Parcelable {
    String action;
    String title;
    String parameter;
    String applicationId;

    /**
     * Lets Android rebuild ButtonAction objects and arrays when they are unparceled.
     */
    public static final Creator<ButtonAction> CREATOR = new Creator<ButtonAction>() {
        @Override
        public ButtonAction createFromParcel(Parcel source) {
            return new ButtonAction(source);
        }

        @Override
        public ButtonAction[] newArray(int size) {
            return new ButtonAction[size];
        }
    };

    public ButtonAction(String action, String title, String parameter, String applicationId){
        this.action = action;
        this.title = title;
        this.parameter = parameter;
        this.applicationId = applicationId;
    }

    /**
     * Leaves all four fields null, so the getters, toString and toBundle then carry nulls.
     */
    public ButtonAction(){}

    /**
     * Reads the four strings in exactly the order writeToParcel writes them: action, title,
     * parameter, applicationId. Reordering only one side mixes up the fields.
     */
    private ButtonAction(Parcel source) {
        this.action = source.readString();
        this.title = source.readString();
        this.parameter = source.readString();
        this.applicationId = source.readString();
    }

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getParameter() {
        return parameter;
    }

    public String getApplicationId(){
        return applicationId;
    }
    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Button Action{");
        sb.append("action='").append(action).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", parameter='").append(parameter).append('\'');
        sb.append(", applicationId='").append(applicationId).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.title);
        dest.writeString(this.parameter);
        dest.writeString(this.applicationId);
    }

    /**
     * Stores each field under a key equal to its field name, so a reader looks up "action",
     * "title", "parameter" and "applicationId".
     */
    public Bundle toBundle(){
        Bundle dataBundle  = new Bundle();
        dataBundle.putString("action", this.action);
        dataBundle.putString("title", this.title);
        dataBundle.putString("parameter", this.parameter);
        dataBundle.putString("applicationId", this.applicationId);
        return dataBundle;
    }
}
