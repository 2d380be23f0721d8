// The binding of layout activity_invite_lover (DataBinding's generated code is not made by this build): the
// own avatar, name and region, and the screen's `presenter` variable (the region and the inviter's name
// follow it; the bind button calls it).
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import viewmodel.InviteLoverPresenter;

public class ActivityInviteLoverBinding extends ViewDataBinding {
    public final TextView tvRegion;
    public final View clMineAvatar;
    public final ImageView ivMineAvatar;
    public final EditText etMineName;
    private InviteLoverPresenter presenter;

    protected ActivityInviteLoverBinding(View root) {
        super(root);
        tvRegion = root.findViewById(R.id.tv_region);
        clMineAvatar = root.findViewById(R.id.cl_mine_avatar);
        ivMineAvatar = root.findViewById(R.id.iv_mine_avatar);
        etMineName = root.findViewById(R.id.et_mine_name);
    }

    public InviteLoverPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(InviteLoverPresenter presenter) {
        this.presenter = presenter;
        getRoot().findViewById(R.id.btn_bind).setOnClickListener(presenter == null ? null : v -> presenter.bind());
        if (presenter != null && getLifecycleOwner() != null) {
            TextView inviter = getRoot().findViewById(R.id.tv_inviter_name);
            presenter.getRegion().observe(getLifecycleOwner(), region -> tvRegion.setText("+" + region));
            presenter.getInviterName().observe(getLifecycleOwner(), inviter::setText);
        }
    }

    public static ActivityInviteLoverBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityInviteLoverBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_invite_lover, parent, attachToParent));
    }

    public static ActivityInviteLoverBinding bind(View root) {
        return new ActivityInviteLoverBinding(root);
    }
}
