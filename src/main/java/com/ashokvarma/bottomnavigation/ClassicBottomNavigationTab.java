/*
 * A bottom navigation tab that inflates the classic item layout into itself and assigns its views
 * and paddings to the inherited fields before the base initialization runs. When the tab is
 * selected, the title scales back to full size and the base selection animation then runs. The
 * other selection hooks only forward to the base class.
 */
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ClassicBottomNavigationTab extends BottomNavigationTab {

    public ClassicBottomNavigationTab(Context context) {
        super(context);
    }

    public ClassicBottomNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void initialize() {
        // Both paddings are read as float pixel dimensions and truncated to int, so fractional
        // pixels are dropped.
        activeTopPadding = (int) getResources().getDimension(R.dimen.classic_height_top_padding_active);
        inactiveTopPadding = (int) getResources().getDimension(R.dimen.classic_height_top_padding_inactive);
        // With attachToRoot true the layout is added under this tab and the returned view is the
        // tab itself, so the lookups below search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.classic_bottom_navigation_item, this, true);
        container = view.findViewById(R.id.classic_bottom_navigation_container);
        title = (TextView) view.findViewById(R.id.classic_bottom_navigation_title);
        icon = (ImageView) view.findViewById(R.id.classic_bottom_navigation_icon);
        notificationIcon = view.findViewById(R.id.classic_bottom_navigation_notification_icon);
        notificationCount = (TextView) view.findViewById(R.id.classic_bottom_navigation_notification_count);
        // The base step runs only after every view and padding field above is assigned, so it sees
        // this layout's views rather than unset fields.
        super.initialize();
    }

    @Override
    public void prepareSelection(boolean justUpdateUi, int animationDuration) {
        super.prepareSelection(justUpdateUi, animationDuration);
    }


    @Override
    public void animateSelection(boolean justUpdateUi, int animationDuration) {
        // The title is scaled back to 1.0 over the same duration that is passed to the base
        // animation, so both finish together.
        title.animate().scaleX(1.0f).scaleY(1.0f).setDuration(animationDuration).start();
        super.animateSelection(justUpdateUi, animationDuration);
    }

    @Override
    public void updateSelected(boolean justUpdateUi) {
        super.updateSelected(justUpdateUi);
    }

}
