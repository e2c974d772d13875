/*
 * Holds one review being submitted, all as public strings: user, venue and its coordinates, four
 * separately named ratings, a price and the body text.
 */
package eg.com.theplanet.shishasquare.models;

public class AddReview {

    public String ID;
    public String userID ;
    public String hagarID;
    public String venueID;
    public String venueName;
    public String venueLatitude;
    public String venueLongitude;

    public String ratingMeasel;
    public String ratingKhedma;
    public String ratingWelaa;
    public String ratingAada;

    public String price;
    public String reviewBody;

}
