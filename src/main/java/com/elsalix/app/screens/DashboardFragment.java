/*
 * Lists chats from a ChatListViewModel in a RecyclerView and keeps the adapter in step with the
 * view model's chats LiveData.
 */
package com.elsalix.app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsalix.app.R;
import com.elsalix.app.adapters.ChatListAdapter;
import com.elsalix.app.databinding.FragmentDashboardBinding;
import com.elsalix.app.login.ChatListViewModel;

public class DashboardFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private ChatListViewModel viewModel;
    private ChatListAdapter adapter;

    public static DashboardFragment newInstance(int sectionNumber) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentDashboardBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false);
        View root = binding.getRoot();
        // Scoped to this fragment, so the view model and its chats survive view recreation.
        viewModel = ViewModelProviders.of(this).get(ChatListViewModel.class);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts from the current LiveData value, which may be null before any chats are posted.
        adapter = new ChatListAdapter(getActivity(), viewModel.getChats().getValue());
        binding.recyclerView.setAdapter(adapter);
        viewModel.getChats().observe(getViewLifecycleOwner(), chats -> {
            // If the adapter began without items, a new adapter is built from the latest value.
            // Otherwise the existing adapter gets the new list and redraws every row.
            if (adapter.getItems() == null) {
                adapter = new ChatListAdapter(getActivity(), viewModel.getChats().getValue());
                binding.recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(chats);
                adapter.notifyDataSetChanged();
            }
        });
        return root;
    }



}
