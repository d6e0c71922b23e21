package app.dbtasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class OpenAppAction extends BaseAction {

  public OpenAppAction(Context context, String title, String url, String packageName) {
    super(context, title, url, packageName);
  }

  @Override
  public void execute() {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);

      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      if (!TextUtils.isEmpty(getPackageName())) {
        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(getPackageName());

        if (launchIntent == null) {
          intent.setData(Uri.parse("market://details?id=".concat(getPackageName())));
        } else {
          intent.setData(Uri.parse(getUrl()));
        }
      } else {
        intent.setData(Uri.parse(getUrl()));
      }

      getContext().startActivity(intent);
    } catch (Exception e) {
    }
  }

}
