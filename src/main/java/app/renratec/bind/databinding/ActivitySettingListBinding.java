// The binding of layout activity_setting_list (DataBinding's generated code is not made by this build):
// the screen's `activity` variable; the layout shows no view of it yet.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import android.app.Activity;

public class ActivitySettingListBinding extends ViewDataBinding {
    private Activity activity;

    protected ActivitySettingListBinding(View root) {
        super(root);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public static ActivitySettingListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySettingListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_setting_list, parent, attachToParent));
    }

    public static ActivitySettingListBinding bind(View root) {
        return new ActivitySettingListBinding(root);
    }
}
