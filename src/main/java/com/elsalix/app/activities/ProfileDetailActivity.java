/*
 * Shows a visitor's profile as two tabs in a ViewPager. onCreate reads the visitor and thread ids
 * from the launching Intent, and the inner adapter passes visitorId to the chat-history tab and
 * threadId to the customer-detail tab. The ids are read before the adapter is attached because
 * getItem reads those fields when the pager builds its pages. The inherited chat and visitor
 * callbacks do nothing here.
 */
package com.elsalix.app.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elsalix.app.R;
import com.elsalix.app.databinding.ActivityProfileDetailBinding;
import com.elsalix.app.screens.ChatHistoryFragment;
import com.elsalix.app.screens.CustomerDetailFragment;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Visitor;

import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProfileDetailActivity extends AppBaseActivity {
    private ActivityProfileDetailBinding binding;

    /**
     * These start empty, but getStringExtra returns null when the extra is missing, so both can be
     * null after onCreate.
     */
    private String visitorId = "";
    private String threadId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile_detail);
        // Lets data-bound views in the layout observe LiveData with this activity's lifecycle.
        binding.setLifecycleOwner(this);

        visitorId = getIntent().getStringExtra("visitor_id");
        threadId = getIntent().getStringExtra("thread_id");
        setSupportActionBar(binding.toolbar);
        // setSupportActionBar has to run first, otherwise getSupportActionBar returns null.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ProfilePagerAdapter pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

    }

    @Override
    public void onChatChange(CopyOnWriteArrayList<ChatObj> chatObjs, int position) {

    }

    @Override
    public void onVisitorChanges(Vector<Visitor> visitors, String type) {

    }

    @Override
    public void onAgentChanges() {

    }

    @Override
    public void updateCounter(String msg, String from) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow acts like Back; the call still falls through to super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner class, so getItem can read the activity's id fields; FragmentPagerAdapter reuses
     * fragments it already holds in the FragmentManager instead of calling getItem again.
     */
    class ProfilePagerAdapter extends FragmentPagerAdapter {

        ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // The first argument is the 1-based tab number: position 0 passes 1 and position 1
                // passes 2.
                return ChatHistoryFragment.newInstance(position + 1, visitorId);
            } else if (position == 1) {
                return CustomerDetailFragment.newInstance(position + 1, threadId);
            }
            // Reached only for positions other than 0 and 1, which getCount never produces.
            return null;
        }

        @Override
        public int getCount() {
            // Must match the positions handled in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Quick Message";
                case 1:
                    return "Customer Profile";
                default:
                    return "";
            }
        }
    }
}
