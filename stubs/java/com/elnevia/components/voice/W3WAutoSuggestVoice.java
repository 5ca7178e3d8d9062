// Stand-in for the three-word-address library's voice input view
// (com.elnevia.components.voice.W3WAutoSuggestVoice), which no registry serves under this
// name. Only the checked-in binding classes name it, so it is a plain, empty view.
package com.elnevia.components.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class W3WAutoSuggestVoice extends View {
    public W3WAutoSuggestVoice(Context context) {
        this(context, null);
    }

    public W3WAutoSuggestVoice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
