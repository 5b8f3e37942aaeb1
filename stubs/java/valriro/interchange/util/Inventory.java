// Stand-in for the in-app billing helper's inventory (the billing service cannot be had here): the
// purchases the store reports. The stand-in store reports none.
package valriro.interchange.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    final Map<String, Purchase> purchases = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
