// The binding of layout activity_qr_code_confirm (DataBinding's generated code is not made by this build): the screen's
// `data` variable; the layout shows no view of it yet (the view model holds the partner the scanned code names).
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import viewmodel.ConfirmViewModel;

public class ActivityQrCodeConfirmBinding extends ViewDataBinding {
    private ConfirmViewModel data;

    protected ActivityQrCodeConfirmBinding(View root) {
        super(root);
    }

    public ConfirmViewModel getData() {
        return data;
    }

    public void setData(ConfirmViewModel data) {
        this.data = data;
    }

    public static ActivityQrCodeConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityQrCodeConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_qr_code_confirm, parent, attachToParent));
    }

    public static ActivityQrCodeConfirmBinding bind(View root) {
        return new ActivityQrCodeConfirmBinding(root);
    }
}
