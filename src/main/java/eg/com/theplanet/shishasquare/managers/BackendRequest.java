/*
 * Each send starts a plain thread that builds the URL from R.string.backend_url plus the path,
 * opens an HttpURLConnection and parses a 200 body with a shared Gson into the given type. Any
 * other status, an IOException or a parse error leaves the result null, and exceptions are logged.
 * The outcome is posted to a Handler on the main looper so callbacks can touch views.
 */
package eg.com.theplanet.shishasquare.managers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.utility.ShishaSquareApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the backend off the main thread; the answer, or null when the call fails, comes on the main thread.
 */
class BackendRequest {

    /**
     * Called once per send, on the main thread, with the parsed body or null.
     */
    interface Answer<T> {
        void onAnswer(T result);
    }

    /**
     * One Gson instance serves every request thread, as Gson instances can be shared across
     * threads.
     */
    private static final Gson GSON = new Gson();

    // A GET, or with a body a POST of its JSON.
    static <T> void send(final String path, final Object body, final Type type, final Answer<T> answer) {
        final String url = ShishaSquareApplication.getAppContext().getString(R.string.backend_url) + path;
        // Bound to the main looper rather than the caller's, so send may be called from any
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Setting doOutput makes HttpURLConnection send a POST instead of its default
                    // GET.
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(GSON.toJson(body).getBytes("UTF-8"));
                        out.close();
                    }
                    // Only 200 counts; a 201 or 204, for example, answers null just as a failure
                    // does.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        result = GSON.fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), type);
                    }
                    connection.disconnect();
                } catch (IOException | JsonParseException e) {
                    Log.w("BackendRequest", url, e);
                }
                // A final copy, so the posted Runnable can capture it.
                final T answered = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(answered);
                    }
                });
            }
        }).start();
    }
}
