// The binding of layout activity_bind_lover_search (DataBinding's generated code is not made by this build):
// the search field and region, and the screen's `presenter` variable (the region text follows it; the clear
// and search buttons call it).
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import viewmodel.SearchLoverPresenter;

public class ActivityBindLoverSearchBinding extends ViewDataBinding {
    public final EditText etSearchLover;
    public final TextView tvRegion;
    private SearchLoverPresenter presenter;

    protected ActivityBindLoverSearchBinding(View root) {
        super(root);
        etSearchLover = root.findViewById(R.id.et_search_lover);
        tvRegion = root.findViewById(R.id.tv_region);
    }

    public SearchLoverPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(SearchLoverPresenter presenter) {
        this.presenter = presenter;
        View clear = getRoot().findViewById(R.id.iv_clear);
        View search = getRoot().findViewById(R.id.tv_search);
        clear.setOnClickListener(presenter == null ? null : v -> presenter.clearInput());
        search.setOnClickListener(presenter == null ? null : v -> presenter.onSearchAction(v));
        if (presenter != null && getLifecycleOwner() != null) {
            presenter.getRegion().observe(getLifecycleOwner(), region -> tvRegion.setText("+" + region));
        }
    }

    public static ActivityBindLoverSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBindLoverSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_bind_lover_search, parent, attachToParent));
    }

    public static ActivityBindLoverSearchBinding bind(View root) {
        return new ActivityBindLoverSearchBinding(root);
    }
}
