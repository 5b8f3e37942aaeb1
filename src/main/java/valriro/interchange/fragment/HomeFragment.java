/*
 * Builds the home screen: it inflates the layout, sizes four book cards, decides whether a large
 * ad or a banner slider is shown, fetches banner data over the network and wires the cards to open
 * a lesson or the purchase dialog. The ad decision runs first and sets slideShow, which the banner
 * response reads later, because Volley delivers that response asynchronously after onCreateView
 * has returned. bannerList is filled by the response listener and read by index from each slide's
 * click listener, so slides and list entries share positions.
 */
package valriro.interchange.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import valriro.interchange.R;
import valriro.interchange.activity.Conversation;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.app.AppController;
import valriro.interchange.dialog.Banner;
import valriro.interchange.dialog.BuyDialog;
import valriro.interchange.helper.ConnectionDetector;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.helper.ServerUrls;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    public static File file;
    public String meaning;
    public String wordsearched;
    boolean pendingLoad = false;
    boolean visibleHintShown = false;
    public ImageButton download;
    private Location location;
    /**
     * Becomes true only when the shop center id is "2" or "5" and the main-ad preference is not
     * "1"; in every other case it stays false and the slider is hidden even when banners arrive.
     */
    private boolean slideShow;
    ImageView book0Image, book1Image, book2Image, book3Image;
    CardView introBookCard, firstBookCard, secondBookCard, thirdBookCard;
    Typeface ralewayFont, isansFont;
    private SQLiteHandler db;
    private String bannerurl;
    private SliderLayout sliderShow;
    /**
     * Filled once per onCreateView by the banner response; slide click handlers look up their
     * banner here by position.
     */
    private ArrayList<Banner> bannerList;
    private ConnectionDetector connectionDetector;
    private final static String TAG = HomeFragment.class.getSimpleName();
    private Toolbar mToolbar;
    int fragmentPosition;

    public HomeFragment() {

    }

    /**
     * Android re-creates fragments through the no-argument constructor, so a position passed here
     * is not carried across such re-creation; the annotation silences the lint check about that.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(int position) {
        this.fragmentPosition = position;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        db = new SQLiteHandler(view.getContext());

        ralewayFont = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/raleway.ttf");
        isansFont = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/isans.ttf");

        introBookCard = (CardView) view.findViewById(R.id.introbook);
        firstBookCard = (CardView) view.findViewById(R.id.firstbook);
        secondBookCard = (CardView) view.findViewById(R.id.secondbook);
        thirdBookCard = (CardView) view.findViewById(R.id.thirdbook);

        book0Image = (ImageView) view.findViewById(R.id.book0);
        book1Image = (ImageView) view.findViewById(R.id.book1);
        book2Image = (ImageView) view.findViewById(R.id.book2);
        book3Image = (ImageView) view.findViewById(R.id.book3);

        sliderShow = (SliderLayout) view.findViewById(R.id.slider);

        // fixed location passed along with ad requests
        location = new Location("");
        location.setLatitude(35.6892);
        location.setLongitude(51.3890);

        // Declared final so the anonymous ad listener below can hide this view when loading fails.
        final AdView adView = (AdView) view.findViewById(R.id.adViewLarge);


        // compareTo(...) == 0 is plain string equality here; shops other than "2" and "5" never
        // show the ad and never enable the slider.
        if ((AppController.shopCenterId.compareTo("2") == 0) || ((AppController.shopCenterId.compareTo("5") == 0))) {

            // For the ad-eligible shops the ad and the slider are alternatives: preference "1"
            // loads the ad, anything else hides it and turns the slider on.
            if (AppController.getInstance().getPrefManger().getShowMainAdsense().compareTo("1") == 0) {

                adView.setVisibility(View.VISIBLE);

                final AdRequest adRequest = new AdRequest.Builder().setLocation(location).build();

                adView.loadAd(adRequest);

                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("ad", "failed");
                        // Collapsing the view on failure keeps an empty ad box from taking space
                        // on the page.
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
                        Log.d("ad", "opend");
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.d("ad", "added");
                    }
                });
            } else {

                adView.setVisibility(View.GONE);
                slideShow = true;
            }
        } else {
            adView.setVisibility(View.GONE);
        }

        bannerurl = "";
        // Logged-in users get their user id added to the query; both variants carry the push ids
        // held in MainActivity's static fields.
        if (AppController.getInstance().getPrefManger().getLogin()) {
            bannerurl = ServerUrls.URL + "pageSlideData&userId=" + AppController.getInstance().getPrefManger().getUserId() + "&onesignalId=" + MainActivity.onesignalId + "&gcm=" + MainActivity.regId;
        } else {
            bannerurl = ServerUrls.URL + "pageSlideData&onesignalId=" + MainActivity.onesignalId + "&gcm=" + MainActivity.regId;
        }

        Log.d("banner url",bannerurl);
        bannerList = new ArrayList<Banner>();

        connectionDetector = new ConnectionDetector(getActivity());

        // Without a connection no request is made and the slider is hidden at once, so it never
        // shows stale slides.
        if (connectionDetector.isConnectingToInternet()) {

            // Volley calls these listeners on the main thread once the reply arrives, which is why
            // views can be touched inside them directly.
            JsonArrayRequest req = new JsonArrayRequest(bannerurl, new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray response) {

                    Log.d("see content", response.toString());

                    // A reply whose serialized text equals "0" is treated as having no banners;
                    // otherwise every element is parsed.
                    if (response.toString().compareTo("0") == 0) {

                        Log.d("Nothing", "noth");

                    } else {
                        for (int i = 0; i < response.length(); i++) {

                            // Each element is parsed inside its own try, so one object missing a
                            // key (getString throws JSONException) is skipped while the rest are
                            // still added.
                            try {

                                JSONObject banner = response.getJSONObject(i);

                                Banner bannerData = new Banner();
                                bannerData.setId(banner.getString("ID"));
                                bannerData.setTitle(banner.getString("title"));
                                bannerData.setSlideImageUrl(banner.getString("slideImageUrl"));
                                bannerData.setSlideTypeId(banner.getString("slideTypeId"));
                                bannerData.setInternalId(banner.getString("internalId"));
                                bannerData.setExternalUrl(banner.getString("externalUrl"));

                                Log.d("banner",banner.getString("slideImageUrl"));
                                bannerList.add(bannerData);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Any exception while building slides is only logged; slides added before it
                    // stay, later ones are lost.
                    try {

                        // With an empty list the slider keeps whatever visibility the layout gave
                        // it.
                        if (bannerList.size() > 0) {

                            if (slideShow) {
                                sliderShow.setVisibility(View.VISIBLE);

                                // The slider takes 29% of the screen height, e.g. 2000 px gives
                                // (int) 580.0 = 580 px.
                                sliderShow.getLayoutParams().height = (int) (AppController.getInstance().getScreenHeight() * 0.29);

                                for (int i = 0; i < bannerList.size(); i++) {

                                    DefaultSliderView sliderView = new DefaultSliderView(getContext());

                                    // A final copy of i is captured so each slide's listener reads
                                    // its own banner rather than the loop's last value.
                                    final int sliderIndex = i;
                                    sliderView
                                            .image(bannerList.get(i).getSlideImageUrl())
                                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                                @Override
                                                public void onSliderClick(BaseSliderView slider) {

                                                    // Slide type "1" opens the banner's external URL in
                                                    // whatever app handles ACTION_VIEW, "2" opens the
                                                    // purchase dialog, and "3" currently does nothing
                                                    // when clicked.
                                                    if (bannerList.get(sliderIndex).getSlideTypeId().compareTo("1") == 0) {

                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerList.get(sliderIndex).getExternalUrl()));

                                                        startActivity(intent);

                                                        // external

                                                    } else if (bannerList.get(sliderIndex).getSlideTypeId().compareTo("2") == 0) {


                                                        BuyDialog customDialog = new BuyDialog(getActivity(), MainActivity.mHelper);
                                                        customDialog.show();
                                                        // buy package

                                                    } else if (bannerList.get(sliderIndex).getSlideTypeId().compareTo("3") == 0) {

                                                    }

                                                }
                                            });

                                    sliderShow.addSlider(sliderView);
                                    sliderShow.setCustomAnimation(new DescriptionAnimation());

                                    Log.d("size banner", bannerList.size() + " -- ");

                                    // Runs on every pass, but the list size is fixed during the
                                    // loop, so the outcome is the same each time: several banners
                                    // cycle every 4000 ms, a single banner stays still.
                                    if (bannerList.size() > 1) {

                                        sliderShow.startAutoCycle();
                                        sliderShow.setDuration(4000);

                                    } else {
                                        Log.d("size banner", "one -- ");
                                        sliderShow.stopAutoCycle();
                                    }
                                }
                            } else {
                                sliderShow.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("see lesson", "Error: " + error.getMessage());
                }
            });

            // always fetch fresh banner data
            req.setShouldCache(false);
            // The request is only queued here; the slider is filled later when the response
            // listener runs.
            AppController.getInstance().addToRequestQueue(req);
        } else {
            sliderShow.setVisibility(View.GONE);
        }

        // Each cover image is 20% of the screen height, e.g. 2000 px gives 400 px.
        book0Image.getLayoutParams().height = (int) (AppController.getInstance().getScreenHeight() * 0.2);
        book1Image.getLayoutParams().height = (int) (AppController.getInstance().getScreenHeight() * 0.2);
        book2Image.getLayoutParams().height = (int) (AppController.getInstance().getScreenHeight() * 0.2);
        book3Image.getLayoutParams().height = (int) (AppController.getInstance().getScreenHeight() * 0.2);

        // Book 0 opens for everyone; books 1 to 3 below open only when the premium preference is
        // set and otherwise show the purchase dialog.
        introBookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Conversation.class);
                // Conversation reads the "book" extra to pick which book (0 to 3) to show.
                intent.putExtra("book", 0);
                startActivity(intent);
            }
        });

        firstBookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppController.getInstance().getPrefManger().getPremium()) {
                    Intent intent = new Intent(getActivity(), Conversation.class);
                    intent.putExtra("book", 1);
                    startActivity(intent);
                } else {
                    BuyDialog customDialog = new BuyDialog(getActivity(), MainActivity.mHelper);
                    customDialog.show();
                }
            }
        });

        secondBookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppController.getInstance().getPrefManger().getPremium()) {
                    Intent intent = new Intent(getActivity(), Conversation.class);
                    intent.putExtra("book", 2);
                    startActivity(intent);
                } else {
                    BuyDialog customDialog = new BuyDialog(getActivity(), MainActivity.mHelper);
                    customDialog.show();
                }
            }
        });

        thirdBookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppController.getInstance().getPrefManger().getPremium()) {
                    Intent intent = new Intent(getActivity(), Conversation.class);
                    intent.putExtra("book", 3);
                    startActivity(intent);
                } else {
                    BuyDialog customDialog = new BuyDialog(getActivity(), MainActivity.mHelper);
                    customDialog.show();
                }
            }
        });


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visibleHintShown is set the first time the page becomes visible and never reset
        // afterwards.
        if (isVisibleToUser && !visibleHintShown) {
            visibleHintShown = true;
        }
    }

}
