/*
 * One onboarding slide. onCreate reads the image, title resource, step and page count from the
 * fragment arguments, and onCreateView shows them, with the position as text such as "3/10". The
 * arguments are expected to come from OnboardingPagerFragment.createSlide, whose keys match the
 * ones read here.
 */
package com.welroto.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netfi.delivery.courier.R;

public class OnboardingPageFragment extends Fragment {

    private ImageView imageView;
    private TextView titleView;
    private TextView descriptionView;
    private int imageRes;
    private int titleRes;
    private int step;
    private int totalPages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays 0, and the title cannot be loaded from resource 0,
        // so the arguments must always be set.
        if (getArguments() != null) {
            titleRes = getArguments().getInt("argumentTextRes", 0);
            imageRes = getArguments().getInt("argumentImageRes", 0);
            step = getArguments().getInt("argumentStep", 0);
            totalPages = getArguments().getInt("argumentTotalPages", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instruction, container, false);

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {}
        });

        titleView = view.findViewById(R.id.tv_intro_title1);
        descriptionView = view.findViewById(R.id.txtview_intro_text);
        imageView = view.findViewById(R.id.imgview_intro_picture);

        titleView.setText(titleRes);
        imageView.setImageResource(imageRes);
        // Step and total are ints joined around "/", giving "2/3" for step 2 of a three-page set.
        descriptionView.setText(step + "/" + totalPages);

        return view;
    }
}
