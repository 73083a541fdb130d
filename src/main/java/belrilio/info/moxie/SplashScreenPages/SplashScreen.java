/*
 * Splash activity that checks the app version and shop status before opening the home page.
 * onCreate clears the cart and sends the first check, onResume starts a 30-second timer that
 * repeats it, and onPause and onStop cancel that timer. The presenter calls back into the
 * SplashView methods here: success stores the settings and then shows the holiday or closed dialog
 * or schedules a 3-second hand-off to HomePage, alertmsg blocks on an update prompt, and errors
 * relaunch the activity. The status flag, timer, handler and saved request are shared between
 * these callbacks and the lifecycle methods.
 */
package belrilio.info.moxie.SplashScreenPages;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.moxie.Constants.AppSingleton;
import belrilio.info.moxie.Constants.CheckNetwork;
import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.HomeScreenPages.HomePage;
import belrilio.info.moxie.R;

import com.android.volley.toolbox.JsonObjectRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends AppCompatActivity implements SplashView {
    /**
     * Empty until the first timer tick; recheckversion uses it to skip that tick, because onCreate
     * has already sent a check.
     */
    String status="";
    Timer autoUpdate;
    Typeface typeface;
    /**
     * One reusable, non-cancelable dialog for the holiday and closed messages; it closes through
     * its exit button or the next recheck.
     */
    Dialog dialog;
    TextView alert, exit,reason,msgtwo;
    ProgressDialog pDialog;
    String version;
    SplashPresenterImpl splashPresenter;
    Handler handler = new Handler();
    JsonObjectRequest versionrequest;

    ///splash timeout
    public static int TIME_OUT = 3000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        splashPresenter=new SplashPresenterImpl(this);
        dialog = new Dialog(this,
                android.R.style.ThemeOverlay_Material_Dialog_Alert);
        dialog.setContentView(R.layout.splashdialog);
        dialog.setCancelable(false);

        reason = (TextView) dialog.findViewById(R.id.hoildayreason);
        alert = (TextView) dialog.findViewById(R.id.alert);
        exit = (TextView) dialog.findViewById(R.id.exit);
        msgtwo = (TextView) dialog.findViewById(R.id.msgtwo);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alert.setTypeface(typeface);
            reason.setTypeface(typeface);
            exit.setTypeface(typeface);
            msgtwo.setTypeface(typeface);
        }
        // The request is asynchronous, so the cart is cleared before any response can arrive.
        getversion();

        //clear cart items
        Const.clearcart(SplashScreen.this);

    }

    private void getversion() {
        PackageInfo pInfo = null;
        try {
            // If the app's own package is not found, version stays null and no check is sent.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;



            // With no network no request is made; recheckversion tries again every 30 seconds.
            if(CheckNetwork.isInternetAvailable(this)) //returns true if internet available
            {
                splashPresenter.checkversion(version);
            }
            else
            {
                CheckNetwork.NoInternetAlert(SplashScreen.this);
            }




        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments are positional: imagestyle receives APP_Visible_Type, deliverydate APP_Order_Type
     * and companynumber CompanyMobile. Settings are stored first, then a holiday takes priority
     * over a closed shop, and only when neither applies does the screen move on.
     */
    @Override
    public void success(String companyid,String imagestyle,String deliverydate,String fromtime,String totime,String holiday,String holidayreson,String shop,String SMS,String SendEmailOnOrder,String SMS_URL,String CompanyName,String CompanyAllowCancel,String CompanySMTPMailID,String CompanySMTPPassword,String CompanySMTPPort,String SmtpEnableSsl,String SmtpServer,String companynumber,String CompanyLogo,String CompanyAddress) {
        // Maps the display style to a one-letter code, "N", "S" or "L"; any other text stores no
        // settings.
        if (imagestyle.equals("App with Out Images")){
            Const.putcompanyid(SplashScreen.this, companyid,"N",deliverydate,SMS,SendEmailOnOrder,SMS_URL,CompanyName,CompanyAllowCancel,CompanySMTPMailID,CompanySMTPPassword,CompanySMTPPort,SmtpEnableSsl,SmtpServer,companynumber,CompanyLogo,CompanyAddress);

        }else if (imagestyle.equals("App with Small Images")){
            Const.putcompanyid(SplashScreen.this, companyid,"S",deliverydate,SMS,SendEmailOnOrder,SMS_URL,CompanyName,CompanyAllowCancel,CompanySMTPMailID,CompanySMTPPassword,CompanySMTPPort,SmtpEnableSsl,SmtpServer,companynumber,CompanyLogo,CompanyAddress);

        }
        else if (imagestyle.equals("App with Large Images")){
            Const.putcompanyid(SplashScreen.this, companyid,"L",deliverydate,SMS,SendEmailOnOrder,SMS_URL,CompanyName,CompanyAllowCancel,CompanySMTPMailID,CompanySMTPPassword,CompanySMTPPort,SmtpEnableSsl,SmtpServer,companynumber,CompanyLogo,CompanyAddress);

        }

        if (holiday.equals("Yes")){
            reason.setText(holidayreson);
            // The second line is hidden because a holiday has no closing time to show.
            msgtwo.setVisibility(View.GONE);

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finishAffinity closes this activity and any below it in the task.
                    finishAffinity();
                }
            });

            dialog.show();
        } else if (shop.equals("Closed")){

            // time() turns 24-hour values into 12-hour text, e.g. "09:00:00" gives "Shop Opens at
            // 9:00 am".
            reason.setText("Shop Opens at "+time(fromtime));
            msgtwo.setText("Closes at "+time(totime));

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishAffinity();
                }
            });
            dialog.show();

        }else {
            // Waits TIME_OUT (3000 ms) before the hand-off, and stops the timer inside so no
            // further check fires once HomePage starts.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    //cancel the timer
                    autoUpdate.cancel();
                    autoUpdate.purge();

                    // This method will be executed once the timer is over
                    Intent i = new Intent(SplashScreen.this, HomePage.class);
                    startActivity(i);
                    // finish removes the splash from the back stack, so going back from HomePage
                    // does not return here.
                    finish();
                }
            }, TIME_OUT);

        }
    }

    @Override
    public void alertmsg() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashScreen.this);
        alertDialog.setTitle("Update");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("A New Update of the App is Available. Please Update to Continue!");
        alertDialog.setPositiveButton("Playstore",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving for the store pauses this activity; on return the first timer
                        // tick rechecks at once because status is already "1", so the prompt
                        // reappears until the app is updated.
                        String url = "https://play.google.com/store/apps/details?id=belrilio.info.moxie";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });
        alertDialog.show();

    }

    @Override
    public void norecords(String msg) {
        Toast.makeText(SplashScreen.this,"No records Found", Toast.LENGTH_SHORT).show();
    }

    /**
     * Relaunches the splash with its original intent; the new instance repeats onCreate, including
     * a fresh version check.
     */
    @Override
    public void errorresponse() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public void showprogress() {
        // A single ProgressDialog is created lazily and reused for every check.
        if (pDialog == null) {
            pDialog = new ProgressDialog(SplashScreen.this);
            pDialog.setMessage("Checking for updates...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();

    }

    @Override
    public void dismissprogress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String REQUEST_TAG) {
        // Only the most recent request is kept, for onStop to cancel.
        versionrequest = jsonObjectRequest;
        AppSingleton.getInstance(this).
                addToRequestQueue(jsonObjectRequest, REQUEST_TAG);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A cancelled java.util.Timer cannot be scheduled again, so each resume builds a new one:
        // first tick at once, then every 30000 ms.
        autoUpdate = new Timer();
        autoUpdate.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread; the recheck touches dialogs, so it
                // moves to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {

                        recheckversion();

                    }
                });
            }
        }, 0, 30000); // updates each 30 secs

    }
    /**
     * Reformats "HH:mm:ss" into lower-case 12-hour text, e.g. "14:30:00" gives "2:30 pm" in an
     * English locale.
     */
    public String time(String t){
        DateFormat f1 = new SimpleDateFormat("HH:mm:ss");
        Date d = null;
        try {
            d = f1.parse(t);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat f2 = new SimpleDateFormat("h:mm a");
        return f2.format(d).toLowerCase();
    }
    private void recheckversion() {
        Log.e("refres","now");
        // Hides the holiday or closed dialog before each check; if the shop is still blocked,
        // success shows it again with fresh text.
        dialog.dismiss();


        // Only the very first tick is skipped; a first tick after a later resume finds status
        // already "1" and checks straight away.
        if(status.equals("1")) {


            if (CheckNetwork.isInternetAvailable(SplashScreen.this)) //returns true if internet available
            {
                splashPresenter.checkversion(version);
            } else {
                CheckNetwork.NoInternetAlert(SplashScreen.this);
            }

        }
        status="1";



    }

    @Override
    protected void onPause() {
        super.onPause();
        autoUpdate.cancel();
        autoUpdate.purge();
        Log.e("pause","pause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        autoUpdate.cancel();
        autoUpdate.purge();
        // leaving the splash drops its pending check and the home page it would open; the timer checks again on resume
        handler.removeCallbacksAndMessages(null);
        // Null when no request was ever queued, e.g. when there was no network in onCreate.
        if (versionrequest != null) {
            versionrequest.cancel();
        }
        Log.e("stop","stop");
    }

}
