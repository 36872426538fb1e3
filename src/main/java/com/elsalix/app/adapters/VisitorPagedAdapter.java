/*
 * Lists visitors page by page through PagedListAdapter, using Visitor.DIFF_CALLBACK, and adds one
 * footer row after the items while loadState is set to anything other than SUCCESS. setLoadState
 * compares whether the footer existed before and after the change, and then inserts, removes or
 * refreshes that last row. The footer shows a progress bar only while the state is RUNNING.
 * Tapping a visitor row opens ProfileDetailActivity for that visitor.
 */
package com.elsalix.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;

import com.elsalix.Utils.PicassoProvider;
import com.elsalix.app.R;
import com.elsalix.app.Util.AssetIconResolver;
import com.elsalix.app.Util.LoadState;
import com.elsalix.app.activities.ProfileDetailActivity;
import com.elsalix.app.databinding.NetworkStateItemBinding;
import com.elsalix.app.databinding.ProfileListItemBinding;
import com.elsalix.sdk.model.Visitor;

public class VisitorPagedAdapter extends PagedListAdapter<Visitor, RecyclerView.ViewHolder>
{
    private Context context;
    /**
     * Starts as null, which counts as having no footer.
     */
    private LoadState loadState;
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_ITEM = 1;

    public VisitorPagedAdapter(Context context)
    {
        super(Visitor.DIFF_CALLBACK);
        this.context = context;
    }

    // a loading footer row is shown for any state other than success
    private boolean hasFooter()
    {
        return loadState != null && loadState != LoadState.SUCCESS;
    }

    /**
     * Adds one row for the footer; for example, 20 loaded items with a RUNNING state give 21.
     */
    @Override
    public int getItemCount()
    {
        return super.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position)
    {
        // The footer is always the last position, after every paged item.
        if (hasFooter() && position == getItemCount() - 1)
        {
            return TYPE_LOADING;
        }
        else
        {
            return TYPE_ITEM;
        }
    }

    /**
     * Going from null or SUCCESS to a non-success state inserts the footer at
     * super.getItemCount(), the position right after the last item; going back removes it at that
     * same index. A change between two different non-success states keeps the footer and only
     * rebinds it. States are compared by identity, not by equals.
     */
    public void setLoadState(LoadState loadState)
    {
        LoadState previousLoadState = this.loadState;
        boolean previousHasExtraRow = hasFooter();
        this.loadState = loadState;
        boolean newHasExtraRow = hasFooter();
        if (previousHasExtraRow != newHasExtraRow)
        {
            if (previousHasExtraRow)
            {
                notifyItemRemoved(super.getItemCount());
            }
            else
            {
                notifyItemInserted(super.getItemCount());
            }
        }
        else if (newHasExtraRow && previousLoadState != loadState)
        {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i)
    {
        // The holder's class decides which bind runs; the footer is bound with the current
        // loadState.
        if (holder instanceof ProfileViewHolder)
        {
            ((ProfileViewHolder) holder).bind(getItem(i));
        }
        else
        {
            ((LoadingViewHolder) holder).bind(loadState);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The loading view type gets the network-state layout; every other position gets a profile
        // row.
        if (viewType == TYPE_LOADING)
        {
            NetworkStateItemBinding networkStateItemBinding = NetworkStateItemBinding.inflate(inflater, viewGroup, false);
            return new LoadingViewHolder(networkStateItemBinding);
        }
        else
        {
            ProfileListItemBinding profileItemBinding =DataBindingUtil.inflate(inflater,
                    R.layout.profile_list_item, viewGroup, false);
            return new ProfileViewHolder(profileItemBinding);
        }
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder
    {

        private ProfileListItemBinding binding;

        public ProfileViewHolder(ProfileListItemBinding binding)
        {

            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final Visitor visitor)
        {
            // The cast throws ClassCastException unless the adapter's context is a LifecycleOwner.
            binding.setLifecycleOwner((LifecycleOwner) context);
            binding.setVisitor(visitor);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // randColor is used directly as an int colour, with no string parsing.
            shape.setColor(visitor.randColor);
            binding.chatCount.setBackground(shape);
            // The avatar shows the uppercased initialChar from the visitor's details.
            binding.chatCount.setText(visitor.getDetails().initialChar.toUpperCase());

            // Builds the flag asset path from the lowercased country code, as in the live list,
            // and stores it back on the visitor.
            visitor.flagPath = "file:///android_asset/flags/" + visitor.getLocation().getCountryCode().toLowerCase() + ".png";
            PicassoProvider.getPicasso()
                    .load(visitor.flagPath)
                    .into(binding.countryImage);


            String iconLocation = AssetIconResolver.resolveIcon(context, "ua-icons", visitor.getUa().getBrowser().getName());
            // Only the browser icon has a fallback; the device and OS icon paths are used as
            // resolved.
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

            binding.getRoot().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The visitor id is sent as both thread_id and visitor_id.
                    context.startActivity(
                            new Intent(context
                                    , ProfileDetailActivity.class)
                                    .putExtra("thread_id", visitor.getId())
                                    .putExtra("visitor_id", visitor.getId())
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            });
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder
    {

        private NetworkStateItemBinding binding;

        public LoadingViewHolder(NetworkStateItemBinding v)
        {
            super(v.getRoot());
            this.binding = v;
        }

        /**
         * The progress bar is visible only while the status is RUNNING; a null state or any other
         * status hides it.
         */
        public void bind(LoadState loadState)
        {
            if (loadState != null && loadState.getStatus() == LoadState.LoadStatus.RUNNING)
            {
                binding.progressBar.setVisibility(View.VISIBLE);
            }
            else
            {
                binding.progressBar.setVisibility(View.GONE);
            }
        }
    }

}
