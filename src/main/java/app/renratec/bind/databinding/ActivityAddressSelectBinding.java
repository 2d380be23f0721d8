// The binding of layout activity_address_select (DataBinding's generated code is not made by this build): the map, the
// search field with its clear and cancel, the suggestion list under its header, the nearby places under theirs and
// the confirm button.
package app.renratec.bind.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;

import app.renratec.bind.R;
import viewmodel.AddressSelectViewModel;

public class ActivityAddressSelectBinding extends ViewDataBinding {
    public final MapView mapView;
    public final EditText tvAddressInput;
    public final View ivClear;
    public final View tvCancel;
    public final View searchHeader;
    public final RecyclerView rvAddressSug;
    public final View normalHeader;
    public final RecyclerView rvAddressService;
    public final View btnConfirm;
    private AddressSelectViewModel viewModel;

    protected ActivityAddressSelectBinding(View root) {
        super(root);
        mapView = root.findViewById(R.id.map_view);
        tvAddressInput = root.findViewById(R.id.tv_address_input);
        ivClear = root.findViewById(R.id.iv_clear);
        tvCancel = root.findViewById(R.id.tv_cancel);
        searchHeader = root.findViewById(R.id.search_header);
        rvAddressSug = root.findViewById(R.id.rv_address_sug);
        normalHeader = root.findViewById(R.id.normal_header);
        rvAddressService = root.findViewById(R.id.rv_address_service);
        btnConfirm = root.findViewById(R.id.btn_confirm);
    }

    public void setViewModel(AddressSelectViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public AddressSelectViewModel getViewModel() {
        return viewModel;
    }

    public static ActivityAddressSelectBinding bind(View root) {
        return new ActivityAddressSelectBinding(root);
    }
}
