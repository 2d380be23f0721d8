// The binding of layout activity_vip_center (DataBinding's generated code is not made by this build): the
// privilege tabs and pages, the price grid and texts, and the screen's two view-model variables.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.renratec.bind.R;
import viewmodel.GoodsViewModel;
import viewmodel.VipViewModel;

public class ActivityVipCenterBinding extends ViewDataBinding {
    public final TabLayout tablayout;
    public final ViewPager2 vipContainer;
    public final RecyclerView vpGoods;
    public final TextView tvGoodsDesc;
    public final TextView price;
    private GoodsViewModel goodsViewModel;
    private VipViewModel vipViewModel;

    protected ActivityVipCenterBinding(View root) {
        super(root);
        tablayout = root.findViewById(R.id.tablayout);
        vipContainer = root.findViewById(R.id.vip_container);
        vpGoods = root.findViewById(R.id.vp_goods);
        tvGoodsDesc = root.findViewById(R.id.tv_goods_desc);
        price = root.findViewById(R.id.price);
    }

    public GoodsViewModel getGoodsViewModel() {
        return goodsViewModel;
    }

    public void setGoodsViewModel(GoodsViewModel goodsViewModel) {
        this.goodsViewModel = goodsViewModel;
    }

    public VipViewModel getVipViewModel() {
        return vipViewModel;
    }

    public void setVipViewModel(VipViewModel vipViewModel) {
        this.vipViewModel = vipViewModel;
    }

    public static ActivityVipCenterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityVipCenterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_vip_center, parent, attachToParent));
    }

    public static ActivityVipCenterBinding bind(View root) {
        return new ActivityVipCenterBinding(root);
    }
}
