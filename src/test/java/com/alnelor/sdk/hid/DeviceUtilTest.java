/*
 * Checks how DeviceUtil builds and keeps a device identity: a hid fetched from the stub server and
 * cached in SharedPreferences, and a local id hashed from device fields. It also covers a backup
 * id kept in preferences and in a hidden file on external storage, a ticket, and a launch report.
 * Values are read back through new instances to show they come from storage, not from one object.
 * The storage tests mount storage and set the write permission first. Without that permission the
 * backup id stays "-1" until onRequestPermissionsResult reports a grant.
 */
package com.alnelor.sdk.hid;

import static com.alnelor.testsupport.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.alnelor.gamecenter.utils.MD5Util;
import com.alnelor.stubserver.StubServer;
import com.alnelor.testsupport.GameRunner;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(GameRunner.class)
public class DeviceUtilTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own bare activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("sp_hrg_device_hid", Context.MODE_PRIVATE);
    }

    /**
     * Ids are written to a hidden directory under the external storage root, and the tests read
     * them back with Utils.readFromStorage.
     */
    private static File idFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), ".alnelor/" + name);
    }

    @Test
    public void deviceIdentityFromItsCalls() throws Exception {
        DeviceUtil du = new DeviceUtil(activity, 2001, 7, "demo-secret-key");
        assertEquals("-1", du.getHid()); // asked; the answer comes later
        // waitFor polls until the fetched hid has been written to preferences.
        waitFor(() -> prefs().contains("hid"));
        String hid = du.getHid();
        // A second instance, even with another key, gets the same hid from preferences; only one
        // request is recorded.
        assertEquals(hid, new DeviceUtil(activity, 2001, 7, "k").getHid());
        assertEquals(1, StubServer.requests("device/getDeviceId").size());
        assertEquals("true", StubServer.requests("device/getDeviceId").get(0).get("_tls"));

        JSONObject info = new JSONObject(du.getDeviceInfo());
        assertEquals(hid, info.getString("hid"));
        // localid is the md5 of six device fields joined in this fixed order; a different order
        // would give a different id.
        assertEquals(MD5Util.encode(info.getString("imei") + info.getString("androidid") + info.getString("macaddress")
                + info.getString("brand") + info.getString("model") + info.getString("serial")), info.getString("localid"));
        assertTrue(info.getString("backupid").matches("\\d{17}"));

        String ticket = du.getTicket();
        // The ticket stays the same across calls until refreshTicket replaces it.
        assertEquals(ticket, du.getTicket());
        du.refreshTicket();
        assertNotEquals(ticket, du.getTicket());

        du.launchReport();
        waitFor(() -> StubServer.requests("stat_input_v2.php").size() == 1);
        Map<String, String> r = StubServer.requests("stat_input_v2.php").get(0);
        assertEquals("true", r.get("_tls"));
        assertEquals("7", r.get("platform"));
        assertEquals("1|1|-1|0", r.get("stat_info"));
        assertEquals(MD5Util.encode("111|1|-1|0"), r.get("sign"));
        assertEquals(hid, r.get("hid"));
        assertEquals(info.getString("localid"), r.get("localid"));
        assertEquals(du.getTicket(), r.get("ticket"));
        // device_info is sent in the bar form that jsonToString produces.
        assertEquals(du.jsonToString(du.getDeviceInfo()), r.get("device_info"));
    }

    @Test
    public void idsKeptAcrossInstancesAndInTheStorageFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceUtil du = new DeviceUtil(activity, 2001, 7, "k");
        String local = du.getLocalID();
        String backup = du.getBackupId();
        assertEquals(backup, du.getBackupId());
        assertEquals(local, new DeviceUtil(activity, 2001, 7, "k").getLocalID());
        assertEquals(backup, new DeviceUtil(activity, 2001, 7, "k").getBackupId());
        assertEquals(backup, Utils.readFromStorage(idFile(".backupid").getPath()));
        // Clearing preferences leaves the file, so a new instance must still return the same
        // backup id.
        prefs().edit().clear().commit(); // the file outlives the app's data
        assertEquals(backup, new DeviceUtil(activity, 2001, 7, "k").getBackupId());
    }

    @Test
    public void missingStoragePermissionIsAskedForAndTheGrantFinishesTheId() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceUtil du = new DeviceUtil(activity, 2001, 7, "k");
        // Without the permission the backup id is "-1" and write storage is requested with request
        // code 10108.
        assertEquals("-1", du.getBackupId());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10108, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // A denial leaves the id at "-1" and stores nothing in preferences.
        du.onRequestPermissionsResult(10108, asked.requestedPermissions, denied);
        assertEquals("-1", du.getBackupId());
        assertTrue(!prefs().contains("backupid"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The shadow grant and the reported result are both given; a 17-digit id must then be in
        // preferences and in the file.
        du.onRequestPermissionsResult(10108, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        String backup = du.getBackupId();
        assertTrue(backup.matches("\\d{17}"));
        assertEquals(backup, prefs().getString("backupid", null));
        assertEquals(backup, Utils.readFromStorage(idFile(".backupid").getPath()));
    }

    @Test
    public void jsonToStringGivesTheBarForm() {
        DeviceUtil du = new DeviceUtil(activity, 2001, 7, "k");
        // The bar form has eleven slots: backupid, four "-1" slots for keys absent from the input,
        // then imei, macaddress, androidid, brand, model and serial in that order.
        assertEquals("b|-1|-1|-1|-1|i|m|a|br|mo|s", du.jsonToString("{\"backupid\":\"b\",\"imei\":\"i\",\"macaddress\":\"m\","
                + "\"androidid\":\"a\",\"brand\":\"br\",\"model\":\"mo\",\"serial\":\"s\"}"));
        // With only backupid present the result is an empty string, not a partial form.
        assertEquals("", du.jsonToString("{\"backupid\":\"b\"}"));
    }
}
