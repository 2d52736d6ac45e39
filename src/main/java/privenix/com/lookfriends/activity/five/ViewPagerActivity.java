/*
 * Shows swipeable full-screen images from URLs passed in the intent. onCreate reads the array
 * once. A PagerAdapter then makes one ImageView per page, has Glide load that page's URL into it,
 * and removes the view when the pager drops the page.
 */
package privenix.com.lookfriends.activity.five;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.base.BaseActivity;

/**
 * Full-screen photo pager over the URLs of the "image" String[] extra, starting at the first.
 */
public class ViewPagerActivity extends BaseActivity {

    private String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        urls = getIntent().getStringArrayExtra("image");
        // A missing extra becomes an empty array, so getCount returns 0 and the pager shows no
        // pages.
        if (urls == null) {
            urls = new String[0];
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a view matches
                // only its own key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ViewPagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide loads the image asynchronously, so the view is added to the pager empty
                // and filled when the image arrives.
                Glide.with(ViewPagerActivity.this).load(urls[position]).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key is the ImageView made for this page, so removing it undoes the addView
                // in instantiateItem.
                container.removeView((View) object);
            }
        });
    }
}
