// The binding of layout activity_main (DataBinding's generated code is not made by this build): the tab
// container, the bottom bar and the navigation-bar strip, and the screen's two view-model variables.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import viewmodel.HomeViewModel;
import viewmodel.MainViewModel;

public class ActivityMainBinding extends ViewDataBinding {
    public final FrameLayout fragmentContainer;
    public final FrameLayout bottomBar;
    public final View navBar;
    private MainViewModel mainViewModel;
    private HomeViewModel homeViewModel;

    protected ActivityMainBinding(View root) {
        super(root);
        fragmentContainer = root.findViewById(R.id.fragmentContainer);
        bottomBar = root.findViewById(R.id.bottomBar);
        navBar = root.findViewById(R.id.navBar);
    }

    public MainViewModel getMainViewModel() {
        return mainViewModel;
    }

    public void setMainViewModel(MainViewModel mainViewModel) {
        this.mainViewModel = mainViewModel;
    }

    public HomeViewModel getHomeViewModel() {
        return homeViewModel;
    }

    public void setHomeViewModel(HomeViewModel homeViewModel) {
        this.homeViewModel = homeViewModel;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_main, parent, attachToParent));
    }

    public static ActivityMainBinding bind(View root) {
        return new ActivityMainBinding(root);
    }
}
