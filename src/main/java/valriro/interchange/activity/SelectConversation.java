/*
 * Lets the user pick one of four books and opens Conversation with that number in the "book"
 * extra. The intro book always opens; the other three open only when MainActivity.mIsPremium2 is
 * true, and otherwise show the inner Custom dialog, whose buy button leads to Premium. Back and
 * the toolbar Up arrow both start MainActivity and close this screen. Every path that opens
 * another screen also calls finish, so this activity is not left on the back stack.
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

public class SelectConversation extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Kept as fields because the inner dialog reads fatype when it builds its views.
     */
    private Typeface type,fatype;
    CardView introBookCard,firstBookCard,secondBookCard,thirdBookCard;

    @Override
    public void onBackPressed() {
        // Back starts MainActivity explicitly and then closes this screen.
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        type = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/raleway.ttf");
        fatype = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/isans.ttf");
        toolbar.setTitle("");
        tv.setText("Conversation");
        tv.setTypeface(type);
        introBookCard=(CardView)findViewById(R.id.introbook);
        firstBookCard=(CardView)findViewById(R.id.firstbook);
        secondBookCard=(CardView)findViewById(R.id.secondbook);
        thirdBookCard=(CardView)findViewById(R.id.thirdbook);
        introBookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SelectConversation.this,Conversation.class);
                // Book 0 opens without any purchase check.
                intent.putExtra("book",0);
                startActivity(intent);
                finish();
            }
        });
        firstBookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Books 1 to 3 all check the same flag; without it the upgrade dialog opens and
                // this screen stays.
                if (MainActivity.mIsPremium2){
                    Intent intent=new Intent(SelectConversation.this,Conversation.class);
                    intent.putExtra("book",1);
                    startActivity(intent);
                    finish();
                }
                else {
                    Custom cd = new Custom(SelectConversation.this);
                    cd.show();
                }
            }
        });
        secondBookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.mIsPremium2){
                    Intent intent=new Intent(SelectConversation.this,Conversation.class);
                    intent.putExtra("book",2);
                    startActivity(intent);
                    finish();
                }
                else {
                    Custom cd = new Custom(SelectConversation.this);
                    cd.show();
                }
            }
        });
        thirdBookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.mIsPremium2){
                    Intent intent=new Intent(SelectConversation.this,Conversation.class);
                    intent.putExtra("book",3);
                    startActivity(intent);
                    finish();
                }
                else {
                    Custom cd = new Custom(SelectConversation.this);
                    cd.show();
                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_leitner, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up behaves like back: it starts MainActivity and finishes this screen.
        if (id == android.R.id.home) {
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * A non-static inner dialog, so it can use the outer activity's fatype, startActivity and
     * finish.
     */
    public class Custom extends Dialog implements
            android.view.View.OnClickListener {

        public Activity activity;
        public Dialog dialog;
        Button buyButton, cancelButton;
        TextView wordView;

        public Custom(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Buy starts Premium and closes the selection screen; Dialog has neither startActivity
            // nor finish, so both calls go to SelectConversation. Cancel and any other view just
            // dismiss the dialog.
            switch (v.getId()) {
                case R.id.buy:
                    Intent intent = new Intent(v.getContext(), Premium.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.cancel:
                    dismiss();
                    break;
                default:
                    dismiss();
                    break;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView, which is why the title is
            // removed first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_upgrade);
            dialog = new Dialog(getContext());
            buyButton = (Button) findViewById(R.id.buy);
            cancelButton = (Button) findViewById(R.id.cancel);
            wordView=(TextView)findViewById(R.id.word);
            // fatype is set in the activity's onCreate, which has finished before any card can be
            // tapped to open this dialog.
            wordView.setTypeface(fatype);
            buyButton.setTypeface(fatype);
            cancelButton.setTypeface(fatype);
            buyButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }
    }
}
