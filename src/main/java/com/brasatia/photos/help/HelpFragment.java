/*
 * Shows the help texts as swipeable pages. onCreateView inflates a ViewPager and gives it an
 * adapter over the string array, which is read once. Each page is a plain TextView built in code
 * when the pager asks for it and removed again when the pager drops it. An empty array gives a
 * pager with no pages.
 */
package com.brasatia.photos.help;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brasatia.photos.R;

/**
 * The help slides: one page for each text of R.array.help_slides, swiped in a ViewPager.
 */
public class HelpFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.fragment_help, container, false);
        final String[] slides = getResources().getStringArray(R.array.help_slides);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so comparing by
                // identity is the whole test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pages, int position) {
                TextView page = new TextView(pages.getContext());
                page.setGravity(Gravity.CENTER);
                // Padding is given in pixels and the text size in sp, as these two setters take
                // them.
                page.setPadding(48, 48, 48, 48);
                page.setTextSize(20);
                page.setText(slides[position]);
                pages.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup pages, int position, Object object) {
                pages.removeView((View) object);
            }
        });
        return pager;
    }
}
