/*
 * Posts the request JSON gzip-compressed through the connection that WebServiceRequest provides,
 * then turns the HTTP status into a Result. A gzip response body is decompressed, and any other
 * body goes through readResponse. getETag and readResponseHeaders are hooks for subclasses; here
 * the first returns an empty string and the second does nothing.
 */
package app.dbtasks;

import android.content.Context;

import net.torrerio.sdk.GzipUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * A document request (settings, rules) with ETags: 200 gives the body, 304 (unchanged) an empty
 * string, anything else an error.
 */
public class HttpRequestTask<T> extends WebServiceRequest {

    public HttpRequestTask(Context context, String urlAddress, JSONObject postData) {
        super(context, urlAddress, postData, false);
    }

    public String getETag() {
        return "";
    }

    public void readResponseHeaders() {
    }

    /**
     * The unchecked casts put a String into Result<T>, so the result holds a String whatever T is.
     */
    @SuppressWarnings("unchecked")
    public Result<T> fetch() {
        try {
            writeBody(getConnection(), GzipUtils.compress(getPostData().toString()));
            int status = getConnection().getResponseCode();
            if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return new Result.Success<>((T) "");
            }
            if (status != HttpURLConnection.HTTP_OK) {
                return new Result.Error(new Exception("HTTP " + status));
            }
            // Headers are read only after the 304 and error exits have been passed.
            readResponseHeaders();
            String body = "application/gzip".equalsIgnoreCase(getConnection().getContentType())
                    ? GzipUtils.decompressToString(getConnection().getInputStream())
                    : readResponse(getConnection());
            return new Result.Success<>((T) body);
        } catch (Exception e) {
            return new Result.Error(e);
        } finally {
            // This runs after every return and after a caught exception alike.
            getConnection().disconnect();
        }
    }

    @Override
    public <R> Result<R> execute() {
        return (Result<R>) fetch();
    }
}
