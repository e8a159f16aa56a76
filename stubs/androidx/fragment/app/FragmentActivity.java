// Stand-in for androidx.fragment's FragmentActivity: only whether its state is saved.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {

    /**
     * Holds no fragments, unlike androidx; only the saved-state flag is kept.
     */
    private final FragmentManager fragmentManager = new FragmentManager();

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentManager.stateSaved = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragmentManager.stateSaved = true;
    }
}
