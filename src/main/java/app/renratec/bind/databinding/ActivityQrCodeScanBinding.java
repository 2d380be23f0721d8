// The binding of layout activity_qr_code_scan (DataBinding's generated code is not made by this build): the screen's
// `data` variable and its scanner view (id zXing).
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import viewmodel.ScanViewModel;

public class ActivityQrCodeScanBinding extends ViewDataBinding {
    public final ZXingView zXing;
    private ScanViewModel data;

    protected ActivityQrCodeScanBinding(View root) {
        super(root);
        this.zXing = root.findViewById(R.id.zXing);
    }

    public ScanViewModel getData() {
        return data;
    }

    public void setData(ScanViewModel data) {
        this.data = data;
    }

    public static ActivityQrCodeScanBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityQrCodeScanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_qr_code_scan, parent, attachToParent));
    }

    public static ActivityQrCodeScanBinding bind(View root) {
        return new ActivityQrCodeScanBinding(root);
    }
}
