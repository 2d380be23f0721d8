// The binding of layout activity_crash_report (DataBinding's generated code is not made by this build):
// the views the crash report screen uses, and its `activity` variable, which sets the title and the
// two buttons' actions.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import app.renratec.bind.util.feedback.CrashReportActivity;

public class ActivityCrashReportBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final TextView tvTitle;
    public final Button btnCopyLog;
    public final Button btnRestart;
    public final TextView tvLog;
    public final WebView webView;
    private CrashReportActivity activity;

    protected ActivityCrashReportBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        tvTitle = root.findViewById(R.id.tv_title);
        btnCopyLog = root.findViewById(R.id.btn_copy_log);
        btnRestart = root.findViewById(R.id.btn_restart);
        tvLog = root.findViewById(R.id.tv_log);
        webView = root.findViewById(R.id.web_view);
    }

    public CrashReportActivity getActivity() {
        return activity;
    }

    public void setActivity(CrashReportActivity activity) {
        this.activity = activity;
        tvTitle.setText(activity == null ? null : activity.getTitleText());
        btnCopyLog.setOnClickListener(activity == null ? null : v -> activity.copyLogToClipboard());
        btnRestart.setOnClickListener(activity == null ? null : v -> activity.restartApp());
    }

    public static ActivityCrashReportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCrashReportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_crash_report, parent, attachToParent));
    }

    public static ActivityCrashReportBinding bind(View root) {
        return new ActivityCrashReportBinding(root);
    }
}
