// The binding of layout fragment_system_permission_setting_image_guide (DataBinding's generated code is not made by this build): the title bar and the guide image.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import app.renratec.bind.framework.view.title.TitleView;

import app.renratec.bind.R;

public class FragmentSystemPermissionSettingImageGuideBinding extends ViewDataBinding {
    public final TitleView titleBar;
    public final ImageView guideImage;

    protected FragmentSystemPermissionSettingImageGuideBinding(View root) {
        super(root);
        titleBar = root.findViewById(R.id.title_bar);
        guideImage = root.findViewById(R.id.guide_image);
    }

    public static FragmentSystemPermissionSettingImageGuideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSystemPermissionSettingImageGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_system_permission_setting_image_guide, parent, attachToParent));
    }

    public static FragmentSystemPermissionSettingImageGuideBinding bind(View root) {
        return new FragmentSystemPermissionSettingImageGuideBinding(root);
    }
}
