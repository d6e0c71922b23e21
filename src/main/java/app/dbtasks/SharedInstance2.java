package app.dbtasks;

import org.jetbrains.annotations.NotNull;

public final class SharedInstance2 {

    /**
     * The singleton instance.
     */
    @NotNull
    public static final SharedInstance2 INSTANCE = new SharedInstance2();

    /**
     * A private constructor keeps INSTANCE as the only instance.
     */
    private SharedInstance2() {
    }
}
