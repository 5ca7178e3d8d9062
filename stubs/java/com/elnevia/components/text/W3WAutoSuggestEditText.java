// Stand-in for the three-word-address library's W3WAutoSuggestEditText
// (com.elnevia.components.text), which no registry serves under this name. It shows an address
// as "///a.b.c". When the user finishes typing (the keyboard's Done action), the text is looked
// up with AddressGrid, the stand-in for the address service, near the last square displayed:
// a known address goes to the selection callback with its square, text that is not three
// dot-separated words goes there as null, and three words that are no address go to the error
// callback.
package com.elnevia.components.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.util.Consumer;

import com.elnevia.javawrapper.AddressGrid;
import com.elnevia.javawrapper.response.APIResponse;
import com.elnevia.javawrapper.response.SuggestionWithCoordinates;

public class W3WAutoSuggestEditText extends AppCompatEditText {
    private Consumer<SuggestionWithCoordinates> onSelected;
    private Consumer<APIResponse.ElneViaError> onError;
    private double focusLatitude, focusLongitude;

    public W3WAutoSuggestEditText(Context context) {
        this(context, null);
    }

    public W3WAutoSuggestEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (getHint() == null) {
            setHint("///word.word.word");
        }
        setOnEditorActionListener((v, actionId, event) -> {
            select();
            return false;
        });
    }

    /** The key would open the address service; the stand-in computes addresses itself. */
    public W3WAutoSuggestEditText apiKey(String key) {
        return this;
    }

    /** Squares here always carry their coordinates. */
    public W3WAutoSuggestEditText returnCoordinates(boolean returnCoordinates) {
        return this;
    }

    /** The stand-in shows no suggestion list and no message of its own: picker and view go unused. */
    public W3WAutoSuggestEditText onSuggestionSelected(View picker, TextView invalidAddressMessageView,
            Consumer<SuggestionWithCoordinates> callback) {
        onSelected = callback;
        return this;
    }

    public W3WAutoSuggestEditText onError(TextView errorView, Consumer<APIResponse.ElneViaError> callback) {
        onError = callback;
        return this;
    }

    public void display(SuggestionWithCoordinates suggestion) {
        focusLatitude = suggestion.getLatitude();
        focusLongitude = suggestion.getLongitude();
        setText("///" + suggestion.getWords());
        setSelection(length());
    }

    private void select() {
        String text = getText() == null ? "" : getText().toString().trim().replaceFirst("^/+", "");
        if (!text.matches("[A-Za-z]+\\.[A-Za-z]+\\.[A-Za-z]+")) {
            if (onSelected != null) {
                onSelected.accept(null);
            }
            return;
        }
        SuggestionWithCoordinates square = AddressGrid.forWords(text, focusLatitude, focusLongitude);
        if (square == null) {
            if (onError != null) {
                onError.accept(APIResponse.ElneViaError.BAD_WORDS);
            }
        } else if (onSelected != null) {
            onSelected.accept(square);
        }
    }
}
