// Stand-in for material-intro-screen's slide (not served here): a page with a title and a
// description on its background colour, and the permissions it needs before the intro moves on.
package valriro.interchange.materialintroscreen;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SlideFragment extends Fragment {

    static final String BACKGROUND = "background", BUTTONS = "buttons", PERMISSIONS = "permissions",
            TITLE = "title", DESCRIPTION = "description";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(ContextCompat.getColor(getContext(), args.getInt(BACKGROUND)));
        for (String key : new String[]{TITLE, DESCRIPTION}) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(key.equals(TITLE) ? 22 : 16);
            text.setTextColor(ContextCompat.getColor(getContext(), args.getInt(BUTTONS)));
            text.setText(args.getString(key, ""));
            page.addView(text);
        }
        return page;
    }

    /** The permissions of this slide that are not granted yet. */
    String[] missingPermissions() {
        List<String> missing = new ArrayList<>();
        String[] needed = getArguments().getStringArray(PERMISSIONS);
        if (needed != null) {
            for (String permission : needed) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing.toArray(new String[0]);
    }
}
