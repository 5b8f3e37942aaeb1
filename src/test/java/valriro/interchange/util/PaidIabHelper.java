package valriro.interchange.util;

import android.app.Activity;
import android.content.Context;

/**
 * Test code only: a billing helper whose store reports the given purchases and completes every
 * purchase flow. The app's own stand-in always answers unpaid.
 */
public class PaidIabHelper extends IabHelper {

    private final String[] owned;

    public PaidIabHelper(Context context, String... owned) {
        super(context, "");
        this.owned = owned;
    }

    @Override
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        for (String sku : owned) inventory.purchases.put(sku, new Purchase(sku, "", "token"));
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "ok"), inventory);
    }

    @Override
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "ok"), new Purchase(sku, extraData, "token"));
    }
}
