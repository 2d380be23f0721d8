// The binding of layout activity_global_authentication (DataBinding's generated code is not made by this build):
// the re-authenticate button and the `activity` variable (the GlobalAuthenticationActivity showing it).
package app.renratec.bind.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;

public class ActivityGlobalAuthenticationBinding extends ViewDataBinding {
    public final TextView tvReAuthenticate;
    private Activity activity;

    protected ActivityGlobalAuthenticationBinding(View root) {
        super(root);
        tvReAuthenticate = root.findViewById(R.id.tv_re_authenticate);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public static ActivityGlobalAuthenticationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGlobalAuthenticationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_global_authentication, parent, attachToParent));
    }

    public static ActivityGlobalAuthenticationBinding bind(View root) {
        return new ActivityGlobalAuthenticationBinding(root);
    }
}
