/*
 * Checks that WriteLogHelper writes JSON to com.smallgame.log under external storage only once
 * WRITE_EXTERNAL_STORAGE is granted. Without the permission, checkWriteLog requests it with code 1
 * and writeToSDCard leaves no file.
 */
package com.zenvovel.fkylc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WriteLogHelperTest {

    @Test
    public void writesOnlyOncePermissionIsGranted() throws Exception {
        // Storage is mounted, so a missing file can only come from the permission state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(Environment.getExternalStorageDirectory(), "com.smallgame.log/log.json");
        JsonObject json = new JsonObject();
        json.addProperty("level", 3);

        WriteLogHelper.checkWriteLog(activity);
        WriteLogHelper.writeToSDCard("log.json", json);
        assertFalse(file.exists());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test runs checkWriteLog again after the grant and before writing, and then expects
        // the exact JSON text.
        WriteLogHelper.checkWriteLog(activity);
        WriteLogHelper.writeToSDCard("log.json", json);
        assertEquals("{\"level\":3}", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
