/*
 * Fetches an image from a URL off the main thread and hands the decoded Bitmap, together with the
 * context and push command it was built with, to a listener. load() starts an AsyncTask: its
 * background step downloads and decodes, and its post-execute step calls the listener. The
 * listener is called even when loading fails, and then receives a null bitmap.
 */
package app.dbtasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapDownloader {

    final OnBitmapReadyListener listener;
    private final String url;
    private final Context context;
    private final PushCommand push;

    public BitmapDownloader(Context context, PushCommand push, String url, OnBitmapReadyListener listener) {
        this.context = context;
        this.push = push;
        this.url = url;
        this.listener = listener;
    }

    @SuppressLint("StaticFieldLeak")
    public void load() {
        // The bitmap field is written in doInBackground and read in onPostExecute. AsyncTask runs
        // the second only after the first completes, and on the main thread.
        AsyncTask<String, Void, Void> imgDownloadHandler = new StringAsyncTask() {

            private Bitmap bitmap;

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(Void result) {

                listener.onBitmapReady(context, push, bitmap);
            }

            protected Void doInBackground(String... urls) {

                InputStream inputStream = null;
                try {

                    // The address comes from the url field; the string passed to execute is not
                    // read.
                    HttpURLConnection httpCon = (HttpURLConnection) new URL(url).openConnection();
                    httpCon.setDoInput(true);
                    httpCon.connect();
                    inputStream = httpCon.getInputStream();
                    // decodeStream returns null for data it cannot decode, and that null also
                    // reaches the listener.
                    bitmap = BitmapFactory.decodeStream(inputStream);

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the stream whether decoding succeeded or an
                    // IOException was thrown.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        };
        imgDownloadHandler.execute("");
    }

    public interface OnBitmapReadyListener {
        void onBitmapReady(Context context, PushCommand push, Bitmap bitmap);
    }

}
