// The binding of layout activity_region_select (DataBinding's generated code is not made by this build): the
// back button and the region list.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.renratec.bind.R;

public class ActivityRegionSelectBinding extends ViewDataBinding {
    public final View ivBack;
    public final RecyclerView rvRegions;

    protected ActivityRegionSelectBinding(View root) {
        super(root);
        ivBack = root.findViewById(R.id.iv_back);
        rvRegions = root.findViewById(R.id.rv_regions);
    }

    public static ActivityRegionSelectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityRegionSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_region_select, parent, attachToParent));
    }

    public static ActivityRegionSelectBinding bind(View root) {
        return new ActivityRegionSelectBinding(root);
    }
}
