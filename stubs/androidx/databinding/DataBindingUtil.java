// Stand-in for androidx.databinding:databinding-runtime (not served by Maven Central): sets a layout as
// an activity's content, or inflates it, and returns its binding. The binding class follows the generated-code naming
// rule: layout `activity_daily_report` -> <package>.databinding.ActivityDailyReportBinding, with a
// static bind(View).
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

public final class DataBindingUtil {
    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(content.getChildAt(0), layoutId);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        View inflated = inflater.inflate(layoutId, parent, attachToParent);
        View root = attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : inflated;
        return bind(root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        String layout = root.getResources().getResourceEntryName(layoutId);
        StringBuilder name = new StringBuilder();
        for (String word : layout.split("_")) {
            if (!word.isEmpty()) {
                name.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
            }
        }
        String packageName = root.getContext().getPackageName();
        try {
            Class<?> binding = Class.forName(packageName + ".databinding." + name + "Binding");
            return (T) binding.getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding for layout " + layout, e);
        }
    }
}
