/*
 * An image button that draws one static board tile of a given cell type at grid x, y, optionally
 * over the karo drawable. Its look is set once in the constructor; setType changes only the stored
 * type and does not redraw.
 */
package belrenex.mysokobanpuzzles.objects;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageButton;
import android.widget.ImageView;

import belrenex.mysokobanpuzzles.R;
import belrenex.mysokobanpuzzles.helpers.Constants;

public class SOButton extends AppCompatImageButton {

    public int x, y, type;

    private boolean isKaro;

    public SOButton(Context context, int type, boolean karo, int x, int y) {
        super(context);

        this.type = type;
        this.x = x;
        this.y = y;
        isKaro = karo;

        setObjectsResources();

    }

    /**
     * Set Image Objects Resources
     **/
    private void setObjectsResources() {

        this.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The id is the decimal digits of x followed by those of y, e.g. x=3, y=5 gives "35" and
        // id 35.
        this.setId(Integer.parseInt("" + x + y));

        //karerenkli arkaplan
        if (isKaro) {
            this.setBackgroundResource(R.drawable.karo);
        } else {
            this.setBackgroundColor(Color.TRANSPARENT);
        }
        switch (type) {

            case Constants.Wall:
                this.setImageResource(R.drawable.engel);
                break;

            case Constants.Goal:
                // This replaces the background chosen above, so a goal tile never shows karo.
                this.setBackgroundResource(R.drawable.yerleske);
                break;

            // Empty, and types with no case such as Box and Hero, keep only the background.
            case Constants.Empty: //karo arkaplan
                break;

        }

    }

    //-- Setter/Getter Methods --//
    public int[] getPosition() {
        int pos[] = new int[2];
        this.getLocationOnScreen(pos);
        return pos;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
