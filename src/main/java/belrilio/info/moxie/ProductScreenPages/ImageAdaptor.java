/*
 * Pages through an array of image URLs in a ViewPager. Each page is a new ImageView that Picasso
 * fills, and that view is also the key the pager hands back.
 */
package belrilio.info.moxie.ProductScreenPages;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import belrilio.info.moxie.R;

import com.squareup.picasso.Picasso;

public class ImageAdaptor extends PagerAdapter {
    Context context;
    String[] images;

    public ImageAdaptor(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null array would throw here, so callers must pass an array, even an empty one.
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity test is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // Picasso loads the URL asynchronously; the placeholder shows while it loads and stays if
        // the load fails.
        Picasso.with(context).load(images[position]).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view added in instantiateItem, so the cast back to View always holds.
        container.removeView((View) object);
    }
}
