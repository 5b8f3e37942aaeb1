/*
 * Holds a record of seven string fields and two private boolean flags, and implements Android's
 * Parcelable so instances can be flattened into a Parcel and rebuilt. writeToParcel writes the
 * fields in one fixed order and the protected Parcel constructor reads them back in that same
 * order; CREATOR is the hook Android uses to call that constructor. The two public constructors
 * never set the flags, so those start false unless a setter or a parcel sets them.
 */
package valriro.interchange.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Word implements Parcelable {



    public String step;
    public String word;
    public String mean;
    public String id;
    public String clicked;
    public String time;
    public String notshow;


    /**
     * Both flags default to false; they are changed only by their setters or by reading a parcel.
     */
    private boolean isImportant ;
    private boolean isFavorite ;

    /**
     * Reads must follow writeToParcel exactly: step, word, mean, id, clicked, time, notshow, then
     * the two flag bytes; adding or reordering a field on only one side shifts every later value
     * into the wrong field.
     */
    protected Word(Parcel in) {
        step = in.readString();
        word = in.readString();
        mean = in.readString();
        id = in.readString();
        clicked = in.readString();
        time = in.readString();
        notshow = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isImportant = in.readByte() != 0;
        isFavorite = in.readByte() != 0;
    }

    public Word() {
    }


    /**
     * Leaves notshow null; note the parameter order (id, word, mean, step) differs from the field
     * and parcel order, and all are Strings, so misordered arguments still compile.
     */
    public Word(String id , String word , String mean , String step , String clicked , String time ) {
        this.id = id;
        this.word = word;
        this.mean = mean;
        this.step = step;
        this.clicked = clicked;
        this.time = time;
    }

    public Word(String id , String word , String mean , String step , String clicked , String time , String notshow) {
        this.id = id;
        this.word = word;
        this.mean = mean;
        this.step = step;
        this.clicked = clicked;
        this.time = time;
        this.notshow = notshow;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean important) {
        isImportant = important;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getClicked() {
        return clicked;
    }

    public void setClicked(String clicked) {
        this.clicked = clicked;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNotshow() {
        return notshow;
    }

    public void setNotshow(String notshow) {
        this.notshow = notshow;
    }


    @Override
    public int describeContents() {
        // Zero declares that the parcelled content holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(step);
        dest.writeString(word);
        dest.writeString(mean);
        dest.writeString(id);
        dest.writeString(clicked);
        dest.writeString(time);
        dest.writeString(notshow);
        // Booleans are written as one byte each, true as 1 and false as 0, matching the reads in
        // the Parcel constructor.
        dest.writeByte((byte) (isImportant ? 1 : 0));
        dest.writeByte((byte) (isFavorite ? 1 : 0));
    }

    /**
     * Android finds this public static field by the exact name CREATOR when unparcelling a Word,
     * so renaming it or making it non-static breaks reconstruction.
     */
    public static final Creator<Word> CREATOR = new Creator<Word>() {
        @Override
        public Word createFromParcel(Parcel in) {
            return new Word(in);
        }

        @Override
        public Word[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Android fills it when
            // reading parcelled arrays.
            return new Word[size];
        }
    };
}
