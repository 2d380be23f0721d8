// The binding of layout activity_security (DataBinding's generated code is not made by this build): the screen's
// `viewModel` variable; the layout shows no view of it yet.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import viewmodel.UserSecurityViewModel;

public class ActivitySecurityBinding extends ViewDataBinding {
    private UserSecurityViewModel viewModel;

    protected ActivitySecurityBinding(View root) {
        super(root);
    }

    public UserSecurityViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(UserSecurityViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static ActivitySecurityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySecurityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_security, parent, attachToParent));
    }

    public static ActivitySecurityBinding bind(View root) {
        return new ActivitySecurityBinding(root);
    }
}
