/*
 * Shows a single Ad as a popup dialog, taking it from the serializable "arg_ad" argument.
 * onCreateView fills the image, title, description and call-to-action views from the ad and hides
 * each one whose content is missing. onDismiss records an impression for closable ads.
 */
package ads;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.ClickDispatcher;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import mobi.teldavex.SayAzan.R;

public class AdDialogFragment extends DialogFragment {

    public Ad ad;
    /**
     * While this is false, dismissing a closable ad records an impression; setting it true first
     * suppresses that.
     */
    public boolean dismissed = false;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (ad.closable && !dismissed) {
            ad.recordImpression(requireContext());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // onCreateView and onDismiss use ad without a null check, so the fragment must be
            // created with this argument.
            ad = (Ad) args.getSerializable("arg_ad");
        }

        // No-title style with the popup theme
        setStyle(STYLE_NO_TITLE, R.style.PopupDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Outside touches cancel the dialog only when the ad is closable.
            getDialog().setCanceledOnTouchOutside(ad.closable);
        }

        View rootView = inflater.inflate(
                R.layout.dialog_ad_popup,
                container,
                false
        );

        View imageView = rootView.findViewById(R.id.ad_image);
        View titleView = rootView.findViewById(R.id.ad_title);
        View descriptionView = rootView.findViewById(R.id.ad_description);
        View ctaButton = rootView.findViewById(R.id.ad_cta);

        if (ad.imageUrl != null && !ad.imageUrl.isEmpty()) {
            // Glide.with(this) ties the image load to this fragment's lifecycle.
            RequestManager requestManager = Glide.with(this);
            String imageUrl = ad.imageUrl;
            requestManager.load(imageUrl)
                            .into((ImageView) imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (ad.title != null && !ad.title.isEmpty()) {
            ((TextView) (titleView)).setText(ad.title);
        } else {
            ((View) (titleView)).setVisibility(View.GONE);
        }

        if (ad.description != null && !ad.description.isEmpty()) {
            ((TextView) (descriptionView)).setText(ad.description);
        } else {
            ((View) (descriptionView)).setVisibility(View.GONE);
        }

        // The button shows only when both the text and the link are non-empty; its click goes to
        // ClickDispatcher with this fragment and code 9.
        if (ad.ctaText == null || ad.link == null || ad.ctaText.isEmpty() || ad.link.isEmpty()) {
            ((View) (ctaButton)).setVisibility(View.GONE);
        } else {
            ((Button) (ctaButton)).setText(ad.ctaText);
            ((View) (ctaButton)).setOnClickListener(new ClickDispatcher(this, 9));
        }

        return rootView;
    }
}
