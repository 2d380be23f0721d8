// Stand-in for androidx.databinding's ObservableBoolean (databinding-runtime is not served by Maven Central): a flag
// that a binding reads. Called members only.
package androidx.databinding;

public class ObservableBoolean {
    private boolean value;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }
}
