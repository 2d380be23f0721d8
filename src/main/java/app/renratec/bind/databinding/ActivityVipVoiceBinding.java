// The binding of layout activity_vip_voice (DataBinding's generated code is not made by this build).
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.renratec.bind.R;

public class ActivityVipVoiceBinding extends ViewDataBinding {
    public final ImageView ivBack;
    public final RecyclerView rvPrices;
    public final Button btnPrimary;
    public final Button btnSecondary;
    public final TextView tvTerms;
    public final TextView tvPrivacy;

    protected ActivityVipVoiceBinding(View root) {
        super(root);
        ivBack = root.findViewById(R.id.iv_back);
        rvPrices = root.findViewById(R.id.rv_prices);
        btnPrimary = root.findViewById(R.id.btn_primary);
        btnSecondary = root.findViewById(R.id.btn_secondary);
        tvTerms = root.findViewById(R.id.tv_terms);
        tvPrivacy = root.findViewById(R.id.tv_privacy);
    }

    public static ActivityVipVoiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityVipVoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_vip_voice, parent, attachToParent));
    }

    public static ActivityVipVoiceBinding bind(View root) {
        return new ActivityVipVoiceBinding(root);
    }
}
