// Stand-in for androidx.databinding's ObservableField (databinding-runtime is not served by Maven Central): a value
// that a binding reads. Called members only.
package androidx.databinding;

public class ObservableField<T> {
    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
