/*
 * Abstract platform Fragment base that also implements LifecycleHost and adds no members of its
 * own.
 */
package app.location;

import android.app.Fragment;

public abstract class BaseFragment extends Fragment implements LifecycleHost {}
