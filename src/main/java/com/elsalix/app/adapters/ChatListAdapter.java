/*
 * Shows a RecyclerView list of chat entries that mixes heading rows with visitor rows.
 * getItemViewType picks a layout from each item's typeAdapter, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder passes the item to that holder. Visitor rows post a timer
 * task on the shared handler, dim disabled visitors, and load flag and user-agent icons from app
 * assets. Tapping a visitor row may emit a socket event, chosen by the visitor's type, before
 * LiveChatActivity opens. The Context given to the constructor must be a DashboardActivity,
 * because bind casts it to use as the binding's lifecycle owner.
 */
package com.elsalix.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsalix.AcquireApp;
import com.elsalix.Utils.PicassoProvider;
import com.elsalix.Utils.TimeStamp;
import com.elsalix.app.R;
import com.elsalix.app.Util.AssetIconResolver;
import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.activities.LiveChatActivity;
import com.elsalix.app.databinding.ChatListItemBinding;
import com.elsalix.app.databinding.LiveHeaderItemBinding;
import com.elsalix.call2.RelativeTimeUpdater;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Visitor;
import com.elsalix.socket.ChatSocketManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder; TEXT
     * selects the heading layout and VISITOR selects the chat row.
     */
    private static final int VIEW_TYPE_VISITOR = 1;
    private static final int VIEW_TYPE_TEXT = 0;
    /**
     * A single Handler shared by every visitor holder to run its time updater. The no-argument
     * constructor ties it to the Looper of the thread that builds the adapter.
     */
    private Handler handler;
    private Context context;
    private List<ChatObj> items;

    public ChatListAdapter(Context context, List<ChatObj> items) {
        this.context = context;
        this.items = items;
        handler = new Handler();
    }

    public List<ChatObj> getItems() {
        return items;
    }

    /**
     * Only swaps the reference; nothing is notified here, so the RecyclerView shows the new list
     * only after a notify call.
     */
    public void setItems(List<ChatObj> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A typeAdapter of 4 yields a heading row, and every other value yields a visitor row; for
        // example, a typeAdapter of 2 becomes VIEW_TYPE_VISITOR.
        if (items.get(position).typeAdapter == 4) {
            return VIEW_TYPE_TEXT;
        } else {
            return VIEW_TYPE_VISITOR;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // Dispatches on the holder's class rather than on the view type, relying on
        // onCreateViewHolder having built the class that matches the item at this position.
        if (viewHolder instanceof ChatVisitorViewHolder) {
            ((ChatVisitorViewHolder) viewHolder).bind(items.get(position), viewHolder);

        } else {
            ((ChatHeadingViewHolder) viewHolder).bindHeading(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_TEXT) {
            return new ChatHeadingViewHolder(LiveHeaderItemBinding.inflate(inflater, parent, false));
        } else {
            ChatListItemBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.chat_list_item, parent, false);
            return new ChatVisitorViewHolder(itemBinding);
        }
    }

    public class ChatVisitorViewHolder extends RecyclerView.ViewHolder {

        RelativeTimeUpdater updateTask;
        ChatListItemBinding binding;

        public ChatVisitorViewHolder(ChatListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Built with an empty timestamp, because holders are recycled; bind sets the text view
            // and timestamp afresh for each item.
            this.updateTask = new RelativeTimeUpdater(handler, binding.chatCount, "");
        }

        public void bind(ChatObj chatObj, RecyclerView.ViewHolder viewHolder) {
            // viewHolder is the same holder that onBindViewHolder is binding, so the next lines
            // point this holder's own updater at its chatCount view and at the item's creation
            // time in milliseconds, as a string.
            binding.setChatObj(chatObj);
            ((ChatVisitorViewHolder) viewHolder).updateTask.textView = ((ChatVisitorViewHolder) viewHolder).binding.chatCount;
            ((ChatVisitorViewHolder) viewHolder).updateTask.timestamp = "" + new TimeStamp(chatObj.getDateCreated()).getTimeMillis();
            // The updater is posted on each bind, so a recycled row starts a new run for its new
            // item.
            handler.post(((ChatVisitorViewHolder) viewHolder).updateTask);
            // Throws ClassCastException unless the adapter's context is a DashboardActivity.
            binding.setLifecycleOwner((DashboardActivity) context);

            Visitor visitor = chatObj.visitor;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visitor types other than 0, 1 and 2 have no branch, so tapping those rows
                    // does nothing.
                    switch (visitor.type) {
                        case 1:

                            // Type 1 sends chat_accept with the visitor's chatId, then opens the
                            // chat keyed only by visitor_id; CLEAR_TOP brings an existing
                            // LiveChatActivity forward and closes what is above it.
                            ChatSocketManager.getInstance().socketClient.emit("chat_accept", null, visitor.chatId);
                            AcquireApp.showErrorLog("visitor.threadId " + visitor.threadId + "visitor.getId() " + visitor.getId() + "visitor.chatId  " + visitor.getLastChatId());

                            context.startActivity(new Intent(context, LiveChatActivity.class)
                                    .putExtra("is_offline", visitor.getDisabled())
                                    .putExtra("visitor_id", visitor.getId())
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            break;

                        // Type 2 emits nothing and also passes thread_id plus the open chat id
                        // that the socket manager holds for that thread.
                        case 2:
                            AcquireApp.showErrorLog("visitor.threadId " + visitor.threadId + "visitor.getId() " + visitor.getId() + "visitor.chatId  " + visitor.getLastChatId());

                            context.startActivity(new Intent(context, LiveChatActivity.class)
                                    .putExtra("is_offline", visitor.getDisabled())
                                    .putExtra("thread_id", visitor.threadId)
                                    .putExtra("chat_id", ChatSocketManager.getInstance().getOpenChatId(visitor.threadId))
                                    .putExtra("visitor_id", visitor.getId())
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            break;
                        case 0:
                            // Type 0 starts a new text chat for a one-element recipient array; for
                            // example, visitor id 42 gives ["visitor-42"].
                            ChatSocketManager.getInstance().socketClient.emit("chat_start", null, new JSONArray().put("visitor-" + visitor.getId()), "text", new JSONObject(), null, false);
                            AcquireApp.showErrorLog("visitor.threadId " + visitor.threadId + "visitor.getId() " + visitor.getId() + "visitor.chatId  " + visitor.getLastChatId());

                            context.startActivity(new Intent(context, LiveChatActivity.class)
                                    .putExtra("is_offline", visitor.getDisabled())
                                    .putExtra("visitor_id", visitor.getId())
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            break;

                    }
                }
            });
            // Any exception in this block, such as a missing location or user agent, is printed
            // and skips the remaining icon loads; the click listener is already set by then.
            try {

                // Disabled visitors are drawn at half opacity, and the else branch restores full
                // opacity on recycled rows.
                if (visitor.getDisabled()) {
                    binding.getRoot().setAlpha(0.5f);
                } else {
                    binding.getRoot().setAlpha(1);
                }

                // Hidden first so a reused row never keeps an old call icon; it shows again only
                // for a type 1 visitor whose callType is "audio" or "video".
                binding.imageRequest.setVisibility(View.INVISIBLE);

                if (visitor.callType != null && visitor.type == 1) {
                    switch (visitor.callType) {
                        case "audio":
                            binding.imageRequest.setImageResource(R.drawable.ic_in_call_tran);
                            binding.imageRequest.setVisibility(View.VISIBLE);

                            break;
                        case "video":
                            binding.imageRequest.setImageResource(R.drawable.ic_vid_call_tran);
                            binding.imageRequest.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                // The country code is lowercased to match asset file names; for example, "US"
                // loads flags/us.png. The path is also saved on the visitor as flagPath.
                String flagPath = "file:///android_asset/flags/" + visitor.getLocation().getCountryCode().toLowerCase() + ".png";
                visitor.flagPath = flagPath;
                PicassoProvider.getPicasso().load(flagPath).into(binding.countryImage);

                String browser = AssetIconResolver.findIconPath(context, "ua-icons", visitor.getUa().getBrowser().getName());

                // Browsers with no matching icon fall back to the generic browser-noimg image.
                if (browser == null) {
                    browser = "ua-icons/browser-noimg.png";
                }
                PicassoProvider.getPicasso().load("file:///android_asset/" + browser).into(binding.browserImage);
                String deviceType = AssetIconResolver.findIconPath(context, "ua-icons", visitor.getUa().getDevice().getType());
                PicassoProvider.getPicasso().load("file:///android_asset/" + deviceType).into(binding.deviceImage);
                String osIcon = AssetIconResolver.findIconPath(context, "ua-icons", visitor.getUa().getOs().getName());
                PicassoProvider.getPicasso().load("file:///android_asset/" + osIcon).into(binding.osImage);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    public class ChatHeadingViewHolder extends RecyclerView.ViewHolder {

        private LiveHeaderItemBinding binding;

        public ChatHeadingViewHolder(LiveHeaderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }

        public void bindHeading(ChatObj chatObj) {

            // Both branches set the header text to the item's headingtext, so every heading row
            // shows its own text.
            if (getAdapterPosition() == 0) {
                binding.headerText.setText(chatObj.headingtext);
            } else {
                binding.headerText.setText(chatObj.headingtext);
            }
        }
    }
}
