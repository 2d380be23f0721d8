// The binding of layout activity_bind_success (DataBinding's generated code is not made by this build): the
// pairing success title and its two choices.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;

public class ActivityBindSuccessBinding extends ViewDataBinding {
    public final TextView flag;
    public final TextView skip;
    public final TextView openSettings;

    protected ActivityBindSuccessBinding(View root) {
        super(root);
        flag = root.findViewById(R.id.flag);
        skip = root.findViewById(R.id.skip);
        openSettings = root.findViewById(R.id.open_settings);
    }

    public static ActivityBindSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBindSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_bind_success, parent, attachToParent));
    }

    public static ActivityBindSuccessBinding bind(View root) {
        return new ActivityBindSuccessBinding(root);
    }
}
