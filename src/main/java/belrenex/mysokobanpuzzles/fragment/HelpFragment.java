/*
 * Builds the help screen, sets its text's font from a bundled asset and sends its back button
 * through the activity's back handling.
 */
package belrenex.mysokobanpuzzles.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import belrenex.mysokobanpuzzles.R;

/**
 * Help screen: tells how to play, and its back button returns to the menu.
 */
public class HelpFragment extends BaseFragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        Button backButton = view.findViewById(R.id.back);
        TextView helpText = view.findViewById(R.id.helpText);
        // The font is loaded from assets each time the view is created.
        helpText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Noteworthy-Bold.ttf"));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Going through the activity rather than popping the fragment directly keeps the
                // isBackButtonActive check, so this button does nothing while a menu transition
                // runs.
                getRootActivity().onBackPressed();
            }
        });
        return view;
    }
}
