/*
 * Text watcher that, after each edit, copies the input field's full text into the activity's
 * defaultText and then asks the activity to apply it to the preview.
 */
package com.km.textartlib;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows the typed text in the preview. */
public class InputTextWatcher implements TextWatcher {
    private final TextArtLibActivity activity;

    public InputTextWatcher(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is set first, so the activity already holds the current text when
        // applyInputText is called.
        activity.defaultText = s.toString();
        activity.applyInputText();
    }
}
