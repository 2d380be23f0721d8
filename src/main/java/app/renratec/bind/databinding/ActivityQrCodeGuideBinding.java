// The binding of layout activity_qr_code_guide (DataBinding's generated code is not made by this build): the screen's
// `data` variable; the layout shows no view of it yet.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import viewmodel.GuideViewModel;

public class ActivityQrCodeGuideBinding extends ViewDataBinding {
    private GuideViewModel data;

    protected ActivityQrCodeGuideBinding(View root) {
        super(root);
    }

    public GuideViewModel getData() {
        return data;
    }

    public void setData(GuideViewModel data) {
        this.data = data;
    }

    public static ActivityQrCodeGuideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityQrCodeGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_qr_code_guide, parent, attachToParent));
    }

    public static ActivityQrCodeGuideBinding bind(View root) {
        return new ActivityQrCodeGuideBinding(root);
    }
}
