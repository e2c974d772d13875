/*
 * Holds one venue's ID, name, city, area, photo URL and string coordinates, plus a float rating.
 */
package eg.com.theplanet.shishasquare.models;

public class Venue {

    public String ID;
    public String name;
    public String cityName;

    public String locationLatitude;
    public String locationLongitude;
    public String photoURL;
    public String areaName;

    public float rating;



}
