/*
 * Shows the bill-details screen; the activity only inflates its layout in onCreate and adds no
 * behaviour of its own.
 */
package belrilio.info.moxie.ReportScreenPages;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import belrilio.info.moxie.R;

public class Billdetails extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billdetails);
    }
}
