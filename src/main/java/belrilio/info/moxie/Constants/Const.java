/*
 * Wraps one private SharedPreferences store named "UserInfo" in static string setters and getters,
 * plus a font loader. Each put method opens an editor on that store, writes its keys and calls
 * commit, so the write finishes before the method returns. Each get method reads one key back with
 * "" as the default, so a key never written reads as an empty string. Company settings are written
 * together by putcompanyid and read back one key at a time, so those getters return "" until
 * putcompanyid has run.
 */
package belrilio.info.moxie.Constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

public class Const {
    public static final String IP = "store.example";


    /**
     * Loads the font from the app's assets on every call; nothing is cached here, so each call
     * builds a new Typeface.
     */
    public static Typeface gettypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/calibri.ttf");
    }

    /**
     * Every other method in this class goes through this store, so renaming "UserInfo" would leave
     * values saved under the old name unread.
     */
    public static SharedPreferences getsharedpreference(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

    }

    /**
     * The cart is kept as one string; Discount parses it back as a JSON collection of products,
     * and a value that fails that parse leaves the cart there empty.
     */
    public static void putcart(Context context, String cart) {
        SharedPreferences shp = getsharedpreference(context);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("Cart", cart);
        // commit writes synchronously and returns a success flag, which is ignored here; every
        // setter in this class follows this same pattern.
        editor.commit();
    }


    public static String getcart(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        // Returns "" when no cart was saved or after clearcart; Gson reads an empty string as
        // null, which is why Discount falls back to an empty list.
        return shp.getString("Cart", "");
    }


    public static void putgtotal(Context context, String gtotal) {
        SharedPreferences shp = getsharedpreference(context);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("Gtotal", gtotal);
        editor.commit();
    }


    public static String getgtotal(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("Gtotal", "");
    }

    /**
     * Overwrites the cart with "" instead of removing the key, so getcart afterwards gives the
     * same "" as on first run; the value under "Gtotal" is left as it was.
     */
    public static void clearcart(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("Cart", "");
        editor.commit();
    }

    public static void putmobile(Context context, String mobileno) {
        SharedPreferences shp = getsharedpreference(context);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("Mobile", mobileno);
        editor.commit();
    }


    public static String getmobile(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("Mobile", "");
    }


    /**
     * Records which screen started a checkout; Discount writes "Discount" here just before opening
     * ConfirmItem.
     */
    public static void putpage(Context context, String pagename) {
        SharedPreferences shp = getsharedpreference(context);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("PageName", pagename);
        editor.commit();
    }


    public static String getpage(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("PageName", "");
    }

    /**
     * Sets the page to "" rather than removing it, so getpage then reads the same as when nothing
     * was ever stored.
     */
    public static void clearpage(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("PageName", "");
        editor.commit();
    }


    /**
     * Writes all sixteen company settings through one editor and one commit, so they are saved
     * together. Parameter names do not always match keys: date goes to "DeliveryDate" and
     * companynumber to "CompanyMobile", which are the keys getshowdeliverydate and
     * getcompanynumber read.
     */
    public static void putcompanyid(Context context, String companyid, String style,String date,String SMS,
                                    String SendEmailOnOrder,String SMS_URL,String CompanyName,
                                    String CompanyAllowCancel,String CompanySMTPMailID,String CompanySMTPPassword,
                                    String CompanySMTPPort,String SmtpEnableSsl,String SmtpServer,String companynumber,
                                    String CompanyLogo,String CompanyAddress) {
        SharedPreferences shp = getsharedpreference(context);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("CompanyId", companyid);
        editor.putString("ImageStyle", style);
        editor.putString("DeliveryDate",date);
        editor.putString("SMS",SMS);
        editor.putString("SendEmailOnOrder",SendEmailOnOrder);
        editor.putString("SMS_URL",SMS_URL);
        editor.putString("CompanyName",CompanyName);
        editor.putString("CompanyAllowCancel",CompanyAllowCancel);
        editor.putString("CompanySMTPMailID",CompanySMTPMailID);
        editor.putString("CompanySMTPPassword",CompanySMTPPassword);
        editor.putString("CompanySMTPPort",CompanySMTPPort);
        editor.putString("SmtpEnableSsl",SmtpEnableSsl);
        editor.putString("SmtpServer",SmtpServer);
        editor.putString("CompanyMobile",companynumber);
        editor.putString("CompanyLogo",CompanyLogo);
        editor.putString("CompanyAddress",CompanyAddress);
        editor.commit();
    }


    /**
     * Discount reads this in onCreate and passes it to its product request; an empty result there
     * means putcompanyid has not run yet.
     */
    public static String getcompanyid(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("CompanyId", "");
    }

    public static String getimagedisplaystyle(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("ImageStyle", "");
    }

    public static String getshowdeliverydate(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("DeliveryDate", "");
    }

    public static String getsms(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("SMS", "");
    }

    public static String getsendemailonorder(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("SendEmailOnOrder", "");
    }

    public static String getsmsurl(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("SMS_URL", "");
    }
    public static String getcompanyname(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("CompanyName", "");
    }
    public static String getallowcancel(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("CompanyAllowCancel", "");
    }
    /**
     * The SMTP getters return the stored strings as they are, port and SSL flag included; callers
     * must parse them, and "" means the value was never set.
     */
    public static String smtpemailid(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("CompanySMTPMailID", "");
    }
    public static String smtppass(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("CompanySMTPPassword", "");
    }
    public static String smtpport(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("CompanySMTPPort", "");
    }
    public static String smtpssl(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("SmtpEnableSsl", "");
    }
    public static String smtpserver(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("SmtpServer", "");
    }
    public static String getcompanynumber(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("CompanyMobile", "");
    }

    public static String getcompanylogo(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("CompanyLogo", "");
    }
    public static String getcompanyaddress(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("CompanyAddress", "");
    }



    /**
     * The pincode list is stored as a single string and read back with the same "" default.
     */
    public static void putpincodelist(Context context, String pincodelist) {
        SharedPreferences shp = getsharedpreference(context);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("Pincodelist", pincodelist);
        editor.commit();
    }

    public static String getpincodelist(Context context) {
        SharedPreferences shp = getsharedpreference(context);
        return shp.getString("Pincodelist", "");
    }

}
