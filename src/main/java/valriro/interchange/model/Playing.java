package valriro.interchange.model;

/**
 * Holds one clicked value as a String, not a boolean.
 */
public class Playing {
    public String clicked;

    public Playing() {
    }
    public Playing(String clicked) {
        this.clicked = clicked;
    }

    /**
     * Despite the is prefix, this returns the String value, possibly null.
     */
    public String isClicked() {
        return clicked;
    }

    public void setClicked(String clicked) {
        this.clicked = clicked;
    }
}
