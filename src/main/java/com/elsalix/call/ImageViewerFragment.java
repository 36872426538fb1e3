package com.elsalix.call;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.elsalix.callbacks.ChatActivityDelegates;
import com.squareup.picasso.Picasso;

/** Shows the image at the "url" argument over the chat; closing it brings the chat toolbar back. */
public class ImageViewerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Picasso.get().load(getArguments().getString("url")).into(imageView);
        return imageView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() instanceof ChatActivityDelegates) {
            ((ChatActivityDelegates) getActivity()).showToolbar();
        }
    }
}
