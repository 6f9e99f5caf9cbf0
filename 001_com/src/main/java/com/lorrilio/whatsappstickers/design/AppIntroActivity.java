/*
 * Runs the intro pager. A FragmentPagerAdapter makes one SampleSlide per layout in SLIDES. Swiping
 * and the Next button both go through updateControls, so the counter and the button label follow
 * the current page. Skip, and Next on the last page, finish the activity, and each tap plays the
 * button sound first.
 */
package com.lorrilio.whatsappstickers.design;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.fragment.SampleSlide;
import com.lorrilio.whatsappstickers.utils.AppUtils;

/**
 * "How to use" intro: the usage slides (SampleSlide, one layout each) in a ViewPager. Skip closes
 * it at once; Next pages on and becomes Done on the last slide, which closes it.
 */
public class AppIntroActivity extends AppCompatActivity {

    /**
     * The array order is the slide order; adding a layout also raises the count in the indicator
     * and moves the Done label to the new last page.
     */
    private static final int[] SLIDES = {
            R.layout.intro_slide_1,
            R.layout.intro_slide_2,
            R.layout.intro_slide_3,
            R.layout.intro_slide_4
    };

    ViewPager pager;
    TextView nextButton;
    TextView pageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);

        pager = findViewById(R.id.intro_pager);
        nextButton = findViewById(R.id.intro_next);
        pageIndicator = findViewById(R.id.intro_indicator);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible slide is resumed; the
        // neighbouring slides held by the pager stay at a lower lifecycle state.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return SampleSlide.newInstance(SLIDES[position]);
            }

            @Override
            public int getCount() {
                return SLIDES.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateControls(position);
            }
        });
        findViewById(R.id.intro_skip).setOnClickListener(this::onSkipClicked);
        nextButton.setOnClickListener(this::onNextClicked);
        // onPageSelected does not fire for the first page, so the controls are set by hand here;
        // with four slides this shows "1 / 4" and Next.
        updateControls(0);
    }

    private void updateControls(int position) {
        pageIndicator.setText((position + 1) + " / " + SLIDES.length);
        // Only the last position gets Done: with four slides, position 3 shows "4 / 4" and Done.
        nextButton.setText(position == SLIDES.length - 1 ? R.string.intro_done : R.string.intro_next);
    }

    private void onSkipClicked(View v) {
        AppUtils.playSound(this, R.raw.button_tap);
        finish();
    }

    private void onNextClicked(View v) {
        AppUtils.playSound(this, R.raw.button_tap);
        // On pages 0 to 2 this moves one page forward, which calls updateControls through
        // onPageSelected; on the last page it closes the intro.
        if (pager.getCurrentItem() < SLIDES.length - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            finish();
        }
    }
}
