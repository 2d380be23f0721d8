// The binding of layout address_custom_item (DataBinding's generated code is not made by this build): a place of the
// custom-address list, the typed keyword marked apart from the rest of its name, its address under it.
package app.renratec.bind.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import k7.AddressItem;

public class AddressCustomItemBinding extends ViewDataBinding {
    public final TextView keyword;
    public final TextView restName;
    public final TextView address;

    protected AddressCustomItemBinding(View root) {
        super(root);
        keyword = root.findViewById(R.id.keyword);
        restName = root.findViewById(R.id.rest_name);
        address = root.findViewById(R.id.address);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (!(value instanceof AddressItem)) return false;
        AddressItem item = (AddressItem) value;
        keyword.setText(item.getKeyword().get());
        restName.setText(item.getRestName().get());
        address.setText(item.getAddress().get());
        address.setVisibility(item.getSearchResult().get() ? View.VISIBLE : View.GONE);
        return true;
    }

    public static AddressCustomItemBinding bind(View root) {
        return new AddressCustomItemBinding(root);
    }
}
