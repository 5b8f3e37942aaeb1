// Stand-in for the UniversalVideoView library (not served here): hands on to android.widget.VideoView.
package valriro.interchange.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
