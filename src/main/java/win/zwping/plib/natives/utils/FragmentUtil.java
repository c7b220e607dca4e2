package win.zwping.plib.natives.utils;

import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment transactions in one call each, committed allowing state loss.
 */
public final class FragmentUtil {
    private FragmentUtil() {
    }

    public static void add(FragmentManager fm, Fragment fragment, @IdRes int containerId, boolean isHide) {
        add(fm, fragment, containerId, isHide, false);
    }

    /** Adds the fragment, hidden when isHide, on the back stack when isAddStack. */
    public static void add(FragmentManager fm, Fragment fragment, @IdRes int containerId, boolean isHide, boolean isAddStack) {
        // The class name is the tag, so findFragmentByTag finds a fragment by its class. Two
        // fragments of one class share a tag.
        String tag = fragment.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().add(containerId, fragment, tag);
        if (isHide) ft.hide(fragment);
        // The back-stack entry carries the same tag, so popBackStack(tag, ...) can return to it.
        if (isAddStack) ft.addToBackStack(tag);
        // Allowing state loss lets this run after onSaveInstanceState without throwing. The change
        // may then be lost when the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /** Hides every fragment of the manager but its dialogs, which stay as they are. */
    public static void hide(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) if (!(fragment instanceof DialogFragment)) ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    public static void show(Fragment fragment) {
        // A fragment that is not added has no manager, and then nothing happens.
        if (fragment.getFragmentManager() != null)
            fragment.getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    public static void replace(FragmentManager fm, Fragment fragment, @IdRes int containerId) {
        fm.beginTransaction().replace(containerId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /** The newest added fragment that is on screen (headless ones, such as Glide's, have no view to show). */
    @Nullable
    public static Fragment getTopShow(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        // Searched from the end, since the manager lists fragments in the order they were added.
        for (int i = fragments.size() - 1; i >= 0; i--)
            if (fragments.get(i).isVisible()) return fragments.get(i);
        return null;
    }

    /** A copy of the manager's fragments. */
    public static List<Fragment> getFragments(FragmentManager fm) {
        // The caller may change the copy without touching the manager's own list.
        return new ArrayList<>(fm.getFragments());
    }
}
