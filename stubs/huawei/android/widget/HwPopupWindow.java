package huawei.android.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Stand-in for the device platform's HwPopupWindow: a PopupWindow that hands its window's layout
 * params to the preInvokePopup hook as it shows, and applies what the hook set.
 */
public class HwPopupWindow extends PopupWindow {
    public HwPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams lp = getDecorViewLayoutParams();
        View root = getContentView() == null ? null : getContentView().getRootView();
        preInvokePopup(root instanceof FrameLayout ? (FrameLayout) root : null, lp);
        if (lp != null && isShowing()) {
            update(parent, lp);
        }
    }

    protected void preInvokePopup(FrameLayout subPanel, WindowManager.LayoutParams lp) {
    }
}
