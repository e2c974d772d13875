/*
 * Wraps two backend calls that each yield one User and hands every answer to a single
 * UsersResponse listener: getUser reports through onGetUser, authorizeUser through
 * onAuthorizeUser.
 */
package eg.com.theplanet.shishasquare.managers;

import android.net.Uri;

import eg.com.theplanet.shishasquare.models.User;

import java.util.Collections;

/**
 * Gets users from the backend. Each answer goes to usersResponse as it is set when the answer
 * arrives; a failed call, or an unknown user or token, answers null.
 */
public class UsersManager {

    public UsersResponse usersResponse;

    public interface UsersResponse {
        void onGetUser(User user);

        void onAuthorizeUser(User user);
    }

    public void getUser(String userID) {
        // Uri.encode keeps the ID a single path segment, so an ID such as "a/b" is sent as "a%2Fb"
        // instead of adding a level to the path.
        BackendRequest.send("users/" + Uri.encode(userID), null, User.class, new BackendRequest.Answer<User>() {
            @Override
            public void onAnswer(User user) {
                // With no listener set, the answer is dropped instead of throwing.
                if (usersResponse != null)
                    usersResponse.onGetUser(user);
            }
        });
    }

    public void authorizeUser(String accessToken) {
        BackendRequest.send("users/authorize", Collections.singletonMap("accessToken", accessToken), User.class,
                new BackendRequest.Answer<User>() {
                    @Override
                    public void onAnswer(User user) {
                        if (usersResponse != null)
                            usersResponse.onAuthorizeUser(user);
                    }
                });
    }
}
