/*
 * Opens a link by starting an ACTION_VIEW intent for the parsed URI, which lets the system choose
 * the handling app.
 */
package fight.tips.ingstance.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static void openLink(Context context, String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
