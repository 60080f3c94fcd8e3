package showcase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for the step-by-step showcase guide library the code was written
 * against (not served here). Each step names a view with a title, a text and a button; show()
 * presents the steps one after another, from the first one not yet seen. Progress is kept under the
 * guide's id: store.getState() is the next step, or -1 once the guide was seen to the end.
 * When the guide ends, primaryListener hears of it if the user went through the last step, and
 * secondaryListener if the user dismissed it (back or a touch outside a step).
 */
public final class ShowcaseGuide {

    /** Told once when the guide ends. */
    public interface EndListener {
        void onGuideEnd();
    }

    /** The guide's saved progress. */
    public static final class Store {
        private final SharedPreferences prefs;
        private final String key;

        Store(Context context, String id) {
            prefs = context.getSharedPreferences("showcase_guide", Context.MODE_PRIVATE);
            key = "status_" + id;
        }

        public int getState() {
            return prefs.getInt(key, 0);
        }

        void setState(int state) {
            prefs.edit().putInt(key, state).apply();
        }
    }

    private static final class Step {
        final View target;
        final String title;
        final String content;
        final String dismissText;

        Step(View target, String title, String content, String dismissText) {
            this.target = target;
            this.title = title;
            this.content = content;
            this.dismissText = dismissText;
        }
    }

    public final Activity activity;
    public final Store store;
    /** The look of the steps. */
    public ShowcaseConfig e = new ShowcaseConfig();
    public EndListener primaryListener;
    public EndListener secondaryListener;
    private final List<Step> steps = new ArrayList<>();

    public ShowcaseGuide(Activity activity, String id) {
        this.activity = activity;
        this.store = new Store(activity, id);
    }

    public void addTarget(View target, String title, String content, String dismissText) {
        steps.add(new Step(target, title, content, dismissText));
    }

    public void show() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> showStep(store.getState()), e.delayMillis);
    }

    private void showStep(int index) {
        if (index < 0 || activity.isFinishing()) return;
        if (index >= steps.size()) {
            end(primaryListener);
            return;
        }
        Step step = steps.get(index);
        new AlertDialog.Builder(activity)
                .setTitle(step.title)
                .setMessage(step.content)
                .setOnCancelListener(dialog -> end(secondaryListener))
                .setPositiveButton(step.dismissText, (dialog, which) -> {
                    store.setState(index + 1 < steps.size() ? index + 1 : -1);
                    showStep(index + 1);
                })
                .show();
    }

    private void end(EndListener listener) {
        store.setState(-1);
        if (listener != null) listener.onGuideEnd();
    }
}
