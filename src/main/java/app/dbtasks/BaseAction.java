/*
 * Holds the four values every button action is built with and leaves execute to subclasses, which
 * read those values through the getters.
 */
package app.dbtasks;

import android.content.Context;

/**
 * Action of a notification button; the package name is the button's application id.
 */
public abstract class BaseAction {
    private final Context context;
    private final String title;
    private final String url;
    private final String packageName;

    public BaseAction(Context context, String title, String url, String packageName) {
        this.context = context;
        this.title = title;
        this.url = url;
        this.packageName = packageName;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Runs the action; each subclass decides how it uses the title, url and package name.
     */
    public abstract void execute();
}
