/*
 * Registers a new account in two stages after the form passes its local checks. First an
 * email/password user is created with Firebase Auth. On success, the current user's details and
 * the push id are posted to the app server through Retrofit. A successful response with a
 * non-empty body stores the provider, name and returned user token in shared preferences, then
 * opens MainActivity and closes this activity. The push id is read once in onCreateView, and both
 * stages share the progress dialog built in initViews.
 */
package ru.Elririo.newsapp.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.Elririo.newsapp.App;
import ru.Elririo.newsapp.R;
import ru.Elririo.newsapp.activities.MainActivity;
import ru.Elririo.newsapp.models.RespModel;
import ru.Elririo.newsapp.utils.MyUtils;
import ru.Elririo.newsapp.utils.SharedPreferencesHelper;

public class AuthSignupFragment extends Fragment {

    private FirebaseAuth mAuth;
    private Call<RespModel> callPostRegister = null;
    private Button btnSignUp;
    private TextInputEditText etFullname, etEmail, etPassword, etRepeatPassword;
    private TextView txtSignIn;
    private String loginProvider = "", mOneSignalPlayerId;
    private ProgressDialog progressDialog;
    private View parentLayout;

    public AuthSignupFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);

        initViews(view);
        // Read once when the view is created; the register request later sends this same value as
        // push_id without reading it again.
        mOneSignalPlayerId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();

        return view;
    }

    private void initViews(View view) {
        mAuth = FirebaseAuth.getInstance();
        txtSignIn = view.findViewById(R.id.txtSignIn);
        btnSignUp = view.findViewById(R.id.btnSignUp);
        etFullname = view.findViewById(R.id.etFullname);
        etEmail = view.findViewById(R.id.etEmail);
        etPassword = view.findViewById(R.id.etPassword);
        etRepeatPassword = view.findViewById(R.id.etRepeatPassword);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.str_loading));

        // The activity's root content view, used as the anchor for the error snackbar.
        parentLayout = getActivity().findViewById(android.R.id.content);

        initListeners();
    }

    private void initListeners() {
        btnSignUp.setOnClickListener(view -> {
            if (validate()) {
                signUpAccount();
            }
        });

        txtSignIn.setOnClickListener(view -> {
            // Pops the top back-stack entry instead of adding a new screen.
            getActivity().getSupportFragmentManager().popBackStack();
        });
    }

    private boolean validate() {
        // Every field is checked even after one fails, so all errors show at once, and a passing
        // field has any old error cleared.
        boolean valid = true;
        String fullname = etFullname.getText().toString();
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        String repeatPassword = etRepeatPassword.getText().toString();

        // The isEmpty test is already covered by the length check; a two-letter name such as "Al"
        // fails, while "Ann" passes.
        if (fullname.isEmpty() || fullname.length() < 3) {
            etFullname.setError(String.format(getString(R.string.str_input_err_length), "3"));
            valid = false;
        } else {
            etFullname.setError(null);
        }

        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError(getString(R.string.str_input_err_email));
            valid = false;
        } else {
            etEmail.setError(null);
        }

        // Six characters is the minimum: "abc12" (5) is rejected and "abc123" (6) is accepted.
        if (password.length() < 6) {
            etPassword.setError(String.format(getString(R.string.str_input_err_length), "6"));
            valid = false;
        } else {
            etPassword.setError(null);
        }

        // Compared exactly, case included, with the password field.
        if (repeatPassword.isEmpty() || !repeatPassword.equals(password)) {
            etRepeatPassword.setError(getString(R.string.str_input_err_password_match));
            valid = false;
        } else {
            etRepeatPassword.setError(null);
        }

        return valid;
    }

    private void signUpAccount() {
        // The dialog cannot be cancelled while account creation and registration run. It is
        // dismissed on a failure, an error status or an empty body, or after a body comes back.
        progressDialog.show();
        progressDialog.setCancelable(false);
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();

        // A failed task reaches both listeners: the complete listener only logs, while the failure
        // listener dismisses the dialog and toasts the error.
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(getActivity(), task -> {
                    if (task.isSuccessful()) {
                        // Server registration starts only after the Firebase account exists,
                        // because it reads the email from the signed-in current user.
                        createUserIfNotExist();

                    } else if (!task.isSuccessful()) {
                        Log.d("MYMY", "signInWithEmail failure", task.getException());
                    }
                })
                .addOnFailureListener(e -> {
                    failure(e);
                });
    }

    private void failure(Exception e) {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    private void createUserIfNotExist() {
        // Stored in a field so the response callback saves the same provider string that was sent.
        loginProvider = "email";
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();

        Map<String, String> map = new HashMap<>();

        // Without a signed-in user, no request is sent.
        if (firebaseAuth.getCurrentUser() != null) {
            map.put("email", firebaseAuth.getCurrentUser().getEmail());
            map.put("fullname", etFullname.getText().toString());
            // Email sign-up has no photo, so an empty string is sent.
            map.put("photo", "");
            map.put("provider", loginProvider);
            map.put("push_id", mOneSignalPlayerId);

            callPostRegister = App.API().postRegister(map);
            callPostRegister.enqueue(new Callback<RespModel>() {
                @Override
                public void onResponse(Call<RespModel> call, Response<RespModel> response) {
                    // Non-2xx codes and empty bodies are passed to onFailure as an IOException, so
                    // all three error paths show the same snackbar.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            SharedPreferencesHelper.setString("provider",
                                    loginProvider);
                            SharedPreferencesHelper.setString("fullname",
                                    etFullname.getText().toString());
                            SharedPreferencesHelper.setString("user_token",
                                    response.body().getUserToken());
                            progressDialog.dismiss();

                            // Starts MainActivity with the clear-top and clear-task flags; finish
                            // below then closes the activity hosting this fragment.
                            Intent intent = new Intent(getContext(), MainActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            onFailure(call, new IOException("Empty body"));
                        }
                    } else {
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }

                @Override
                public void onFailure(Call<RespModel> call, Throwable t) {
                    Log.d("MYMY", " " + t.toString());
                    MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_server_connection));
                    // hide only hides the window; the next signUpAccount call shows the same
                    // dialog again.
                    progressDialog.hide();
                }
            });
        }

    }

}
