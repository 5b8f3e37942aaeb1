/*
 * Holds one notification record as strings (id, title, content, image, the two seen values, time,
 * category, create and url), plus a boolean and two strings describing a local file (exist, path,
 * filename). Three constructors fill overlapping subsets: the nine-argument one sets the core
 * fields, the ten-argument one adds url, and the twelve-argument one adds exist, path and filename
 * but not url. Fields a constructor skips keep their defaults of null or false. Every field except
 * exist is public, so the getters and setters are one route to the data, while exist is reachable
 * only through isExist and setExist.
 */
package valriro.interchange.model;

public class Notify {

    public String id;
    public String title;
    public String content;
    public String image;
    public String singleseen;
    /**
     * Both seen markers are kept as raw strings; nothing in this class parses or compares them.
     */
    public String seen;
    public String time;
    public String category;
    public String create;
    public String url;


    /**
     * Leaves every string null and exist false, so values must come from setters or direct field
     * writes.
     */
    public Notify() {
    }


    /**
     * url, path and filename stay null and exist stays false with this constructor.
     */
    public Notify(String id, String title, String content, String image, String singleseen, String seen, String time, String category, String create) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.image = image;
        this.singleseen = singleseen;
        this.seen = seen;
        this.time = time;
        this.category = category;
        this.create = create;
    }

    /**
     * Same as the nine-argument form plus url; path and filename remain null and exist remains
     * false.
     */
    public Notify(String id, String title, String content, String image, String singleseen, String seen, String time, String category, String create, String url) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.image = image;
        this.singleseen = singleseen;
        this.seen = seen;
        this.time = time;
        this.category = category;
        this.create = create;
        this.url = url;
    }

    /**
     * Sets the file fields but not url, which stays null; exist, path and filename can be assigned
     * here even though they are declared further down, because Java fields are in scope throughout
     * the class body.
     */
    public Notify(String id, String title, String content, String image, String singleseen, String seen, String time, String category, String create, boolean exist, String path, String filename) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.image = image;
        this.singleseen = singleseen;
        this.seen = seen;
        this.time = time;
        this.category = category;
        this.create = create;
        this.exist = exist;
        this.path = path;
        this.filename = filename;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSingleseen() {
        return singleseen;
    }

    public void setSingleseen(String singleseen) {
        this.singleseen = singleseen;
    }

    public String getSeen() {
        return seen;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCreate() {
        return create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    /**
     * The only private field, defaulting to false, so outside code reads and changes it only
     * through isExist and setExist.
     */
    private boolean exist;
    public String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Declared after its accessors, which is legal because field order in the class body does not
     * limit where a field can be used.
     */
    public String filename;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
