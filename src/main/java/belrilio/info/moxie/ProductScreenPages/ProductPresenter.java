/*
 * Declares calls that load one category's product list or the home data.
 */
package belrilio.info.moxie.ProductScreenPages;

import android.content.Context;

public interface ProductPresenter {

    void getproductlist( String categoryid, Context context,String companyid);
    void gethome(Context context,String companyid);

}
