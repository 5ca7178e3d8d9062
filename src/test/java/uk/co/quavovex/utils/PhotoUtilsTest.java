package uk.co.quavovex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // DataHolder saves each quality-check response under its URL; a failed write would make
    // ConnectionHelper drop a good response.
    @Test
    public void txtFileNamedByUrlReadsBackWhatWasWritten() throws Exception {
        String url = "https://api.fieldworks.example/asset/progressive-assurance/current-user/byprojectid/12";
        Map<String, String> content = new HashMap<>();
        content.put(url, "{\"value\":[]}");

        PhotoUtils.createTxtFile(context, url, content);

        Map<String, String> read = new Gson().fromJson(PhotoUtils.readTxtFile(context, url),
                new TypeToken<Map<String, String>>() { }.getType());
        assertEquals(content, read);
        assertNull(PhotoUtils.readTxtFile(context, url + "3"));
    }

    // A failed photo download hands a null bitmap over without a try.
    @Test
    public void saveImageToFileKeepsABitmapAndSkipsNull() {
        assertNull(PhotoUtils.saveImageToFile(context, null));

        String path = PhotoUtils.saveImageToFile(context, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(new File(path).length() > 0);
    }

    // An upload of a photo whose file is gone must still get a body.
    @Test
    public void byteImageOfAMissingFileIsEmpty() {
        assertEquals(0, PhotoUtils.getByteImage(new File(context.getFilesDir(), "gone.jpg").getPath()).length);
    }
}
