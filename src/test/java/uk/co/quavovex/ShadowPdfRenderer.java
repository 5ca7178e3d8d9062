/*
 * Reads the whole file behind the descriptor into a string, finds each page dictionary with a
 * regular expression and keeps its MediaBox size as integer width and height. Only the constructor
 * fills that list, so getPageCount and openPage answer from what it found. openPage builds a real
 * PdfRenderer.Page by reflection and hands the page shadow its size, which getWidth and getHeight
 * then return. The page shadow's constructor and close do nothing, so no native page is opened.
 */
package uk.co.quavovex;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the device's PDF engine behind android.graphics.pdf.PdfRenderer, which Robolectric
 * lacks (its constructor fails there). Like the real one it refuses a file that is not a PDF with an
 * IOException; it finds the pages and their MediaBox sizes and renders each page as a white sheet.
 * Tests name it in @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class}).
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * Matches "/Type /Page" but not "/Pages", then up to the first /MediaBox before a '>' ends the
     * dictionary, and captures the third and fourth numbers. For [0 0 612 792] that is width 612
     * and height 792. A page without its own MediaBox is not matched.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)[^>]*?/MediaBox\\s*\\[\\s*[\\d.]+\\s+[\\d.]+\\s+([\\d.]+)\\s+([\\d.]+)");

    @RealObject
    private PdfRenderer realRenderer;
    private final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(input.getFileDescriptor())) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        }
        // ISO-8859-1 maps each byte to one char, so binary stream bytes decode without error.
        String pdf = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        Matcher page = PAGE.matcher(pdf);
        while (page.find()) {
            // The cast truncates, so 595.28 becomes 595.
            pages.add(new int[]{(int) Double.parseDouble(page.group(1)), (int) Double.parseDouble(page.group(2))});
        }
        // A file that has the PDF header but no matched page is refused as well.
        if (!pdf.startsWith("%PDF-") || pages.isEmpty()) {
            throw new IOException("file not in PDF format or corrupted");
        }
    }

    @Implementation
    protected int getPageCount() {
        return pages.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // The shadow's empty constructor runs in place of the real one. An index outside the list
        // throws IndexOutOfBoundsException at the get below.
        PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
        ShadowPage shadow = Shadow.extract(page);
        shadow.size = pages.get(index);
        return page;
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        /**
         * Set only by openPage; it holds {width, height}.
         */
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Fills the whole bitmap white whatever the clip, transform and mode.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
