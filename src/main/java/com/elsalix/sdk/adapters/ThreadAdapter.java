/*
 * Shows the visitor's chat threads in a RecyclerView whose rows are built in code, not inflated.
 * updateList replaces the adapter's whole list and redraws it. onBindViewHolder fills a row's
 * three text views from one ThreadItem. A tap on a row hands that item to the single listener set
 * through setOnClickListner.
 */
package com.elsalix.sdk.adapters;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsalix.LocalizedStrings;
import com.elsalix.Utils.ChatStrings;
import com.elsalix.Utils.TimeStamp;
import com.elsalix.Utils.TimeUtils;
import com.elsalix.call2.EmojiManager;
import com.elsalix.sdk.model.ThreadItem;

import java.util.ArrayList;
import java.util.List;

/** The visitor's chat threads: agents (or "Start Conversation" for the placeholder), last message, time and unseen count. */
public class ThreadAdapter extends RecyclerView.Adapter<ThreadAdapter.ThreadHolder> {

    /**
     * Receives the ThreadItem of the tapped row; the adapter holds only one listener at a time.
     */
    public interface OnItemClickListener {
        void onItemClick(ThreadItem item);
    }

    /**
     * The adapter's own list: updateList copies the caller's items into it, so changes to the
     * caller's list don't show until the next updateList call.
     */
    private final List<ThreadItem> items = new ArrayList<>();
    private final EmojiManager emojiManager = new EmojiManager();
    private OnItemClickListener listener;

    /**
     * Replaces every row and redraws them all with notifyDataSetChanged; an empty list clears the
     * view, and threads must not be null because addAll would throw.
     */
    public void updateList(List<ThreadItem> threads) {
        items.clear();
        items.addAll(threads);
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; null turns taps off, because the click handler checks for
     * null when a tap happens.
     */
    public void setOnClickListner(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the thread id's hashCode, so two ids that hash alike share an item id; a
        // thread without an id gets NO_ID.
        String threadId = items.get(position).getThreadId();
        return threadId == null ? RecyclerView.NO_ID : threadId.hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ThreadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is a vertical LinearLayout; ThreadHolder adds the title, message and info views
        // to it, in that order.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12dp of padding on every side; the cast truncates, so density 2.0 gives 24 px and
        // density 1.33 gives 15.96, which becomes 15.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return new ThreadHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ThreadHolder holder, int position) {
        final ThreadItem item = items.get(position);
        // The placeholder item, or a thread with no agents, shows the translated
        // start-conversation label instead of agent names.
        holder.title.setText(item.isDummyItem() || item.getAgents() == null || item.getAgents().isEmpty()
                ? LocalizedStrings.translate(ChatStrings.startConversationLabel) : item.getAgents());
        // The last message is passed through decodeEmoji before display; a null message shows as
        // empty text.
        holder.message.setText(item.getMessage() == null ? "" : emojiManager.decodeEmoji(item.getMessage()));
        // The timestamp string is parsed by TimeStamp and shown as a relative date; with no
        // timestamp the info line starts empty.
        String info = item.getTimestamp() == null ? "" : TimeUtils.formatRelativeDate(holder.itemView.getContext(), new TimeStamp(item.getTimestamp()).getTimeMillis());
        // Any unseen count other than the exact string "0" is appended in brackets, so info
        // "Yesterday" with count "3" becomes "Yesterday (3)", and the title turns bold. The else
        // branch resets a recycled holder's bold title.
        if (item.getUnseenCount() != null && !item.getUnseenCount().equals("0")) {
            info = info + " (" + item.getUnseenCount() + ")";
            holder.title.setTypeface(null, Typeface.BOLD);
        } else {
            holder.title.setTypeface(null, Typeface.NORMAL);
        }
        holder.info.setText(info);
        // A new click listener is made on every bind and captures this row's item, so a recycled
        // holder reports the item it now shows. listener is read when the tap happens, so a later
        // setOnClickListner call also covers rows already bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    static class ThreadHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView message;
        final TextView info;

        ThreadHolder(LinearLayout row) {
            super(row);
            title = new TextView(row.getContext());
            message = new TextView(row.getContext());
            // The last message is kept to a single line.
            message.setSingleLine(true);
            info = new TextView(row.getContext());
            row.addView(title);
            row.addView(message);
            row.addView(info);
        }
    }
}
