/*
 * Binds a list of dictionary entries to RecyclerView cards, one card per Word, and makes every
 * word in a card tappable so its own meaning can be looked up in a popup dialog. Each bind opens
 * the dictionary database chosen by page and the default database that holds the Leitner box and
 * favourites, then uses the latter to set each card's add and star icons. init2 turns the word and
 * meaning text into per-word ClickableSpans. A tap picks a table by the first letter, fetches a
 * Word through getItemsFromDb into the shared item field, and shows it in a CustomDict. The card
 * buttons and the dialog buttons both add or remove the word in the Leitner box and favourites and
 * speak it through TextToSpeech; a bind must run before any tap, since db and leitnerDb are only
 * set there.
 */
package valriro.interchange.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;

import valriro.interchange.R;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Word;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter state is shared by all cards: db, leitnerDb, currentWord and item are overwritten by
 * each bind or tap, so they hold the values of the latest one.
 */
public class MeaningAdapter extends RecyclerView.Adapter<MeaningAdapter.MyViewHolder> {
    /**
     * Cleared when a CustomDict is dismissed by the back key or by a touch outside it.
     */
    boolean dialogShowing;
    /**
     * Backing list, replaced by updateList; getItemCount and the click listeners read it, so it
     * must not be null.
     */
    ArrayList<Word> words;
    Activity activity;
    Typeface meanTypeface;
    Typeface appTypeface;
    /**
     * Word of the card bound most recently; onBindViewHolder sets it and then updates its
     * important and favourite flags.
     */
    Word currentWord;
    TextToSpeech textToSpeech;
    /**
     * True when English is the main language: word left-aligned, meaning right-aligned, speak
     * button shown. Ignored when oxfoard is set.
     */
    private boolean isEnMain;
    /**
     * Set by the tapped word's table group: true for English tables, false for Persian ones.
     * CustomDict.onCreate reads it to show or hide the play button, so it must be set before
     * show().
     */
    private boolean isEn;
    private MeaningAdapterListener listener;
    private Context mContext;
    /**
     * Dictionary database used for lookups, reopened on every bind with the database name picked
     * by page.
     */
    private SQLiteHandler db;
    /**
     * Database for the Leitner box and favourites, opened with the one-argument constructor on
     * every bind.
     */
    private SQLiteHandler leitnerDb;
    private String wordstring;
    private String maenstring;
    /**
     * Result of the last lookup from a tapped word; null means no entry was found.
     */
    private Word item;
    /**
     * Makes the keyboard-hiding step in onBindViewHolder run once per adapter.
     */
    private boolean ishelpshown = false;
    private String singleword;
    private String singlefav;
    /**
     * When true, every card uses left alignment and shows the speak button, whatever isEnMain is.
     */
    private final boolean oxfoard;
    /**
     * Selects the database and table set: 1 for the "fa_en" tables e1 to f6, 2 for the "oxfoard"
     * tables ee1 to ee5. Any other value leaves db unchanged at bind and matches no tap branch.
     */
    private final int page;
    /**
     * Dialog of the latest lookup; a new one is created for each tap that finds an entry.
     */
    private CustomDict cdd;

    /**
     * oxfoard and page are final, so they keep these values for the adapter's life.
     */
    public MeaningAdapter(Context mContext, ArrayList<Word> words, boolean isEnMain, Activity activity, MeaningAdapterListener listener, boolean oxfoard, int page) {
        this.mContext = mContext;
        this.words = words;
        this.isEnMain = isEnMain;
        this.activity = activity;
        this.listener = listener;
        this.oxfoard = oxfoard;
        this.page = page;
    }

