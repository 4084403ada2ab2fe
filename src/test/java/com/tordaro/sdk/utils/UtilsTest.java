/*
 * Covers small utilities under Robolectric. FileIOUtils must round-trip a serialized object and a
 * text file described by FileIODriver, and give null for both after deleting them.
 * CheckNeedPermissionStateUtils must report and name only the permissions not yet granted.
 * IsFastClickUtils must count a burst of clicks, and Arrays.contain must look up the permission
 * lists.
 */
package com.tordaro.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void writesReadsAndDeletesFiles() {
        Application app = RuntimeEnvironment.getApplication();
        String folder = app.getCacheDir() + "/store/";
        FileIODriver object = new FileIODriver();
        object.setFileParentPath(folder);
        object.setFileName("roles.dat");
        object.setObject(new ArrayList<>(Collections.singletonList("role1")));
        FileIODriver text = new FileIODriver();
        text.setFileParentPath(folder);
        text.setFileName("note.txt");
        text.setContent("你好 tordaro");

        FileIOUtils io = FileIOUtils.getInstance();
        assertTrue(io.write(app, object));
        assertTrue(io.write(app, text));
        // List.equals compares contents, so the ArrayList read back equals the singleton list.
        assertEquals(Collections.singletonList("role1"), io.readObject(app, object));
        assertEquals("你好 tordaro", io.read(app, text));
        io.delete(app, text);
        io.delete(app, object);
        // After delete, both reads must give null rather than throw.
        assertNull(io.read(app, text));
        assertNull(io.readObject(app, object));
    }

    @Test
    public void missingPermissionMessageNamesEachOneNotGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Only phone state is granted, so the check must report a need and the message must name
        // the two storage permissions but not phone state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(CheckNeedPermissionStateUtils.checkNeedPermissionState(activity));
        String msg = CheckNeedPermissionStateUtils.getNeedPermissionMsg(activity);
        assertTrue(msg, msg.contains("读取储存卡权限") && msg.contains("写入储存卡权限"));
        assertFalse(msg, msg.contains("获取手机信息权限"));
    }

    @Test
    public void tenQuickClicksAndArrays() {
        // The click counter is static, so it is reset first to keep earlier calls from counting.
        IsFastClickUtils.resetTenClick();
        // Eleven calls with no pause, then a twelfth, which must report ten quick clicks.
        for (int i = 0; i < 11; i++) {
            IsFastClickUtils.isTenClick();
        }
        assertTrue(IsFastClickUtils.isTenClick());
        // Arrays is the same-package utility class, not java.util.Arrays, since that one is not
        // imported here.
        assertTrue(Arrays.contain(Constants.PERMISSIONS, Manifest.permission.READ_PHONE_STATE));
        assertFalse(Arrays.contain(Constants.STORAGE_PERMISSIONS, Manifest.permission.READ_PHONE_STATE));
    }
}
