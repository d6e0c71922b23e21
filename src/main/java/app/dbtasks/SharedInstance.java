package app.dbtasks;

import org.jetbrains.annotations.NotNull;

/**
 * Eager singleton created in the static initializer, and the private constructor blocks other
 * instances.
 */
public final class SharedInstance
{
    @NotNull
    public static final SharedInstance instance;

    private SharedInstance()
    {
    }

    static
    {
        SharedInstance shared = new SharedInstance();
        instance = shared;
    }
}
