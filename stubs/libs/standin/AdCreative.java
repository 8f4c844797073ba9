// Shared by the ad stand-ins (AdMob, Audience Network): the placeholder creative they show.
package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdCreative {

    private AdCreative() {
    }

    /**
     * A banner: the word "Ad", dark grey on light grey.
     */
    public static TextView banner(Context context) {
        TextView creative = new TextView(context);
        creative.setText("Ad");
        creative.setGravity(Gravity.CENTER);
        creative.setTextColor(Color.DKGRAY);
        creative.setBackgroundColor(Color.LTGRAY);
        return creative;
    }

    /**
     * A full-screen interstitial with a Close button; onClosed runs however it is dismissed.
     */
    public static Dialog interstitial(Context context, Runnable onClosed) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        TextView text = new TextView(context);
        text.setText("Ad");
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(text);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        return dialog;
    }
}
