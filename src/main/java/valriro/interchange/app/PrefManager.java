/*
 * Reads and writes the app's settings and saved state in one private SharedPreferences file, with
 * a getter and a setter per key. Flags such as login, premium and first run are stored as strings
 * and turned into booleans by comparing with one fixed value, so a missing or different value
 * reads as false. Two lists, the strings under "list" and the Notify entries under "notify", are
 * stored as JSON text through Gson. All setters share one editor field and save with either commit
 * or apply.
 */
package valriro.interchange.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import valriro.interchange.model.Notify;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrefManager {

    private static final String TAG = PrefManager.class.getSimpleName();

    /**
     * Every read and write uses this file name, so separate PrefManager instances see the same
     * values.
     */
    private static final String PREF_NAME = "leitner";
    private static final String PREFS_NAME = "fav";


    SharedPreferences pref;
    /**
     * Each setter takes a fresh editor from pref, so this field only holds the one used most
     * recently.
     */
    SharedPreferences.Editor editor;

    Context context;

    int counter = 0;

    public PrefManager(Context context) {
        this.context = context;
        pref = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    public List<String> getAddLeitner() {
        Gson gson = new Gson();
        List<String> added = new ArrayList<>();
        // With no stored list, returns 42 empty strings, so callers can index 0 to 41 before
        // anything has been saved.
        if (pref.contains("list")) {
            String json = pref.getString("list", null);
            String[] items = gson.fromJson(json, String[].class);
            Log.d(TAG, "Album Array: " + items);
            added = Arrays.asList(items);
            // Arrays.asList returns a fixed-size view; copying it into an ArrayList lets callers
            // add and remove entries.
            added = new ArrayList<>(added);
        } else {
            for (int i = 0; i < 42; i++) {
                added.add(i, "");
            }
        }
        return added;
    }


    public Boolean getBuyLeitner() {
        // Stored as a real boolean, unlike the string-coded flags, and false by default.
        return pref.getBoolean("isbuy", false);
    }

    public boolean getCheckbox() {
        // The "pep" default makes an unset key read as false; only the exact string "yes" gives
        // true.
        String value = pref.getString("check", "pep");
        if (value.equals("yes")) {

            return true;
        } else {

            return false;
        }
    }

    public String getEmail() {
        return pref.getString("email", "email");

    }

    public boolean getFirst() {
        String value = pref.getString("first", "pep");
        if (value.equals("yes")) {

            return true;
        } else {
            return false;
        }
    }

    public int getHour() {
        // With nothing stored, the reminder time reads as 9 hours and 0 minutes, the same as
        // getTime's "9:00" default.
        return pref.getInt("hour", 9);
    }

    public int getLastNotiId() {
        return pref.getInt("notiid", 0);
    }


    public boolean getLogin() {
        // Login is true only for the stored string "pre", not "yes", so callers of setLogin must
        // pass "pre" to mark a login.
        String value = pref.getString("login", "pep");
        if (value.equals("pre")) {

            return true;
        } else {

            return false;
        }
    }

    public String getLogout() {
        return pref.getString("logout", "0");

    }

    public String getLogoutText() {
        return pref.getString("logouttext", "");

    }

    public String getMarket() {
        return pref.getString("market", "bazaar");
    }

    public int getMinute() {
        return pref.getInt("minute", 0);
    }

    public String getNever() {
        return pref.getString("never", "never");

    }

    public boolean getNewFirst() {
        String value = pref.getString("newfirst", "pep");
        if (value.equals("yes")) {

            return true;
        } else {

            return false;
        }
    }

    // Returns null when nothing has been stored yet
    public List<Notify> getNotify() {
        Gson gson = new Gson();
        List<Notify> notifies = null;
        if (pref.contains("notify")) {
            String json = pref.getString("notify", null);
            // Gson fills each Notify from the JSON object's fields by name; copying into an
            // ArrayList makes the result resizable.
            Notify[] items = gson.fromJson(json, Notify[].class);
            Log.d(TAG, "Album Array: " + items);
            notifies = Arrays.asList(items);
            notifies = new ArrayList<>(notifies);
        }

        return notifies;
    }

    public String getPayType() {
        return pref.getString("payType", "2");
    }

    public boolean getPremium() {
        String mcombi = pref.getString("premium", "pep");
        // Like getLogin, this compares against "pre", so setPremium("yes") would still read as
        // false.
        if (mcombi.equals("pre")) {

            return true;
        } else {

            return false;
        }
    }

    public String getReadingHelp() {
        return pref.getString("help", "false");

    }

    public String getReqVersion() {

        return pref.getString("reqversion", "fname");
    }

    public String getShowAdsense() {
        return pref.getString("showAdsense", "1");
    }

    public String getShowId() {
        return pref.getString("showid", "");
    }

    public String getShowMainAdsense() {
        return pref.getString("showMainAdsense", "0");
    }


    public String getSupportUrl() {
        return pref.getString("supportUrl", "tg://resolve?domain=examplehelpdesk");
    }

    public String getTime() {
        return pref.getString("time", "9:00");

    }

    public String getUpdateRequire() {
        return pref.getString("updatereq", "0");

    }

    public String getUserId() {
        return pref.getString("userid", "");
    }

    public String getUserName() {
        return pref.getString("username", "username");
    }

    public String getVersion() {
        return pref.getString("version", "fname");
    }

    public String getWordHelp() {
        return pref.getString("wordhelp", "false");

    }

    public void setBuyLeitner(Boolean isBuy) {
        editor = pref.edit();
        editor.putBoolean("isbuy", isBuy);
        // commit blocks until the value reaches disk, while setters using apply, such as
        // setCheckbox, return at once and save in the background; both update the in-memory value
        // immediately.
        editor.commit();
    }

    public void setCheckbox(String check) {
        editor = pref.edit();
        editor.putString("check", check);
        editor.apply();
    }


    public void setEmail(String email) {
        editor = pref.edit();
        editor.putString("email", email);
        editor.commit();
    }


    public void setHour(int hour) {
        editor = pref.edit();
        editor.putInt("hour", hour);
        editor.apply();
    }


    public void setLastNotiId(int id) {
        editor = pref.edit();
        editor.putInt("notiid", id);
        editor.commit();
    }


    public void setLogin(String login) {
        editor = pref.edit();
        editor.putString("login", login);
        editor.apply();
    }


    public void setLogout(String logout) {
        editor = pref.edit();
        editor.putString("logout", logout);
        editor.commit();
    }

    public void setLogoutText(String logout) {
        editor = pref.edit();
        editor.putString("logouttext", logout);
        editor.commit();
    }


    /**
     * Uses commit, so a market name saved during AppController startup is on disk before onCreate
     * goes on.
     */
    public void setMarket(String market) {
        editor = pref.edit();
        editor.putString("market", market);
        editor.commit();
    }

    public void setMinute(int min) {
        editor = pref.edit();
        editor.putInt("minute", min);
        editor.apply();
    }


    public void setNever(String neverid) {
        editor = pref.edit();
        editor.putString("never", neverid);
        editor.commit();
    }

    public void setPayType(String payType) {
        editor = pref.edit();
        editor.putString("payType", payType);
        editor.commit();
    }

    /**
     * Must receive "pre" for getPremium to return true.
     */
    public void setPremium(String premium) {
        editor = pref.edit();
        editor.putString("premium", premium);
        editor.apply();
    }

    public void setReadingHelp(String help) {
        editor = pref.edit();
        editor.putString("help", help);
        editor.apply();
    }

    public void setReqVersion(String reqVersion) {
        editor = pref.edit();
        editor.putString("reqversion", reqVersion);
        editor.commit();
    }

    public void setShowAdsense(String showAdsense) {
        editor = pref.edit();
        editor.putString("showAdsense", showAdsense);
        editor.commit();
    }

    public void setShowId(String showid) {
        editor = pref.edit();
        editor.putString("showid", showid);
        editor.commit();
    }

    public void setShowMainAdsense(String showAdsense) {
        editor = pref.edit();
        editor.putString("showMainAdsense", showAdsense);
        editor.commit();
    }

    public void setSupportUrl(String supportUrl) {
        editor = pref.edit();
        editor.putString("supportUrl", supportUrl);
        editor.commit();
    }


    public void setTime(String time) {
        editor = pref.edit();
        editor.putString("time", time);
        editor.apply();
    }

    public void setUpdateRequire(String version) {
        editor = pref.edit();
        editor.putString("updatereq", version);
        editor.commit();
    }

    public void setUserId(String userId) {
        editor = pref.edit();
        editor.putString("userid", userId);
        editor.commit();
    }

    public void setUserName(String username) {
        editor = pref.edit();
        editor.putString("username", username);
        editor.commit();
    }

    public void setVersion(String version) {
        editor = pref.edit();
        editor.putString("version", version);
        editor.commit();
    }

    public void setWordHelp(String help) {
        editor = pref.edit();
        editor.putString("wordhelp", help);
        editor.apply();
    }

    public void storeAddLeitner(List<String> added) {
        editor = pref.edit();
        Gson gson = new Gson();
        // A list of strings becomes a JSON array, which getAddLeitner reads back as String[].
        Log.d(TAG, "Albums " + gson.toJson(added));
        editor.putString("list", gson.toJson(added));
        editor.commit();
    }

    /**
     * Writes "yes", the only value getFirst treats as true.
     */
    public void storeFirstTime() {
        editor = pref.edit();
        editor.putString("first", "yes");
        editor.apply();
    }

    /**
     * Sets a first-run flag that is separate from getFirst's; only "yes" makes getNewFirst return
     * true.
     */
    public void storeNewFirstTime() {
        editor = pref.edit();
        editor.putString("newfirst", "yes");
        editor.apply();
    }

    /**
     * Replaces the whole stored array; to add one Notify, read the list with getNotify, append to
     * it and store the result again.
     */
    public void storeNotify(List<Notify> mlist) {
        editor = pref.edit();
        Gson gson = new Gson();
        Log.d(TAG, "Albums " + gson.toJson(mlist));
        editor.putString("notify", gson.toJson(mlist));
        editor.commit();
    }
}
