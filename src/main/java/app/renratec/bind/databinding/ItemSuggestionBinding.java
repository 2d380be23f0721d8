// The binding of layout item_suggestion (DataBinding's generated code is not made by this build): a search suggestion
// of the place picker, the typed keyword marked apart from the rest of its name, its address under it when shown.
package app.renratec.bind.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import model.SuggestionItem;

public class ItemSuggestionBinding extends ViewDataBinding {
    public final TextView keyword;
    public final TextView restName;
    public final TextView address;

    protected ItemSuggestionBinding(View root) {
        super(root);
        keyword = root.findViewById(R.id.keyword);
        restName = root.findViewById(R.id.rest_name);
        address = root.findViewById(R.id.address);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (!(value instanceof SuggestionItem)) return false;
        SuggestionItem item = (SuggestionItem) value;
        keyword.setText(item.getKeyword().get());
        restName.setText(item.getRestName().get());
        address.setText(item.getAddress().get());
        address.setVisibility(Boolean.TRUE.equals(item.getShowAddress().get()) ? View.VISIBLE : View.GONE);
        return true;
    }

    public static ItemSuggestionBinding bind(View root) {
        return new ItemSuggestionBinding(root);
    }
}
