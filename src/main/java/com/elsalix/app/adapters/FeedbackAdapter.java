/*
 * Shows one row per ChatDetails, using a single view type built from ThreadOverviewItemBinding.
 * Each row shows the agents, the chat id, counts taken from two comma-separated id strings, and an
 * emoji for the first rating value. The list is stored by reference, so callers that change it
 * must notify the adapter themselves.
 */
package com.elsalix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsalix.app.databinding.ThreadOverviewItemBinding;
import com.elsalix.app.model.ChatDetails;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ChatDetails> items;

    /**
     * The list is kept as given and not copied, so later changes to it show up on the next bind.
     */
    public FeedbackAdapter(Context appCompatActivity, List<ChatDetails> items) {
        this.context = appCompatActivity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every holder comes from onCreateViewHolder, which only builds FeedbackViewHolder, so the
     * cast holds.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ((FeedbackViewHolder)holder).bind(items.get(i));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView adds the row view itself.
        ThreadOverviewItemBinding threadOverviewItemBinding = ThreadOverviewItemBinding.inflate(inflater, viewGroup, false);
        return new FeedbackViewHolder(threadOverviewItemBinding);
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder
    {

        private ThreadOverviewItemBinding binding;

        public FeedbackViewHolder(ThreadOverviewItemBinding binding)
        {

            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(ChatDetails chatHistoryItem)
        {

            // When agents is null the agents text view is not written to during this bind.
            if (chatHistoryItem.getAgents() != null) {
                binding.agentsText.setText(chatHistoryItem.getAgents().trim());
            }
            binding.chatIdText.setText(String.valueOf(chatHistoryItem.getChatId()));
            // The count is the number of comma-split parts and is computed only when a comma is
            // present: "a,b,c" gives 3, "a," gives 1 because split drops trailing empty parts, and
            // a single id "a" gives 0.
            if (chatHistoryItem.getRecordingAvailableIds().contains(",")) {
                binding.callCountText.setText(String.valueOf(chatHistoryItem.getRecordingAvailableIds().split(",").length));
            } else {
                binding.callCountText.setText("0");
            }
            // Uses the same comma-split counting as the call count, applied to the co-browse
            // recording ids.
            if (chatHistoryItem.getCobrowseRecordingIds().contains(",")) {
                binding.cobCountText.setText(String.valueOf(chatHistoryItem.getCobrowseRecordingIds().split(",").length));
            } else {
                binding.cobCountText.setText("0");
            }

            // rating 1..5 is shown as an emoji
            if (chatHistoryItem.getRating() != null) {
                // Only the first element of the rating list is read; any value outside "1" to "5"
                // leaves the rating text unchanged.
                switch (chatHistoryItem.getRating().get(0)) {
                    case "1":
                        binding.ratingText.setText("\uD83D\uDE21");break;
                    case "2":
                        binding.ratingText.setText("\uD83D\uDE20");break;
                    case "3":
                        binding.ratingText.setText("\uD83D\uDE10");break;
                    case "4":
                        binding.ratingText.setText("\uD83D\uDE42");break;
                    case "5":
                        binding.ratingText.setText("\uD83D\uDE0D");break;
                }
            }
        }
    }

}
