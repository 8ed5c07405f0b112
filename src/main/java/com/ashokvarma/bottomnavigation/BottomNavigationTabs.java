package com.ashokvarma.bottomnavigation;

/**
 * The app's account-tab work on the bottom bar: an item with a dot badge, and a tab whose title
 * and badge change in place after the bar was initialised. It sits in the bar's package to reach
 * the built tabs.
 */
public final class BottomNavigationTabs {

    private BottomNavigationTabs() {
    }

    /**
     * @return an item showing a dot badge (an available update or a trip awaiting review)
     */
    public static BottomNavigationItem withBadge(int iconResource, String title) {
        return new BottomNavigationItem(iconResource, title).setBadgeItem(new ShapeBadgeItem());
    }

    /**
     * Sets the title of the tab at position and shows or hides its dot badge. Positions outside
     * the built tabs are ignored.
     */
    public static void updateTab(BottomNavigationBar bar, int position, String title, boolean showBadge) {
        if (position < 0 || position >= bar.mBottomNavigationTabs.size() || position >= bar.mBottomNavigationItems.size()) {
            return;
        }
        BottomNavigationTab tab = bar.mBottomNavigationTabs.get(position);
        tab.setLabel(title);
        BadgeItem badge = bar.mBottomNavigationItems.get(position).getBadgeItem();
        if (badge == null && showBadge) {
            ShapeBadgeItem dot = new ShapeBadgeItem();
            bar.mBottomNavigationItems.get(position).setBadgeItem(dot);
            tab.setBadgeItem(dot);
            dot.bindToBottomTab(tab);
        } else if (badge != null) {
            if (showBadge) {
                badge.show();
            } else {
                badge.hide();
            }
        }
    }
}
