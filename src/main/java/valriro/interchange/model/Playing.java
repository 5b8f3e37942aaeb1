/*
 * Wraps a single string, clicked, readable either as a public field or through its getter and
 * setter.
 */
package valriro.interchange.model;

public class Playing {
    public String clicked;

    public Playing() {
    }
    public Playing(String clicked) {
        this.clicked = clicked;
    }

    public String getClicked() {
        return clicked;
    }

    public void setClicked(String clicked) {
        this.clicked = clicked;
    }
}
