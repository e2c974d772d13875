/*
 * Holds one review for display: reviewer name and photo, text, a float rating, venue name, ID and
 * coordinates. Every field is private and reached only through plain getters and setters that
 * store or return the value with no checks, so any field left unset reads as null, or 0 for the
 * rating.
 */
package eg.com.theplanet.shishasquare.models;

public class Review {

    private String ID;
    private String  userID;
    private String userName;
    private String venueName;
    private String venueID;
    private String text;
    /**
     * Kept as a float, unlike the four string ratings in AddReview, so converting between the two
     * models needs parsing.
     */
    private float rating;
    private String userPhoto;
    private String hagarName;



    /**
     * Coordinates are strings, as in AddReview and Venue, so they must be parsed before any
     * distance or map use.
     */
    private String venueLatitude;
    private String venueLongitude;


    public void setID(String pID) {
        ID = pID;
    }

    public void setVenueID(String pVenueID) {
        venueID = pVenueID;
    }

    public void setUserID(String pUserID) {
        userID = pUserID;
    }
    public void setUserPhoto(String pUserPhoto) {
        userPhoto = pUserPhoto;
    }
    public void setRating(float pRating) {
        rating = pRating;
    }
    public void setVenueName(String pVenueName) {venueName = pVenueName;}
    public void setHagarName(String pHagarName) {hagarName = pHagarName;}
    public void setUserName(String pUserName) {
        userName = pUserName;
    }
    public void setText(String pText) {
        text = pText;
    }



    public String getID() {
        return ID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getVenueName() {return venueName;}

    public String getVenueID() {
        return venueID;
    }

    public String getText() {
        return text;
    }

    public float getRating() {
        return rating;
    }

    /**
     * Returns the userPhoto field written by setUserPhoto; the getter and setter names differ, so
     * search for both when renaming.
     */
    public String getUserPhotoURL() {
        return userPhoto;
    }

    public String getHagarName() {return hagarName; }

    public String getVenueLatitude() {
        return venueLatitude;
    }

    public void setVenueLatitude(String venueLatitude) {
        this.venueLatitude = venueLatitude;
    }

    public String getVenueLongitude() {
        return venueLongitude;
    }

    public void setVenueLongitude(String venueLongitude) {
        this.venueLongitude = venueLongitude;
    }
}
