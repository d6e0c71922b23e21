// Stand-in for the SDK's web service (tests and the example only): JDK HttpServer on 127.0.0.1, ephemeral port.
// API: WebServiceStub s = WebServiceStub.start(); s.endpoint() gives "http://127.0.0.1:PORT/" for setWebServiceEndpoint.
//  POST (any path): gunzipped (decrypted first when X-VLX-Ec is sent) and recorded as Post{path, command, json, headers};
//   the reply is s.reply(path, json) if set, else {"errorCode":0,"errorDescription":"","responseParameters":[]};
//   a body that is not JSON (an upload) is recorded with json == null and answered the same way.
//  s.document(command, json, etag): POSTs with that "command" (get_settings, determine_rules) get json with the ETag
//   header, and 304 when If-None-Match equals etag.  s.bytes(path, data): a GET of path serves data (download test).
//  s.posts (all, in order), s.last(path), s.await(path, ms) (waits until a POST to path has come, gives the last), s.stop().
package net.torrerio.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.torrerio.sdk.CryptoUtil;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class WebServiceStub {
    public static class Post {
        public final String path;
        public final String command;
        public final JSONObject json;
        public final Headers headers;
        public final byte[] body;

        Post(String path, JSONObject json, Headers headers, byte[] body) {
            this.path = path;
            this.json = json;
            this.command = json == null ? null : json.optString("command", null);
            this.headers = headers;
            this.body = body;
        }
    }

    public final List<Post> posts = new CopyOnWriteArrayList<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final Map<String, String[]> documents = new ConcurrentHashMap<>();
    private final Map<String, byte[]> downloads = new ConcurrentHashMap<>();
    private final HttpServer server;

    private WebServiceStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public static WebServiceStub start() throws IOException {
        return new WebServiceStub();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void reply(String path, String json) {
        replies.put(path, json);
    }

    public void document(String command, String json, String etag) {
        documents.put(command, new String[]{json, etag});
    }

    public void bytes(String path, byte[] data) {
        downloads.put(path, data);
    }

    public Post last(String path) {
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (posts.get(i).path.equals(path)) return posts.get(i);
        }
        return null;
    }

    public Post await(String path, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; last(path) == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        return last(path);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] in = ex.getRequestBody().readAllBytes();
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] data = downloads.get(path);
            send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
            return;
        }
        byte[] body = in;
        try {
            if (ex.getRequestHeaders().containsKey("X-VLX-Ec")) body = CryptoUtil.decrypt(body);
            if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
        } catch (Exception e) {
            body = in;
        }
        JSONObject json;
        try {
            json = new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            json = null;
        }
        Post post = new Post(path, json, ex.getRequestHeaders(), body);
        posts.add(post);
        String[] doc = post.command == null ? null : documents.get(post.command);
        if (doc != null) {
            if (doc[1] != null && doc[1].equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
                ex.sendResponseHeaders(304, -1);
                ex.close();
                return;
            }
            if (doc[1] != null) ex.getResponseHeaders().set("ETag", doc[1]);
        }
        String reply = doc != null ? doc[0] : replies.getOrDefault(path,
                "{\"errorCode\":0,\"errorDescription\":\"\",\"responseParameters\":[]}");
        send(ex, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
