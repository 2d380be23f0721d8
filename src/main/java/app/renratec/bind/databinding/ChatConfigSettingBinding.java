// The binding of layout chat_config_setting (DataBinding's generated code is not made by this build): the views the
// code uses, and the variables it sets.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import android.widget.ImageView;
import chatconfig.ChatConfigViewModel;

public class ChatConfigSettingBinding extends ViewDataBinding {
    public final ImageView ivAvatar;
    private ChatConfigViewModel vm;

    protected ChatConfigSettingBinding(View root) {
        super(root);
        this.ivAvatar = root.findViewById(R.id.ivAvatar);
    }

    public ChatConfigViewModel getVm() {
        return vm;
    }

    public void setVm(ChatConfigViewModel vm) {
        this.vm = vm;
    }

    public static ChatConfigSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChatConfigSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View inflated = inflater.inflate(R.layout.chat_config_setting, parent, attachToParent);
        return bind(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : inflated);
    }

    public static ChatConfigSettingBinding bind(View root) {
        return new ChatConfigSettingBinding(root);
    }
}
