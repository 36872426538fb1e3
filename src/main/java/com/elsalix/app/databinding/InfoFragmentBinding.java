/*
 * Holds the view references for the frag_info_new layout and offers static bind and inflate entry
 * points that return a binding for it. A subclass maps the layout's views and passes them, in
 * parameter order, to the protected constructor, which stores each in a final public field.
 * titleUrl has no parameter of its own and is set to the same TextView as titleEleven. The
 * overloads without a binding component fill in DataBindingUtil's default component and delegate
 * to the deprecated overloads. Those call ViewDataBinding.bind or inflateInternal with
 * R.layout.frag_info_new and cast the result.
 */
package com.elsalix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;
import com.elsalix.app.widgets.ContactsCompletionView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class InfoFragmentBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final CardView headerCard;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final AppCompatImageView imageOne;
    @NonNull
    public final AppCompatImageView imageTwo;
    @NonNull
    public final AppCompatImageView imageThree;
    @NonNull
    public final AppCompatImageView imageFour;
    @NonNull
    public final LinearLayout layoutOne;
    @NonNull
    public final LinearLayout layoutTwo;
    @NonNull
    public final LinearLayout layoutThree;
    @NonNull
    public final CardView cardTwo;
    @NonNull
    public final LinearLayout layoutFour;
    @NonNull
    public final AppCompatImageView imageFive;
    /**
     * contactsView has the ContactsCompletionView type, so a subclass must cast its slot to that
     * class.
     */
    @NonNull
    public final ContactsCompletionView contactsView;
    /**
     * divider is typed only as View, so any view class in that slot satisfies the constructor.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout layoutFive;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView titleOne;
    @NonNull
    public final TextView titleTwo;
    @NonNull
    public final TextView titleThree;
    @NonNull
    public final TextView titleFour;
    @NonNull
    public final TextView titleFive;
    @NonNull
    public final TextView titleSix;
    @NonNull
    public final TextView titleSeven;
    @NonNull
    public final TextView titleEight;
    @NonNull
    public final TextView titleNine;
    @NonNull
    public final TextView titleTen;
    @NonNull
    public final TextView titleEleven;
    @NonNull
    public final TextView titleTwelve;
    // VisitorInfoFragment's name for the last visited page (txtVisitorPage, titleEleven).
    public final TextView titleUrl;

    /**
     * The constructor takes thirty view parameters, one for each annotated field. Positions must
     * match what the subclass passes: titleOne through titleTwelve all share the TextView type, so
     * swapped arguments compile and silently exchange views.
     */
    protected InfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar
        , CardView headerCard
        , CollapsingToolbarLayout collapsingToolbar
        , FloatingActionButton fab
        , AppCompatImageView imageOne
        , AppCompatImageView imageTwo
        , AppCompatImageView imageThree
        , AppCompatImageView imageFour
        , LinearLayout layoutOne
        , LinearLayout layoutTwo
        , LinearLayout layoutThree
        , CardView cardTwo
        , LinearLayout layoutFour
        , AppCompatImageView imageFive
        , ContactsCompletionView contactsView
        , View divider
        , LinearLayout layoutFive
        , Toolbar toolbar
        , TextView titleOne
        , TextView titleTwo
        , TextView titleThree
        , TextView titleFour
        , TextView titleFive
        , TextView titleSix
        , TextView titleSeven
        , TextView titleEight
        , TextView titleNine
        , TextView titleTen
        , TextView titleEleven
        , TextView titleTwelve
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.headerCard = headerCard;
        this.collapsingToolbar = collapsingToolbar;
        this.fab = fab;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.cardTwo = cardTwo;
        this.layoutFour = layoutFour;
        this.imageFive = imageFive;
        this.contactsView = contactsView;
        this.divider = divider;
        this.layoutFive = layoutFive;
        this.toolbar = toolbar;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        this.titleThree = titleThree;
        this.titleFour = titleFour;
        this.titleFive = titleFive;
        this.titleSix = titleSix;
        this.titleSeven = titleSeven;
        this.titleEight = titleEight;
        this.titleNine = titleNine;
        this.titleTen = titleTen;
        this.titleEleven = titleEleven;
        this.titleTwelve = titleTwelve;
        // Both fields now hold one TextView, so text, visibility or listeners set through titleUrl
        // act on the same view as titleEleven.
        this.titleUrl = titleEleven;
    }
    @Deprecated
    public static InfoFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding ViewDataBinding.bind returns is not an
        // InfoFragmentBinding.
        return (InfoFragmentBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.frag_info_new);
    }

    public static InfoFragmentBinding bind(@NonNull View view) {
        // This only supplies DataBindingUtil's default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the layout is added to root. With false, root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static InfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // This ends up calling inflateInternal with a null parent and attachToRoot false, so the
        // result is not attached to any parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static InfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // All inflate overloads converge here and cast the result of inflateInternal for
        // R.layout.frag_info_new.
        return (InfoFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.frag_info_new, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static InfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (InfoFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.frag_info_new, null, false, bindingComponent);
    }
}
