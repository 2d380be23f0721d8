// The binding of layout permission_video_guide (DataBinding's generated code is not made by this build): the title bar and
// the guide video.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.bytedance.playerkit.player.playback.VideoView;

import app.renratec.bind.R;
import app.renratec.bind.framework.view.title.TitleView;

public class PermissionVideoGuideBinding extends ViewDataBinding {
    public final TitleView titleLayer;
    public final VideoView videoView;

    protected PermissionVideoGuideBinding(View root) {
        super(root);
        titleLayer = root.findViewById(R.id.title_layer);
        videoView = root.findViewById(R.id.video_view);
    }

    public static PermissionVideoGuideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PermissionVideoGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.permission_video_guide, parent, attachToParent));
    }

    public static PermissionVideoGuideBinding bind(View root) {
        return new PermissionVideoGuideBinding(root);
    }
}
