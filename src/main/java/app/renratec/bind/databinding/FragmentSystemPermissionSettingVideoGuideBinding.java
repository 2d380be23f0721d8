// The binding of layout fragment_system_permission_setting_video_guide (DataBinding's generated code is not made by this build): the title bar and
// the guide video.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.bytedance.playerkit.player.playback.VideoView;

import app.renratec.bind.R;
import app.renratec.bind.framework.view.title.TitleView;

public class FragmentSystemPermissionSettingVideoGuideBinding extends ViewDataBinding {
    public final TitleView titleBar;
    public final VideoView videoView;

    protected FragmentSystemPermissionSettingVideoGuideBinding(View root) {
        super(root);
        titleBar = root.findViewById(R.id.title_bar);
        videoView = root.findViewById(R.id.video_view);
    }

    public static FragmentSystemPermissionSettingVideoGuideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSystemPermissionSettingVideoGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_system_permission_setting_video_guide, parent, attachToParent));
    }

    public static FragmentSystemPermissionSettingVideoGuideBinding bind(View root) {
        return new FragmentSystemPermissionSettingVideoGuideBinding(root);
    }
}
