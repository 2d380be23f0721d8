// The binding of layout item_problem_img (DataBinding's generated code is not made by this build): shows its model, a
// picked picture with its delete mark, or the add tile.
package app.renratec.bind.databinding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import z9.ImageItem;

public class ItemProblemImgBinding extends ViewDataBinding {
    public final ImageView ivProblemImg;
    public final View vImgDel;

    protected ItemProblemImgBinding(View root) {
        super(root);
        this.ivProblemImg = root.findViewById(R.id.iv_problem_img);
        this.vImgDel = root.findViewById(R.id.v_img_del);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (!(value instanceof ImageItem)) return false;
        ImageItem item = (ImageItem) value;
        boolean picked = Boolean.TRUE.equals(item.getSelected().getValue());
        Bitmap picture = picked && item.getPath().getValue() != null ? BitmapFactory.decodeFile(item.getPath().getValue()) : null;
        if (picture != null) {
            ivProblemImg.setImageBitmap(picture);
        } else {
            ivProblemImg.setImageResource(R.drawable.h_placeholder);
        }
        vImgDel.setVisibility(picked ? View.VISIBLE : View.GONE);
        return true;
    }

    public static ItemProblemImgBinding bind(View root) {
        return new ItemProblemImgBinding(root);
    }
}
