/*
 * A dialog that asks for an email address and sends a password reset mail through Firebase Auth.
 * The address is first checked against the platform email pattern. On success, the form layout is
 * hidden and the result layout is shown; on failure, the task's error text is shown in a toast. A
 * progress dialog is shown while the request runs and is dismissed on either outcome.
 */
package ru.Elririo.newsapp.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.auth.FirebaseAuth;

import ru.Elririo.newsapp.App;
import ru.Elririo.newsapp.R;

public class DialogAuthForgot extends DialogFragment {

    private LinearLayout layoutForm, layoutResult;
    private AppCompatButton btnSubmit;
    private EditText etEmail;
    private ProgressDialog progressDialog;
    private FirebaseAuth mAuth;
    private Context context;

    public DialogAuthForgot() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The two-argument inflate attaches the view to container whenever container is non-null.
        View view = inflater.inflate(R.layout.fragment_dialog_auth_forgot, container);
        // The application context, used for the failure toast.
        context = App.getContext();

        mAuth = FirebaseAuth.getInstance();
        btnSubmit = view.findViewById(R.id.btnSubmit);
        etEmail = view.findViewById(R.id.etEmail);
        layoutForm = view.findViewById(R.id.layoutForm);
        layoutResult = view.findViewById(R.id.layoutResult);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.str_please_wait));

        btnSubmit.setOnClickListener(view1 -> {
            if (validate()) {
                forgot();
            }
        });

        return view;
    }

    private boolean validate() {
        boolean valid = true;
        String email = etEmail.getText().toString();

        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError(getString(R.string.str_input_err_email));
            valid = false;
        } else {
            etEmail.setError(null);
        }

        return valid;
    }

    private void forgot() {
        // The progress dialog is not made non-cancelable here, so the user can dismiss it while
        // the request is still running.
        progressDialog.show();

        FirebaseAuth.getInstance()
                .sendPasswordResetEmail(etEmail.getText().toString())
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        layoutForm.setVisibility(View.GONE);
                        layoutResult.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                    } else {
                        // A failed task is reported here with its localized message; the failure
                        // listener below only dismisses the dialog.
                        Toast.makeText(context, "" + task.getException().getLocalizedMessage(),
                                Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                })
                .addOnFailureListener(getActivity(), e -> {
                    progressDialog.dismiss();
                });

    }
}
