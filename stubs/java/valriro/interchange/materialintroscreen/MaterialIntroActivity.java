// Stand-in for material-intro-screen's activity (the library is not served here): shows the added
// slides one at a time with back and next buttons and the slide's message button; next on a slide
// whose permissions are not granted asks for them first; next on the last slide calls onFinish().
package valriro.interchange.materialintroscreen;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import valriro.interchange.materialintroscreen.animations.ViewTranslationWrapper;

public class MaterialIntroActivity extends AppCompatActivity {

    private final List<SlideFragment> slides = new ArrayList<>();
    private final List<MessageButtonBehaviour> messageButtons = new ArrayList<>();
    private int current = -1;
    private int pageContainer;
    private Button backButton, nextButton, messageButton;
    private ViewTranslationWrapper backButtonTranslation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout pages = new FrameLayout(this);
        pages.setId(View.generateViewId());
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        messageButton = new Button(this);
        root.addView(messageButton);
        LinearLayout buttons = new LinearLayout(this);
        backButton = new Button(this);
        backButton.setText("<");
        nextButton = new Button(this);
        nextButton.setText(">");
        buttons.addView(backButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(nextButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        backButtonTranslation = new ViewTranslationWrapper(backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(current - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] missing = slides.get(current).missingPermissions();
                if (missing.length > 0) {
                    ActivityCompat.requestPermissions(MaterialIntroActivity.this, missing, 1);
                } else if (current == slides.size() - 1) {
                    onFinish();
                } else {
                    show(current + 1);
                }
            }
        });
        pageContainer = pages.getId();
    }

    public void addSlide(SlideFragment slide) {
        addSlide(slide, null);
    }

    public void addSlide(SlideFragment slide, MessageButtonBehaviour messageButton) {
        slides.add(slide);
        messageButtons.add(messageButton);
        if (current < 0) show(0);
    }

    private void show(int index) {
        current = index;
        getSupportFragmentManager().beginTransaction().replace(pageContainer, slides.get(index)).commitNow();
        backButton.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        // This stub runs the enter translation only at full extent, each time a slide after the
        // first is shown, whereas the library moves the back button in step with the swipe.
        if (index > 0) backButtonTranslation.enter();
        final MessageButtonBehaviour behaviour = messageButtons.get(index);
        messageButton.setVisibility(behaviour == null ? View.GONE : View.VISIBLE);
        if (behaviour != null) {
            messageButton.setText(behaviour.text);
            messageButton.setOnClickListener(behaviour.clickListener);
        }
    }

    public ViewTranslationWrapper getBackButtonTranslationWrapper() {
        return backButtonTranslation;
    }

    /**
     * This stub does nothing here, unlike the library, which fades the last slide out as the user
     * moves past it.
     */
    public void enableLastSlideAlphaExitTransition(boolean enable) {
    }

    public void onFinish() {
    }
}
