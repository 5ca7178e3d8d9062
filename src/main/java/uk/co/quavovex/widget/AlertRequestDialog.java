/*
 * Shows a tooltip string as HTML in a WebView on a transparent window, with a progress bar until
 * the page has loaded and an OK button that dismisses the dialog.
 */
package uk.co.quavovex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import uk.co.quavovex.databinding.DialogAlertRequestBinding;

/**
 * Shows a question's tooltip (text or HTML) on a card, with a progress bar until it has loaded;
 * OK closes it.
 */
public class AlertRequestDialog extends Dialog {

    private final String toolTip;

    public AlertRequestDialog(Context context, String toolTip) {
        super(context);
        this.toolTip = toolTip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final DialogAlertRequestBinding binding = DialogAlertRequestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            // Only the card shows, not the window behind it.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs once the HTML has finished loading and hides the bar.
                binding.progressBar.setVisibility(View.GONE);
            }
        });
        // With a null base URL and text/html, plain text is also parsed as HTML, so its line
        // breaks collapse unless they are marked up.
        binding.webView.loadDataWithBaseURL(null, toolTip, "text/html", "UTF-8", null);
        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
