// Stand-in for Google Sign-In (play-services-auth): the sign-in screen is an activity of Google Play
// services; its intent is handled only where that app is installed.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }
}
