// Stand-in for androidx.databinding's Observable (of databinding-common, which Maven Central serves but the pom does not list): an object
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
