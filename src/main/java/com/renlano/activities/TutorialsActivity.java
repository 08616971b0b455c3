/*
 * Picks a title and a string array by process type, and the pager adapter builds one page per
 * string showing that title and text. The Next button and swipes both change the current page, and
 * both run updateButton, so the label reads Done on the last page.
 */
package com.renlano.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.constants.AppConstants;
import com.renlano.databinding.ActivityTutorialsBinding;
import com.renlano.databinding.LytTutorialBinding;

/**
 * Shows the tutorial of one program (the PROCESS_TYPE extra) as pages; the button turns the pages
 * and closes the screen after the last one.
 */
public class TutorialsActivity extends BaseActivity {

    private ActivityTutorialsBinding binding;
    private String[] pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tutorials);
        final String processType = getIntent().getStringExtra(AppConstants.Bundle.PROCESS_TYPE);
        final String title;
        // Any process type other than power nap or sleep tracking shows the sleep retraining
        // tutorial.
        switch (processType) {
            case AppConstants.ProcessType.POWER_NAP:
                title = getString(R.string.power_nap);
                pages = getResources().getStringArray(R.array.tutorial_power_nap);
                break;
            case AppConstants.ProcessType.SLEEP_TRACKING:
                title = getString(R.string.sleep_tracking);
                pages = getResources().getStringArray(R.array.tutorial_sleep_tracking);
                break;
            case AppConstants.ProcessType.SLEEP_RETRAINING:
            default:
                title = getString(R.string.sleep_retraining);
                pages = getResources().getStringArray(R.array.tutorial_sleep_retraining);
                break;
        }
        setTitle(title);
        binding.tutorialPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page's root view as its key, so the key and the view
                // are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inflated unattached and added by hand, because the pager adapter
                // must add each page to the container itself.
                LytTutorialBinding page = LytTutorialBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
                page.tutorialTitle.setText(title);
                page.tutorialText.setText(pages[position]);
                container.addView(page.getRoot());
                return page.getRoot();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        binding.tutorialPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Keeps the label right when the user swipes instead of tapping the button.
            @Override
            public void onPageSelected(int position) {
                updateButton();
            }
        });
        binding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = binding.tutorialPager.getCurrentItem();
                // With three pages, the button moves on one page from page 0 or 1. On page 2, 3 is
                // not less than 3, so the screen closes.
                if (current + 1 < pages.length) {
                    binding.tutorialPager.setCurrentItem(current + 1);
                } else {
                    finish();
                }
            }
        });
        // Sets the label for the first page; with a single page it reads Done at once.
        updateButton();
    }

    private void updateButton() {
        // With three pages, only index 2 is last. An empty array gives -1, so the label stays
        // Next, and a tap closes the screen.
        boolean last = binding.tutorialPager.getCurrentItem() == pages.length - 1;
        binding.btnNext.setText(last ? R.string.done : R.string.next);
    }
}
