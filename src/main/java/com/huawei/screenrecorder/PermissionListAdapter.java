/*
 * Adapter that turns PermissionItem rows into list views. It inflates the layout id given at
 * construction, caches the row's two text views in a view holder stored as the view's tag, and
 * writes each item's title and reason into them. When the aging-friendly mode is on, it also sets
 * the row's top and bottom padding from the current font scale, so enlarged text keeps room around
 * it.
 */
package com.huawei.screenrecorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.huawei.screenrecorder.screenshot.AppUtils;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

import java.util.List;

class PermissionListAdapter extends ArrayAdapter<PermissionItem> {
    /**
     * Layout inflated for each new row; the same id is passed to ArrayAdapter as its resource.
     */
    private int layoutRes;

    public PermissionListAdapter(Context context, int textViewResourceId,
            List<PermissionItem> objects) {
        super(context, textViewResourceId, objects);
        layoutRes = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PermissionItem item = getItem(position);
        // Stays null if a recycled view carries some other tag; the texts are then left untouched,
        // but the view is still returned.
        PermissionViewHolder holder = null;
        if (convertView == null) {
        convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
            if (convertView != null) {
                holder = new PermissionViewHolder();
                holder.typeView = convertView.findViewById(R.id.permission_type);
                holder.reasonView = convertView.findViewById(R.id.permission_reason);
                convertView.setTag(holder);
            }
        } else {
            Object tag = convertView.getTag();
            if (tag instanceof PermissionViewHolder) {
                holder = (PermissionViewHolder) tag;
            }
        }
        if (convertView != null) {
            // A new delegate is attached on every call, so recycled rows get one as well.
            convertView.setAccessibilityDelegate(new NoClickAnnounceDelegate());
        }
        int paddingDp = 16;
        int paddingDpAtScale2 = 20;
        // Font scales are compared within this tolerance rather than with ==, since exact float
        // equality could miss them.
        final float EPSILON_32 = 1e-7f;
        if (AppUtils.isNeedSuitableForAging(getContext())) {
            Context context = getContext();
            float scale = AppUtils.getFontScale(context);
            // Only the three exact scales get padding: 1.75 gives 16 dp, 2.0 gives 20 dp and 3.2
            // gives 24 dp, each on top and bottom; any other scale, such as 1.3, only logs and
            // leaves the padding unchanged.
            if (Math.abs(scale - 1.75F) < EPSILON_32) {
                AppUtils.setVerticalPadding(convertView, ScreenRecorderUtil.dpToPx(context, paddingDp),
                        ScreenRecorderUtil.dpToPx(context, paddingDp));
            } else {
                if (Math.abs(scale - 2.0F) < EPSILON_32) {
                    AppUtils.setVerticalPadding(convertView, ScreenRecorderUtil.dpToPx(context, paddingDpAtScale2),
                            ScreenRecorderUtil.dpToPx(context, paddingDpAtScale2));
                } else if (Math.abs(scale - 3.2F) < EPSILON_32) {
                    paddingDp = 24;
                    AppUtils.setVerticalPadding(convertView, ScreenRecorderUtil.dpToPx(context, paddingDp),
                            ScreenRecorderUtil.dpToPx(context, paddingDp));
                } else {
                  HwLog.logInfo("AdaptAgingUtils", "not font large mode");
                }
            }

        }

        if (holder != null && holder.typeView != null) {
            holder.typeView.setText(item.getTitle());
        }
        if (holder != null && holder.reasonView != null) {
            holder.reasonView.setText(item.getReason());
        }
        return convertView;
    }
}
