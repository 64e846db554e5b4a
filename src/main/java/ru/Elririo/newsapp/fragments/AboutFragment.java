/*
 * Shows an about screen with three text links. Each link is routed through one onClick switch on
 * the view id. One link opens a policy page, one starts a mail intent and one shows the licenses
 * dialog. An interstitial ad is requested when the views are set up. It is shown only in
 * onDestroy, and only if it has finished loading by then. The link and mail actions use the
 * context saved in onCreateView.
 */
package ru.Elririo.newsapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.utils.MyUtils;

public class AboutFragment extends Fragment implements View.OnClickListener {

    private TextView txtPrivacyPolicy, txtWriteUs, txtBuy, txtOpenSource;
    private Context context;
    private InterstitialAd mInterstitialAd;

    public AboutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Kept from the inflated view so the click handlers can open links and start activities
        // after onCreateView has returned.
        context = view.getContext();

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        txtPrivacyPolicy = view.findViewById(R.id.txtPrivacyPolicy);
        txtWriteUs = view.findViewById(R.id.txtWriteUs);
        txtOpenSource = view.findViewById(R.id.txtOpenSource);

        txtPrivacyPolicy.setOnClickListener(this);
        txtOpenSource.setOnClickListener(this);
        txtWriteUs.setOnClickListener(this);

        // The ad is loaded here but shown from onDestroy, so an ad still loading when the screen
        // is torn down is not shown.
        mInterstitialAd = new InterstitialAd(view.getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View view) {
        // Only the three views registered in initViews send clicks here; any other id falls
        // through the switch with no action.
        switch (view.getId()) {
            case R.id.txtPrivacyPolicy:
                MyUtils.openLink(context, getString(R.string.privacy_policy_link));
                break;

            case R.id.txtWriteUs:
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(getString(R.string.email_link)));
                context.startActivity(intent);
                break;

            case R.id.txtOpenSource:
                FragmentDialogLicenses dialogLicenses = FragmentDialogLicenses
                        .newInstance();
                // Shown through the child fragment manager, so the dialog belongs to this
                // fragment; the tag names it within that manager.
                dialogLicenses.show(getChildFragmentManager(), "LicensesDialog");
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onDestroy();
    }

}
