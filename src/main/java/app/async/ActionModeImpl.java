/*
 * An action mode that keeps its title, subtitle and custom view on the owner's context bar and
 * builds its own menu. The menu reports item clicks and changes back here. finish and
 * invalidateMenu act only while the owner's actionMode is this instance, so an outdated mode
 * cannot disturb a newer one. The callback is set at construction and cleared by finish. After
 * that, item clicks return false and menu changes are ignored.
 */
package app.async;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

import actionmode.ContextMenuInflater;

public final class ActionModeImpl extends actionmode.DialogController implements menu.MenuCallback {

    public actionmode.ModeCallback callback;
    public final Context context;
    public final app.ui.MenuBuilder menu;
    public final AppCompatDelegateImpl owner;
    public WeakReference viewRef;

    public ActionModeImpl(AppCompatDelegateImpl appCompatDelegateImpl, Context context, ActionModeCallback action) {
        super();
        this.owner = appCompatDelegateImpl;
        this.context = context;
        this.callback = action;
        app.ui.MenuBuilder menuBuilder = new app.ui.MenuBuilder(context);
        // 1 matches MenuItem.SHOW_AS_ACTION_IF_ROOM, so items go on the bar when there is space.
        menuBuilder.defaultShowAsAction = 1;
        this.menu = menuBuilder;
        // Registering this object as the menu callback sends item selections and menu changes to
        // onMenuItemSelected and onMenuChanged.
        menuBuilder.callback = this;
    }

    @Override
    public final View getCustomView() {
        WeakReference weakReference = this.viewRef;
        // Held weakly so the mode does not keep a removed view alive; null before setCustomView is
        // called or after the view is collected.
        return weakReference != null ? (View) weakReference.get() : null;
    }

    @Override
    public final app.ui.MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // Each call builds a new inflater on this mode's context.
        return new ContextMenuInflater(this.context);
    }

    @Override
    public final CharSequence getSubtitle() {
        return owner.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return owner.contextView.getTitle();
    }

    @Override
    public final void finish() {
        AppCompatDelegateImpl delegate = owner;
        // A mode that is no longer the owner's current one finishes as a no-op.
        if (delegate.actionMode != this) {
            return;
        } else {
            // while destruction is deferred the callback is kept until the bar finishes hiding
            if (!delegate.deferDestroy) {
                // Without deferral the callback hears of destruction at once; with deferral
                // ActionModeHideListener delivers it after the bar is hidden.
                this.callback.onDestroyMode(this);
            } else {
                owner.deferredMode = this;
                owner.deferredCallback = this.callback;
            }

            // Clearing the callback makes later clicks return false and later menu changes be
            // skipped.
            this.callback = null;
            delegate.animateToMode(false);
            ActionBarContextView contextView = owner.contextView;
            if (contextView.k == null) {
                contextView.e();
            }

            // Restores the owner's hide-on-scroll setting on the overlay.
            owner.overlayLayout.setHideOnContentScrollEnabled(owner.hideOnContentScroll);
            owner.actionMode = null;
        }
    }

    @Override
    public final void invalidateMenu() {
        if (owner.actionMode != this) {
            return;
        }

        final app.ui.MenuBuilder menuBuilder = this.menu;
        // Change dispatch stays paused while the callback prepares the menu. The finally block
        // restarts it even if onPrepareMode throws.
        menuBuilder.stopDispatchingItemsChanged();

        try {
            this.callback.onPrepareMode(this, menuBuilder);
        } finally {
            menuBuilder.startDispatchingItemsChanged();
        }
    }

    @Override
    public final boolean isTitleOptional() {
        return owner.contextView.s;
    }

    @Override
    public final boolean onMenuItemSelected(app.ui.MenuBuilder menuBuilder, MenuItem menuItem) {
        actionmode.ModeCallback c = callback;
        // Returns false once finish has cleared the callback.
        return c != null && c.onItemClicked(this, menuItem);
    }

    @Override
    public final void onMenuChanged(app.ui.MenuBuilder menuBuilder) {
        if (callback == null) {
            return;
        }

        this.invalidateMenu();
        androidx.appcompat.widget.n_2 overflowPresenter = owner.contextView.d;
        if (overflowPresenter != null) {
            overflowPresenter.o();
        }
    }

    @Override
    public final void setCustomView(View view) {
        owner.contextView.setCustomView(view);
        viewRef = new WeakReference(view);
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        owner.contextView.setSubtitle(subtitle);
    }

    @Override
    public final void setTitleOptional(boolean titleOptional) {
        // The flag is kept in the inherited field and also pushed to the context bar.
        this.titleOptional = titleOptional;
        owner.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public final void setSubtitleRes(int resId) {
        // Resolved with the owner's context resources, not this mode's context.
        this.setSubtitle(owner.context.getResources().getString(resId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        owner.contextView.setTitle(title);
    }

    @Override
    public final void setTitleRes(int resId) {
        this.setTitle(owner.context.getResources().getString(resId));
    }

}
