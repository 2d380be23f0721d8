// The binding of layout item_problem_type (DataBinding's generated code is not made by this build): shows its model,
// a problem type's name, marked while it is the chosen one.
package app.renratec.bind.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import z9.ProblemTypeItem;

public class ItemProblemTypeBinding extends ViewDataBinding {
    public final TextView renderType;
    private ProblemTypeItem item;
    private final Runnable show = this::show;

    protected ItemProblemTypeBinding(View root) {
        super(root);
        this.renderType = root.findViewById(R.id.render_type);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (!(value instanceof ProblemTypeItem)) return false;
        if (item != null) item.removeOnRefreshListener(show);
        item = (ProblemTypeItem) value;
        item.addOnRefreshListener(show);
        show();
        return true;
    }

    private void show() {
        renderType.setText(item.getName());
        renderType.setSelected(Boolean.TRUE.equals(item.getChecked().getValue()));
    }

    public static ItemProblemTypeBinding bind(View root) {
        return new ItemProblemTypeBinding(root);
    }
}
