/*
 * A contact form that checks the name, email and message on the client, then posts them through
 * the app's Retrofit API. The outcome is shown in a stateful layout. A body with status 1 clears
 * the three fields and shows the server's message with a check icon; any other status shows that
 * message with an error icon. HTTP errors and network failures show a snackbar instead. A banner
 * ad is loaded when the view is created, and onDestroy cancels the last post if one was made.
 */
package ru.Elririo.newsapp.fragments;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.Elririo.newsapp.App;
import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.models.RespModel;
import ru.Elririo.newsapp.utils.MyUtils;

public class ContactFragment extends Fragment {

    private StatefulLayout mStateful;
    private Call<RespModel> callPostContact = null;
    private View parentLayout;
    private EditText etUsername, etEmail, etMessage;
    private AppCompatButton btnSent;

    public ContactFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        // The snackbar anchor is this fragment's own root view, not the activity content.
        parentLayout = view;
        mStateful = view.findViewById(R.id.stateful);
        etUsername = view.findViewById(R.id.etUserName);
        etEmail = view.findViewById(R.id.etEmail);
        etMessage = view.findViewById(R.id.etMessage);
        btnSent = view.findViewById(R.id.btnSent);

        btnSent.setOnClickListener(view1 -> {
            String username = etUsername.getText().toString();
            String email = etEmail.getText().toString();
            String message = etMessage.getText().toString();

            // The map is built before validation but is posted only if every check passes.
            Map<String, String> map = new HashMap<>();
            map.put("username", username);
            map.put("email", email);
            map.put("message", message);

            // All three checks always run, so every field shows its own error at once.
            boolean valid = true;

            // validate email address
            if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                etEmail.setError(getString(R.string.str_input_err_email));
                valid = false;
            } else {
                etEmail.setError(null);
            }

            // validate username
            if (username.isEmpty()) {
                etUsername.setError(getString(R.string.str_field_required));
                valid = false;
            } else {
                etUsername.setError(null);
            }

            // Length counts raw characters, spaces included: "hello mate" (10) passes and "hi
            // there" (8) fails.
            if (message.length() < 10) {
                etMessage.setError(String.format(getString(R.string.str_input_err_length), "10"));
                valid = false;
            } else {
                etMessage.setError(null);
            }

            if (valid) postContact(map);
        });

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner request does not wait for the initialization callback, which is empty.
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return view;
    }

    private void postContact(final Map<String, String> map) {
        // Kept in a field so onDestroy can cancel it; a second tap replaces the reference, so only
        // the latest call gets cancelled.
        callPostContact = App.API().postContact(map);
        callPostContact.enqueue(new Callback<RespModel>() {
            @Override
            public void onResponse(Call<RespModel> call, Response<RespModel> response) {
                if (response.isSuccessful()) {
                    // A successful response with no body changes nothing on screen.
                    if (response.body() != null) {
                        // Both branches show the message text returned by the server; only the
                        // icon and the clearing of the fields differ.
                        if (response.body().getStatus() == 1) {
                            etEmail.setText("");
                            etMessage.setText("");
                            etUsername.setText("");

                            mStateful.showCustom(
                                    new CustomStateOptions()
                                            .message(response.body().getMessage())
                                            .image(R.drawable.ic_check)
                            );
                        } else {
                            mStateful.showCustom(
                                    new CustomStateOptions()
                                            .message(response.body().getMessage())
                                            .image(R.drawable.stf_ic_error)
                            );
                        }
                    }
                } else {
                    // Non-2xx codes are handled here, not in onFailure, and show the same snackbar
                    // as a network failure.
                    MyUtils.showSnackbar(parentLayout,
                            getString(R.string.str_err_server_connection));
                }

            }

            @Override
            public void onFailure(Call<RespModel> call, Throwable t) {
                // A call cancelled in onDestroy ends here too, when the screen is gone.
                if (call.isCanceled()) return;
                MyUtils.showSnackbar(parentLayout,
                        getString(R.string.str_err_server_connection));
            }
        });
    }

    @Override
    public void onDestroy() {
        if (callPostContact != null) {
            // Cancelling sends the call to onFailure, which returns early on isCanceled.
            callPostContact.cancel();
        }
        super.onDestroy();
    }

}
