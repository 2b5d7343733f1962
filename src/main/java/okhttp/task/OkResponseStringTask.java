/*
 * Reads a response body to a string on AsyncTask's background thread.
 */
package okhttp.task;

import android.os.AsyncTask;

import okhttp3.Response;

/**
 * Reads a response body as a string; null on failure.
 */
public class OkResponseStringTask extends AsyncTask<Response, Void, String> {
    @Override
    protected String doInBackground(Response... responses) {
        try {
            // Only the first response is read, and OkHttp's string() consumes and closes its body.
            return responses[0].body().string();
        } catch (Exception e) {
            return null;
        }
    }
}
