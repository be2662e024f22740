/*
 * Shows one item of a paged set: the image and optional caption of a SeeItNow, where tapping the
 * image opens the item's URL in TermsActivity with the caption as its title. newInstance stores
 * the item on the instance and the whole list in a static field shared by every page. onCreateView
 * binds the views and then fills them, so the item has to be set before the view is created.
 */
package com.bravizo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.bravizo.activities.TermsActivity;
import com.bravizo.request_response.SeeItNow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SecretShowPagetFragment extends Fragment {
    private ImageView imgSecretShow;
    private TextView txtSecretShow;
    private SeeItNow seeItNow;
    private String prodName;
    /**
     * Static, so each newInstance call replaces the list for every page at once.
     */
    protected static ArrayList<SeeItNow> CONTENT_SEEITNOWS;

    public static SecretShowPagetFragment newInstance(ArrayList<SeeItNow> CONTENT_SEEITNOWS, SeeItNow seeItNow) {
        SecretShowPagetFragment fragment = new SecretShowPagetFragment();
        SecretShowPagetFragment.CONTENT_SEEITNOWS = CONTENT_SEEITNOWS;
        // Held only in a field, not in the argument bundle; setSecretImages and imageClick both do
        // nothing when it is null.
        fragment.seeItNow = seeItNow;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View v = inflater.inflate(
                R.layout.fragment_secret_show_pager, container, false);
        bindViewByIds(v);
        setSecretImages();
        return v;
    }

    private void bindViewByIds(View v) {
        imgSecretShow = (ImageView) v.findViewById(R.id.img_secretPlayerImage);
        txtSecretShow = (TextView) v.findViewById(R.id.txt_secretPlayer);

        imgSecretShow.setOnClickListener(imageClick);
    }

    private void setSecretImages() {
        if (seeItNow != null) {

            String img = seeItNow.getimage();
            // Image strings of four characters or fewer are skipped, and the view keeps its layout
            // image.
            if (img != null && img.length() > 4) {
                // The placeholder shows while loading and for an empty URI, and loaded images are
                // cached in memory and on disk.
                DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.img_secret_shows)
                        .showImageForEmptyUri(R.drawable.img_secret_shows)
                        .cacheInMemory(true)
                        .cacheOnDisk(true).build();
                // Absolute http or https addresses are loaded unchanged.
                if (img.startsWith("http://") || img.startsWith("https://")) {
                    ImageLoader.getInstance().displayImage(img, imgSecretShow, displayImageOptions);
                } else {
                    // relative image paths are served from the API host
                    ImageLoader.getInstance().displayImage(("https://content.example/api/v6/" + img), imgSecretShow, displayImageOptions);
                }
            }
            // An empty caption is set to GONE, so it takes up no layout space.
            if (seeItNow.gettext() != null && seeItNow.gettext().length() > 0) {
                txtSecretShow.setVisibility(View.VISIBLE);
                txtSecretShow.setText(seeItNow.gettext());
            } else {
                txtSecretShow.setVisibility(View.GONE);
            }
        }
    }

    View.OnClickListener imageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a non-empty URL opens the page, and the caption text is passed along as the
            // title. A page the system recreated has no item, and opens nothing.
            if (seeItNow != null && seeItNow.geturl() != null && seeItNow.geturl().length() > 0) {
                Intent intent = new Intent(getActivity(), TermsActivity.class);
                intent.putExtra("title", seeItNow.gettext());
                intent.putExtra("url", seeItNow.geturl());
                getActivity().startActivity(intent);
            }
        }
    };
}
