// The binding of layout activity_user_init (DataBinding's generated code is not made by this build): the profile-setup
// form's `viewModel`, whose nickname follows the name field (the layout's two-way binding).
package app.renratec.bind.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import viewmodel.UserInitViewModel;

public class ActivityUserInitBinding extends ViewDataBinding {
    public final EditText etName;
    private UserInitViewModel viewModel;

    protected ActivityUserInitBinding(View root) {
        super(root);
        etName = root.findViewById(R.id.etName);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (viewModel != null) viewModel.getNickname().setValue(s.toString());
            }
        });
    }

    public UserInitViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(UserInitViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static ActivityUserInitBinding bind(View root) {
        return new ActivityUserInitBinding(root);
    }
}
