/*
 * Serves as a base Activity. In onCreate it injects @LocalData from the intent extras, sets the
 * @ContentView layout, binds @Bind views against the window's decor view, registers with
 * EventObserver and finally calls alreadyPrepared; onDestroy undoes the registration and the life
 * flag. It also offers a non-cancelable loading dialog and a permission request whose callbacks
 * wait in fields until the result arrives. The album and camera pickers go through
 * requestPermission, then startForPhoto, then onActivityResult, which hands a local file path to a
 * PhotoResultListener. The pending permission callbacks and the pending photo listener are each
 * held in single fields, so a new request replaces the one before it.
 */
package com.melrono.app.module;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melrono.app.EventObserver;
import com.melrono.app.PhotoResultListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity基类.onCreate中依次注入@LocalData,设置@ContentView,绑定@Bind,注册@Event,最后调用alreadyPrepared()
 * 相册和相机结果通过PhotoResultListener回调本地文件路径
 */
public abstract class FastActivity extends AppCompatActivity
{
    private static final String TAG = "FastActivity";
    /**
     * These private request codes let onActivityResult and onRequestPermissionsResult ignore
     * results that belong to subclasses or to other callers.
     */
    private static final int REQUEST_ALBUM = 0xF01;
    private static final int REQUEST_CAMERA = 0xF02;
    private static final int REQUEST_PERMISSION = 0xF03;

