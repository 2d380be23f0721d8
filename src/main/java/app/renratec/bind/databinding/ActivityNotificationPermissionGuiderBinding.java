// The binding of layout activity_notification_permission_guider (DataBinding's generated code is not made
// by this build): the guide video and the screen's viewModel variable.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.bytedance.playerkit.player.playback.VideoView;

import app.renratec.bind.R;
import db.NotificationPermissionViewModel;

public class ActivityNotificationPermissionGuiderBinding extends ViewDataBinding {
    public final VideoView videoPlayer;
    private NotificationPermissionViewModel viewModel;

    protected ActivityNotificationPermissionGuiderBinding(View root) {
        super(root);
        videoPlayer = root.findViewById(R.id.video_player);
    }

    public NotificationPermissionViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(NotificationPermissionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static ActivityNotificationPermissionGuiderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityNotificationPermissionGuiderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_notification_permission_guider, parent, attachToParent));
    }

    public static ActivityNotificationPermissionGuiderBinding bind(View root) {
        return new ActivityNotificationPermissionGuiderBinding(root);
    }
}
