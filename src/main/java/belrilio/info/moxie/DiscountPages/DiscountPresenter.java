/*
 * Contract for loading a company's discount home data.
 */
package belrilio.info.moxie.DiscountPages;

import android.content.Context;

public interface DiscountPresenter {
    public void gethome(Context context, String CompanyID);
}
