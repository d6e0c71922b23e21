/*
 * Base for AsyncTasks taking String parameters, with no progress or result value.
 */
package app.dbtasks;

import android.os.AsyncTask;

public abstract class StringAsyncTask extends AsyncTask<String, Void, Void> {
}
