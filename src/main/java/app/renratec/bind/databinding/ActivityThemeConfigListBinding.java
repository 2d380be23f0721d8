// The binding of layout activity_theme_config_list (DataBinding's generated code is not made by this build): the
// theme list, and the view model the page sets.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.renratec.bind.R;
import viewmodel.ThemeViewModel;

public class ActivityThemeConfigListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    private ThemeViewModel viewModel;

    protected ActivityThemeConfigListBinding(View root) {
        super(root);
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    public ThemeViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(ThemeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static ActivityThemeConfigListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityThemeConfigListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View inflated = inflater.inflate(R.layout.activity_theme_config_list, parent, attachToParent);
        return bind(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : inflated);
    }

    public static ActivityThemeConfigListBinding bind(View root) {
        return new ActivityThemeConfigListBinding(root);
    }
}
