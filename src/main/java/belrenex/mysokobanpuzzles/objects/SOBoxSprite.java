/*
 * An image button that draws one box, remembering its grid x, y and a box id. The id and the
 * getXY() text are what AppSharedPreferences.setBoxes saves as "id,x,y".
 */
package belrenex.mysokobanpuzzles.objects;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import belrenex.mysokobanpuzzles.R;

public class SOBoxSprite extends AppCompatImageButton {

    public int x, y;
    int size;
    int boxId;

    public SOBoxSprite(Context context, int size, int xx, int yy, int boxId) {
        super(context);

        this.size = size;
        x = xx;
        y = yy;
        this.boxId = boxId;
        setBackgroundResource(R.drawable.sepet);
        setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

    public void setPosition(float fx, float fy) {

        // Each call replaces the layout params with a size-by-size square of RelativeLayout
        // params, then moves the view to the given pixel offsets.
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

    public String getXY() {

        return x + "," + y;

    }

    public int getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }
}
