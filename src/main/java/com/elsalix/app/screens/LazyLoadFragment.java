package com.elsalix.app.screens;

import androidx.fragment.app.Fragment;

/**
 * A Fragment base class support lazy data loading, loads data only when the fragment visible to the user
 */
public abstract class LazyLoadFragment extends Fragment {

    protected boolean visibleToUser;

    public LazyLoadFragment() {
        // Required empty public constructor
    }

    /**
     * The flag follows getUserVisibleHint() rather than the argument passed in.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisibleToUser();
        } else {
            visibleToUser = false;
            onInvisibleToUser();
        }
    }

    /**
     * Load data only when the fragment is visible to the user.
     */
    protected void onVisibleToUser() {
       loadData();
    }

    protected void onInvisibleToUser() {
    }

    protected abstract void loadData();
}
