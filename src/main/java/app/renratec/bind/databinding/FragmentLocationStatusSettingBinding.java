// The binding of layout fragment_location_status_setting (DataBinding's generated code is not made by this build).
package app.renratec.bind.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.renratec.bind.R;

public class FragmentLocationStatusSettingBinding extends ViewDataBinding {
    public final RecyclerView rv;

    protected FragmentLocationStatusSettingBinding(View root) {
        super(root);
        rv = root.findViewById(R.id.rv);
    }

    public static FragmentLocationStatusSettingBinding bind(View root) {
        return new FragmentLocationStatusSettingBinding(root);
    }
}
