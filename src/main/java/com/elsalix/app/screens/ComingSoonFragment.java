package com.elsalix.app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elsalix.app.R;
import com.elsalix.app.adapters.VisitorPagedAdapter;
import com.elsalix.app.databinding.ProfileFragmentBinding;
import com.elsalix.app.login.VisitorPagingViewModel;

/**
 * Shows only the coming_soon layout; the section number stored by newInstance is not read in this
 * class.
 */
public class ComingSoonFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private ProfileFragmentBinding binding;
    private VisitorPagingViewModel viewModel;
    private VisitorPagedAdapter adapter;

    private boolean loaded;


    /**
     * The empty public constructor lets the framework recreate the fragment.
     */
    public ComingSoonFragment() {

    }

    public static ComingSoonFragment newInstance(int sectionNumber) {
        ComingSoonFragment fragment = new ComingSoonFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coming_soon,container,false);
        return view;
    }
}
