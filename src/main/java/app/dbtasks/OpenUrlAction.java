package app.dbtasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenUrlAction extends BaseAction {

  public OpenUrlAction(Context context, String title, String url, String packageName) {
    super(context, title, url, packageName);
  }

  @Override
  public void execute() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setData(Uri.parse(getUrl()));
    getContext().startActivity(intent);
  }

}
