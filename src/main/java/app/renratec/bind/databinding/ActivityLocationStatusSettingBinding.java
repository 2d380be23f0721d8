// The binding of layout activity_location_status_setting (DataBinding's generated code is not made by this
// build): the page host and the screen's viewModel variable.
package app.renratec.bind.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import db.PermissionViewModel;

public class ActivityLocationStatusSettingBinding extends ViewDataBinding {
    private PermissionViewModel viewModel;

    protected ActivityLocationStatusSettingBinding(View root) {
        super(root);
    }

    public void setViewModel(PermissionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static ActivityLocationStatusSettingBinding bind(View root) {
        return new ActivityLocationStatusSettingBinding(root);
    }
}
