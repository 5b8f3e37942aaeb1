// Stand-in for material-intro-screen's view translation (the library is not served here).
package valriro.interchange.materialintroscreen.animations;

import android.view.View;

public interface IViewTranslation {

    void translate(View view, float percentage);
}
