// The binding of layout item_permission_setting (DataBinding's generated code is not made by this build): shows its
// model, a permission's name and whether it is held (held, to be opened, or a guide to the system settings).
package app.renratec.bind.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import bb.PermissionItem;

public class ItemPermissionSettingBinding extends ViewDataBinding {
    public final TextView name;
    public final TextView status;

    protected ItemPermissionSettingBinding(View root) {
        super(root);
        name = root.findViewById(R.id.name);
        status = root.findViewById(R.id.status);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (!(value instanceof PermissionItem)) return false;
        PermissionItem item = (PermissionItem) value;
        name.setText(item.getBean().getName());
        Boolean granted = item.getGranted();
        status.setText(granted == null ? R.string.p_permission_status_guide
                : granted ? R.string.p_permission_status_on : R.string.p_permission_status_off);
        status.setEnabled(!Boolean.TRUE.equals(granted));
        return true;
    }

    public static ItemPermissionSettingBinding bind(View root) {
        return new ItemPermissionSettingBinding(root);
    }
}
