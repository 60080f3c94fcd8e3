/*
 * Shows one AdItem as a dialog, receiving it through fragment arguments and hiding the image,
 * title, description or button when their data is empty. The ad's closable flag sets both
 * back-button and outside-touch cancelling. A show is counted through markShown once per dialog:
 * on a CTA tap, or when a closable ad is dismissed without one. The consumed flag, shared by the
 * click handler and onDismiss, keeps a tap from being counted twice.
 */
package mobi.teldavex.SayAzan.ad;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

import mobi.teldavex.SayAzan.R;

public class AdPopupDialogFragment extends DialogFragment {

    private AdItem ad;

    private static final String ARG_AD = "arg_ad";

    public static AdPopupDialogFragment newInstance(AdItem ad) {
        AdPopupDialogFragment fragment = new AdPopupDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_AD, ad);
        fragment.setArguments(args);
        // A non-closable ad cannot be cancelled with back, and the CTA closes it explicitly
        // through dismiss().
        fragment.setCancelable(ad.closable);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // ad is used without a null check in onCreateView and onDismiss, so the arguments must
            // be set as newInstance does.
            ad = (AdItem) getArguments().getSerializable(ARG_AD);
        }
        setStyle(STYLE_NO_TITLE, R.style.PopupDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(ad.closable);
        }

        View view = inflater.inflate(R.layout.dialog_ad_popup, container, false);


        View imageView = view.findViewById(R.id.ad_image);
        View titleView = view.findViewById(R.id.ad_title);
        View descView = view.findViewById(R.id.ad_description);
        View ctaButton = view.findViewById(R.id.ad_cta);

        // چک کردن و مخفی کردن اجزای خالی
        if (ad.imageUrl != null && !ad.imageUrl.isEmpty()) {
            // The view is cast to ImageView only on this branch; the hide branch works on the
            // plain View.
            Glide.with(this).load(ad.imageUrl).into((ImageView) imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (ad.title != null && !ad.title.isEmpty()) {
            ((TextView) titleView).setText(ad.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (ad.description != null && !ad.description.isEmpty()) {
            ((TextView) descView).setText(ad.description);
        } else {
            descView.setVisibility(View.GONE);
        }

        // The button appears only when both its text and the link are non-empty, since a tap opens
        // the link.
        if (ad.ctaText != null && ad.link != null && !ad.ctaText.isEmpty() && !ad.link.isEmpty()) {
            ((Button) ctaButton).setText(ad.ctaText);
            ctaButton.setOnClickListener(v -> {
                // Set before dismiss(), so the onDismiss it triggers does not count this show a
                // second time.
                consumed = true;
                ad.markShown(requireContext());
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
                } catch (ActivityNotFoundException ignored) {
                }
                dismiss();
            });
        } else {
            ctaButton.setVisibility(View.GONE);
        }

        return view;
    }

    private boolean consumed = false;

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // A closable ad closed without a tap counts as shown, while a non-closable one is counted
        // only through the CTA path.
        if (ad.closable && !consumed) ad.markShown(requireContext());
    }
}
