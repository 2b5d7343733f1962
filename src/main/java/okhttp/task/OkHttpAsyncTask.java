/*
 * Runs an OkHttp call synchronously on AsyncTask's background thread, using the shared client.
 */
package okhttp.task;

import android.os.AsyncTask;

import okhttp.HttpApi;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one request on the shared client; null on failure.
 */
public class OkHttpAsyncTask extends AsyncTask<Request, Void, Response> {
    @Override
    protected Response doInBackground(Request... requests) {
        try {
            // Only the first request is executed. The returned response is left open for the
            // caller.
            return HttpApi.getInstance().client().newCall(requests[0]).execute();
        } catch (Exception e) {
            return null;
        }
    }
}
