/*
 * Tests CommonUtil's helpers: reading EXIF orientation and rotating a bitmap, turning headers into
 * a map, file checks and deletion, and network detection. The network part swaps the active
 * network on the shadow ConnectivityManager. It expects NetworkCheck to give 2 for Robolectric's
 * default mobile network, 1 for Wi-Fi and 0 for none. NetworkPopup shows a dialog and returns true
 * only when there is no network.
 */
package com.project.sejong.expert.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final CommonUtil util = new CommonUtil();

    @Test
    public void readsOrientationAndRotates() throws Exception {
        File jpeg = tmp.newFile("p.jpg");
        // A fresh 4×2 JPEG without an orientation tag must give 0 degrees.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        assertEquals(0, util.getImageOrientation(jpeg.getPath()));
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // In EXIF, orientation value 6 means a 90-degree rotation, which getImageOrientation must
        // report as 90.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        assertEquals(90, util.getImageOrientation(jpeg.getPath()));
        // Rotating a 4×2 bitmap by 90 degrees swaps its sides to 2×4.
        Bitmap rotated = CommonUtil.imgRotate(Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888), 90);
        assertEquals(2, rotated.getWidth());
        assertEquals(4, rotated.getHeight());
    }

    @Test
    public void headersFilesAndNetwork() throws Exception {
        assertEquals("{A=1, B=2}", util.convertHeadersToHashMap(new Header[] {new BasicHeader("A", "1"), new BasicHeader("B", "2")}).toString());
        String path = tmp.newFile().getPath();
        // && and || short-circuit here: the first line deletes only a file that exists, and the
        // second expects the file to be gone and a second delete to fail.
        assertTrue(util.fileExists(path) && util.fileDelete(path));
        assertFalse(util.fileExists(path) || util.fileDelete(path));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network is a connected mobile one.
        assertEquals(2, util.NetworkCheck(activity));
        assertFalse(util.NetworkPopup(activity));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, util.NetworkCheck(activity));
        // With no active network NetworkCheck gives 0, and NetworkPopup opens the Korean notice
        // dialog checked below.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, util.NetworkCheck(activity));
        assertTrue(util.NetworkPopup(activity));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("네트워크가 연결되어 있지 않습니다. 확인후 다시 시도해주세요.", message.getText().toString());
    }
}
