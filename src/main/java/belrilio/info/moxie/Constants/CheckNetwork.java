/*
 * Static helpers that report whether an active network is connected and show a plain alert when it
 * is not.
 */
package belrilio.info.moxie.Constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

public class CheckNetwork {

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null test
        // short-circuits before isConnected is called.
        return info != null && info.isConnected();
    }

    public static void NoInternetAlert(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("No Internet Connection");
        alertDialog.setMessage("Please check your internet connection and try again.");
        // A null listener means OK just closes the dialog.
        alertDialog.setPositiveButton("OK", null);
        alertDialog.show();
    }
}