    /**
     * Set to ALIVE in onCreate and to DESTROYED in onDestroy, and exposed through getModuleLife.
     */
    private final ModuleLife mModuleLife = new ModuleLife();
    private Dialog mLoadingDialog;
    /**
     * Callbacks for the one outstanding permission request; they are cleared before either of them
     * runs.
     */
    private Runnable mPermissionGranted;
    private Runnable mPermissionDenied;
    /**
     * Set only after a picker activity has actually started, and consumed by onActivityResult.
     */
    private PhotoResultListener mPhotoListener;
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mModuleLife.setFlag(ModuleLife.LIFE_ALIVE);
        Intent intent = getIntent();
        // A missing intent passes a null Bundle, and injectLocalData then returns at once; fields
        // therefore keep their initial values.
        ModuleInjector.injectLocalData(this, FastActivity.class, intent != null ? intent.getExtras() : null);
        int layoutId = ModuleInjector.getContentViewId(getClass(), FastActivity.class);
        // 0 means no @ContentView was found, so no layout is set here and @Bind injection is
        // skipped as well.
        if (layoutId != 0)
        {
            setContentView(layoutId);
            // The decor view is used as the root so views anywhere in the window can be found by
            // id.
            ModuleInjector.injectBind(this, FastActivity.class, getWindow().getDecorView());
        }
        EventObserver.getInstance().register(this);
        alreadyPrepared();
    }

    @Override
    protected void onDestroy()
    {
        // dismissLoading runs here so the loading dialog's window is not left showing after the
        // activity is gone.
        EventObserver.getInstance().unregister(this);
        mModuleLife.setFlag(ModuleLife.LIFE_DESTROYED);
        dismissLoading();
        super.onDestroy();
    }

    public ModuleLife getModuleLife()
    {
        return mModuleLife;
    }

    /**
     * 视图和数据注入完成后调用
     */
    protected abstract void alreadyPrepared();

    public void startActivity(Class<? extends Activity> cls)
    {
        startActivity(new Intent(this, cls));
    }

    /**
     * 显示不可取消的加载对话框
     */
    public void loading()
    {
        // A finishing activity gets no new dialog window.
        if (isFinishing())
            return;
        // The dialog is built lazily on first use and reused afterwards; repeated calls while it
        // is showing do nothing.
        if (mLoadingDialog == null)
        {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            FrameLayout layout = new FrameLayout(this);
            ProgressBar progressBar = new ProgressBar(this);
            layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mLoadingDialog.setContentView(layout);
            // Back presses and outside touches cannot close it; only dismissLoading or onDestroy
            // can.
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            Window window = mLoadingDialog.getWindow();
            // The transparent background leaves only the spinner visible.
            if (window != null)
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    public void dismissLoading()
    {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    /**
     * 请求权限.全部已授予(或API<23)时立即运行granted,否则在请求结果中运行granted或denied
     */
    public void requestPermission(String[] permissions, Runnable granted, Runnable denied)
    {
        boolean allGranted = true;
        // Below API 23 the check loop is skipped, so allGranted stays true and granted runs at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            for (String permission : permissions)
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                {
                    allGranted = false;
                    break;
                }
        if (allGranted)
        {
            // Clearing the fields stops a stale result from running callbacks that belong to an
            // earlier request.
            mPermissionGranted = null;
            mPermissionDenied = null;
            if (granted != null)
                granted.run();
            return;
        }
        // These overwrite any earlier pending pair, so only the latest request's callbacks can
        // run.
        mPermissionGranted = granted;
        mPermissionDenied = denied;
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION)
            return;
        // The callbacks are copied and the fields cleared before running, so a callback that calls
        // requestPermission again keeps its new pending pair.
        Runnable granted = mPermissionGranted;
        Runnable denied = mPermissionDenied;
        mPermissionGranted = null;
        mPermissionDenied = null;
        // An empty result array, as when a request is interrupted, counts as denied; for example,
        // results [GRANTED, DENIED] also select denied.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED)
                allGranted = false;
        Runnable runnable = allGranted ? granted : denied;
        if (runnable != null)
            runnable.run();
    }

    /**
     * 从相册选择一张图片,结果复制到缓存目录后回调其路径.取消或失败不回调
     */
    public void openAlbum(final PhotoResultListener listener)
    {
        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // The listener is stored only if an app accepted the intent; otherwise the pending
                // state stays empty.
                if (startForPhoto(intent, REQUEST_ALBUM))
                    mPhotoListener = listener;
            }
        }, new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(FastActivity.this, "请给予读取相册权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 拍照,照片保存在缓存目录camera_毫秒.jpg,成功后回调其路径.取消或失败不回调
     */
    public void openCamera(final PhotoResultListener listener)
    {
        requestPermission(new String[]{Manifest.permission.CAMERA}, new Runnable()
        {
            @Override
            public void run()
            {
                // The file name takes the current time in milliseconds, so successive photos get
                // distinct names in the same directory.
                File file = new File(getPhotoDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                Uri uri;
                try
                {
                    // From API 24 on, a content URI comes from FileProvider with the authority
                    // package name plus ".fileprovider"; it throws IllegalArgumentException when
                    // the provider's configured paths do not include this file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        uri = FileProvider.getUriForFile(FastActivity.this, getPackageName() + ".fileprovider", file);
                    else
                        uri = Uri.fromFile(file);
                }
                catch (IllegalArgumentException e)
                {
                    Log.w(TAG, "FileProvider " + getPackageName() + ".fileprovider does not cover " + file, e);
                    Toast.makeText(FastActivity.this, "无法打开相机", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // These flags let the camera app write to, and read from, the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (startForPhoto(intent, REQUEST_CAMERA))
                {
                    mPhotoListener = listener;
                    mCameraFile = file;
                }
            }
        }, new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(FastActivity.this, "请给予相机权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA)
            return;
        // The pending state is copied and cleared first, so each result consumes it exactly once,
        // even on cancel.
        PhotoResultListener listener = mPhotoListener;
        File cameraFile = mCameraFile;
        mPhotoListener = null;
        mCameraFile = null;
        // A cancelled pick or a missing listener ends here without any callback.
        if (listener == null || resultCode != RESULT_OK)
            return;
        String path = null;
        if (requestCode == REQUEST_ALBUM)
        {
            // Album results arrive as a URI in data; the camera instead writes to mCameraFile, and
            // its file must exist and be non-empty before its path is reported.
            if (data != null && data.getData() != null)
                path = albumUriToPath(data.getData());
        }
        else if (cameraFile != null && cameraFile.isFile() && cameraFile.length() > 0)
            path = cameraFile.getAbsolutePath();
        // Failures leave path null, and the listener is then never called.
        if (path != null)
            listener.onPhotoResult(path);
    }

    /**
     * Returns whether an activity was started; when no app handles the intent, it shows a toast
     * and returns false.
     */
    private boolean startForPhoto(Intent intent, int requestCode)
    {
        try
        {
            startActivityForResult(intent, requestCode);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            Log.w(TAG, "no activity for " + intent.getAction(), e);
            Toast.makeText(this, "没有可用的应用", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private File getPhotoDir()
    {
        // getExternalCacheDir can return null when external storage is unavailable, so the
        // internal cache directory is used instead.
        File dir = getExternalCacheDir();
        if (dir == null)
            dir = getCacheDir();
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * 相册返回的Uri复制到缓存目录,file协议直接使用其路径
     */
    private String albumUriToPath(Uri uri)
    {
        // For file URIs the path is returned as is, without any copy.
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        String extension = null;
        try
        {
            // The extension comes from the URI's MIME type; for example, "image/png" gives "png",
            // so the file is named album_<millis>.png. If the lookup fails, "jpg" is used.
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        }
        catch (RuntimeException e)
        {
            Log.w(TAG, "no type for " + uri, e);
        }
        File file = new File(getPhotoDir(), "album_" + System.currentTimeMillis() + "." + (extension != null ? extension : "jpg"));
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = getContentResolver().openInputStream(uri);
            // A null stream returns null before any file is created.
            if (in == null)
                return null;
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks and writes only the len bytes that each read returned.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1)
                out.write(buffer, 0, len);
            return file.getAbsolutePath();
        }
        catch (IOException | SecurityException e)
        {
            Log.w(TAG, "can not read album image " + uri, e);
            // Deletes a partly written copy so that no truncated image stays in the cache.
            file.delete();
            return null;
        }
        finally
        {
            // Both streams are closed on every exit, including the early return and the catch
            // branch.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Errors from close are swallowed, so they cannot replace the path or the null already chosen.
     */
    private static void closeQuietly(Closeable closeable)
    {
        if (closeable == null)
            return;
        try
        {
            closeable.close();
        }
        catch (IOException ignored)
        {
        }
    }
}
