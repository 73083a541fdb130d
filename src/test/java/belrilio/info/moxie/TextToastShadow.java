/*
 * Stands in for Toast.makeText under Robolectric, so that each text toast carries a view. The
 * toast is first built by ShadowToast.makeText. It is then given a LinearLayout holding one
 * TextView with the same text, so code that reads the toast's view finds its text there.
 */
package belrilio.info.moxie;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** A phone's text toast below target SDK 30: its view is a LinearLayout holding the TextView. */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout layout = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        toast.setView(layout);
        return toast;
    }
}
