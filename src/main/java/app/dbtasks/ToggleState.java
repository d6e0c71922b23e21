package app.dbtasks;

public class ToggleState {

    private boolean updated = false;

    private boolean value = false;

    public void setValue(boolean value) {
        updated = true;
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public boolean getUpdated() {
        return updated;
    }

}
