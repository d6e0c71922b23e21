/*
 * Holds no state: the constructor accepts an application Context and discards it.
 */
package app.dbtasks;

import android.content.Context;

public class ContextHolder {

    public ContextHolder(Context appContext) {

    }
}
