// Stand-in for the UniversalVideoView media controller (not served here): hands on to
// android.widget.MediaController.
package valriro.interchange.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class UniversalMediaController extends MediaController {

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
