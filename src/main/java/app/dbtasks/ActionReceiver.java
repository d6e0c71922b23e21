package app.dbtasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActionReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle bundle = intent.getExtras();
    String action = bundle.getString("action");
    String title = bundle.getString("title");
    String url = bundle.getString("parameter");
    String applicationId = bundle.getString("applicationId");

    ButtonAction buttonAction = new ButtonAction(
      action,
      title,
      url,
      applicationId
    );

    BaseAction implementation;

    switch (buttonAction.getAction()) {
      case "openApp":
        implementation = new OpenAppAction(
          context,
          buttonAction.getTitle(),
          buttonAction.getParameter(),
          buttonAction.getApplicationId()
        );
        break;
      case "openUrl":
        implementation = new OpenUrlAction(
          context,
          buttonAction.getTitle(),
          buttonAction.getParameter(),
          buttonAction.getApplicationId()
        );
        break;
      default:
        throw new IllegalStateException("Unexpected value: " + buttonAction.getAction());
    }

    implementation.execute();
  }

}
