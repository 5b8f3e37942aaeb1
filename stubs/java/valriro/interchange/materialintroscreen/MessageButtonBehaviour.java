// Stand-in for material-intro-screen's message button (not served here): its text and click action.
package valriro.interchange.materialintroscreen;

import android.view.View;

public class MessageButtonBehaviour {

    final View.OnClickListener clickListener;
    final String text;

    public MessageButtonBehaviour(View.OnClickListener clickListener, String text) {
        this.clickListener = clickListener;
        this.text = text;
    }
}
