/*
 * Stand-in for the loading button library's CircularProgressButton, which no registry here
 * serves: a plain Button whose startAnimation() shows a loading text and revertAnimation()
 * restores the text it had.
 */
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularProgressButton extends Button {

    private CharSequence idleText;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (idleText == null) {
            idleText = getText();
            setText("Loading…");
        }
    }

    public void revertAnimation() {
        if (idleText != null) {
            setText(idleText);
            idleText = null;
        }
    }
}
