/*
 * Reports changed text, entered text, and a text toggle with its boolean state.
 */
package app.callbacks;

public interface TextListener {
    void onTextChanged(String text);
    void onTextEntered(String text);
    void onTextToggle(String text, boolean state);
}
