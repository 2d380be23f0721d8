// The binding of layout activity_bind_lover_scan_code (DataBinding's generated code is not made by this build):
// the scan line and the screen's `clickListener` variable (back and album buttons).
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;

public class ActivityBindLoverScanCodeBinding extends ViewDataBinding {
    public final View ivScanLine;
    private View.OnClickListener clickListener;

    protected ActivityBindLoverScanCodeBinding(View root) {
        super(root);
        ivScanLine = root.findViewById(R.id.iv_scan_line);
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        getRoot().findViewById(R.id.btn_back_rc).setOnClickListener(clickListener);
        getRoot().findViewById(R.id.btn_photo).setOnClickListener(clickListener);
    }

    public static ActivityBindLoverScanCodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBindLoverScanCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_bind_lover_scan_code, parent, attachToParent));
    }

    public static ActivityBindLoverScanCodeBinding bind(View root) {
        return new ActivityBindLoverScanCodeBinding(root);
    }
}