    /**
     * Toggles the favourite state of item. When it is not a favourite, the method sets the filled
     * star, stores word and meaning through addFav and shows a toast; otherwise it shows the empty
     * star and deletes by word. The flag is flipped after the database call, so icon and flag both
     * end in the new state. Example: a Word with isFavorite false ends with the filled star and
     * isFavorite true. leitnerDb must already be set by a bind.
     */
    private void applyFavorite(MyViewHolder holder, Word item) {
        if (!item.isFavorite()) {
            holder.favorite.setImageResource(R.drawable.ic_star_black_24dp);
            leitnerDb.addFav(item.getWord(), item.getMean(), "2", "false");
            Toast.makeText(activity, "این واژه به منتخب های شما اضافه شد", Toast.LENGTH_SHORT).show();
            item.setFavorite(item.isFavorite() ? false : true);
        } else {
            holder.favorite.setImageResource(R.drawable.ic_star_border_black_24dp);
            leitnerDb.deleteFav(item.getWord());
            Toast.makeText(activity, "این واژه از منتخب های شما حذف شد .", Toast.LENGTH_SHORT).show();
            item.setFavorite(item.isFavorite() ? false : true);
        }
    }

    /**
     * Same toggle as applyFavorite, for the Leitner box: addWord and the remove icon when the word
     * is not important, deleteWord and the add icon when it is.
     */
    private void applyImportant(MyViewHolder holder, Word item) {
        if (!item.isImportant()) {
            holder.addto.setImageResource(R.drawable.ic_remove_black_24dp);
            leitnerDb.addWord(item.getWord(), item.getMean(), "2", "false");
            Toast.makeText(activity, "این واژه به جعبه لایتنر اضافه شد", Toast.LENGTH_SHORT).show();
            item.setImportant(item.isImportant() ? false : true);
        } else {
            holder.addto.setImageResource(R.drawable.ic_add_black_24dp);
            leitnerDb.deleteWord(item.getWord());
            Toast.makeText(activity, "این واژه از جعبه لایتنر حذف شد .", Toast.LENGTH_SHORT).show();
            item.setImportant(item.isImportant() ? false : true);
        }
    }

