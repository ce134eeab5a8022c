package com.welroto.ui.fragment;

import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netfi.delivery.courier.R;

/**
 * This class represents the fragment that is shown on the onboarding screen
 */
public class IntroFragment extends Fragment {

    /**
     * Reference to the subtitle TextView
     */
    @BindView (R.id.txtview_intro_text)
    TextView textView;
    /**
     * Reference to the title TextView
     */
    @BindView(R.id.tv_intro_title)
    TextView titleView;
    /**
     * Reference to the main image
     */
    @BindView(R.id.imgview_intro_picture)
    ImageView imageView;

    /**
     * Returns a color from the argument
     * @param  argument key of the color argument
     * @return          int representation of the requested color
     */
    private int getColorFromArgument(String argument) {
        // A missing key yields 0, which is never a valid resource id. Both factories always store
        // the background key, so instances they create have it.
        int resourceInt = getArguments().getInt(argument, 0);
        return getResources().getColor(resourceInt);
    }

    /**
     * Sets up up the current view
     * @param view current view
     */
    private void setupView(View view) {
        //Set the texts
        setTexts();
        //Change the background
        setBackground(view);
        //Set a new picture
        setImage();
    }

    /**
     * Change the background of the view to the respective color
     * @param view current view
     */
    private void setBackground(View view) {
        // The argument holds a color resource id, not a color value, so it is resolved here.
        int backgroundColor = getColorFromArgument("argumentBackgroundColorRes");
        view.setBackgroundColor(backgroundColor);
    }

    /**
     * Change the visible image shown in the view
     */
    private void setImage() {
        // Read without a default, so a missing key gives 0.
        int imageResourceId = getArguments().getInt("argumentImageRes");
        imageView.setImageResource(imageResourceId);
    }

    /**
     * Sets the desired texts from the arguments in the given Views
     */
    private void setTexts() {
        // The "argumentTextRes" string goes to titleView and "argumentSubtitleRes" goes to
        // textView. An id of 0 means the key was never set, and that view keeps its layout
        // visibility and text.
        int textStringInt = getArguments().getInt("argumentTextRes", 0);
        int titleStringInt = getArguments().getInt("argumentSubtitleRes", 0);
        if(textStringInt != 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(textStringInt);
        }

        if(titleStringInt != 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(titleStringInt);
        }
    }

    /**
     * Creates a new IntroFragment with the given components
     * @param image_res           resource id of the image in this fragment
     * @param background_color_res resource id of the background color of the fragment
     * @return                    new instance of a fragment with the given arguments
     */
    public static IntroFragment newInstance(int image_res, int background_color_res) {
        // These key strings must match the ones read in setBackground and setImage.
        Bundle args = new Bundle();
        args.putInt("argumentImageRes", image_res);
        args.putInt("argumentBackgroundColorRes", background_color_res);
        IntroFragment fragment = new IntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a new IntroFragment with the given components
     * @param imageResource           resource id of the image in this fragment
     * @param background_color_res resource id of the background color of the fragment
     * @param textResource            resource id of the text in this fragment
     * @param text_color_res          resource id of a textcolor in this fragment
     * @param title_res    resource id of the title in this fragment
     * @return                    new instance fo a fragment with the given arguments
     */
    public static IntroFragment newInstanceWithText(int imageResource, int background_color_res, int textResource, int text_color_res, int title_res) {
        // Starts from the base arguments and adds the text keys to the same bundle, so all values
        // travel together.
        IntroFragment fragment = newInstance(imageResource, background_color_res);

        Bundle args = fragment.getArguments();
        args.putInt("argumentTextRes", textResource);
        args.putInt("argumentTextColorRes", text_color_res);
        args.putInt("argumentSubtitleRes", title_res);
        return fragment;
    }

    /**
     * This part is responsible for every layout-related task such as inflating and setting up the view
     * @param inflater           inflater used for inflating the fragment
     * @param container          container for inflating the fragment
     * @param savedInstanceState savedinstance from earlier saves
     * @return                   view for this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        ButterKnife.bind(this, view);

        // Registered before setupView and fired on later layout passes, after the texts have been
        // set.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the text view reaches the bottom of the layout, scale the text so it fits its height
                if(bottom>0) {
                    // Only when textView's bottom edge meets the root's measured height, that is
                    // when the text reaches the bottom of the layout.
                    if(textView.getBottom()==v.getMeasuredHeight()) {
                        // Measures the current text at the view's width with a copy of its paint,
                        // so measuring leaves the view's own paint untouched.
                        StaticLayout l = new StaticLayout(textView.getText(), new TextPaint(textView.getPaint()), textView.getWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, true);
                        // Example: a view 300px tall whose text lays out to 400px gives a scale of
                        // 0.75, so a 40px size becomes 30px. Line breaks shift with the size, so
                        // the fit is approximate.
                        final float scale = ((float)textView.getHeight())/((float)l.getHeight());
                        // Changing the size triggers another layout pass, so this listener runs
                        // again.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
                    }
                }
            }
        });
        //Setup the view
        setupView(view);
        return view;
    }
}
