/*
 * Shows live visitors as a list that mixes heading rows (type 4) with visitor rows. setVisitors
 * diffs the current list against the new one with DiffUtil, replaces the contents of the adapter's
 * own list, and then sends fine-grained insert, remove, move and change notifications through
 * AdapterUpdateCallback. Visitor rows are bound with data binding and get an unread badge, an
 * avatar colour, a request icon, flag and user-agent icons, and a click handler. On click,
 * visitor.type chooses how LiveChatActivity is opened. Heading rows show only their heading text.
 */
package com.elsalix.app.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.elsalix.AcquireApp;
import com.elsalix.Utils.PicassoProvider;
import com.elsalix.app.R;
import com.elsalix.app.Util.AssetIconResolver;
import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.activities.LiveChatActivity;
import com.elsalix.app.databinding.LiveHeaderItemBinding;
import com.elsalix.app.databinding.LiveListItemBinding;
import com.elsalix.sdk.model.Visitor;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VisitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private Context context;
    private EmptyRecyclerView emptyView;
    private List<Visitor> visitors = new ArrayList<>();

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Uses the system display density and truncates instead of rounding; for example, 3 dp at
     * density 2.75 gives 8.25, which becomes 8.
     */
    public static int dpToPx(int dp)
    {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public VisitorAdapter(Context context, EmptyRecyclerView emptyView)
    {
        this.context = context;
        this.emptyView = emptyView;
    }


    /**
     * Returns the adapter's internal list itself, so changing it directly skips the diff and sends
     * no notifications.
     */
    public List<Visitor> getVisitors()
    {
        return visitors;
    }

    /**
     * The order of steps matters. The diff is calculated while this.visitors still holds the old
     * rows, then the contents are swapped in place, and only then are updates dispatched, so
     * getItemCount already reports the new size when the notifications arrive. synchronized keeps
     * two setVisitors calls from interleaving on the shared list.
     */
    public synchronized void setVisitors(List<Visitor> visitors)
    {
        final DiffUtil.DiffResult diffResult = DiffUtil
                .calculateDiff(new VisitorDiffCallback(this.visitors, visitors));
        this.visitors.clear();
        this.visitors.addAll(visitors);
        AdapterUpdateCallback updateCallback = new AdapterUpdateCallback();
        updateCallback.setAdapter(this);
        diffResult.dispatchUpdatesTo(updateCallback);
    }

    /**
     * Compares the old and new lists position by position for DiffUtil.
     */
    class VisitorDiffCallback extends DiffUtil.Callback
    {
        private final List<Visitor> oldVisitors;
        private final List<Visitor> newVisitors;

        public VisitorDiffCallback(List<Visitor> oldVisitors,
                                   List<Visitor> newVisitors)
        {
            this.oldVisitors = oldVisitors;
            this.newVisitors = newVisitors;
        }

        @Override
        public int getOldListSize()
        {
            return oldVisitors.size();
        }

        @Override
        public int getNewListSize()
        {
            return newVisitors.size();
        }

        /**
         * Only the old item's type is checked: a heading compares its heading text and any other
         * row compares ids, both ignoring case.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
        {
            // header rows (type 4) are matched by their heading text, visitors by id
            if (oldVisitors.get(oldItemPosition).type == 4)
            {
                return oldVisitors.get(oldItemPosition).headingtext.equalsIgnoreCase(newVisitors.get(newItemPosition).headingtext);
            }
            else
            {
                return oldVisitors.get(oldItemPosition).getId().equalsIgnoreCase(newVisitors.get(newItemPosition).getId());
            }
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition)
        {
            // Returns the default payload, so changed rows are rebound in full.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }


        /**
         * Always false, so every matched row is reported as changed and rebound on each
         * setVisitors, which refreshes its content even if nothing differs.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
        {
            return false;
        }
    }

    /**
     * Forwards DiffUtil's callbacks to the adapter's notify methods; setAdapter must be called
     * before dispatch because every callback dereferences adapter.
     */
    class AdapterUpdateCallback implements ListUpdateCallback
    {
        int position = -1;
        VisitorAdapter adapter = null;

        @Override
        public void onMoved(int fromPosition, int toPosition)
        {
            adapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onInserted(int position, int count)
        {
            adapter.notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count)
        {
            adapter.notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onChanged(int position, int count, Object payload)
        {
            adapter.notifyItemRangeChanged(position, count, payload);
        }

        void setAdapter(VisitorAdapter adapter)
        {
            this.adapter = adapter;
        }
    }

    @Override
    public int getItemCount()
    {
        // Returns 0 when the list is null.
        return visitors == null ? 0 : visitors.size();
    }

    public class VisitorViewHolder extends RecyclerView.ViewHolder
    {

        private LiveListItemBinding binding;

        public VisitorViewHolder(LiveListItemBinding binding)
        {
            super(binding.getRoot());
            this.binding = binding;
        }


        /**
         * The lifecycle-owner cast means bind throws ClassCastException unless the adapter's
         * context is a DashboardActivity.
         */
        public void bind(final Visitor visitor)
        {
            binding.setLifecycleOwner((DashboardActivity) context);
            binding.setVisitor(visitor);

            // The unread badge shows only for type 2 rows with unread messages; INVISIBLE keeps
            // its space in the layout so the row does not shift.
            if (visitor.unreadMsg > 0 && visitor.type == 2)
            {
                binding.chatType.setVisibility(View.VISIBLE);
                binding.chatType.setText("" + visitor.unreadMsg);
            }
            else
            {
                binding.chatType.setVisibility(View.INVISIBLE);
            }


            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // This runs outside the try block below, so a colour string that Color.parseColor
            // cannot parse throws out of bind.
            shape.setColor(Color.parseColor(visitor.randomColor));
            binding.initials.setBackground(shape);

            // On click, type 2 opens the existing chat by thread id, using the open chat id looked
            // up from ChatSocketManager. Type 1 passes visitor.chatId as chat_accept_id, and type
            // 0 may ask for confirmation first. Any other type does nothing.
            binding.getRoot().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    switch (visitor.type)
                    {
                        case 2:

                            AcquireApp.showErrorLog(
                                    "visitor.threadId " + visitor.threadId + "visitor.getId() " + visitor.getId() + "visitor.chatId  " + visitor.getLastChatId());
                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing LiveChatActivity in the
                            // task forward and clears the activities above it, instead of stacking
                            // a second copy.
                            context.startActivity(
                                    new Intent(context, LiveChatActivity.class).putExtra("is_offline", visitor.getDisabled())
                                            .putExtra("thread_id", visitor.threadId)
                                            .putExtra("is_active", true)
                                            .putExtra("chat_id", ChatSocketManager.getInstance().getOpenChatId(visitor.threadId))
                                            .putExtra("visitor_id", visitor.getId())
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            break;
                        case 1:

                            AcquireApp.showErrorLog(
                                    "visitor.threadId " + visitor.threadId + "visitor.getId() " + visitor.getId() + "visitor.chatId  " +
                                            visitor.getLastChatId());
                            context.startActivity(
                                    new Intent(context, LiveChatActivity.class).putExtra("chat_accept_id", visitor.chatId)
                                            .putExtra("from_list", true)
                                            .putExtra("is_offline", visitor.getDisabled())
                                            .putExtra("visitor_id", visitor.getId())
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            break;
                        case 0:
                            boolean isOtherAgent = false;

                            // a chat with more than one user is already handled by another agent
                            for (Visitor.ChatInfo chatInfo : visitor.getChats())
                            {
                                if (chatInfo.users.size() > 1)
                                {
                                    isOtherAgent = true;
                                    break;
                                }
                            }

                            // The dialog appears only if some chat has more than one user; OK
                            // starts the same intent as the no-conflict branch below.
                            if (isOtherAgent)
                            {
                                new AlertDialog.Builder(context).setTitle("Chat already picked")
                                        .setMessage("This chat is already being handled by other agent.\nAre you sure to join it?").setPositiveButton("OK", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i)
                                    {
                                        AcquireApp.showErrorLog(
                                                "visitor.threadId " + visitor.threadId + "visitor.getId() " + visitor.getId() +
                                                        "visitor.chatId  " + visitor.getLastChatId());
                                        context.startActivity(
                                                new Intent(context, LiveChatActivity.class).putExtra("is_offline", visitor.getDisabled())
                                                        .putExtra("from_list", true)
                                                        .putExtra("visitor_id", visitor.getId())
                                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i)
                                    {
                                        dialogInterface.dismiss();
                                    }
                                }).setCancelable(true).show();
                            }
                            else
                            {
                                AcquireApp.showErrorLog(
                                        "visitor.threadId " + visitor.threadId + "visitor.getId() " + visitor.getId() +
                                                "visitor.chatId  " + visitor.getLastChatId());
                                context.startActivity(
                                        new Intent(context, LiveChatActivity.class).putExtra("is_offline", visitor.getDisabled())
                                                .putExtra("from_list", true)
                                                .putExtra("visitor_id", visitor.getId())
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }


                            break;
                    }

                }
            });

            // If a lookup here throws, for example because the location, user agent or details are
            // null, the remaining views of this row are skipped and the error is only printed;
            // views set before the failure keep their values.
            try
            {
                // Alpha is set in both branches because a recycled row would otherwise keep the
                // alpha from its previous visitor.
                if (visitor.getDisabled())
                {
                    binding.rootItem.setAlpha(0.3f);
                }
                else
                {
                    binding.rootItem.setAlpha(1.0f);
                }

                // A null callType falls back to the text icon, while an unknown non-null value
                // leaves whatever image the recycled view already had.
                if (visitor.callType != null)
                {
                    switch (visitor.callType)
                    {
                        case "audio":
                            binding.imageRequest.setImageResource(R.drawable.ic_in_call_tran);
                            break;

                        case "video":
                            binding.imageRequest.setImageResource(R.drawable.ic_vid_call_tran);
                            break;

                        case "text":
                            binding.imageRequest.setImageResource(R.drawable.ic_in_text_tran);
                            break;
                    }
                }
                else
                {
                    binding.imageRequest.setImageResource(R.drawable.ic_in_text_tran);
                }

                // Type 0 shows the first letter of the name instead of an icon, and substring(0,
                // 1) throws on an empty name, which the catch absorbs. Types 1 and 2 show the
                // request icon tinted with a fixed colour for each type.
                int color = 0;
                switch (visitor.type)
                {
                    case 0:
                        binding.imageRequest.setVisibility(View.GONE);
                        binding.initials.setVisibility(View.VISIBLE);
                        binding.initials.setText(visitor.getDetails().getName().substring(0, 1));
                        break;

                    case 1:
                        binding.initials.setVisibility(View.GONE);
                        color = Color.parseColor("#FF4444");
                        binding.imageRequest.setVisibility(View.VISIBLE);
                        binding.imageRequest.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 2:
                        binding.initials.setVisibility(View.GONE);
                        color = Color.parseColor("#0265FF");
                        binding.imageRequest.setVisibility(View.VISIBLE);
                        binding.imageRequest.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        break;
                }

                visitor.flagPath = "file:///android_asset/flags/" + visitor.getLocation().getCountryCode().toLowerCase() + ".png";
                PicassoProvider.getPicasso()
                        .load(visitor.flagPath)
                        .into(binding.countryImage);


                String iconLocation = AssetIconResolver.resolveIcon(context, "ua-icons", visitor.getUa().getBrowser().getName());
                // Only the browser icon gets a fallback path; the device and OS paths are used
                // exactly as returned.
                if (iconLocation == null)
                {
                    iconLocation = "ua-icons/browser-noimg.png";
                }
                PicassoProvider.getPicasso()
                        .load("file:///android_asset/" + iconLocation)
                        .into(binding.browserImage);

                iconLocation = AssetIconResolver.resolveIcon(context, "ua-icons", visitor.getUa().getDevice().getType());
                PicassoProvider.getPicasso()
                        .load("file:///android_asset/" + iconLocation)
                        .into(binding.deviceImage);

                iconLocation = AssetIconResolver.resolveIcon(context, "ua-icons",
                        visitor.getUa()

                                .getOs()
                                .getName());
                PicassoProvider.getPicasso()
                        .load("file:///android_asset/" + iconLocation)
                        .into(binding.osImage);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public class HeadingViewHolder extends RecyclerView.ViewHolder
    {

        private LiveHeaderItemBinding binding;

        public HeadingViewHolder(LiveHeaderItemBinding binding)
        {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Both branches set the same heading text, so the row position makes no difference.
         */
        public void bind(final Visitor visitor)
        {
            if (getAdapterPosition() == 0)
            {
                binding.headerText.setText(visitor.headingtext);
            }
            else
            {
                binding.headerText.setText(visitor.headingtext);
            }
        }
    }

    /**
     * Type 4 entries become headings; every other type is a visitor row.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (visitors.get(position).type == 4)
        {
            return TYPE_HEADER;
        }
        else
        {
            return TYPE_ITEM;
        }
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder chose from getItemViewType.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i)
    {
        if (holder instanceof VisitorViewHolder)
        {
            ((VisitorViewHolder) holder).bind(visitors.get(i));
        }
        else
        {
            ((HeadingViewHolder) holder).bind(visitors.get(i));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType)
    {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        if (viewType == TYPE_HEADER)
        {
            LiveHeaderItemBinding headeritemBinding = LiveHeaderItemBinding.inflate(inflater, viewGroup, false);
            return new HeadingViewHolder(headeritemBinding);
        }
        else
        {
            // Visitor rows are inflated through DataBindingUtil with their layout id, while
            // headings use the generated inflate method.
            LiveListItemBinding profileItemBinding = DataBindingUtil.inflate(inflater,
                    R.layout.live_list_item, viewGroup, false);
            return new VisitorViewHolder(profileItemBinding);
        }
    }
}
