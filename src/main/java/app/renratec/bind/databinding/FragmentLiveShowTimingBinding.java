// The binding of layout fragment_live_show_timing (DataBinding's generated code is not made by this build): the page looks up no view of it.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;

public class FragmentLiveShowTimingBinding extends ViewDataBinding {
    protected FragmentLiveShowTimingBinding(View root) {
        super(root);
    }

    public static FragmentLiveShowTimingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLiveShowTimingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_live_show_timing, parent, attachToParent));
    }

    public static FragmentLiveShowTimingBinding bind(View root) {
        return new FragmentLiveShowTimingBinding(root);
    }
}
