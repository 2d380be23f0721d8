// The binding of layout fragment_location_sensitivity_setting (DataBinding's generated code is not made by
// this build); the page looks up no view of it.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;

public class FragmentLocationSensitivitySettingBinding extends ViewDataBinding {

    protected FragmentLocationSensitivitySettingBinding(View root) {
        super(root);
    }

    public static FragmentLocationSensitivitySettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLocationSensitivitySettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_location_sensitivity_setting, parent, attachToParent));
    }

    public static FragmentLocationSensitivitySettingBinding bind(View root) {
        return new FragmentLocationSensitivitySettingBinding(root);
    }
}
