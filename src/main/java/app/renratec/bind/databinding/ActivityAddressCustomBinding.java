// The binding of layout activity_address_custom (DataBinding's generated code is not made by this build): the map,
// the place field (its text is the viewModel's addressName), the suggestion list and the chosen-place bar.
package app.renratec.bind.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;

import app.renratec.bind.R;
import m7.AddressViewModel;

public class ActivityAddressCustomBinding extends ViewDataBinding {
    public final MapView mapView;
    public final EditText tvAddressInput;
    public final View btnClear;
    public final View layoutSuggest;
    public final RecyclerView rvAddressSug;
    public final View layoutSelected;
    public final View btnConfirm;
    private AddressViewModel viewModel;

    protected ActivityAddressCustomBinding(View root) {
        super(root);
        mapView = root.findViewById(R.id.map_view);
        tvAddressInput = root.findViewById(R.id.tv_address_input);
        btnClear = root.findViewById(R.id.btn_clear);
        layoutSuggest = root.findViewById(R.id.layout_suggest);
        rvAddressSug = root.findViewById(R.id.rv_address_sug);
        layoutSelected = root.findViewById(R.id.layout_selected);
        btnConfirm = root.findViewById(R.id.btn_confirm);
        tvAddressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (viewModel != null) viewModel.getAddressName().set(s.toString());
            }
        });
    }

    public void setViewModel(AddressViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static ActivityAddressCustomBinding bind(View root) {
        return new ActivityAddressCustomBinding(root);
    }
}
