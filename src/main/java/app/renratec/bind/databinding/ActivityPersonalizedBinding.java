// The binding of layout activity_personalized (DataBinding's generated code is not made by this build): the screen's
// `viewModel` variable; the layout shows no view of it yet.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import viewmodel.PersonalizedViewModel;

public class ActivityPersonalizedBinding extends ViewDataBinding {
    private PersonalizedViewModel viewModel;

    protected ActivityPersonalizedBinding(View root) {
        super(root);
    }

    public PersonalizedViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(PersonalizedViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static ActivityPersonalizedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPersonalizedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_personalized, parent, attachToParent));
    }

    public static ActivityPersonalizedBinding bind(View root) {
        return new ActivityPersonalizedBinding(root);
    }
}
