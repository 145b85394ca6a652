/*
 * Asks the root activity to load MenuFragment as soon as this view is created, and returns the
 * splash layout in the meantime.
 */
package belrenex.mysokobanpuzzles.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import belrenex.mysokobanpuzzles.R;

public class SplashFragment extends BaseFragment{
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getRootActivity().loadFragment(new MenuFragment());

        View view = inflater.inflate(R.layout.fragment_splash, container, false);

        return view;
    }
}
