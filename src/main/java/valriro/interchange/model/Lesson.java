/*
 * Declares an empty model class with no fields, constructors or methods of its own.
 */
package valriro.interchange.model;

public class Lesson {
}
