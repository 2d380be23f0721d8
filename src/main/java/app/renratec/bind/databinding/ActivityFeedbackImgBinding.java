// The binding of layout activity_feedback_img (DataBinding's generated code is not made by this build): the views the
// code uses.
package app.renratec.bind.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.renratec.bind.R;

public class ActivityFeedbackImgBinding extends ViewDataBinding {
    public final EditText etDescription;
    public final TextView tvCount;
    public final RecyclerView rvProblemImg;
    public final RecyclerView rvProblemType;
    public final Button btnSubmit;

    protected ActivityFeedbackImgBinding(View root) {
        super(root);
        this.etDescription = root.findViewById(R.id.et_description);
        this.tvCount = root.findViewById(R.id.tv_count);
        this.rvProblemImg = root.findViewById(R.id.rv_problem_img);
        this.rvProblemType = root.findViewById(R.id.rv_problem_type);
        this.btnSubmit = root.findViewById(R.id.btn_submit);
    }

    public static ActivityFeedbackImgBinding bind(View root) {
        return new ActivityFeedbackImgBinding(root);
    }
}
