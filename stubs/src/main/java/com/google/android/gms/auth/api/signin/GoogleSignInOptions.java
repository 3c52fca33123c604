// Stand-in for Google sign-in's GoogleSignInOptions: which account data a sign-in asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    final boolean email;

    private GoogleSignInOptions(boolean email) {
        this.email = email;
    }

    public static class Builder {
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            this.email = options.email;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email);
        }
    }
}
