/*
 * Holds one user's IDs, photo URL, full name, city and country as public strings.
 */
package eg.com.theplanet.shishasquare.models;

public class User {

    public String userID ;
    public String facebookID;
    public String userPhotoURL ;
    public String fullName ;
    public String city ;
    public String country ;


}
