// The binding of layout fragment_live_setting (DataBinding's generated code is not made by this build): the permission row that opens the display-permission guide.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;

import app.renratec.bind.R;

public class FragmentLiveSettingBinding extends ViewDataBinding {
    public final FrameLayout fcLivePermission;

    protected FragmentLiveSettingBinding(View root) {
        super(root);
        fcLivePermission = root.findViewById(R.id.fcLivePermission);
    }

    public static FragmentLiveSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLiveSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_live_setting, parent, attachToParent));
    }

    public static FragmentLiveSettingBinding bind(View root) {
        return new FragmentLiveSettingBinding(root);
    }
}
