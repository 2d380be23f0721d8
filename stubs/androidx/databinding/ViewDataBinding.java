// Stand-in for androidx.databinding:databinding-runtime (not served by Maven Central): the base of the
// binding classes written for the View-generation layouts (app.renratec.bind.databinding). Only the
// members the code calls: the root view, the lifecycle owner that bound LiveData follows, and the variables an
// item binding shows (setVariable; a binding with no variables takes none).
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        onLifecycleOwnerSet(lifecycleOwner);
    }

    /** A binding that shows LiveData starts observing it here. */
    protected void onLifecycleOwnerSet(LifecycleOwner lifecycleOwner) {
    }

    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    public void executePendingBindings() {
    }
}
