package com.google.firebase.auth;

/**
 * Stand-in for the signed-in Firebase user (see FirebaseAuth): just its email.
 */
public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
