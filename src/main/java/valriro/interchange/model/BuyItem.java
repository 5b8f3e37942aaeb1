/*
 * Holds one purchasable item's display and pricing data, all as strings, exposed both as public
 * fields and through matching getters and setters that read and write the same state. The
 * ten-argument constructor fills every field except image, which stays null until setImage is
 * called or the field is written directly. Nothing is validated or computed: priceAfterDiscount is
 * stored as given and never derived from price and discountPercent.
 */
package valriro.interchange.model;

public class BuyItem {

    public String Id;
    public String buyStatus;
    public String title;
    public String titleGift;
    public String desc;
    public String price;
    public String discountPercent;
    public String priceAfterDiscount;
    public String labelText;
    public String bazzarCode;
    /**
     * Neither constructor assigns image, so it is null unless set afterwards.
     */
    public String image;

    /**
     * Leaves every field null, so callers must fill the values through setters or the public
     * fields.
     */
    public BuyItem() {
    }

    /**
     * Callers must pass buyStatus second, before title, even though the body assigns title first;
     * all ten parameters are Strings, so swapped arguments still compile and silently land in the
     * wrong fields.
     */
    public BuyItem(String id , String buyStatus , String title ,String titleGift, String desc , String price , String discountPercent,
                   String priceAfterDiscount , String labelText , String bazzarCode) {

        // The field is the capitalised Id, so it is assigned without this because the lowercase
        // parameter id does not shadow it.
        Id = id;
        this.title = title;
        this.titleGift = titleGift;
        this.buyStatus = buyStatus;
        this.desc = desc;
        this.price = price;
        this.discountPercent = discountPercent;
        this.priceAfterDiscount = priceAfterDiscount;
        this.labelText = labelText;
        this.bazzarCode = bazzarCode;
    }

    public String getBazzarCode() {
        return bazzarCode;
    }

    public void setBazzarCode(String bazzarCode) {
        this.bazzarCode = bazzarCode;
    }

    public String getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceAfterDiscount() {
        return priceAfterDiscount;
    }

    public void setPriceAfterDiscount(String priceAfterDiscount) {
        this.priceAfterDiscount = priceAfterDiscount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleGift() {
        return titleGift;
    }

    public void setTitleGift(String titleGift) {
        this.titleGift = titleGift;
    }
}
