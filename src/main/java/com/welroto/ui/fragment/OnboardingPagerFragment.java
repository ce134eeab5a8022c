/*
 * Hosts a swipeable set of onboarding slides chosen by the "listType" argument: "start" gives
 * three slides, "order" two and "work" ten. Each slide is an OnboardingPageFragment built by
 * createSlide with its image, title, 1-based step and total. A FragmentStatePagerAdapter on the
 * child fragment manager serves these prebuilt instances to the ViewPager. The toolbar's
 * navigation button calls onBack on the host, which must implement PagerListener because onAttach
 * casts the context to it.
 */
package com.welroto.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

import java.util.LinkedList;

public class OnboardingPagerFragment extends Fragment {

    PagerListener listener;

    private ViewPager viewPager;
    private ButtonToolbar toolbar;

    private LinkedList<Fragment> slides;
    private FragmentStatePagerAdapter pagerAdapter;
    private String listType;

    public interface PagerListener {
        void onBack();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PagerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_intro_pager,
                container, false
        );

        // The slide list survives view re-creation, so it is cleared before refilling; otherwise a
        // second onCreateView would append a duplicate set.
        if (slides == null) {
            slides = new LinkedList<>();
        }
        slides.clear();

        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getString("listType");
        }

        // A switch on a null String throws, so "listType" must be present. An unrecognised value
        // leaves slides empty, and the pager shows no pages.
        switch (listType) {
            case ("start"):
                addStartSlides();
                break;
            case ("order"):
                addOrderSlides();
                break;
            case ("work"):
                addWorkSlides();
                break;
        }

        viewPager = view.findViewById(R.id.view_pager_intro_slides);
        // getItem hands back the slide already built for that position rather than a new fragment,
        // and getCount follows the list size.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);

        toolbar = view.findViewById(R.id.toolbar_pager);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        return view;
    }

    private void onNavigationClick(View view) {
       listener.onBack();
    }

    /**
     * These argument keys are the ones OnboardingPageFragment reads in onCreate. position is the
     * 1-based step shown to the user, and count is the total it is shown against.
     */
    private OnboardingPageFragment createSlide(int imageResId, int textResId, int position, int count) {
        OnboardingPageFragment slide = new OnboardingPageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("argumentImageRes", imageResId);
        arguments.putInt("argumentTextRes", textResId);
        arguments.putInt("argumentStep", position);
        arguments.putInt("argumentTotalPages", count);
        slide.setArguments(arguments);
        return slide;
    }

    /**
     * All ten work slides share the how_to_work title and differ only in image and step, 1 to 10
     * of 10.
     */
    private void addWorkSlides() {
        slides.add(createSlide(R.drawable.onboarding_10, R.string.how_to_work, 1, 10));
        slides.add(createSlide(R.drawable.onboarding_11, R.string.how_to_work, 2, 10));
        slides.add(createSlide(R.drawable.onboarding_12, R.string.how_to_work, 3, 10));
        slides.add(createSlide(R.drawable.onboarding_13, R.string.how_to_work, 4, 10));
        slides.add(createSlide(R.drawable.onboarding_14, R.string.how_to_work, 5, 10));
        slides.add(createSlide(R.drawable.onboarding_15, R.string.how_to_work, 6, 10));
        slides.add(createSlide(R.drawable.onboarding_16, R.string.how_to_work, 7, 10));
        slides.add(createSlide(R.drawable.onboarding_17, R.string.how_to_work, 8, 10));
        slides.add(createSlide(R.drawable.onboarding_18, R.string.how_to_work, 9, 10));
        slides.add(createSlide(R.drawable.onboarding_19, R.string.how_to_work, 10, 10));
    }

    private void addStartSlides() {
        slides.add(createSlide(R.drawable.onboarding_3, R.string.how_to_begin, 1, 3));
        slides.add(createSlide(R.drawable.onboarding_4, R.string.how_to_begin, 2, 3));
        slides.add(createSlide(R.drawable.onboarding_5, R.string.how_to_begin, 3, 3));
    }

    private void addOrderSlides() {
        slides.add(createSlide(R.drawable.onboarding_7, R.string.how_to_get_new_order, 1, 2));
        slides.add(createSlide(R.drawable.onboarding_8, R.string.how_to_get_new_order, 2, 2));
    }
}
