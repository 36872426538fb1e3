/*
 * Shows live visitors in a RecyclerView fed by VisitorListViewModel, with an empty-state view and
 * a button that opens a browser page for the stored account uid. The current adapter and binding
 * are also published through static fields. Visibility of the list and the empty view is set once
 * from ChatSocketManager's visitor count, then again from each list the view model emits.
 */
package com.elsalix.app.screens;

import com.elsalix.Utils.AccountInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsalix.app.R;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.adapters.VisitorAdapter;
import com.elsalix.app.databinding.FragmentDashboardBinding;
import com.elsalix.app.login.VisitorListViewModel;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.sdk.model.Visitor;

import java.util.List;

public class VisitorListFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private VisitorListViewModel viewModel;
    /**
     * These fields are static, so the adapter and binding of the most recently created view are
     * reachable without an instance. Each onCreateView replaces them, and onDestroyView clears
     * them when they still belong to the view being destroyed.
     */
    public static VisitorAdapter visitorAdapter;

    public static FragmentDashboardBinding binding;

    public static VisitorListFragment newInstance(int sectionNumber) {
        VisitorListFragment fragment = new VisitorListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false);
        View root = binding.getRoot();
        // Scoped to this fragment, so the view model and its visitor list outlive view recreation.
        viewModel = ViewModelProviders.of(this).get(VisitorListViewModel.class);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        visitorAdapter = new VisitorAdapter(getActivity(), binding.recyclerView);
        binding.recyclerView.setAdapter(visitorAdapter);
        // The observer uses these locals instead of the static fields. It keeps updating the view
        // it was made for even after a newer view replaces the statics.
        final FragmentDashboardBinding viewBinding = binding;
        final VisitorAdapter viewAdapter = visitorAdapter;

        // Shows the list right away when visitors are already known, before the view model's first
        // emission.
        if(ChatSocketManager.getInstance().visitors.size()>0){
            binding.noUserView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }

        binding.simulateButton.setOnClickListener(v -> {
            try {
                // The account uid stored in preferences is appended to the base address; an empty
                // uid leaves only the base. Exceptions, such as no app able to handle the view
                // intent, are caught and printed.
                Intent openUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(AccountInfo.url("https://app.helpdesk.example/s/") + SharedPreferenceHelper.getString("acc_uid", "")));
                startActivity(openUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        binding.recyclerView.setEmptyView(binding.noUserView);
        viewModel.getVisitors().observe(getViewLifecycleOwner(), new Observer<List<Visitor>>() {
            @Override
            public void onChanged(@Nullable List<Visitor> sortedChatList) {
                // A null list leaves visibility as it was but is still passed to setVisitors. An
                // empty list shows noUserView and hides the list.
                if(sortedChatList!=null){

                    if(sortedChatList.size() == 0){
                        viewBinding.noUserView.setVisibility(View.VISIBLE);
                        viewBinding.recyclerView.setVisibility(View.GONE);
                    }else {
                        viewBinding.noUserView.setVisibility(View.GONE);
                        viewBinding.recyclerView.setVisibility(View.VISIBLE);
                    }
                }

                // TODO : null here
                viewAdapter.setVisitors(sortedChatList);
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        // Compares roots so the statics are cleared only when they still hold this view's binding.
        // Destroying an older view therefore does not wipe out a newer view's references.
        if (binding != null && binding.getRoot() == getView()) {
            binding = null;
            visitorAdapter = null;
        }
        super.onDestroyView();
    }


}
