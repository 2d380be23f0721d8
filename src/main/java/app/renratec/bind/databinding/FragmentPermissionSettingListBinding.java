// The binding of layout fragment_permission_setting_list (DataBinding's generated code is not made by this build).
package app.renratec.bind.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.renratec.bind.R;

public class FragmentPermissionSettingListBinding extends ViewDataBinding {
    public final RecyclerView rv;

    protected FragmentPermissionSettingListBinding(View root) {
        super(root);
        rv = root.findViewById(R.id.rv);
    }

    public static FragmentPermissionSettingListBinding bind(View root) {
        return new FragmentPermissionSettingListBinding(root);
    }
}
