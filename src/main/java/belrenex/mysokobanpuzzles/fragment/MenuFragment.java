/*
 * Builds the main menu, fades it in over two stages, and routes taps on its controls to the help,
 * settings and game fragments, a leaderboard popup, or sign-in calls on the root activity. The
 * animation methods share the animators list: fadeInAnim and fadeOutAnim append to it, and each
 * sequence clears it, queues its fades and hands the list to one AnimatorSet, so two sequences
 * must not be built at the same time. MainActivity.isBackButtonActive is switched off while a
 * transition plays and back on when it is done. When the back stack empties, enableButtons
 * restores the menu and, if comeFromLevel is set, runs newLevel to open the next game at once.
 */
package belrenex.mysokobanpuzzles.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.common.SignInButton;

import belrenex.mysokobanpuzzles.R;
import belrenex.mysokobanpuzzles.activity.MainActivity;
import belrenex.mysokobanpuzzles.helpers.Constants;

import java.util.ArrayList;

public class MenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Used both as the stage-two fade length and as the delay before the help and settings
     * fragments load, giving the click animation 200 ms to play first.
     */
    private static final int ANIMATION_DURATION = 200;
    private static final int CIRCLE_ANIMATION_DURATION = 350;
    /**
     * Shared queue for all sequences; because each sequence clears it first, a set only ever
     * contains the fades queued since its own clear.
     */
    ArrayList<Animator> animators;
    TextView get_ready;
    ImageButton help_button;
    ImageButton leaderboard_button;
    ImageView level_label;
    View mainView;
    TextView menu_level;
    TextView menu_start_text;
    ImageView menubaslik;
    ImageView menulogo;
    ImageView mill;
    ImageButton settings_button;
    SignInButton sign_in_button;
    TextView sign_out_button;
    ImageView start_alt_taraf;
    RelativeLayout start_button;
    Typeface start_font;
    ImageView yuvarlak1;
    ImageView yuvarlak2;
    ImageView yuvarlak3;
    ImageView yuvarlak4;
    /**
     * Created by createMenuItemsListener; onClickFunctions reads it, so if the order of those
     * calls were swapped the four menu buttons would be given null.
     */
    private View.OnClickListener menuItemListener;

    /**
     * Order matters: views are looked up before anything touches them, and the listener exists
     * before it is assigned. The typeface is set after enter_anim starts, which is harmless
     * because the fades only run on later frames.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.animators = new ArrayList<>();
        this.mainView = inflater.inflate(R.layout.fragment_menu, container, false);
        initComponents(this.mainView);
        createMenuItemsListener();
        onClickFunctions();
        enter_anim();
        // The level is read here for the first display and read again in enableButtons, since a
        // finished game may have raised it.
        this.menu_level.setText(String.valueOf(getRootActivity().getPreferences().getLevel()));
        // Kept in a field because showLeaderboardPopup reuses it for the popup's buttons.
        this.start_font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Noteworthy-Bold.ttf");
        this.menu_start_text.setTypeface(this.start_font);
        this.menu_level.setTypeface(this.start_font);
        this.get_ready.setTypeface(this.start_font);
        return this.mainView;
    }

    /**
     * Stage one plays six fades one after another at 350 ms each (setDuration on the set applies
     * to every child), so about 2100 ms. Back and the still unseen start button stay blocked
     * until stage two starts.
     */
    private void enter_anim() {
        MainActivity.isBackButtonActive = false;
        this.start_button.setClickable(false);
        // Drops fades left over from an earlier sequence so only the six below play.
        this.animators.clear();
        AnimatorSet animatorSet = new AnimatorSet();
        fadeInAnim(this.yuvarlak4);
        fadeInAnim(this.yuvarlak3);
        fadeInAnim(this.yuvarlak2);
        fadeInAnim(this.yuvarlak1);
        fadeInAnim(this.menulogo);
        fadeInAnim(this.menubaslik);
        // Play order is the order of queuing: yuvarlak4 first and menubaslik last.
        animatorSet.playSequentially(this.animators);
        animatorSet.setDuration(CIRCLE_ANIMATION_DURATION);
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            // Stage two fades the five controls in together over 200 ms. Back and start are
            // re-enabled when this set starts, not when it ends.
            public void onAnimationEnd(Animator animator) {
                // Stage one has ended, so the shared list can be cleared and refilled without
                // affecting it.
                MenuFragment.this.animators.clear();
                AnimatorSet animatorSet = new AnimatorSet();
                MenuFragment.this.fadeInAnim(MenuFragment.this.settings_button);
                MenuFragment.this.fadeInAnim(MenuFragment.this.help_button);
                MenuFragment.this.fadeInAnim(MenuFragment.this.leaderboard_button);
                MenuFragment.this.fadeInAnim(MenuFragment.this.start_button);
                MenuFragment.this.fadeInAnim(MenuFragment.this.start_alt_taraf);
                animatorSet.playTogether(MenuFragment.this.animators);
                animatorSet.setDuration(ANIMATION_DURATION);
                animatorSet.start();
                MenuFragment.this.start_button.setClickable(true);
                MainActivity.isBackButtonActive = true;
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Hides the menu controls instantly, then plays 18 fades in sequence at 175 ms each, about
     * 3150 ms. The four circles fade out, fade back in, level_label, menu_level and get_ready fade
     * in and then out, and the circles fade out again. Only then is GameFragment loaded.
     */
    private void exit_anim() {
        MainActivity.isBackButtonActive = false;
        this.animators.clear();
        AnimatorSet animatorSet = new AnimatorSet();
        // setAlpha hides these views at once. start_button was already made unclickable by
        // disableButtons in the click handler.
        this.leaderboard_button.setAlpha(0.0f);
        this.menulogo.setAlpha(0.0f);
        this.menubaslik.setAlpha(0.0f);
        this.help_button.setAlpha(0.0f);
        this.start_alt_taraf.setAlpha(0.0f);
        this.settings_button.setAlpha(0.0f);
        this.start_button.setAlpha(0.0f);
        // Hidden here and brought back by setGoogleButton when enableButtons runs.
        this.sign_out_button.setVisibility(View.GONE);
        this.sign_in_button.setVisibility(View.GONE);
        // These first four fades run while mill slides in.
        fadeOutAnim(this.yuvarlak1);
        fadeOutAnim(this.yuvarlak2);
        fadeOutAnim(this.yuvarlak3);
        fadeOutAnim(this.yuvarlak4);
        // The YoYo slide is not part of the set; it starts now and runs beside the first two
        // circle fades.
        YoYo.with(Techniques.SlideInLeft).duration(350).playOn(this.mill);
        fadeInAnim(this.yuvarlak4);
        fadeInAnim(this.yuvarlak3);
        fadeInAnim(this.yuvarlak2);
        fadeInAnim(this.yuvarlak1);
        fadeInAnim(this.level_label);
        fadeInAnim(this.menu_level);
        fadeInAnim(this.get_ready);
        fadeOutAnim(this.get_ready);
        fadeOutAnim(this.menu_level);
        fadeOutAnim(this.level_label);
        fadeOutAnim(this.yuvarlak1);
        fadeOutAnim(this.yuvarlak2);
        fadeOutAnim(this.yuvarlak3);
        fadeOutAnim(this.yuvarlak4);
        animatorSet.playSequentially(this.animators);
        // Applies to each of the 18 children, not to the sequence as a whole.
        animatorSet.setDuration(175);
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                YoYo.with(Techniques.SlideOutLeft).duration(350).playOn(MenuFragment.this.mill);
                MainActivity.isBackButtonActive = true;
                // When the back stack later drops to zero entries, the listener set in
                // onClickFunctions restores this menu through enableButtons.
                MenuFragment.this.getRootActivity().addStackAndLoadFragment(new GameFragment(), "gamefragment");
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Runs only from enableButtons when comeFromLevel is set, and opens the next GameFragment
     * without a tap. It matches exit_anim except that the circles start hidden, so the sequence
     * has 14 fades at 175 ms, about 2450 ms.
     */
    private void newLevel() {
        MainActivity.isBackButtonActive = false;
        this.animators.clear();
        AnimatorSet animatorSet = new AnimatorSet();
        this.leaderboard_button.setAlpha(0.0f);
        this.menulogo.setAlpha(0.0f);
        this.menubaslik.setAlpha(0.0f);
        this.help_button.setAlpha(0.0f);
        this.start_alt_taraf.setAlpha(0.0f);
        this.settings_button.setAlpha(0.0f);
        this.start_button.setAlpha(0.0f);
        // enableButtons has just set the circles to full alpha, so they are hidden again here and
        // the sequence opens with fade-ins.
        this.yuvarlak1.setAlpha(0.0f);
        this.yuvarlak2.setAlpha(0.0f);
        this.yuvarlak3.setAlpha(0.0f);
        this.yuvarlak4.setAlpha(0.0f);
        this.sign_in_button.setVisibility(View.GONE);
        this.sign_out_button.setVisibility(View.GONE);
        YoYo.with(Techniques.SlideInLeft).duration(350).playOn(this.mill);
        fadeInAnim(this.yuvarlak4);
        fadeInAnim(this.yuvarlak3);
        fadeInAnim(this.yuvarlak2);
        fadeInAnim(this.yuvarlak1);
        fadeInAnim(this.level_label);
        fadeInAnim(this.menu_level);
        fadeInAnim(this.get_ready);
        fadeOutAnim(this.get_ready);
        fadeOutAnim(this.menu_level);
        fadeOutAnim(this.level_label);
        fadeOutAnim(this.yuvarlak1);
        fadeOutAnim(this.yuvarlak2);
        fadeOutAnim(this.yuvarlak3);
        fadeOutAnim(this.yuvarlak4);
        animatorSet.playSequentially(this.animators);
        // 14 children at 175 ms each add up to about 2450 ms before GameFragment loads.
        animatorSet.setDuration(175);
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                YoYo.with(Techniques.SlideOutLeft).duration(350).playOn(MenuFragment.this.mill);
                MainActivity.isBackButtonActive = true;
                MenuFragment.this.getRootActivity().addStackAndLoadFragment(new GameFragment(), "gamefragment");
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Only queues the animator; it runs when the set built from animators starts. Explicit start
     * values make the view jump to 0 or 1 when its turn comes.
     */
    public void fadeInAnim(View view) {
        this.animators.add(ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f));
    }

    /**
     * Queues the reverse fade. A view that is already invisible jumps to full alpha when its turn
     * comes.
     */
    public void fadeOutAnim(View view) {
        this.animators.add(ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f));
    }

    /**
     * Every view field is set here from the inflated layout. The other methods read these fields,
     * so this must run before them.
     */
    private void initComponents(View view) {
        this.start_button = view.findViewById(R.id.menu_start_button);
        this.settings_button = view.findViewById(R.id.settings);
        this.help_button = view.findViewById(R.id.help);
        this.leaderboard_button = view.findViewById(R.id.leaderboard_button);
        this.yuvarlak1 = view.findViewById(R.id.yuvarlak1);
        this.yuvarlak2 = view.findViewById(R.id.yuvarlak2);
        this.yuvarlak3 = view.findViewById(R.id.yuvarlak3);
        this.yuvarlak4 = view.findViewById(R.id.yuvarlak4);
        this.menulogo = view.findViewById(R.id.menulogo);
        this.menubaslik = view.findViewById(R.id.menubaslik);
        this.start_alt_taraf = view.findViewById(R.id.start_alt_taraf);
        this.level_label = view.findViewById(R.id.level_label);
        this.mill = view.findViewById(R.id.mill);
        this.menu_level = view.findViewById(R.id.menu_level);
        this.menu_start_text = view.findViewById(R.id.menu_start_text);
        this.get_ready = view.findViewById(R.id.get_ready);
        this.sign_in_button = view.findViewById(R.id.sign_in_button);
        this.sign_out_button = view.findViewById(R.id.sign_out_button);
    }

    /**
     * The sign-in and sign-out views go to this fragment's onClick; the four menu buttons go to
     * menuItemListener.
     */
    public void onClickFunctions() {
        this.sign_in_button.setOnClickListener(this);
        this.sign_out_button.setOnClickListener(this);
        this.start_button.setOnClickListener(this.menuItemListener);
        this.help_button.setOnClickListener(this.menuItemListener);
        this.settings_button.setOnClickListener(this.menuItemListener);
        this.leaderboard_button.setOnClickListener(this.menuItemListener);
        // Registered each time the view is created.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                // getFragmentManager returns null once the fragment is detached, so a late
                // callback skips the restore.
                if (MenuFragment.this.getFragmentManager() != null) {
                    // An empty stack means every fragment pushed from the menu has been popped and
                    // the menu is showing again.
                    if (MenuFragment.this.getFragmentManager().getBackStackEntryCount() == 0) {
                        MenuFragment.this.enableButtons();
                    }
                }
            }
        });
    }

    private void createMenuItemsListener() {
        this.menuItemListener = new View.OnClickListener() {
            public void onClick(final View view) {
                // Loaded on every click, although only help and settings play it.
                final Animation clickAnimation = AnimationUtils.loadAnimation(MenuFragment.this.getRootActivity(), R.anim.image_click);
                switch (view.getId()) {
                    // The leaderboard does not disable the buttons or wait; the popup opens
                    // straight away.
                    case R.id.leaderboard_button:
                        MenuFragment.this.showLeaderboardPopup();
                        return;
                    case R.id.help:
                        // Disabling first means a second tap during the 200 ms delay cannot push a
                        // second fragment.
                        MenuFragment.this.disableButtons();
                        view.startAnimation(clickAnimation);
                        view.postDelayed(new Runnable() {
                            public void run() {
                                MenuFragment.this.getRootActivity().addStackAndLoadFragment(new HelpFragment(), "helpfragment");
                            }
                        }, ANIMATION_DURATION);
                        return;
                    case R.id.settings:
                        MenuFragment.this.disableButtons();
                        view.startAnimation(clickAnimation);
                        view.postDelayed(new Runnable() {
                            public void run() {
                                MenuFragment.this.getRootActivity().addStackAndLoadFragment(new SettingsFragment(), "settingsfragment");
                            }
                        }, ANIMATION_DURATION);
                        return;
                    case R.id.menu_start_button:
                        // A level above Constants.Last_Level means every level has been played; a
                        // toast is shown and the menu stays active.
                        if (MenuFragment.this.getRootActivity().getPreferences().getLevel() > Constants.Last_Level) {
                            Toast.makeText(MenuFragment.this.getContext(), MenuFragment.this.getString(R.string.lastleveltext), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        MenuFragment.this.disableButtons();
                        MenuFragment.this.exit_anim();
                        return;
                    default:
                        return;
                }
            }
        };
    }

    /**
     * Besides making the four buttons unclickable, hides both sign views; enableButtons shows the
     * correct one again through setGoogleButton.
     */
    private void disableButtons() {
        this.start_button.setClickable(false);
        this.leaderboard_button.setClickable(false);
        this.help_button.setClickable(false);
        this.settings_button.setClickable(false);
        this.sign_in_button.setVisibility(View.GONE);
        this.sign_out_button.setVisibility(View.GONE);
    }

    private void enableButtons() {
        // Re-read so the label shows a level raised by a finished game.
        this.menu_level.setText(String.valueOf(getRootActivity().getPreferences().getLevel()));
        this.leaderboard_button.setAlpha(1.0f);
        this.menulogo.setAlpha(1.0f);
        this.menubaslik.setAlpha(1.0f);
        this.help_button.setAlpha(1.0f);
        this.start_alt_taraf.setAlpha(1.0f);
        this.settings_button.setAlpha(1.0f);
        this.start_button.setAlpha(1.0f);
        // The circles are reset as well, since exit_anim leaves them faded out.
        this.yuvarlak4.setAlpha(1.0f);
        this.yuvarlak3.setAlpha(1.0f);
        this.yuvarlak2.setAlpha(1.0f);
        this.yuvarlak1.setAlpha(1.0f);
        this.start_button.setClickable(true);
        this.leaderboard_button.setClickable(true);
        this.help_button.setClickable(true);
        this.settings_button.setClickable(true);
        // Makes exactly one of the two sign views visible, according to the connection state.
        setGoogleButton();
        // The flag is cleared first so the automatic start runs once. The buttons are then
        // disabled again, so the menu cannot be tapped while newLevel plays.
        if (comeFromLevel) {
            comeFromLevel = false;
            disableButtons();
            newLevel();
        }
    }

    /**
     * Handles only the two sign views; any other id does nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.sign_in_button) {
            getRootActivity().signinClicked();
        } else if (view.getId() == R.id.sign_out_button) {
            getRootActivity().signoutClicked();
        }
    }

    /**
     * Keeps the sign view in step with the connection state as it changes while the menu is shown.
     */
    public void onConnectedGoogle() {
        super.onConnectedGoogle();
        setGoogleButton();
    }

    public void onDisconnectedGoogle() {
        super.onDisconnectedGoogle();
        setGoogleButton();
    }

    private void setGoogleButton() {
        // A client that is null is treated as not connected, so sign-in is shown.
        if (getRootActivity().mGoogleApiClient == null || !getRootActivity().mGoogleApiClient.isConnected()) {
            this.sign_in_button.setVisibility(View.VISIBLE);
            this.sign_out_button.setVisibility(View.GONE);
            return;
        }
        this.sign_in_button.setVisibility(View.GONE);
        this.sign_out_button.setVisibility(View.VISIBLE);
    }

    /**
     * A focusable popup takes key events while it is open. Back is left active, unlike the
     * animated transitions.
     */
    private void showLeaderboardPopup() {
        MainActivity.isBackButtonActive = true;
        View popupView = ((LayoutInflater) getRootActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_leaderboard, null);
        Button leaderboardButton = popupView.findViewById(R.id.popup_leaderboard_text);
        Button achievementButton = popupView.findViewById(R.id.popup_achievement_text);
        leaderboardButton.setTypeface(this.start_font);
        achievementButton.setTypeface(this.start_font);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Centered in the window that holds mainView, with no offset.
        popupWindow.showAtLocation(this.mainView, Gravity.CENTER, 0, 0);
        achievementButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MenuFragment.this.getRootActivity().onShowAchievementsRequested();
            }
        });
        leaderboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MenuFragment.this.getRootActivity().onShowLeaderboardsRequested();
            }
        });
        // Touches that the two buttons do not consume reach this listener and close the popup;
        // returning true consumes them.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popupWindow.dismiss();
                return true;
            }
        });
    }
}
