package navigation;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;

/**
 * Stand-in for the navigation drawer's menu presenter whose item clicks app.async.ClickDispatcher
 * (mode 6) handles: the menu, the adapter that marks the checked item, and updateMenuView().
 */
public class NavigationPresenter implements MenuPresenter {
    public MenuBuilder menu;
    public Adapter adapter;
    public int updateCount;

    public static class Adapter {
        public boolean updateSuspended;
        public MenuItemImpl checkedItem;

        public void setCheckedItem(MenuItemImpl item) {
            if (checkedItem != null) {
                checkedItem.setChecked(false);
            }
            checkedItem = item;
            item.setChecked(true);
        }
    }

    public void updateMenuView() {
        updateMenuView(false);
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        this.menu = menu;
    }

    /**
     * This stub returns null, unlike Material's navigation menu presenter, which inflates and
     * returns its menu list view.
     */
    @Override
    public MenuView getMenuView(ViewGroup root) {
        return null;
    }

    /**
     * Here the call only counts how often it runs; Material's navigation menu presenter instead
     * has its adapter rebuild the list of menu items.
     */
    @Override
    public void updateMenuView(boolean cleared) {
        updateCount++;
    }

    @Override
    public void setCallback(Callback cb) {
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }
}
