package valriro.interchange.activity;

import android.os.Bundle;

/**
 * The first-run setup once the storage permission is granted: Splash's own unpacking of the
 * dictionary, then MainActivity.
 */
public class SplashOneTime extends Splash {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pDialog.setCancelable(false);
    }
}
