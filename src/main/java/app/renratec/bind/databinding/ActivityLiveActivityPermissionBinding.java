// The binding of layout activity_live_activity_permission (DataBinding's generated code is not made by this
// build): the screen's viewModel variable.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import viewmodel.LiveActivityPermissionViewModel;

public class ActivityLiveActivityPermissionBinding extends ViewDataBinding {
    private LiveActivityPermissionViewModel viewModel;

    protected ActivityLiveActivityPermissionBinding(View root) {
        super(root);
    }

    public LiveActivityPermissionViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(LiveActivityPermissionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static ActivityLiveActivityPermissionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLiveActivityPermissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_live_activity_permission, parent, attachToParent));
    }

    public static ActivityLiveActivityPermissionBinding bind(View root) {
        return new ActivityLiveActivityPermissionBinding(root);
    }
}
