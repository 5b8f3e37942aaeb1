package valriro.interchange.adapter;

/**
 * The type of Dict's unused suggestion adapter field.
 */
public class AutoCompleteAdapter {
}
