/*
 * Builds, caches and reports device identifiers. There are four: a server-issued hid, a localid
 * hashed from hardware fields, a random backupid, and a per-run ticket. getId looks each id up in
 * order: the instance fields, a private SharedPreferences file, system settings (only below API
 * 23), then a file on external storage. Any value found or newly created is copied back to every
 * layer by saveId. When targeting API 23 or later without storage permission, getId and saveId
 * stash their arguments and request the permission, and the host Activity must forward the result
 * to onRequestPermissionsResult to finish the step. "-1" marks an unset value everywhere.
 */
package com.alnelor.sdk.hid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.alnelor.gamecenter.utils.DeviceInfo;
import com.alnelor.gamecenter.utils.MD5Util;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备相关信息
 */
public class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    /**
     * One shared generator supplies the randomness for both tickets and backupids.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Permission requests cast this to Activity, so it must be one whenever the target SDK is 23
     * or higher and storage permission is missing.
     */
    private Context mContext;
    private int mAppId;
    private int mChannelId;
    private String mAppKey;
    /**
     * Cached ids, all "-1" until loaded or created; getIdFromMemory and writeIdToMemory are the
     * only paths to mLocalId and mBackupId.
     */
    private String mHid;
    private String mLocalId;
    private String mBackupId;
    private String mTicket;
    /**
     * Holds the JSON string last built by getDeviceInfo.
     */
    private String mDeviceInfo;

    private static final String URL_GET_DEVICEID = "https://sdk.game-sdk.example/index.php/v2/device/getDeviceId";
    /**
     * Preferences file shared by hid, localid and backupid; the three keys below select the entry.
     */
    private static final String SP_DEVICE_ID = "sp_hrg_device_hid";
    private static final String SP_HID = "hid";
    private static final String SP_LOCAL_ID = "localid";
    private static final String SP_BACKUP_ID = "backupid";

    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult
     * to pick the read or write continuation.
     */
    private static final int RC_READ_STORAGE = 10108;
    private static final int RC_WRITE_STORAGE = 10109;

    /**
     * Arguments held across a permission request: the read set is {idType, spType, settingType,
     * storageType}, the write set adds the value; each new request replaces the previous set.
     */
    private String[] pendingReadArgs = null;
    private String[] pendingWriteArgs = null;

    /**
     * Id type tags; getIdFromMemory and writeIdToMemory compare them with ==, so callers pass
     * these exact constants.
     */
    private static final String TYPE_LOCAL_ID = "localid";
    private static final String TYPE_BACKUP_ID = "backupid";

    /**
     * Keys used in system settings, and file names placed in the STORAGE_PATH directory at the
     * external storage root, giving paths of the form root/STORAGE_PATH/.localid.
     */
    private static final String SETTINGS_LOCAL_ID = "setting_hrg_device_localid";
    private static final String SETTINGS_BACKUP_ID = "setting_hrg_device_backupid";
    private static final String STORAGE_LOCAL_ID = ".localid";
    private static final String STORAGE_BACKUP_ID = ".backupid";
    private static final String STORAGE_PATH = ".alnelor";

    // 上报地址
    private static final String URL_LAUNCH_REPORT = "https://data-report.game-sdk.example/php_stat/stat_input_v2.php";

    private DeviceUtil() {}

    /**
     * Every cached value starts at "-1", so the first call to each getter triggers a lookup.
     */
    public DeviceUtil(Context context, int appId, int channelId, String appKey) {
        mContext = context;
        mAppId = appId;
        mChannelId = channelId;
        mAppKey = appKey;
        mTicket = "-1";
        mHid = "-1";
        mLocalId = "-1";
        mBackupId = "-1";
        mDeviceInfo = "-1";
    }

    /**
     * 获取设备信息
     */
    public String getDeviceInfo() {
        // Device fields are read once here and reused for the six hardware entries below.
        DeviceInfo info = new DeviceInfo(mContext);

         JSONObject obj = new JSONObject();
        try {
            // Each id getter may load, create and persist its id as a side effect; getHid can
            // still give "-1" while its server request is pending.
            obj.put("hid", getHid());
            obj.put("localid", getLocalID());
            obj.put("backupid", getBackupId());
            obj.put("imei", info.getAdvertisingId());
            obj.put("macaddress", info.getMacAddress());
            obj.put("androidid", info.getAndroidId());
            obj.put("brand", info.getBrand());
            obj.put("model", info.getModel());
            obj.put("serial", info.getSerial());
        } catch (JSONException e) {
            // On a JSON error the object keeps whatever fields were put before the failure.
            e.printStackTrace();
        }
        this.mDeviceInfo = obj.toString();
        if (null == this.mDeviceInfo || 0 == this.mDeviceInfo.length()) {
            this.mDeviceInfo = "-1";
        }

        return this.mDeviceInfo;
    }

    /**
     * 获取hid
     */
    public String getHid() {
        Logger.info(TAG, "get hid");
        // The hid is looked up in three steps: the field, then preferences, then the server.
        if (mHid != null && !mHid.equals("-1")) {
            return mHid;
        } else {
            // 从sp中读取
            SharedPreferences sp = mContext.getSharedPreferences(SP_DEVICE_ID, Context.MODE_PRIVATE);
            mHid = sp.getString(SP_HID, "-1");
            if (mHid != null && !mHid.equals("-1")) {
                return mHid;
            } else {
                // 从服务器获取
                requestHid();
                return mHid;
            }
        }
    }

    /**
     * 获取票据
     */
    public String getTicket() {
        Logger.info(TAG, "get ticket");
        // Created lazily on first use and then reused until refreshTicket replaces it.
        if (mTicket.equals("-1")) {
            mTicket = createTicket();
        }
        return mTicket;
    }

    /**
     * 刷新票据
     */
    public void refreshTicket() {
        Logger.info(TAG, "refresh ticket");
        mTicket = createTicket();
    }

    /**
     * Hashes the decimal text of the current millis followed by two random longs; e.g. timestamp
     * 5, r1 -42 and r2 7 give MD5 of "5-427".
     */
    private String createTicket() {
        Logger.info(TAG, "create ticket");
        long r1 = RANDOM.nextLong();
        long r2 = RANDOM.nextLong();
        long timestamp = System.currentTimeMillis();
        return MD5Util.encode(new StringBuilder().append(timestamp).append(r1).append(r2).toString());
    }

    /**
     * 获取本地设备标识
     */
    public String getLocalID() {
        return getId(TYPE_LOCAL_ID, SP_LOCAL_ID, SETTINGS_LOCAL_ID, STORAGE_LOCAL_ID);
    }

    /**
     * The result depends only on device fields, so recreating it after data loss gives the same
     * value while those fields stay unchanged.
     */
    private String createLocalId() {
        Logger.info(TAG, "create localid");
        DeviceInfo info = new DeviceInfo(mContext);
        // Six fields are concatenated with no separator in this order: advertising id, Android id,
        // MAC, brand, model, serial.
        String signStr = String.format("%s%s%s%s%s%s",
                info.getAdvertisingId(), // imei
                info.getAndroidId(),
                info.getMacAddress(),
                info.getBrand(),
                info.getModel(),
                info.getSerial());
        return MD5Util.encode(signStr);
    }

    /**
     * 获取备份设备标识
     */
    public String getBackupId() {
        return getId(TYPE_BACKUP_ID, SP_BACKUP_ID, SETTINGS_BACKUP_ID, STORAGE_BACKUP_ID);
    }

    /**
     * Unlike localid, this value differs on every creation; e.g. r = 4821 followed by a timestamp
     * of 123 yields "4821123".
     */
    private String createBackupId() {
        Logger.info(TAG, "create backupid");
        // nextInt(9000) gives 0..8999, which the shift moves into the four-digit range 1000..9999.
        int r = RANDOM.nextInt(9999 - 1000 + 1) + 1000;
        long timestamp = System.currentTimeMillis();
        return new StringBuilder().append(r).append(timestamp).toString();
    }

    /**
     * 从服务器获取hid
     */
    private void requestHid() {
        Logger.info(TAG, "request hid");
        // The request body carries the app and channel ids, the app key and the device fields as
        // one JSON object.
        JSONObject json = new JSONObject();
        try {
            // 获取deviceInfo
            DeviceInfo info = new DeviceInfo(mContext);
            json.put("appid", mAppId);
            json.put("channelid", mChannelId);
            json.put("imei", info.getAdvertisingId());
            json.put("androidid", info.getAndroidId());
            json.put("macaddress", info.getMacAddress());
            json.put("brand", info.getBrand());
            json.put("model", info.getModel());
            json.put("serial", info.getSerial());
            json.put("appkey", mAppKey);
        } catch (Exception e) {
            // If a put fails, the partial JSON built so far is still posted.
            e.printStackTrace();
        }

        HttpHelper.post(mContext, URL_GET_DEVICEID, json.toString(), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.info(TAG, String.format("get hid result, response:%s", response));
                try {
                    JSONObject responseJson = new JSONObject(response);
                    int code = responseJson.getInt("code");
                    // Only code 200 updates mHid and saves it under SP_HID; any other code leaves
                    // "-1", so the next getHid call asks the server again.
                    if (code == 200) {
                        mHid = responseJson.getString("deviceid");
                        // 保存到sp
                        SharedPreferences sp = mContext.getSharedPreferences(SP_DEVICE_ID, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString(SP_HID, mHid);
                        editor.commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                Logger.info(TAG, String.format("get hid fail, msg:%s", msg));
            }
        });
    }

    /**
     * 上报基础统计数据
     */
    public void launchReport() {
        Logger.info(TAG, "launch report");
        // 组合参数
        int stat_type = 1;
        int action = 1;
        int pid = -1;
        int exdata = 0;
        String stat_info = String.format("%d|%d|%d|%d", stat_type, action, pid, exdata);
        String signStr = String.format("%d%d%s", stat_type, action, stat_info);
        String sign = MD5Util.encode(signStr);

        // 获取当前时间并格式化
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = dateFormat.format(new Date());

        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("stat_type", "1");
        mapParams.put("platform", mChannelId);
        mapParams.put("stat_info", stat_info);
        mapParams.put("uid", "-1");
        mapParams.put("pid", "-1");
        mapParams.put("svrid", "-1");
        mapParams.put("sign", sign);
        // These getters may trigger id loading, creation, a permission request or the hid request
        // before the report is sent.
        mapParams.put("hid", getHid());
        mapParams.put("localid", getLocalID());
        mapParams.put("ticket", getTicket());
        mapParams.put("time", time);
        // device_info is sent as a pipe-joined line built from the device JSON, not as the JSON
        // itself.
        mapParams.put("device_info", jsonToString(getDeviceInfo()));

        HttpHelper.get(mContext, URL_LAUNCH_REPORT, mapParams, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.info(TAG, String.format("launch report result, response = %s", response));
            }

            @Override
            public void onFailure(String errMsg) {
                Logger.info(TAG, String.format("launch report fail, msg = %s", errMsg));
            }
        });
    }

	/**
	 * Turns the getDeviceInfo JSON into a pipe-separated line: backupid, four "-1" placeholders,
	 * then imei, macaddress, androidid, brand, model and serial; hid and localid are left out. For
	 * input with backupid "B", and "I", "M", "A", "b", "m", "s" for the six device fields, the
	 * result is "B|-1|-1|-1|-1|I|M|A|b|m|s". If the input is not JSON or lacks a key, get throws
	 * and "" is returned.
	 */
	public String jsonToString(String str) {
		String joined = "";
		try {
			JSONObject jobj = new JSONObject(str);
			joined = String.format("%s|-1|-1|-1|-1|%s|%s|%s|%s|%s|%s", 
				jobj.get("backupid"), 
				jobj.get("imei"), 
				jobj.get("macaddress"), 
				jobj.get("androidid"), 
				jobj.get("brand"), 
				jobj.get("model"), 
				jobj.get("serial"));
		} catch (JSONException je) {
			je.printStackTrace();
		}
		return joined;
	}

    /**
     * 从内存读取id
     */
    private String getIdFromMemory(String idType) {
        // An unknown type yields "-1", which getId treats as absent.
        String idInMemory;
        if (idType == TYPE_LOCAL_ID) {
            idInMemory = mLocalId;
        } else if (idType == TYPE_BACKUP_ID) {
            idInMemory = mBackupId;
        } else {
            idInMemory = "-1";
        }
        return idInMemory;
    }

    /**
     * 将读取到的id写入内存
     */
    private void writeIdToMemory(String idType, String value) {
        // Values for an unknown type are dropped.
        if (idType == TYPE_LOCAL_ID) {
            mLocalId = value;
        } else if (idType == TYPE_BACKUP_ID) {
            mBackupId = value;
        }
    }

    /**
     * 创建新的id
     */
    private String createId(String idType) {
        String newId;
        if (TYPE_LOCAL_ID.equals(idType)) {
            newId = createLocalId();
        } else if (TYPE_BACKUP_ID.equals(idType)) {
            newId = createBackupId();
        } else {
            newId = "-1";
        }
        return newId;
    }

    /**
     * 权限请求回调
     */
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // A null context leaves no way to check permissions or reach preferences, so the pending
        // step is abandoned.
        if (null == mContext) {
            Logger.info(TAG, "onRequestPermissionsResult, context is null.");
            return;
        }

        // Replays the getId storage read that was put off for lack of permission; an exception,
        // such as the one thrown when no args were stashed, is caught and printed.
        if (requestCode == RC_READ_STORAGE) {
            try {
                String idType = pendingReadArgs[0];
                String spType = pendingReadArgs[1];
                String settingType = pendingReadArgs[2];
                String storageType = pendingReadArgs[3];

                // The write permission is checked here too, because that is the one getId
                // requested.
                int isAllowed = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (isAllowed != PackageManager.PERMISSION_GRANTED) {
                    Logger.info(TAG, "read permission denied:" + idType);
                    return;
                }

                String filePath = String.format("%s/%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(),
                        STORAGE_PATH, storageType);
                String idInStorage = Utils.readFromStorage(filePath);
                // As in getId, the file's id is reused when present, otherwise a new one is
                // created; saveId then copies the value to every layer.
                if (null == idInStorage || idInStorage.equals("-1")) {
                    String newId = createId(idType);
                    saveId(idType, spType, settingType, storageType, newId);
                } else {
                    saveId(idType, spType, settingType, storageType, idInStorage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  else if (requestCode == RC_WRITE_STORAGE) {
            try {
                String idType = pendingWriteArgs[0];
                String spType = pendingWriteArgs[1];
                String settingType = pendingWriteArgs[2];
                String storageType = pendingWriteArgs[3];
                String value = pendingWriteArgs[4];

                int isAllowed = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (isAllowed != PackageManager.PERMISSION_GRANTED) {
                    Logger.info(TAG, "write permission denied:" + idType);
                    return;
                }

                // Repeats the whole saveId; memory and preferences were already written before the
                // request, so this rewrites them before the file is finally written.
                saveId(idType, spType, settingType, storageType, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取设备标识
     */
    public String getId(String idType, String spType, String settingType, String storageType) {
        // Returns the id of the given type. It tries memory, then preferences, then system
        // settings (only when targeting or running below API 23), then the external file. The
        // first value found is returned after saveId copies it to all layers. If nothing is found,
        // a new id is created and saved. If storage permission is missing on target 23 or later,
        // the result is the unset memory value and the lookup continues in
        // onRequestPermissionsResult.
        Logger.info(TAG, "get id:" + idType);
        // 内存中获取
        String id;
        String idInMemory = getIdFromMemory(idType);
        if (idInMemory != null && !idInMemory.equals("-1")) {
            id = idInMemory;
        } else {
            // sp获取
            SharedPreferences sp = mContext.getSharedPreferences(SP_DEVICE_ID, Context.MODE_PRIVATE);
            String idInSP = sp.getString(spType, "-1");
            if (idInSP != null && !idInSP.equals("-1")) {
                // Writing a found value back restores the other layers; e.g. after app data is
                // cleared, an id surviving only in the file is copied back to memory, preferences
                // and settings.
                saveId(idType, spType, settingType, storageType, idInSP);
                id = idInSP;
            } else {
                // system setting获取
                if ((mContext.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M)
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    String idInSystem = Utils.readFromSystem(mContext, settingType);
                    if (idInSystem != null && !idInSystem.equals("-1")) {
                        saveId(idType, spType, settingType, storageType, idInSystem);
                        id = idInSystem;
                        return id;
                    }
                }

                // storage
                if (Utils.isExternalStorageAvailable()) {
                    String filePath = String.format("%s/%s/%s",
                            Environment.getExternalStorageDirectory().getAbsolutePath(),
                            STORAGE_PATH, storageType);
                    // target < 23
                    if (mContext.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                        String idInStorage = Utils.readFromStorage(filePath);
                        if (idInStorage != null && !idInStorage.equals("-1")) {
                            saveId(idType, spType, settingType, storageType, idInStorage);
                            id = idInStorage;
                        } else {
                            id = createId(idType);
                            saveId(idType, spType, settingType, storageType, id);
                        }
                    } else {
                        // target >= 23
                        int isAllowed = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (isAllowed != PackageManager.PERMISSION_GRANTED) {
                            // Without permission the args are stashed, the request is started, and
                            // the memory value (still unset here) is returned at once.
                            pendingReadArgs = new String[] {idType, spType, settingType, storageType};
                            // 请求权限
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_READ_STORAGE);
                            id = getIdFromMemory(idType);
                            return id;
                        }

                        // 已经拥有权限
                        String idInStorage = Utils.readFromStorage(filePath);
                        if (idInStorage != null && !idInStorage.equals("-1")) {
                            saveId(idType, spType, settingType, storageType, idInStorage);
                            id = idInStorage;
                        } else {
                            id = createId(idType);
                            saveId(idType, spType, settingType, storageType, id);
                        }
                    }
                } else {
                    // 存储卡不可用，创建id
                    id = createId(idType);
                    saveId(idType, spType, settingType, storageType, id);
                }

            }
        }
        return id;
    }

    /**
     * 将id保存到各个位置
     */
    private void saveId(String idType, String spType, String settingType, String storageType, String value) {
        // Writes the value to memory, preferences, system settings and the external file in that
        // order. Only the file step can be put off by a permission request.
        Logger.info(TAG, "save id:" + idType);
        writeIdToMemory(idType, value);

        // 保存到sp
        SharedPreferences sp = mContext.getSharedPreferences(SP_DEVICE_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(spType, value);
        // commit writes synchronously, so the preferences copy exists before the settings and
        // storage steps run or are put off.
        editor.commit();
        Logger.info(TAG, "save sp success:" + idType);

        // 保存到system
        if ((mContext.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Settings are written only under the same API-level condition getId uses to read
            // them.
            Utils.writeToSystem(mContext, settingType, value);
            Logger.info(TAG, "save setting success:" + idType);
        } else {
            Logger.info(TAG, "save setting failed:" + idType);
        }

        // 保存到storage
        if (Utils.isExternalStorageAvailable()) {
            String filePath = String.format("%s/%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(),
                    STORAGE_PATH, storageType);
            if (mContext.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                Utils.writeToStorage(filePath, value);
                Logger.info(TAG, "save storage success1:" + idType);
            } else {
                int isAllowed = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (isAllowed != PackageManager.PERMISSION_GRANTED) {
                    // saveId stops here; if permission is granted, onRequestPermissionsResult
                    // calls saveId again with these same args.
                    pendingWriteArgs = new String[] {idType, spType, settingType, storageType, value};
                    // 请求权限
                    ActivityCompat.requestPermissions((Activity)mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_WRITE_STORAGE);
                    return;
                }

                Utils.writeToStorage(filePath, value);
                Logger.info(TAG, "save storage success2:" + idType);
            }
        } else {
            // 存储卡不可用
            Logger.info(TAG, "save storage failed:" + idType);
        }
    }
}
