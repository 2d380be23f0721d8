// Stand-in for androidx.databinding's Observable (databinding-common is not served by Maven Central): an object
// whose bound properties a binding follows. Called members only.
package androidx.databinding;

public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    /** Told when a property of [sender] changed (propertyId 0: all of them). */
    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
