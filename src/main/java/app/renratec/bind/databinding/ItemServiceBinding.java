// The binding of layout item_service (DataBinding's generated code is not made by this build): a known place near the
// map's centre in the place picker, its name and address, the mark of the chosen one.
package app.renratec.bind.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import model.ServiceItem;

public class ItemServiceBinding extends ViewDataBinding {
    public final TextView tvServiceName;
    public final TextView tvServiceAddress;
    public final TextView tvServiceChecked;

    protected ItemServiceBinding(View root) {
        super(root);
        tvServiceName = root.findViewById(R.id.tv_service_name);
        tvServiceAddress = root.findViewById(R.id.tv_service_address);
        tvServiceChecked = root.findViewById(R.id.tv_service_checked);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (!(value instanceof ServiceItem)) return false;
        ServiceItem item = (ServiceItem) value;
        tvServiceName.setText(item.getName().get());
        tvServiceAddress.setText(item.getAddress().get());
        tvServiceChecked.setVisibility(Boolean.TRUE.equals(item.getChecked().get()) ? View.VISIBLE : View.INVISIBLE);
        return true;
    }

    public static ItemServiceBinding bind(View root) {
        return new ItemServiceBinding(root);
    }
}
