// The binding of layout float_permission_guide (DataBinding's generated code is not made by this build).
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import app.renratec.bind.framework.view.title.TitleView;

public class FloatPermissionGuideBinding extends ViewDataBinding {
    public final TitleView cToolbar;
    public final ImageView ivChip;
    public final Button btnSetting;

    protected FloatPermissionGuideBinding(View root) {
        super(root);
        cToolbar = root.findViewById(R.id.c_toolbar);
        ivChip = root.findViewById(R.id.iv_chip);
        btnSetting = root.findViewById(R.id.btn_setting);
    }

    public static FloatPermissionGuideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FloatPermissionGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.float_permission_guide, parent, attachToParent));
    }

    public static FloatPermissionGuideBinding bind(View root) {
        return new FloatPermissionGuideBinding(root);
    }
}
