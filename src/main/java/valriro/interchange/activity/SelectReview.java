/*
 * Shows a reviews menu of four cards, each of which opens the Review screen with a "book" extra
 * from 0 to 3 and then closes this screen. Card 0 opens without any check. Cards 1 to 3 open only
 * while the static MainActivity.mIsPremium2 flag is true; otherwise they show the inner Custom
 * upgrade dialog, whose buy button starts Premium. Back and the toolbar home arrow both start
 * MainActivity and finish this activity. The isans typeface is loaded in onCreate and read later
 * by the dialog when it builds its views.
 */
package valriro.interchange.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import valriro.interchange.R;

public class SelectReview extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Both typefaces are loaded from assets in onCreate, and isansTypeface is also read by the
     * Custom dialog when it builds its views.
     */
    private Typeface ralewayTypeface;
    private Typeface isansTypeface;
    @Override
    public void onBackPressed(){
        // Back always starts MainActivity explicitly and finishes, rather than popping to whatever
        // screen sits below this one.
        Intent intent=new Intent(SelectReview.this,MainActivity.class);
        startActivity(intent);
        finish();
    }
    CardView introBookCard,firstBookCard,secondBookCard,thirdBookCard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is shown, and its press reaches onOptionsItemSelected as android.R.id.home.
        // The built-in title is hidden because the custom toolbar_title view shows the text
        // instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ralewayTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/raleway.ttf");
        isansTypeface= Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/isans.ttf");
        toolbar.setTitle("");
        mTitle.setText("Reviews");
        mTitle.setTypeface(ralewayTypeface);
        introBookCard=(CardView)findViewById(R.id.introbook);
        firstBookCard=(CardView)findViewById(R.id.firstbook);
        secondBookCard=(CardView)findViewById(R.id.secondbook);
        thirdBookCard=(CardView)findViewById(R.id.thirdbook);
        introBookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SelectReview.this,Review.class);
                // Book index 0 opens without the premium check, and this screen is finished right
                // after so it is not kept in the back stack.
                intent.putExtra("book",0);
                startActivity(intent);
                finish();
            }
        });
        firstBookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is read again on each click, so a change to it is seen without
                // recreating this screen.
                if (MainActivity.mIsPremium2){
                    Intent intent=new Intent(SelectReview.this,Review.class);
                    intent.putExtra("book",1);
                    startActivity(intent);
                    finish();}
                else {
                    // A new dialog is built for each click, and its views are only created when
                    // show triggers Custom.onCreate.
                    final Custom dialog = new Custom(SelectReview.this);
                    dialog.show();

                }
            }
        });
        secondBookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.mIsPremium2){
                    Intent intent=new Intent(SelectReview.this,Review.class);
                    intent.putExtra("book",2);
                    startActivity(intent);
                    finish();}
                else {
                    final Custom dialog = new Custom(SelectReview.this);
                    dialog.show();

                }
            }
        });
        thirdBookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.mIsPremium2){
                    Intent intent=new Intent(SelectReview.this,Review.class);
                    intent.putExtra("book",3);
                    startActivity(intent);
                    finish();}
                else {
                    final Custom dialog = new Custom(SelectReview.this);
                    dialog.show();

                }
            }
        });
    }
/**
 * Upgrade prompt shown for locked books. As an inner class, it reaches the isans typeface and the
 * activity methods of the enclosing SelectReview.
 */
public class Custom extends Dialog implements
        android.view.View.OnClickListener {

    public Activity ownerActivity;
    public Dialog dialog;
    Button buyButton,cancelButton;
    TextView wordText;

    public Custom(Activity a) {
        super(a);
        this.ownerActivity = a;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy:
                // Dialog has no startActivity or finish, so these calls resolve to the enclosing
                // SelectReview: Premium is started and the reviews screen is finished.
                Intent intent =new Intent(v.getContext(),Premium.class);
                startActivity(intent);
                finish();
                break;
            case R.id.cancel:
                dismiss();
                break;
            // Any other view id also just dismisses, though only the buy and cancel buttons
            // register this listener.
            default:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_upgrade);
        dialog = new Dialog(this.getContext());
        buyButton=(Button)findViewById(R.id.buy);
        cancelButton=(Button)findViewById(R.id.cancel);
        wordText=(TextView)findViewById(R.id.word);
        // The typeface is already loaded at this point, because the dialog is only shown from
        // click handlers that are set up after onCreate assigns the typeface.
        wordText.setTypeface(isansTypeface);
        buyButton.setTypeface(isansTypeface);
        cancelButton.setTypeface(isansTypeface);
        // The dialog itself is the listener for both buttons and tells them apart by view id in
        // onClick.
        buyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_leitner, menu);
        // Returning true lets the items inflated from menu_leitner be shown.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // activate given parent activity when the logo on the
        // toolbar is clicked
        switch (item.getItemId()) {
            // The up arrow leads to MainActivity just as back does. The case has no break, but as
            // the last case it falls through to the superclass call, whose result is returned.
            case android.R.id.home:
                Intent intent = new Intent(SelectReview.this,MainActivity.class);
                startActivity(intent);
                finish();

        }
        return super.onOptionsItemSelected(item);
    }
}
