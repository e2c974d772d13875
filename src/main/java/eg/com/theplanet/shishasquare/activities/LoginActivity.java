/*
 * Drives the Facebook login. The button starts a login with read permissions, the SDK's result
 * comes back through onActivityResult into the CallbackManager, and on success the token goes to
 * UsersManager for the backend to authorize. The token is stored before authorization and removed
 * again if the backend answers null. An accepted user's id goes into preferences and the user into
 * ShishaSquareApplication.currentUser before the main screen opens. Skip opens the main screen
 * with nothing stored.
 */
package eg.com.theplanet.shishasquare.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.managers.UsersManager;
import eg.com.theplanet.shishasquare.models.User;
import eg.com.theplanet.shishasquare.utility.Constants;
import eg.com.theplanet.shishasquare.utility.ShishaSquareApplication;

import java.util.Collections;

/**
 * Logs in with Facebook and has the backend authorize the token, or goes on to the main screen
 * with nobody logged in.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener,
        FacebookCallback<LoginResult>, UsersManager.UsersResponse {

    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login_facebook_button).setOnClickListener(this);
        findViewById(R.id.login_skip_button).setOnClickListener(this);

        // The callback manager must exist before any login starts, since onActivityResult forwards
        // the SDK's result to it and it then calls this activity's onSuccess, onCancel or onError.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_facebook_button)
            LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
        else
            openMainScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding none of the login callbacks fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        String accessToken = loginResult.getAccessToken().getToken();
        // The token is stored before the backend answers; onAuthorizeUser removes it again if the
        // backend refuses.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putString(Constants.FACEBOOK_ACCESS_TOKEN, accessToken).apply();
        UsersManager usersManager = new UsersManager();
        usersManager.usersResponse = this;
        usersManager.authorizeUser(accessToken);
    }

    @Override
    public void onCancel() {
        Toast.makeText(this, R.string.login_cancelled, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(FacebookException error) {
        Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthorizeUser(User user) {
        // A token that the backend refuses is not kept, so that no screen takes it for a login.
        if (user == null) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                    .remove(Constants.FACEBOOK_ACCESS_TOKEN).apply();
            Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // ProfileFragment reads this id to decide whether someone is logged in, and
        // AddReviewActivity sends it with each review.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putString(Constants.USER_ID, user.userID).apply();
        ShishaSquareApplication.currentUser = user;
        openMainScreen();
    }

    /**
     * This activity only calls authorizeUser, so it has nothing to do with a user fetch.
     */
    @Override
    public void onGetUser(User user) {
    }

    /**
     * finish() takes login off the back stack once the main screen is started.
     */
    private void openMainScreen() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
