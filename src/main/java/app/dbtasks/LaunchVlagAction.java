/*
 * Shows a promotion dialog for a push in a fixed chain. start marks the reporter inactive and
 * downloads the icon. onBitmapReady writes the icon as a PNG into the cache directory, stores that
 * path on the push, then fetches the push URL. onFetched stores the fetched content on the push
 * and opens PromotionDialog with the push as an extra. start is overridden, so neither isReady nor
 * the silence check from LaunchPromotion runs, and no notification is shown.
 */
package app.dbtasks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.torrerio.sdk.PromotionDialog;

public class LaunchVlagAction extends LaunchPromotion {

    public LaunchVlagAction(Context context, PushCommand config) {
        super(context, config);
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected boolean isSilent() {
        return false;
    }

    @Override
    public void start() {
        reporter.setActive(false);
        BitmapDownloader downloader = new BitmapDownloader(context, config, config.getIconUrl(), this);
        downloader.load();
    }

    @Override
    protected Intent buildIntent() {
        Intent intent = new Intent(context, PromotionDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("push_notification", config);
        return intent;
    }

    @Override
    protected void launchAction() {
        // Builds the same intent as buildIntent, inline.
        Intent intent = new Intent(context, PromotionDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("push_notification", config);
        context.startActivity(intent);
    }

    @Override
    public void onBitmapReady(Context ctx, PushCommand config, Bitmap bm) {
        // A null bitmap skips caching; the URL fetch below still runs, and the cache path keeps
        // its parsed value.
        if (bm != null) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        byte[] byteArray = bytes.toByteArray();

        try {

            File file = File.createTempFile("vlag", "", ctx.getCacheDir());

            FileOutputStream fileOutput = new FileOutputStream(file);
            fileOutput.write(byteArray);
            fileOutput.flush();
            fileOutput.close();
            // The path is stored only after a full write; an IOException leaves it unchanged.
            config.setVlagIconCachePath(file.getAbsolutePath());

        } catch (IOException e) {
            e.printStackTrace();
        }
        }

        ContentFetcher fetcher = new ContentFetcher(ctx, config, config.getUrl(), this);
        fetcher.fetch();
    }

    @Override
    public void onFetched(Context context, PushCommand config, String content) {
        config.setVlagHtmlContent(content);
        launchAction();
    }

    @Override
    public void execute() {
        launchAction();
    }
}
