package valriro.interchange.model;

/**
 * One note of a folder; time is "yyyy-MM-dd HH:mm:ss".
 */
public class Note {
    private String id, title, content, step, time;

    public Note(String id, String title, String content, String step, String time) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.step = step;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStep() {
        return step;
    }

    public String getTime() {
        return time;
    }
}
