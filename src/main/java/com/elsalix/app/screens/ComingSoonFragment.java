/*
 * Wires a paged visitor list. onCreateView inflates the binding and creates a
 * VisitorPagingViewModel from the AppController instance. It then connects two of the view model's
 * LiveData streams to the adapter: paged lists go to submitList and network state goes to
 * setLoadState.
 */
package com.elsalix.app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsalix.app.AppController;
import com.elsalix.app.R;
import com.elsalix.app.adapters.VisitorPagedAdapter;
import com.elsalix.app.databinding.ProfileFragmentBinding;
import com.elsalix.app.login.VisitorPagingViewModel;

/**
 * The Profile tab: the paged leads list of fragment_profile; a row opens ProfileDetailActivity. The
 * section number stored by newInstance is not read in this class.
 */
public class ComingSoonFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private ProfileFragmentBinding binding;
    private VisitorPagingViewModel viewModel;
    private VisitorPagedAdapter adapter;

    private boolean loaded;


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
        binding = ProfileFragmentBinding.inflate(inflater, container, false);
        // Built directly rather than through a ViewModelProvider, so each view creation gets a
        // fresh view model with its own paging state.
        viewModel = new VisitorPagingViewModel(AppController.getInstance(getContext()));
        adapter = new VisitorPagedAdapter(getActivity());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setEmptyView(binding.noUserView);
        // Both observers use the view lifecycle owner. They stop when the view is destroyed, so a
        // recreated view does not receive duplicate updates.
        viewModel.getPagedVisitors().observe(getViewLifecycleOwner(), adapter::submitList);
        viewModel.getNetworkState().observe(getViewLifecycleOwner(), adapter::setLoadState);
        return binding.getRoot();
    }
}
