package app.dbtasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContentFetcher {

    private static final String TAG = LogTag.makeTag("SmartPNImageConvertor");

    private final PushCommand notification;
    private final String url;
    private final Context context;
    final FetchCallback callback;

    private String content;

    public ContentFetcher(Context context, PushCommand notification, String url, FetchCallback callback) {
        this.context = context;
        this.notification = notification;
        this.url = url;
        this.callback = callback;
    }

    @SuppressLint("StaticFieldLeak")
    public void fetch() {
        StringAsyncTask task = new StringAsyncTask() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            @SuppressLint("InlinedApi")
            protected void onPostExecute(Void aVoid) {
                callback.onFetched(context, notification, content);
            }

            @Override
            protected Void doInBackground(String... strings) {
                HttpURLConnection urlConnection = null;
                BufferedReader reader = null;
                InputStream ins = null;
                try {
                    URL urlToRequest = new URL(url);

                    urlConnection = (HttpURLConnection) urlToRequest.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(30000);
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    ins = urlConnection.getInputStream();

                    reader = new BufferedReader(new InputStreamReader(ins));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line).append('\n');
                    }

                    content = builder.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {

                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (ins != null) {
                        try {
                            ins.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

                return null;
            }

        };
        task.execute();
    }

    public interface FetchCallback {
        void onFetched(Context ctx, PushCommand notification, String content);
    }

}
