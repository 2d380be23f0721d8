// The binding of layout activity_theme_bg_setting (DataBinding's generated code is not made by this build): the
// background, the bubble tabs and pages, the background button, and the view model the page sets.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.renratec.bind.R;
import viewmodel.ThemeBgViewModel;

public class ActivityThemeBgSettingBinding extends ViewDataBinding {
    public final ImageView ivBg;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final Button btnSelectBg;
    private ThemeBgViewModel viewModel;

    protected ActivityThemeBgSettingBinding(View root) {
        super(root);
        this.ivBg = root.findViewById(R.id.ivBg);
        this.tabLayout = root.findViewById(R.id.tabLayout);
        this.viewPager = root.findViewById(R.id.viewPager);
        this.btnSelectBg = root.findViewById(R.id.btnSelectBg);
    }

    public ThemeBgViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(ThemeBgViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static ActivityThemeBgSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityThemeBgSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View inflated = inflater.inflate(R.layout.activity_theme_bg_setting, parent, attachToParent);
        return bind(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : inflated);
    }

    public static ActivityThemeBgSettingBinding bind(View root) {
        return new ActivityThemeBgSettingBinding(root);
    }
}
