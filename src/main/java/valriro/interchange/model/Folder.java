package valriro.interchange.model;

/**
 * A notes folder; time is "yyyy-MM-dd HH:mm:ss".
 */
public class Folder {
    private String id, title, time;

    public Folder(String id, String title, String time) {
        this.id = id;
        this.title = title;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
