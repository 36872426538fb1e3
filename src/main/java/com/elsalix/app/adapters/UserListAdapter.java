/*
 * Shows a list of AgentGroup entries as either department rows or agent rows, and sends a chat
 * invite when a row's invite text is tapped. getItemViewType picks the row kind from the entry's
 * selectable flag, and onBindViewHolder fills the shared user_row_item layout differently for each
 * kind. Item count, view type and binding all read filteredUsers, which starts as the same list
 * object as users and is replaced by the Filter from getFilter. Invites go out on the
 * ChatSocketManager main emitter as so_event_chat, carrying the current chatSessionId.
 */
package com.elsalix.app.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.elsalix.Utils.AccountInfo;
import com.elsalix.app.R;
import com.elsalix.app.model.AgentGroup;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.widget.CircleImageView;

import io.socket.client.Ack;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> implements Filterable {
    /**
     * Callback type for a chosen entry, supplied through the constructor.
     */
    public interface OnUserSelectedListener {
        void onUserSelected(AgentGroup user);
    }

    /**
     * Full list from the constructor; the filter always searches this list rather than the
     * filtered one, so each query starts again from every entry.
     */
    private List<AgentGroup> users;
    /**
     * Rows currently shown: the users list itself when the query is empty, otherwise a new list of
     * matches.
     */
    private List<AgentGroup> filteredUsers;

    private OnUserSelectedListener listener;
    private Context context;

    /**
     * Keeps the caller's list without copying it, so changes the caller makes to that list are
     * seen by this adapter.
     */
    public UserListAdapter(Context context, List<AgentGroup> users, OnUserSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.users = users;
        this.filteredUsers = users;
    }

    /**
     * Holds the four views of user_row_item, found once per inflated row so binding does not
     * repeat findViewById.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView phoneText;
        TextView inviteText;
        CircleImageView avatarImage;

        UserViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            phoneText = itemView.findViewById(R.id.phone);
            avatarImage = itemView.findViewById(R.id.imgAgent);
            inviteText = itemView.findViewById(R.id.txtInvite);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        // Rows are recycled, so each branch below sets visibility, text and the click listener
        // again; otherwise a row could keep state from a row of the other kind.
        final AgentGroup user = filteredUsers.get(position);
        // Disabled entries are drawn at half opacity, and both click listeners below ignore taps
        // on them.
        if (user.isEnabled) {
            holder.itemView.setAlpha(1.0f);
        } else {
            holder.itemView.setAlpha(0.5f);
        }

        if (getItemViewType(position) == 1) { // Department row
            holder.phoneText.setVisibility(View.GONE);
            holder.inviteText.setText(user.category);
            holder.avatarImage.setVisibility(View.GONE);
            // A blank department, including one of only spaces, shows as [Others]; trim is used
            // only for the test, and a non-blank value is shown untrimmed.
            holder.nameText.setText(user.departments.trim().isEmpty() ? "[Others]" : user.departments);

            holder.inviteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (user.isEnabled){
                        // Sends the session id, the action inviteDepartment and the department
                        // name; the ack's first argument is read as a boolean, and false shows a
                        // dialog that no agent in the department is online.
                        ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat", new Ack() {
                            @Override
                            public void call(Object... args) {
                                if (!((boolean)args[0])){
                                    // The dialog is posted to the UI thread of the activity that
                                    // ChatSocketManager reports as current, because the ack
                                    // callback is invoked by the socket client rather than by the
                                    // UI.
                                    ChatSocketManager.getInstance().findCurrentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new AlertDialog.Builder(context)
                                                    .setTitle("Alert")
                                                    .setMessage("There are not any agent online in this department.")
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .create()
                                                    .show();
                                        }
                                    });

                                }
                            }
                        },ChatSocketManager.getInstance().chatSessionId, "inviteDepartment" , user.departmentName);
                    }
                }
            });
        } else { // Agent row

            // Agent rows put the first name in nameText and the last name in phoneText, so
            // phoneText holds no phone number here.
            holder.nameText.setText(user.getFirstName());
            holder.phoneText.setVisibility(View.VISIBLE);
            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.phoneText.setText(user.getLastName());// as last name
            holder.inviteText.setText(user.category);


            // Only an enabled agent whose category reads Invite, in any letter case, is invited.
            // No ack is passed, so nothing reports back whether the invite went through.
            holder.inviteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (user.isEnabled){
                        if (user.category.equalsIgnoreCase("Invite")){
                            ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat", null, ChatSocketManager.getInstance().chatSessionId, "inviteAgent", user.getId());
                        }
                    }
                }
            });

            // The photo value is appended to AccountInfo.imageBaseUrl, so it is a path relative to
            // that base; Glide crops the image to a circle. Without a photo, the default user
            // drawable is set.
            if (user.getPhoto() != null) {
                Glide.with(context)
                        .load(AccountInfo.imageBaseUrl + user.getPhoto().toString())
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.avatarImage);

            } else {
                holder.avatarImage.setImageResource(R.drawable.user);
            }

        }
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter. Under the Android Filter contract, performFiltering runs
        // on a worker thread and publishResults runs on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Otherwise the match is a case-insensitive
                // substring test: for example, query sal matches department Sales and agent first
                // name Salma.
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    filteredUsers = users;
                } else {
                    ArrayList<AgentGroup> filteredList = new ArrayList<>();
                    for (AgentGroup user : users) {
                        // Selectable entries (departments) match on the departments text. Other
                        // entries (agents) match on first name, or on last name when it is not
                        // null, because && binds tighter than ||.
                        if (user.selectable) {
                            if (user.departments.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(user);
                            }
                        } else {
                            if (user.getFirstName().toLowerCase().contains(charString.toLowerCase()) || user.getLastName() != null && user.getLastName().toLowerCase().contains(charString.toLowerCase())){
                                filteredList.add(user);
                            }
                        }


                    }

                    filteredUsers = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredUsers;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the result list and redraws every row, since the filter does not work
                // out which rows changed.
                filteredUsers = (ArrayList<AgentGroup>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredUsers.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Selectable entries get type 1 (department row) and all others get 0 (agent row); both
        // types share one layout.
        if (filteredUsers.get(position).selectable)
            return 1;
        return 0;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used because both row kinds inflate user_row_item, and onBindViewHolder
        // shows or hides views for each kind. attachToRoot is false because RecyclerView adds the
        // row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_row_item, parent, false);
        return new UserViewHolder(v);
    }

}
