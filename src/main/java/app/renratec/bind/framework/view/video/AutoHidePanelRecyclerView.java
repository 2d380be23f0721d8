/*
 * A vertical RecyclerView that hides an optional PanelHelper's panel whenever the user touches the
 * list. The helper is supplied through setPanelSwitchHelper. If none is set, touches behave like a
 * plain RecyclerView. Each touch event is still passed on to RecyclerView, so scrolling works
 * after the panel is hidden.
 */
package app.renratec.bind.framework.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import panel.PanelHelper;

public class AutoHidePanelRecyclerView extends RecyclerView {
    public PanelHelper panelSwitchHelper;

    public AutoHidePanelRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AutoHidePanelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHidePanelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // LinearLayoutManager defaults to vertical orientation, so the list scrolls vertically
        // unless another manager is set.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setPanelSwitchHelper(PanelHelper panelSwitchHelper) {
        this.panelSwitchHelper = panelSwitchHelper;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every action except cancel triggers hidePanel, so it is called again for each down, move
        // and up event in a gesture. A cancelled gesture leaves the panel as it is.
        if (e != null && e.getAction() != MotionEvent.ACTION_CANCEL) {
            if (panelSwitchHelper != null) {
                panelSwitchHelper.hidePanel();
            }
        }
        return super.onTouchEvent(e);
    }
}
