package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase sign-in service, which is not rebuilt here: accounts are held in
 * memory for the life of the process. Its Tasks come from the served play-services-tasks.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Creates the account and signs it in; fails for an email that has an account.
     */
    public synchronized Task<FirebaseUser> createUserWithEmailAndPassword(String email, String password) {
        if (passwords.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        // This stub stores any email and password as given, unlike Firebase, which rejects
        // malformed emails and passwords under six characters.
        passwords.put(email, password);
        currentUser = new FirebaseUser(email);
        return Tasks.forResult(currentUser);
    }

    /**
     * Succeeds for an email that has an account (no mail leaves this machine); fails for others.
     */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!passwords.containsKey(email)) {
            return Tasks.forException(new Exception("There is no user record corresponding to this email."));
        }
        return Tasks.forResult(null);
    }
}
