/*
 * Runs the first-launch intro as a series of slides on MaterialIntroActivity. onCreate fades the
 * back button in through its enter translation. It then adds a first slide, a storage-permission
 * slide only on Android 6.0 (API 23) and later, and two further slides. Both the last slide's
 * message button and onFinish start SplashOneTime and finish this activity, so either way of
 * leaving the intro leads to the same screen.
 */
package valriro.interchange.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;

import valriro.interchange.R;
import valriro.interchange.materialintroscreen.MaterialIntroActivity;
import valriro.interchange.materialintroscreen.MessageButtonBehaviour;
import valriro.interchange.materialintroscreen.SlideFragmentBuilder;
import valriro.interchange.materialintroscreen.animations.IViewTranslation;

public class IntroActivity extends MaterialIntroActivity {

    private  boolean newfirstTime ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableLastSlideAlphaExitTransition(true);
        getBackButtonTranslationWrapper()
                .setEnterTranslation(new IViewTranslation() {
                    @Override
                    public void translate(View view, @FloatRange(from = 0, to = 1.0) float percentage) {
                        // Alpha follows the translation fraction, so the back button is invisible
                        // at 0 and fully shown at 1.0.
                        view.setAlpha(percentage);

                    }
                });

        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.white)
                        .buttonsColor(R.color.colorPrimaryDark)
                        .title("504 لغت ضروری زبان انگلیسی به همراه ")
                        .description("تلفظ صوتی , درک مطلب , آزمون")
                        .build()   );
        // Runtime permission requests exist only from API 23, so older devices skip this slide,
        // which lists WRITE_EXTERNAL_STORAGE as its needed permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.white)
                        .buttonsColor(R.color.colorPrimaryDark)
                        .neededPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .title("دسترسی های مورد نیاز برنامه ")
                        .build(),
                new MessageButtonBehaviour(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, "با تشکر"));
        }
        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.white)
                        .buttonsColor(R.color.colorPrimaryDark)
                        .title("جعبه یادگیری لایتنر با طراحی و امکانات جدید ")
                        .build()   );
        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.white)
                        .buttonsColor(R.color.colorPrimaryDark)
                        .title("فرهنگ لغت 3سویه با بیش از 300 هزار واژه")
                        .build(),
                new MessageButtonBehaviour(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Finishing right after starting SplashOneTime keeps the intro out of the
                        // back stack.
                        Intent appIntro = new Intent(IntroActivity.this, SplashOneTime.class);
                        startActivity(appIntro);
                        finish();

                    }
                }, "شروع"));
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Same target as the last slide's button, so leaving the slides through the library's
        // finish path also leads to SplashOneTime.
        Intent appIntro = new Intent(IntroActivity.this, SplashOneTime.class);
        startActivity(appIntro);
        finish();
    }
}
