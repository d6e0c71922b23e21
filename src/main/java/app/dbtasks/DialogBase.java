package app.dbtasks;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * abstract class. used to create different replacements to alert dialog.
 */
public abstract class DialogBase {

	protected Activity activity;
	protected WebView webView;

	protected PushCommand promotion;

	public DialogBase(Activity activity, PushCommand promotion) {
		this.activity = activity;
		this.promotion = promotion;

		onInit();
	}

	public void onInit() {
	}

	public abstract void showDialog();

	private int scaleDimension(int dim, float density, int min, int max) {
		int dp = (int) ((float) dim / density);
		double p;

		if (dp <= min) {
			p = 1.0d;
		} else if (dp >= max) {
			p = 0.5d;
		} else {
			p = (((double) (max - dp) / (max - min)) * 0.5) + 0.5;
		}

		return (int) (dim * p);
	}

	protected void resizeWindow() {
		Display display = ((WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		int dim = outMetrics.widthPixels < outMetrics.heightPixels ? outMetrics.widthPixels : outMetrics.heightPixels;
		int maxDim = outMetrics.widthPixels < outMetrics.heightPixels ? outMetrics.heightPixels : outMetrics.widthPixels;

		int w = Math.min(scaleDimension(dim, outMetrics.density, 480, 800), outMetrics.widthPixels);
		int h = Math.min(scaleDimension(maxDim, outMetrics.density, 800, 1280), outMetrics.heightPixels);

		activity.getWindow().setLayout(w, h);
	}

	protected void logEvent(String action, int impressionId, String url) {
		EventLogger.getInstance().logEvent(activity, action, impressionId, url);
	}

}
