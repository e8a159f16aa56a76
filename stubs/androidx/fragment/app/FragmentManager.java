// Stand-in for androidx.fragment's FragmentManager: only whether the state is saved.
package androidx.fragment.app;

public class FragmentManager {

    boolean stateSaved;

    public boolean isStateSaved() {
        return stateSaved;
    }
}