    /**
     * Builds the span for one word. The word is lowercased once and kept in the span, so each span
     * looks up its own word however many other spans are tapped.
     */
    private ClickableSpan getClickableSpan(String word) {
        return new ClickableSpan() {
            final String mWord;

            {
                mWord = word.toLowerCase();
            }

            @Override
            public void onClick(View widget) {
                Log.d("tapped on:", mWord);
                // The first char picks the table; mWord comes from a segment that starts with a
                // letter or digit, so charAt(0) has a value.
                String firstLetter = String.valueOf(mWord.charAt(0));
                Log.d("tapped on: letter", firstLetter + "- ");
                // Clears the shared result so a first letter that matches no group leads to the
                // toast rather than to a stale entry.
                item = null;
                // the dictionary tables are split by the word's first letter
                if (page == 1) {
                    // Page 1: English letters map to tables e1 to e7 and Persian letters to f1 to
                    // f6. Example: a tap on "Book" gives mWord "book", first letter "b", table
                    // "e1" and isEn true.
                    if (firstLetter.compareTo("a") == 0 || firstLetter.compareTo("b") == 0) {
                        item = getItemsFromDb(mWord, "e1");
                        isEn = true;
                    } else if (firstLetter.compareTo("c") == 0 || firstLetter.compareTo("d") == 0) {
                        item = getItemsFromDb(mWord, "e2");
                        isEn = true;
                    } else if (firstLetter.compareTo("e") == 0 || firstLetter.compareTo("f") == 0 || firstLetter.compareTo("g") == 0) {
                        item = getItemsFromDb(mWord, "e3");
                        isEn = true;
                    } else if (firstLetter.compareTo("h") == 0 || firstLetter.compareTo("i") == 0 || firstLetter.compareTo("j") == 0 || firstLetter.compareTo("k") == 0 || firstLetter.compareTo("l") == 0) {
                        item = getItemsFromDb(mWord, "e4");
                        isEn = true;
                    } else if (firstLetter.compareTo("m") == 0 || firstLetter.compareTo("n") == 0 || firstLetter.compareTo("o") == 0 || firstLetter.compareTo("p") == 0) {
                        item = getItemsFromDb(mWord, "e5");
                        isEn = true;
                    } else if (firstLetter.compareTo("q") == 0 || firstLetter.compareTo("r") == 0 || firstLetter.compareTo("s") == 0) {
                        item = getItemsFromDb(mWord, "e6");
                        isEn = true;
                    } else if (firstLetter.compareTo("t") == 0 || firstLetter.compareTo("u") == 0 || firstLetter.compareTo("v") == 0 || firstLetter.compareTo("w") == 0 || firstLetter.compareTo("x") == 0 || firstLetter.compareTo("y") == 0 || firstLetter.compareTo("z") == 0) {
                        item = getItemsFromDb(mWord, "e7");
                        isEn = true;
                    } else if (firstLetter.compareTo("آ") == 0 || firstLetter.compareTo("ا") == 0 || firstLetter.compareTo("ب") == 0) {
                        item = getItemsFromDb(mWord, "f1");
                        isEn = false;
                    } else if (firstLetter.compareTo("پ") == 0 || firstLetter.compareTo("ت") == 0 || firstLetter.compareTo("ث") == 0 || firstLetter.compareTo("ج") == 0 || firstLetter.compareTo("چ") == 0 || firstLetter.compareTo("ح") == 0) {
                        item = getItemsFromDb(mWord, "f2");
                        isEn = false;
                    } else if (firstLetter.compareTo("خ") == 0 || firstLetter.compareTo("د") == 0 || firstLetter.compareTo("ذ") == 0 || firstLetter.compareTo("ر") == 0 || firstLetter.compareTo("ز") == 0 || firstLetter.compareTo("ژ") == 0) {
                        item = getItemsFromDb(mWord, "f3");
                        isEn = false;
                    } else if (firstLetter.compareTo("س") == 0 || firstLetter.compareTo("ش") == 0 || firstLetter.compareTo("ص") == 0 || firstLetter.compareTo("ض") == 0 || firstLetter.compareTo("ط") == 0 || firstLetter.compareTo("ظ") == 0 || firstLetter.compareTo("ع") == 0 || firstLetter.compareTo("غ") == 0 || firstLetter.compareTo("ف") == 0 || firstLetter.compareTo("ق") == 0) {
                        item = getItemsFromDb(mWord, "f4");
                        isEn = false;
                    } else if (firstLetter.compareTo("ک") == 0 || firstLetter.compareTo("گ") == 0 || firstLetter.compareTo("ل") == 0 || firstLetter.compareTo("م") == 0) {
                        item = getItemsFromDb(mWord, "f5");
                        isEn = false;
                    } else if (firstLetter.compareTo("ن") == 0 || firstLetter.compareTo("و") == 0 || firstLetter.compareTo("ه") == 0 || firstLetter.compareTo("ی") == 0) {
                        item = getItemsFromDb(mWord, "f6");
                        isEn = false;
                    }
                    // item is an adapter field shared by every span, cleared before each lookup.
                    // A null result shows the "no meaning" toast instead of the dialog.
                    if (item != null) {
                        // The dialog reads isEn in its onCreate, which runs during show(), so isEn
                        // is already set for this word.
                        cdd = new CustomDict(activity, item);
                        cdd.show();
                    } else {
                        Toast.makeText(activity, "معنی این کلمه وجود ندارد. :(", Toast.LENGTH_SHORT).show();
                    }
                } else if (page == 2)
                    if (firstLetter != null) {
                        // Page 2 has only the five English tables ee1 to ee5, all with isEn true;
                        // a Persian letter or a digit leaves item null. Example: "dog" starts with
                        // "d" and is looked up in "ee2".
                        if (firstLetter.compareTo("a") == 0 || firstLetter.compareTo("b") == 0 || firstLetter.compareTo("c") == 0) {
                            item = getItemsFromDb(mWord, "ee1");
                            isEn = true;
                        } else if (firstLetter.compareTo("d") == 0 || firstLetter.compareTo("e") == 0 || firstLetter.compareTo("f") == 0 || firstLetter.compareTo("g") == 0 || firstLetter.compareTo("h") == 0) {
                            item = getItemsFromDb(mWord, "ee2");
                            isEn = true;
                        } else if (firstLetter.compareTo("i") == 0 || firstLetter.compareTo("j") == 0 || firstLetter.compareTo("k") == 0 || firstLetter.compareTo("l") == 0 || firstLetter.compareTo("m") == 0 || firstLetter.compareTo("n") == 0 || firstLetter.compareTo("o") == 0 || firstLetter.compareTo("p") == 0) {
                            item = getItemsFromDb(mWord, "ee3");
                            isEn = true;
                        } else if (firstLetter.compareTo("p") == 0 || firstLetter.compareTo("q") == 0 || firstLetter.compareTo("r") == 0 || firstLetter.compareTo("s") == 0) {
                            item = getItemsFromDb(mWord, "ee4");
                            isEn = true;
                        } else if (firstLetter.compareTo("t") == 0 || firstLetter.compareTo("u") == 0 || firstLetter.compareTo("v") == 0 || firstLetter.compareTo("w") == 0 || firstLetter.compareTo("x") == 0 || firstLetter.compareTo("y") == 0 || firstLetter.compareTo("z") == 0) {
                            item = getItemsFromDb(mWord, "ee5");
                            isEn = true;
                        }
                        // Same show-or-toast step as on page 1.
                        if (item != null) {
                            cdd = new CustomDict(activity, item);
                            cdd.show();
                        } else {
                            Toast.makeText(activity, "معنی این کلمه وجود ندارد. :(", Toast.LENGTH_SHORT).show();
                        }
                    }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only linkColor is set; the base ClickableSpan.updateDrawState, which applies
                // colour and underline, is not called.
                ds.linkColor = Color.BLUE;
            }
        };
    }

