/*
 * Shows the address and phone number that Const returns, in the shared typeface, and makes two
 * views launch other apps. Tapping the number opens the dialer with it, and tapping the image
 * opens a maps search for the displayed address. Pressing back lets the activity close and then
 * starts HomePage.
 */
package belrilio.info.moxie.AboutUs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.HomeScreenPages.HomePage;
import belrilio.info.moxie.R;

public class About extends AppCompatActivity {
    TextView addresslabel,address,contactlabel,contact;
    ImageView img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setTitle("About Us");
        // Removes all StrictMode thread checks for the main thread, so disk or network work on it
        // is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
                permitAll().build();
        StrictMode.setThreadPolicy(policy);

        addresslabel= (TextView) findViewById(R.id.addresslabel);
        address= (TextView) findViewById(R.id.address);
        contactlabel= (TextView) findViewById(R.id.contactlabel);
        contact= (TextView) findViewById(R.id.contact);
        img= (ImageView) findViewById(R.id.imageView1);
        contact.setText(Const.getcompanynumber(About.this));
        address.setText(Const.getcompanyaddress(About.this));

        contact.setTextColor(Color.BLUE);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dialIntent=new Intent(Intent.ACTION_DIAL);
                // The dialer gets the number exactly as displayed, so whatever text Const supplied
                // becomes the tel: target without any reformatting.
                dialIntent.setData(Uri.parse("tel:"+contact.getText().toString()));
                startActivity(dialIntent);
            }
        });

        Typeface typeface = Const.gettypeface(About.this);
        // The bold custom typeface is applied only on API 21 and up; older devices keep the
        // layout's default fonts.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            addresslabel.setTypeface(typeface, Typeface.BOLD);
            address.setTypeface(typeface,Typeface.BOLD);
            contactlabel.setTypeface(typeface,Typeface.BOLD);
            contact.setTypeface(typeface, Typeface.BOLD);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_location=address.getText().toString();
                // Uri.encode escapes spaces and punctuation in the address so that it can sit in
                // the q query parameter of the maps search URL.
                String map = "http://maps.google.co.in/maps?q=" + Uri.encode(str_location);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
                startActivity(i);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super closes this screen, HomePage is started explicitly instead of returning to
        // whatever was beneath it.
        startActivity(new Intent(About.this,HomePage.class));
    }
}
