/*
 * Keeps one process-wide preferences store, the file "dddebug", which holds the debug home domain
 * that the debug dialog reads and writes.
 */
package debug;

import android.content.Context;
import android.content.SharedPreferences;

import weiying.customlib.app.BaseSharedPreferences;

public class IDebug extends BaseSharedPreferences {

    private static IDebug debug;
    private static SharedPreferences sharedPreferences;

    private IDebug() {
    }

    /**
     * Only the first call's context opens the file; later contexts are ignored, and both statics
     * live for the whole process.
     */
    public synchronized static IDebug get(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("dddebug", Context.MODE_PRIVATE);
        }
        if (debug == null) {
            debug = new IDebug();
        }
        return debug;
    }

    public IDebug homeDomain(String term) {
        putString("idebug_homedomain", term);
        return this;
    }

    public String getHomeDomain(String defaultValue) {
        return getString("idebug_homedomain", defaultValue);
    }

    @Override
    public SharedPreferences getSharedPreference() {
        return sharedPreferences;
    }
}