    /**
     * Puts text in tv and makes each word in it clickable. HTML in text is parsed and reduced to a
     * plain string. LinkMovementMethod lets the TextView route taps to spans, and
     * BufferType.SPANNABLE makes getText return a Spannable that spans can be added to.
     */
    private void init2(TextView tv, String text) {
        String text_ = text;
        text_ = String.valueOf(Html.fromHtml(text_));
        String emptyid = text_.trim();
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(text_, TextView.BufferType.SPANNABLE);
        Spannable spans = (Spannable) tv.getText();
        ForegroundColorSpan nonclickableColor = new ForegroundColorSpan(Color.rgb(158, 158, 158));

        // A BreakIterator with US word rules yields boundary offsets; each pair of neighbouring
        // boundaries encloses a word, a run of spaces or a punctuation mark.
        BreakIterator iterator = BreakIterator.getWordInstance(Locale.US);
        iterator.setText(emptyid);
        int start = iterator.first();
        for (int end = iterator.next();
             end != BreakIterator.DONE;
             start = end, end = iterator.next()) {
            String segment = emptyid.substring(start, end);
            // Only segments starting with a letter or digit get a span, so spaces and punctuation
            // stay plain. Example: "go, now" splits into "go", ",", " " and "now", and only "go"
            // and "now" become clickable.
            if (Character.isLetterOrDigit(segment.charAt(0))) {
                ClickableSpan clickableSpan = getClickableSpan(segment);
                spans.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Card count follows the current list.
        return words.size();
    }

    /**
     * Looks up key1 in table key2 of db. db is the handler from the most recent bind, so a bind
     * must run before any lookup; callers treat a null result as no entry.
     */
    public Word getItemsFromDb(String key1, String key2) {
        Word item;
        item = db.SearchSingleWordA(key1, key2);
        return item;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // One TextToSpeech engine is made at the first bind and kept for the adapter. The UK
        // locale is applied only once initialisation reports success.
        if (textToSpeech == null) textToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });
        // The font is loaded from assets on every bind.
        appTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/isans.ttf");
        currentWord = words.get(position);
        // Chooses the dictionary database by page; the new handler replaces the one from the
        // previous bind.
        if (page == 1) {
            db = new SQLiteHandler(mContext, "fa_en");
        } else if (page == 2) {
            db = new SQLiteHandler(mContext, "oxfoard");
        }
        // Reopened here too, so applyImportant and applyFavorite use the handler from the latest
        // bind.
        leitnerDb = new SQLiteHandler(mContext);
        // The stored meaning is HTML-parsed to plain text and split on "~". Even-indexed pieces
        // are appended after a space, and odd-indexed ones after a line break inside a font tag.
        // Example: "a~b~c" gives " a <br><font ...>b</font> c".
        String mean = String.valueOf(Html.fromHtml(words.get(position).getMean()));
        String text = "";
        String meanReg[] = mean.split("~");
        for (int i = 0; i < meanReg.length; i++) {
            if (i % 2 == 0) {
                text += (" " + meanReg[i]);
            } else {
                text += (" <br><font color=\"#14803e\">" + meanReg[i] + "</font>");
            }
        }
        // oxfoard forces left alignment and the speak button; otherwise isEnMain picks the side
        // each text sits on and which view gets appTypeface.
        if (oxfoard) {
            holder.word.setGravity(Gravity.LEFT);
            holder.mean.setGravity(Gravity.LEFT);
            holder.readword.setVisibility(View.VISIBLE);
        } else {
            if (isEnMain) {
                holder.word.setGravity(Gravity.LEFT);
                holder.mean.setGravity(Gravity.RIGHT);
                holder.readword.setVisibility(View.VISIBLE);
                holder.mean.setTypeface(appTypeface);
                holder.word.setTypeface(meanTypeface);
            } else {
                holder.word.setGravity(Gravity.RIGHT);
                holder.mean.setGravity(Gravity.LEFT);
                holder.readword.setVisibility(View.GONE);
                holder.mean.setTypeface(meanTypeface);
                holder.word.setTypeface(appTypeface);
            }
        }
        // position is captured at bind time, so the button speaks the word at that index of the
        // list current at click time.
        holder.readword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textToSpeech.speak(words.get(position).getWord(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        // Looks up the lowercased word in the Leitner and favourite tables; a returned string
        // equal to the lowercased word marks the entry as stored. These checks only ever set the
        // flags to true, so a flag already true on the Word stays true.
        singleword = leitnerDb.getSingleWord(currentWord.getWord().toLowerCase());
        singlefav = leitnerDb.getSingleFav(currentWord.getWord().toLowerCase());
        Log.d("Single word", singleword + " -- ");
        if (singleword != null) {
            if (singleword.compareTo(currentWord.getWord().toLowerCase()) == 0) {
                holder.addto.setImageResource(R.drawable.ic_remove_black_24dp);
                currentWord.setImportant(true);
            }
        }
        if (singlefav != null) {
            if (singlefav.compareTo(currentWord.getWord().toLowerCase()) == 0) {
                holder.favorite.setImageResource(R.drawable.ic_star_black_24dp);
                currentWord.setFavorite(true);
            }
        }
        // Icons are set from the flags last, so they match the flags whether those came from the
        // database or from an earlier toggle.
        if (currentWord.isImportant()) {
            holder.addto.setImageResource(R.drawable.ic_remove_black_24dp);
        } else {
            holder.addto.setImageResource(R.drawable.ic_add_black_24dp);
        }
        if (currentWord.isFavorite()) {
            holder.favorite.setImageResource(R.drawable.ic_star_black_24dp);
        } else {
            holder.favorite.setImageResource(R.drawable.ic_star_border_black_24dp);
        }
        // Meaning and word are both made tappable; each tap looks up the tapped word, not the
        // card's own word.
        init2(holder.mean, text);
        init2(holder.word, currentWord.getWord());
        // On the first bind of position 0 the soft keyboard is set to hidden, once for the
        // adapter's life.
        if (position == 0 && !ishelpshown) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            ishelpshown = true;
        }

        // The listener reads words.get(position) at click time, and the toggle flips that Word's
        // flags.
        holder.addto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyImportant(holder, words.get(position));
            }
        });

        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFavorite(holder, words.get(position));
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.meaning_item, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Replaces the list and isEnMain, then redraws all cards; the oxfoard and page fields are
     * final and keep the constructor values.
     */
    public void updateList(ArrayList<Word> words, boolean isEnMain, boolean isOxfoard, int page) {
        this.words = words;
        this.isEnMain = isEnMain;
        notifyDataSetChanged();
    }

    /**
     * Callback taking a card position.
     */
    public interface MeaningAdapterListener {
        void onIconImportantClicked(int position);
    }

    /**
     * Popup that shows one looked-up Word with its own Leitner, favourite and speak buttons. It
     * reads the adapter's isEn and clears the adapter's dialogShowing, so each instance belongs to
     * one adapter.
     */
    public class CustomDict extends Dialog {
        ImageView addToButton;
        ImageView favButton;
        ImageView playButton;
        TextView wordView;
        TextView meanView;
        Word wordEntry;
        /**
         * Dialog-local state for the Word, read from the database in onCreate and flipped by the
         * buttons; the Word's own flags are not changed.
         */
        boolean isImportant = false;
        boolean isFavorite = false;
        public Dialog dialog;
        public Activity ownerActivity;
        private TextToSpeech textToSpeech;
        private SQLiteHandler dbDialog;

        /**
         * Keeps the owner activity and the entry; views are looked up only in onCreate.
         */
        public CustomDict(Activity a, Word word) {
            super(a);
            this.ownerActivity = a;
            this.wordEntry = word;
        }

        /**
         * A touch-down whose point lies outside the decor view's hit rectangle dismisses the
         * dialog; every event is still passed to the base class.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            Rect dialogBounds = new Rect();
            getWindow().getDecorView().getHitRect(dialogBounds);
            if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY()) && ev.getAction() == MotionEvent.ACTION_DOWN) {
                Log.d("touch", "touch");
                this.dismiss();
                dialogShowing = false;
            }

            return super.dispatchTouchEvent(ev);
        }

        /**
         * Back dismisses the dialog and clears dialogShowing instead of running the default
         * handling.
         */
        @Override
        public void onBackPressed() {
            this.dismiss();
            dialogShowing = false;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title feature has to be requested before setContentView, which comes next.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_reading);
            wordView = (TextView) findViewById(R.id.word);
            meanView = (TextView) findViewById(R.id.mean);
            addToButton = (ImageView) findViewById(R.id.addto);
            favButton = (ImageView) findViewById(R.id.fav);
            playButton = (ImageView) findViewById(R.id.play);
            // A separate handler on the default database gives this dialog the Leitner and
            // favourite tables.
            dbDialog = new SQLiteHandler(getContext());
            Typeface appTypeface1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/isans.ttf");
            meanView.setTypeface(appTypeface1);
            wordView.setTypeface(appTypeface1);
            wordView.setText(wordEntry.getWord());
            String mean = String.valueOf(Html.fromHtml(wordEntry.getMean()));
            String text = "";
            // Same "~" split as on the card, but the odd-indexed pieces get a different font
            // colour. The result is set through Html.fromHtml as a Spanned, so the tags take
            // effect here.
            String meanReg[] = mean.split("~");
            for (int i = 0; i < meanReg.length; i++) {
                if (i % 2 == 0) {
                    text += (" " + meanReg[i]);
                } else {
                    text += (" <br><font color=\"#b6011f\">" + meanReg[i] + "</font>");
                }
            }
            meanView.setText(Html.fromHtml(text));
            if (isEn) {
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.GONE);
            }
            // Stored state is checked as in onBindViewHolder, but each branch sets the flag, so a
            // missing entry gives false. Icons change only for a stored entry; otherwise the
            // layout's default images stay.
            String singleword = dbDialog.getSingleWord(wordEntry.getWord().toLowerCase());
            String singlefav = dbDialog.getSingleFav(wordEntry.getWord().toLowerCase());
            if (singleword != null) {

                if (singleword.compareTo(wordEntry.getWord().toLowerCase()) == 0) {
                    addToButton.setImageResource(R.drawable.ic_library_remove_white_24dp);
                    isImportant = true;
                } else {
                    isImportant = false;
                }
            } else {
                isImportant = false;
            }
            if (singlefav != null) {
                if (singlefav.compareTo(wordEntry.getWord().toLowerCase()) == 0) {
                    favButton.setImageResource(R.drawable.ic_star_white_36dp);
                    isFavorite = true;
                } else {
                    isFavorite = false;
                }
            } else {
                isFavorite = false;
            }
            // Mirrors applyImportant, but writes through dbDialog and flips only the dialog's
            // flag.
            addToButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isImportant) {
                        addToButton.setImageResource(R.drawable.ic_library_remove_white_24dp);
                        dbDialog.addWord(wordEntry.getWord(), wordEntry.getMean(), "2", "false");
                        Toast.makeText(activity, "این واژه به جعبه لایتنر اضافه شد", Toast.LENGTH_SHORT).show();
                        isImportant = isImportant ? false : true;
                    } else {
                        addToButton.setImageResource(R.drawable.ic_library_add_white_24dp);
                        dbDialog.deleteWord(wordEntry.getWord());
                        Toast.makeText(activity, "این واژه از جعبه لایتنر حذف شد .", Toast.LENGTH_SHORT).show();
                        isImportant = isImportant ? false : true;
                    }
                }
            });

            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFavorite) {
                        favButton.setImageResource(R.drawable.ic_star_white_36dp);
                        dbDialog.addFav(wordEntry.getWord(), wordEntry.getMean(), "2", "false");
                        Toast.makeText(activity, "این واژه به منتخب های شما اضافه شد", Toast.LENGTH_SHORT).show();
                        isFavorite = isFavorite ? false : true;
                    } else {
                        favButton.setImageResource(R.drawable.ic_star_border_white_36dp);
                        dbDialog.deleteFav(wordEntry.getWord());
                        Toast.makeText(activity, "این واژه از منتخب های شما حذف شد .", Toast.LENGTH_SHORT).show();
                        isFavorite = isFavorite ? false : true;
                    }
                }
            });
            // Each dialog makes its own engine, applying the UK locale after a successful init;
            // onStop shuts it down.
            textToSpeech = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        textToSpeech.setLanguage(Locale.UK);
                    }
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textToSpeech.speak(wordEntry.getWord(), TextToSpeech.QUEUE_FLUSH, null);
                }
            });

        }

        /**
         * Releases this dialog's speech engine once the dialog stops.
         */
        @Override
        protected void onStop() {
            super.onStop();
            textToSpeech.shutdown();
        }
    }

    /**
     * Holds the views of one meaning_item card, looked up once in the constructor so that each
     * bind reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView word, mean, liketxt;
        public NetworkImageView thumbnail;
        public CardView cardView;
        public ImageView icon, readword, addto, favorite;

        public MyViewHolder(View view) {
            super(view);
            word = (TextView) view.findViewById(R.id.word);
            mean = (TextView) view.findViewById(R.id.mean);
            icon = (ImageView) view.findViewById(R.id.icon_star);
            readword = (ImageView) view.findViewById(R.id.readword);
            addto = (ImageView) view.findViewById(R.id.addto);
            favorite = (ImageView) view.findViewById(R.id.favorite);
        }
    }
}
