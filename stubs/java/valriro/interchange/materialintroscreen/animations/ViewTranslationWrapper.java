// Stand-in for material-intro-screen's translation wrapper (not served here): applies the enter
// translation to its view when the view comes into sight.
package valriro.interchange.materialintroscreen.animations;

import android.view.View;

public class ViewTranslationWrapper {

    private final View view;
    private IViewTranslation enterTranslation;

    public ViewTranslationWrapper(View view) {
        this.view = view;
    }

    public ViewTranslationWrapper setEnterTranslation(IViewTranslation translation) {
        enterTranslation = translation;
        return this;
    }

    public void enter() {
        if (enterTranslation != null) enterTranslation.translate(view, 1f);
    }
}
