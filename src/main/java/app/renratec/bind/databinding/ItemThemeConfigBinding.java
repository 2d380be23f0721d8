// The binding of layout item_theme_config (DataBinding's generated code is not made by this build): a theme's
// picture and its check mark.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;

public class ItemThemeConfigBinding extends ViewDataBinding {
    public final ImageView ivTheme;
    public final ImageView ivChecked;

    protected ItemThemeConfigBinding(View root) {
        super(root);
        this.ivTheme = root.findViewById(R.id.ivTheme);
        this.ivChecked = root.findViewById(R.id.ivChecked);
    }

    public static ItemThemeConfigBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemThemeConfigBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View inflated = inflater.inflate(R.layout.item_theme_config, parent, attachToParent);
        return bind(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : inflated);
    }

    public static ItemThemeConfigBinding bind(View root) {
        return new ItemThemeConfigBinding(root);
    }
}
