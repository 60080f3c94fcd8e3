/*
 * Single click listener for a search view's buttons. It compares the clicked view with each button
 * field in turn and runs the matching action; clicks on any other view are ignored.
 */
package androidx.appcompat.widget;

import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.view.View;

public final class d3_2 implements View.OnClickListener {
    public final SearchView a;

    public d3_2(SearchView searchView) {
        this.a = searchView;
    }

    @Override
    public final void onClick(View view) {
        SearchView searchView = this.a;
        // Expands the field, focuses the query field and shows the keyboard, then notifies the
        // external o0 listener with the search view as the source.
        if (view == searchView.t) {
            searchView.y(false);
            SearchView.SearchAutoComplete searchAutoComplete = searchView.p;
            searchAutoComplete.requestFocus();
            searchAutoComplete.setImeVisibility(true);
            View.OnClickListener onClickListener = searchView.o0;
            if (onClickListener != null) {
                onClickListener.onClick(searchView);
                return;
            }
            return;
        }
        if (view == searchView.v) {
            searchView.o();
            return;
        }
        if (view == searchView.u) {
            searchView.s();
            return;
        }
        if (view == searchView.w) {
            SearchableInfo searchableInfo = searchView.B0;
            // Without searchable info the voice button does nothing.
            if (searchableInfo == null) {
                return;
            }
            try {
                // Web search is checked first, so it wins when both voice flags are set. The
                // intent is copied from k0, and calling_package is set to the short component
                // name, or null when there is no search activity.
                if (searchableInfo.getVoiceSearchLaunchWebSearch()) {
                    Intent intent = new Intent(searchView.k0);
                    ComponentName searchActivity = searchView.B0.getSearchActivity();
                    intent.putExtra("calling_package", searchActivity == null ? null : searchActivity.flattenToShortString());
                    searchView.getContext().startActivity(intent);
                    return;
                }
                if (searchableInfo.getVoiceSearchLaunchRecognizer()) {
                    Intent voiceIntent = searchView.m(searchView.l0_3, searchableInfo);
                    searchView.getContext().startActivity(voiceIntent);
                    return;
                }
                return;
            } catch (ActivityNotFoundException e) {
                Log.w("SearchView", "Could not find voice search activity");
                return;
            }
        }
        // A click on the query field itself goes to n().
        if (view == searchView.p) {
            searchView.n();
        }
    }
}
