/*
 * Activity that lets the player take or pick a photo, crop it to a 300x300 square, save it as a
 * PNG and report Finish or Cancel to Unity. onCreate reads the Unity target and the userOp extra,
 * resolves the crop output file and the save directory, then starts either the camera or the
 * gallery. onActivityResult then works as a state machine keyed by ERequestCode ordinals. A camera
 * or gallery result goes to the crop intent, and the crop result is decoded and written by
 * savePhoto. Cancellations and failures send Cancel and finish the activity.
 */
package com.welvazo.papasg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class UserAvatar extends Activity
{
    /**
     * Request codes are these ordinals (TAKE_PHOTO=0, SELECT_PHOTO=1, FINISH_PHOTO=2); both
     * launching and matching use ordinal(), so reordering stays consistent but changes the
     * numbers.
     */
    public enum ERequestCode
    {
        TAKE_PHOTO, 
        SELECT_PHOTO, 
        FINISH_PHOTO, 
    }
    
    /**
     * toString of these constants is the exact payload Unity receives, "Finish" or "Cancel", so
     * renaming them changes what the Unity callback sees.
     */
    public enum EUnityResult
    {
        Finish, 
        Cancel, 
    }
    
    private String unityGameObject;
    private String unityCallback;
    
    private static String logTag = "UserAvatar";
    // 裁剪后图片路径 
    private static String IMAGE_FILE_LOCATION;
    /**
     * The same name is used for the camera's output on external storage and for the final PNG
     * under savePath.
     */
    private static String IMAGE_NAME = "image.png";
    // 图片保存路径
    private String savePath;
    // 存图Uri 
    private Uri imageUri;
    
    /**
     * MIME wildcard shared by the gallery pick and the crop intent.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // 获取UnityGameObject和回调
        unityGameObject = this.getIntent().getStringExtra("unityGameObject");
        unityCallback = this.getIntent().getStringExtra("unityCallback");
        
        // 获取拍照路径和储存路径
        try
        {
            // External storage is chosen when it is mounted or built in; otherwise the crop file
            // and save path both fall back to the app's internal files directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    || !Environment.isExternalStorageRemovable())
            {
                IMAGE_FILE_LOCATION = Environment.getExternalStorageDirectory() + "/hrgTempAvatar.jpg";
                savePath = this.getApplicationContext().getExternalFilesDir(null).getPath();
            }
            else
            {
                IMAGE_FILE_LOCATION = getApplicationContext().getFilesDir().getPath() + "/hrgTempAvatar.jpg";
                savePath = this.getApplicationContext().getFilesDir().getPath();
            }
            
            log("IMAGE_FILE_LOCATION: " + IMAGE_FILE_LOCATION);
            log("savePath: " + savePath);
                        
            // imageUri points at IMAGE_FILE_LOCATION and later becomes the crop's output target;
            // if getExternalFilesDir returns null or getUriForFile throws, the catch leaves
            // imageUri null and onCreate carries on.
            imageUri = getUriForFile(this, new File(IMAGE_FILE_LOCATION));
        }
        catch (NullPointerException e)
        {
            log("Fail to get IMAGE_FILE_LOCATION or savePath.");
            e.printStackTrace();
        }
        
        // get next operation
        String nextOp = this.getIntent().getStringExtra("userOp"); 
        // Any userOp other than these two closes the activity without calling Unity back.
        if (nextOp.equals("TakePhoto"))
        {
            takePhoto();
        }
        else if (nextOp.equals("SelectPhoto"))
        {
            selectPhoto();
        }
        else
        {
            finish();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageData)
    {
        log("-------------- onActivityResult: requestCode = " + requestCode);
        
        Boolean returnCancel = false;
        // Each branch either launches the next step, which re-enters this method under a new
        // request code, or sets returnCancel.
        if (requestCode == UserAvatar.ERequestCode.TAKE_PHOTO.ordinal())
        {
            // 相机返回
            if (resultCode != RESULT_CANCELED)
            {
                // 设置文件保存路径这里放在跟目录下
                File photoFile = new File(Environment.getExternalStorageDirectory(), IMAGE_NAME);
                
                // takePhoto told the camera to write external storage/IMAGE_NAME, so that same
                // file is rebuilt here and handed to the crop step.
                Uri uri = getUriForFile(this, photoFile);
                zoomPhoto(uri);
            }
            else
            {
                returnCancel = true;
            }
        }
        else if (requestCode == UserAvatar.ERequestCode.SELECT_PHOTO.ordinal())
        {
            // 相册返回
            if (resultCode != RESULT_CANCELED && imageData != null)
            {
                log("---------------------activity result uri = " + imageData.getData().toString());
                // The gallery returns a content Uri in getData, which goes straight to the crop
                // intent.
                zoomPhoto(imageData.getData());
            }
            else
            {
                returnCancel = true;
            }
        }
        else if (requestCode == UserAvatar.ERequestCode.FINISH_PHOTO.ordinal())
        {
            // 返回选择的图片
            if (imageData != null)
            {
                log("------------- start interprete data");
                Bitmap avatarBitMap = null;
                // 存放图片的bundle
                Bundle bundle = imageData.getExtras();
                
                // If the crop activity returned an inline bitmap under "data" it is used;
                // otherwise the image is decoded from IMAGE_FILE_LOCATION, where zoomPhoto asked
                // the crop to write.
                if (bundle != null)
                {
                    log("------------- data.getExtras is not null");
                    // 获取图片信息
                    avatarBitMap = bundle.getParcelable("data");
                }
                
                try
                {
                    if (avatarBitMap == null)
                    {
                        avatarBitMap = BitmapFactory.decodeFile(IMAGE_FILE_LOCATION);
                    }
                    
                    // A decode that yields null makes compress in savePhoto throw; this and any
                    // save error end up in the catch and report Cancel instead of Finish.
                    savePhoto(avatarBitMap);
                   
                    sendBackToUnity(EUnityResult.Finish);
                    // End this activity
                    this.finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    returnCancel = true;
                }
            }
            else
            {
                log("------------- interpreting data is null");
                returnCancel = true;
            }
        }
        
        // Cancel and return to Unity
        if (returnCancel)
        {
            // Shared exit for every cancelled or failed branch above.
            sendBackToUnity(EUnityResult.Cancel);
            this.finish();
        }
        
        super.onActivityResult(requestCode, resultCode, imageData);
    }
    
    private void takePhoto()
    {
        // 调用系统相机
        File photoFile = new File(Environment.getExternalStorageDirectory(), IMAGE_NAME);
        Uri uri = getUriForFile(this, photoFile);
        
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定拍照后图片存放位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        
        // Granting the Uri to every activity that can handle the capture lets whichever camera app
        // the user picks write to EXTRA_OUTPUT.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList)
        {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        
        try
        {
            startActivityForResult(intent, UserAvatar.ERequestCode.TAKE_PHOTO.ordinal());
        }
        catch (ActivityNotFoundException e)
        {
            log("No Activity found to handle Intent.");
            e.printStackTrace();
            // With no camera app installed, Unity gets Cancel at once and the activity closes.
            sendBackToUnity(EUnityResult.Cancel);
            this.finish();
        }
    }
    
    private Uri getUriForFile(Context context, File file)
    {
        // Null arguments throw immediately; onCreate catches this as a NullPointerException.
        if (context == null || file == null)
        {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // FileProvider 适配
            uri = FileProvider.getUriForFile(context.getApplicationContext(),
                    context.getPackageName() + ".alnelor.sdk.fileprovider", file);
        }
        else
        {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
    
    private void selectPhoto()
    {
        // ACTION_PICK on the external images collection lets the user choose an existing image;
        // the result returns under SELECT_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        
        log("-------------------intent uri = " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
        try
        {
            startActivityForResult(intent, UserAvatar.ERequestCode.SELECT_PHOTO.ordinal());
        }
        catch (ActivityNotFoundException e)
        {
            log("No Activity found to handle Intent.");
            e.printStackTrace();
            sendBackToUnity(EUnityResult.Cancel);
            this.finish();
        }
    }
    
    private void zoomPhoto(Uri uri)
    {
        // Crop request: aspectX/aspectY 1 and 1 fix a square, outputX/outputY 300 give a 300x300
        // result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        //裁剪
        intent.putExtra("crop", "true");
        //裁剪图片宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
                
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        //返回数据
        intent.putExtra("output", imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // return-data false asks the crop to write to imageUri instead of returning the bitmap
        // inline, which is why the FINISH_PHOTO branch can fall back to reading
        // IMAGE_FILE_LOCATION.
        intent.putExtra("return-data", false);

        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList)
        {
            String packageName = resolveInfo.activityInfo.packageName;
            // Grants here cover imageUri, the file the crop activity has to write.
            grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        
        try
        {
            startActivityForResult(intent, UserAvatar.ERequestCode.FINISH_PHOTO.ordinal());
        }
        catch (ActivityNotFoundException e)
        {
            log("No Activity found to handle Intent.");
            e.printStackTrace();
            sendBackToUnity(EUnityResult.Cancel);
            this.finish();
        }
    }
    
    /**
     * Writes the bitmap as PNG to savePath/IMAGE_NAME, replacing any earlier file; the quality
     * value 100 has no effect for PNG. Open and compress failures propagate to onActivityResult,
     * which reports Cancel, while flush and close errors are only logged.
     */
    private void savePhoto(Bitmap bitMap) throws IOException
    {
        FileOutputStream fOut = null; 
        
        try
        {
            // 创建文件
            File destDir = new File(this.savePath);
            if (!destDir.exists())
            {
                // mkdir creates only the last directory level of savePath.
                destDir.mkdir();
            }
            fOut = new FileOutputStream(this.savePath + "/" + UserAvatar.IMAGE_NAME);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            throw e;
        }
        // 写入图片
        try
        {
            bitMap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        }
        catch (RuntimeException e)
        {
            // The stream is closed before rethrowing so a failed compress does not leave the file
            // handle open.
            fOut.close();
            throw e;
        }
        
        // 刷新文件
        try
        {
            fOut.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
        // 关闭文件
        try
        {
            fOut.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
        log("------------ save photo success at: " + this.savePath + "/" + IMAGE_NAME);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Only the first back press (repeat count 0) sends Cancel; super then handles the key as
        // usual.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {  
            sendBackToUnity(EUnityResult.Cancel);
        }  
        return super.onKeyDown(keyCode, event);
    }
    
    private void sendBackToUnity(EUnityResult result)
    {
        log("------------ send back to unity: " + result.toString());
        // The bare enum name is sent to the GameObject and method that came in through the Intent
        // extras.
        UnityPlayer.UnitySendMessage(unityGameObject, unityCallback, result.toString());
    }
    
    private void log(String str)
    {
        Log.e(logTag, str);
    }
}
