/*
 * Checks SdkManager's image calls from end to end. saveImage must turn an image file into a JPEG
 * in the public DCIM folder, broadcast a media-scanner intent for it and answer JS with 0, or
 * answer 1 when the file is missing. chooseImage must start a gallery pick. If the pick succeeds,
 * it must copy the picked image to a path it hands to JS. If the pick is cancelled, it must answer
 * 1 with an empty path.
 */
package com.veldetix.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

public class ImageTest extends AppCase
{
    private File writePng() throws Exception
    {
        File png = new File(activity.getFilesDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(png))
        {
            // An 8x8 bitmap gives a real PNG file for the tests to feed in.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    @Test
    public void saveImageWritesJpegUnderDcimAndScansIt() throws Exception
    {
        SdkManager.saveImage(writePng().getPath());
        Start.settle();
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        // FF D8 is the JPEG start-of-image marker, so the PNG input must have been re-encoded as
        // JPEG.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertEquals(List.of("cc.saveImageCallback_android(0)"), js());
    }

    @Test
    public void saveImageOfNoImageAnswersOne() throws Exception
    {
        SdkManager.saveImage(new File(activity.getFilesDir(), "missing.png").getPath());
        Start.settle();
        assertEquals(List.of("cc.saveImageCallback_android(1)"), js());
    }

    @Test
    public void chooseImageHandsPickedImageToJsAsPath() throws Exception
    {
        File png = writePng();
        SdkManager.chooseImage();
        Start.settle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());
        // Answers the picker as a gallery would, with the PNG's file Uri as the data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Start.settle();
        String answer = js().get(0);
        assertTrue(answer, answer.startsWith("cc.chooseImageCallback_android(0,\""));
        // Takes the text between the first and last quote of the callback, so
        // cc.chooseImageCallback_android(0,"/x/y.png") gives /x/y.png. The byte comparison then
        // requires the copy to equal the picked file.
        String path = answer.substring(answer.indexOf('"') + 1, answer.lastIndexOf('"'));
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void chooseImageCancelledAnswersOne() throws Exception
    {
        SdkManager.chooseImage();
        Start.settle();
        // A cancelled pick carries no data Intent.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Start.settle();
        assertEquals(List.of("cc.chooseImageCallback_android(1,\"\")"), js());
    }
}
