/*
 * Inflates a single TextView and sets it to the entry of R.array.intro_texts at the index passed
 * to newInstance.
 */
package eg.com.theplanet.shishasquare.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.utility.Constants;

/**
 * One intro page, showing the text of its page number.
 */
public class IntroPlaceholderFragment extends Fragment {

    /**
     * The number is kept in the arguments bundle, which the system restores with the fragment, so
     * it survives re-creation where a plain field would not.
     */
    public static IntroPlaceholderFragment newInstance(int sectionNumber) {
        IntroPlaceholderFragment fragment = new IntroPlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt(Constants.ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = (TextView) inflater.inflate(R.layout.fragment_intro, container, false);
        // The section number is used as a zero-based index, so it must be below the array's
        // length.
        textView.setText(getResources().getStringArray(R.array.intro_texts)[getArguments().getInt(Constants.ARG_SECTION_NUMBER)]);
        return textView;
    }
}
