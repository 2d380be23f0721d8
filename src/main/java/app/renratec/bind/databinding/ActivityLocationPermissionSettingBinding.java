// The binding of layout activity_location_permission_setting (DataBinding's generated code is not made by this
// build): the guide image, and the button that asks the screen's viewModel for the missing permission.
package app.renratec.bind.databinding;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import db.LocationPermissionViewModel;

public class ActivityLocationPermissionSettingBinding extends ViewDataBinding {
    public final ImageView guideImage;
    public final View open;
    private LocationPermissionViewModel viewModel;

    protected ActivityLocationPermissionSettingBinding(View root) {
        super(root);
        guideImage = root.findViewById(R.id.guide_image);
        open = root.findViewById(R.id.open);
        open.setOnClickListener(v -> {
            if (viewModel != null) viewModel.onOpenClick((Activity) v.getContext());
        });
    }

    public void setViewModel(LocationPermissionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static ActivityLocationPermissionSettingBinding bind(View root) {
        return new ActivityLocationPermissionSettingBinding(root);
    }
}
