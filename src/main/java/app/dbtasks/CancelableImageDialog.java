/*
 * Shows a promotion full screen as a web view inside a padded layout, with an optional close icon
 * at the container's top end corner. onInit must run before showDialog, because it creates the
 * frame container and the web view, which receives that container. showDialog adds the views,
 * hands the still-invisible close icon to the web view, and sets the container as the activity's
 * content. Tapping the icon goes through ViewClickListener to handleClick, which finishes the
 * activity.
 */
package app.dbtasks;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.torrerio.sdk.R;

public class CancelableImageDialog extends DialogBase {

    public CancelableImageDialog(Activity activity, PushCommand promotion) {
        super(activity, promotion);
    }

    private FrameLayout container;
    private ImageView cancelImageView;

    @Override
    public void onInit() {
        container = new FrameLayout(activity.getApplicationContext());

        try {
            this.webView = new MobileDataWebView(activity, promotion, container);
        } catch (Exception ex) {
            activity.finish();
        }

    }

    @Override
    public void showDialog() {
        // Android requires requestWindowFeature to be called before setContentView, so this has to
        // stay ahead of the final setContentView call.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout linearLayout = new LinearLayout(activity);
        this.resizeWindow();

        Window wnd = activity.getWindow();
        wnd.setGravity(Gravity.CENTER);

        cancelImageView = new ImageView(activity);
        cancelImageView.setOnClickListener(new ViewClickListener(this));

        // Build the cancel icon from resources
        Drawable drawable = activity.getResources().getDrawable(R.drawable.vlx_cancel_button);
        cancelImageView.setImageDrawable(drawable);
        cancelImageView.setVisibility(View.INVISIBLE);

        ((MobileDataWebView) webView).setCancelImageView(cancelImageView);

        // The padding is half the icon's intrinsic width plus 1 px, so the web view sits inset by
        // that much and the corner icon overlaps its edge. For example, a 48 px wide drawable
        // gives 24 + 1 = 25 px of padding on every side.
        int cancelIconLength = cancelImageView.getDrawable().getIntrinsicWidth() / 2;

        // Set the dialog padding
        cancelIconLength += 1;
        linearLayout.setPadding(cancelIconLength, cancelIconLength, cancelIconLength, cancelIconLength);

        linearLayout.addView(webView);

        // Color 0 is fully transparent, so only the padded web view shows behind the icon.
        container.setBackgroundColor(0);

        container.addView(linearLayout);

        //Add cancel image
        if (promotion.isCancelActive()) {
            // WRAP_CONTENT keeps the icon at its drawable size. END with no vertical gravity
            // places it at the top end of the frame.
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.END;
            container.addView(cancelImageView, p);
        }

        activity.setContentView(container);
    }

    /**
     * Close icon tapped: closes the screen.
     */
    static void handleClick(CancelableImageDialog owner) {
        owner.activity.finish();
    }
}
