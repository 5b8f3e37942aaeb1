/*
 * Subclasses the platform MediaController, passing the context straight to its constructor and
 * overriding hide with an empty body.
 */
package valriro.interchange.helper;

import android.content.Context;
import android.widget.MediaController;

public class MusicController extends MediaController{

    public MusicController(Context context){
super(context);
    }


    // Keeps the controller visible.
    @Override
    public void hide() {

    }

}
