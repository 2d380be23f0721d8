// The binding of layout activity_calendar_edit (DataBinding's generated code is not made by this build): the
// title bar, the screen's `handler` (its clicks: back, date row, save) and `viewModel` variables.
package app.renratec.bind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.renratec.bind.R;
import app.renratec.bind.framework.view.title.TitleView;
import app.renratec.bind.module.calendar.CalendarEditActivity;
import viewmodel.CalendarViewModel;

public class ActivityCalendarEditBinding extends ViewDataBinding {
    public final TitleView titleBar;
    private CalendarEditActivity.ActionHandler handler;
    private CalendarViewModel viewModel;

    protected ActivityCalendarEditBinding(View root) {
        super(root);
        titleBar = root.findViewById(R.id.title_bar);
    }

    public CalendarEditActivity.ActionHandler getHandler() {
        return handler;
    }

    public void setHandler(CalendarEditActivity.ActionHandler handler) {
        this.handler = handler;
        // The title bar's first child is its left (back) icon.
        titleBar.getChildAt(0).setOnClickListener(handler == null ? null : v -> handler.confirmExit());
        getRoot().findViewById(R.id.ll_set_target_time).setOnClickListener(handler == null ? null : v -> handler.onDateClick());
        getRoot().findViewById(R.id.btn_save).setOnClickListener(handler == null ? null : v -> handler.onSaveClick());
    }

    public CalendarViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(CalendarViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static ActivityCalendarEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCalendarEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_calendar_edit, parent, attachToParent));
    }

    public static ActivityCalendarEditBinding bind(View root) {
        return new ActivityCalendarEditBinding(root);
    }
}
