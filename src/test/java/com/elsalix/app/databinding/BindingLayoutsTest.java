/*
 * Inflates each layout of a fixed table through DataBindingUtil and checks that the binding
 * returned is of the expected class. It then walks the binding's class chain and asserts that
 * every final view field or nested-binding field is set and of its declared type. A failing
 * assertion names the layout and, where a field is at fault, the field.
 */
package com.elsalix.app.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Every binding layout inflates through DataBindingUtil into its binding class (the mapper checks
 * the root tag, the constructors cast each slot), and every view the binding holds is there.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /**
     * Pairs a layout id with the binding class DataBindingUtil must return for it; a new binding
     * layout is covered only once it has a row here.
     */
    private static final Object[][] LAYOUTS = {
            {R.layout.activity_dashboard, ActivityDashboardBinding.class},
            {R.layout.activity_edit_profile, EditProfileActivityBinding.class},
            {R.layout.activity_live_chat, LiveChatActivityBinding.class},
            {R.layout.activity_main, MainActivityBinding.class},
            {R.layout.activity_profile_detail, ActivityProfileDetailBinding.class},
            {R.layout.activity_sso_login, ActivitySsoLoginBinding.class},
            {R.layout.activity_support, SupportBinding.class},
            {R.layout.chat_list_item, ChatListItemBinding.class},
            {R.layout.frag_cust_pro, CustomerProfileBinding.class},
            {R.layout.frag_info_new, InfoFragmentBinding.class},
            {R.layout.fragment_chat_history, ChatHistoryFragmentBinding.class},
            {R.layout.fragment_chat_main, ChatMainFragmentBinding.class},
            {R.layout.fragment_chat_main_new, ChatMainNewFragmentBinding.class},
            {R.layout.fragment_dashboard, FragmentDashboardBinding.class},
            {R.layout.fragment_profile, ProfileFragmentBinding.class},
            {R.layout.item_network_state, NetworkStateItemBinding.class},
            {R.layout.layout_audio_call, AudioCallLayoutBinding.class},
            {R.layout.layout_visitor_detail, LayoutVisitorDetailBinding.class},
            {R.layout.live_header_item, LiveHeaderItemBinding.class},
            {R.layout.live_list_item, LiveListItemBinding.class},
            {R.layout.profile_list_item, ProfileListItemBinding.class},
            {R.layout.thread_ov_item, ThreadOverviewItemBinding.class},
            {R.layout.toolbar_layout, ToolbarLayoutBinding.class},
    };

    @Test
    public void everyBindingLayoutInflatesWithAllItsViews() throws Exception {
        // Layouts are inflated in a context themed with AppTheme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Picasso.setSingletonInstance throws IllegalStateException once a singleton is installed,
        // as happens when another test in the same process set it first; that case is ignored.
        try {
            // PicassoTargetableTextView takes Picasso.get() (the app sets it up at start)
            Picasso.setSingletonInstance(new Picasso.Builder(context).build());
        } catch (IllegalStateException alreadySet) {
        }
        for (Object[] row : LAYOUTS) {
            int layout = (Integer) row[0];
            Class<?> bindingClass = (Class<?>) row[1];
            String name = context.getResources().getResourceEntryName(layout);
            // A FrameLayout parent is passed with attachToRoot false, so the root gets its layout
            // params from that parent without being added to it.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, new FrameLayout(context), false);
            // When the mapper does not know the layout the binding may be null, and the message
            // then reads "layout -> null".
            assertTrue(name + " -> " + binding, bindingClass.isInstance(binding));
            // The generated binding is a subclass of the layout's binding class, which extends
            // ViewDataBinding. Walking up to, but not including, ViewDataBinding covers the fields
            // declared at each level.
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Nested bindings of included layouts count as bound slots, and non-final
                    // fields are skipped. For example, a missing emailField in activity_main fails
                    // with "activity_main: emailField".
                    boolean bound = View.class.isAssignableFrom(field.getType())
                            || ViewDataBinding.class.isAssignableFrom(field.getType());
                    if (!bound || !Modifier.isFinal(field.getModifiers())) continue;
                    field.setAccessible(true);
                    Object view = field.get(binding);
                    assertNotNull(name + ": " + field.getName(), view);
                    assertTrue(name + ": " + field.getName(), field.getType().isInstance(view));
                }
            }
        }
    }
}
