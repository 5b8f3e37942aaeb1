// Stand-in for the in-app billing helper's purchase record (the billing service cannot be had here).
package valriro.interchange.util;

public class Purchase {

    private final String sku;
    private final String developerPayload;
    private final String token;

    Purchase(String sku, String developerPayload, String token) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }
}
