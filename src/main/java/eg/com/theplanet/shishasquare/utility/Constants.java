/*
 * Collects shared string keys and the Arabic and English language codes; code that writes and
 * reads a value must use the same key, so changing a key's text loses earlier entries.
 */
package eg.com.theplanet.shishasquare.utility;

public class Constants {

    public static String SKIP_INTRO = "skip_intro";
    public static String FACEBOOK_ACCESS_TOKEN = "fb_access_token";
    public static String USER_ID = "user_id";

    public static String EXTRA_VENUE_ID = "venue_id";
    public static String EXTRA_VENUE_NAME = "venue_name";
    public static String ARG_SECTION_NUMBER = "section_number";



    /**
     * Key name only; LANGUAGE_AR and LANGUAGE_EN hold the codes themselves.
     */
    public static String LANGUAGE = "language";
    public static String LANGUAGE_AR = "ar";
    public static String LANGUAGE_EN = "en";

}
