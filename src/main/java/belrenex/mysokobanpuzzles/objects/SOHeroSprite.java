/*
 * An image view that draws the hero and switches between a still image and looping walk or push
 * animations. It also tracks which way the hero faces. Callers ask getDirection for the turn angle
 * toward a new direction, then must call setDirection themselves, because getDirection reads the
 * stored direction but never changes it. heroRotation is likewise only stored and returned.
 */
package belrenex.mysokobanpuzzles.objects;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.widget.RelativeLayout;

import belrenex.mysokobanpuzzles.R;

public class SOHeroSprite extends AppCompatImageView {

    int size;
    int heroRotation = 0;
    /**
     * The hero starts facing N with rotation 0.
     */
    SODirection direction = SODirection.N;

    public SOHeroSprite(Context context, int size) {
        super(context);

        this.size = size;

        this.setImageResource(R.drawable.duran);

    }

    public void setPosition(float fx, float fy) {

        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(size, size);

        this.setLayoutParams(lps);

        this.setX(fx);
        this.setY(fy);

    }

    public int[] getPosition() {

        int pos[] = new int[2];
        this.getLocationOnScreen(pos);
        return pos;
    }


    /**
     * Herio hareket andimasyonu
     **/
    public void movingHero(boolean isMoving) {

        if (isMoving) {
            this.setImageResource(R.drawable.walk);
            // The cast holds only while the walk drawable is an AnimationDrawable;
            // setOneShot(false) makes it loop until the still image replaces it.
            AnimationDrawable walkAnimation = (AnimationDrawable) this.getDrawable();
            walkAnimation.setOneShot(false);
            walkAnimation.start();
        } else {
            // Setting the still image swaps out the animated drawable, which ends the animation.
            this.setImageResource(R.drawable.duran);
        }

    }

    /**
     * Herio itme animasyonu
     **/
    public void pushingHero(boolean isPushering) {

        if (isPushering) {
            this.setImageResource(R.drawable.push);
            // Same looping pattern as movingHero, using the push drawable.
            AnimationDrawable walkAnimation = (AnimationDrawable) this.getDrawable();
            walkAnimation.setOneShot(false);
            walkAnimation.start();
        } else {
            this.setImageResource(R.drawable.duran);
        }

    }

    /**
     * Mevcut yönden hedef yöne dönüş açısı
     **/
    public int getDirection(SODirection direction) {
        int turn = 0;

        // Each turn is measured from the stored direction to the argument: N to W is -90, N to S
        // is 180, N to E is 90. Equal directions, or NONE on either side, match no case and return
        // 0.
        if ((this.direction == SODirection.S && direction == SODirection.E)
                || (this.direction == SODirection.E && direction == SODirection.N)
                || (this.direction == SODirection.N && direction == SODirection.W)
                || (this.direction == SODirection.W && direction == SODirection.S)) {
            turn = -90;
        } else if ((this.direction == SODirection.S && direction == SODirection.N)
                || (this.direction == SODirection.E && direction == SODirection.W)
                || (this.direction == SODirection.N && direction == SODirection.S)
                || (this.direction == SODirection.W && direction == SODirection.E)) {
            turn = 180;
        } else if ((this.direction == SODirection.S && direction == SODirection.W)
                || (this.direction == SODirection.E && direction == SODirection.S)
                || (this.direction == SODirection.N && direction == SODirection.E)
                || (this.direction == SODirection.W && direction == SODirection.N)) {
            turn = 90;
        }

        return turn;
    }

    //-- Getter Setter Methods --//
    public void setDirection(SODirection direction) {
        this.direction = direction;
    }

    public int getHeroRotation() {
        return heroRotation;
    }

    public void setHeroRotation(int heroRotation) {
        this.heroRotation = heroRotation;
    }

}
