package com.renlano.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One quiz page per layout id. Each page is appended to the pager as it is created; ViewPager
 * creates pages from the current one onward, so with page 0 current and every page kept alive,
 * the pager's child at index i is page i.
 */
public class QuizPagerAdapter extends PagerAdapter {

    private Context mContext;
    private int[] mLayouts;

    public QuizPagerAdapter(Context context, int[] layouts) {
        mContext = context;
        // The array is kept as given. Page count and layouts follow its contents.
        mLayouts = layouts;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false, so inflate returns the page itself, which is then added by hand.
        View page = LayoutInflater.from(mContext).inflate(mLayouts[position], container, false);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem, so this removes exactly what
        // was added.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mLayouts.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page view is its own key object.
        return view == object;
    }
}
