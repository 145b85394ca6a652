/*
 * Shows the settings screen: two switches that read and write the control mode and the speed in
 * the root activity's preferences, a back button and an ad. Each switch is set from the stored
 * value before its listener is attached, so setting the starting state never writes back to
 * preferences.
 */
package belrenex.mysokobanpuzzles.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import belrenex.mysokobanpuzzles.R;
import belrenex.mysokobanpuzzles.helpers.Constants;

public class SettingsFragment extends BaseFragment {
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        Button backButton = view.findViewById(R.id.back);
        Switch controlSwitch = view.findViewById(R.id.controlSwitch);
        Switch speedSwitch = view.findViewById(R.id.speedSwitch);
        TextView settingsbaslik = view.findViewById(R.id.settingsBaslik);
        TextView touch = view.findViewById(R.id.touch);
        TextView fast = view.findViewById(R.id.fast);
        TextView slow = view.findViewById(R.id.slow);
        TextView swipe = view.findViewById(R.id.swipe);
        TextView controlText = view.findViewById(R.id.controlText);
        TextView speedText = view.findViewById(R.id.speedText);
        NativeExpressAdView mAdView = view.findViewById(R.id.adView);
        // A new ad is requested each time the view is created.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Goes through the activity's back handling, the same path as the device back key.
                getRootActivity().onBackPressed();
            }
        });
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Noteworthy-Bold.ttf");
        settingsbaslik.setTypeface(tf);
        controlText.setTypeface(tf);
        swipe.setTypeface(tf);
        touch.setTypeface(tf);
        slow.setTypeface(tf);
        fast.setTypeface(tf);
        speedText.setTypeface(tf);
        // Any stored control other than Constants.Touch shows the switch checked.
        if (getRootActivity().getPreferences().getControl() == Constants.Touch) {
            controlSwitch.setChecked(false);
        } else {
            controlSwitch.setChecked(true);
        }
        // Likewise, any stored speed other than Constants.Slow shows the switch checked.
        if (getRootActivity().getPreferences().getSpeed() == Constants.Slow) {
            speedSwitch.setChecked(false);
        } else {
            speedSwitch.setChecked(true);
        }
        // Attached only after setChecked above, so the starting state does not trigger a write.
        controlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores Constants.Swipe and unchecked stores Constants.Touch, the same
                // mapping that was used to read the value.
                if (isChecked) {
                    getRootActivity().getPreferences().setControl(Constants.Swipe);
                } else {
                    getRootActivity().getPreferences().setControl(Constants.Touch);
                }
            }
        });
        speedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getRootActivity().getPreferences().setSpeed(Constants.Fast);
                } else {
                    getRootActivity().getPreferences().setSpeed(Constants.Slow);
                }
            }
        });
        return view;
    }
}
