/*
 * Copies the APK's "android" asset folder into the app's external files directory and tells Unity
 * when the files are ready. copyAssets runs the full copy only when the stored last-copied version
 * code differs from the current one, walking the tree through the recursive copy. copyOneAsset
 * refreshes a single file, and two helpers split file names.
 */
package com.miletra.sdk.utils;

import android.content.res.AssetManager;

import com.miletra.sdk.GameApp;
import com.miletra.sdk.UnityMsgHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil
{

	public static void copyAssets()
	{
		long _currentVer   = DeviceUtil.getVersionCode();
		long _installVer   = SPUtils.get().getLong(SPUtils.LAST_COPY_VERSION, 0);
		// A stored version equal to the current one means the files are in place. A getVersionCode
		// that returned 0 after an error also matches the unset default of 0.
		if(_installVer == _currentVer)
		{
			LogUtil.i("copyAssets", "已拷贝过，installVer:"+_installVer+"；currentVer:"+_currentVer);
            // copy ready message
            UnityMsgHandler.sendMessageToUnity(CodeA2U.AssetCopyFinished);
			return;
		}

		// Files land at the root of this directory; for example, the asset android/a/b.png becomes
		// <dir>/a/b.png.
		String _dest = GameApp.I.getExternalFilesDir("").getAbsolutePath();
		AssetManager _assetMgr = GameApp.I.getAssets();

		try {
			String[] _fileNames = _assetMgr.list("android");
			if (_fileNames != null)
            {
				for (String _fileName : _fileNames)
				{
					FileUtil.copy("android"+ File.separator +_fileName, _dest+ File.separator +_fileName);
				}
			}
			LogUtil.i("copyAssets", "全部拷贝完成,currentVer:"+_currentVer);
			// The version is recorded only after the loop, and copy passes its errors on, so a
			// partial copy is not counted as done.
			SPUtils.get().edit().putLong(SPUtils.LAST_COPY_VERSION, _currentVer).apply();

            UnityMsgHandler.sendMessageToUnity(CodeA2U.AssetCopyFinished);
        } catch (Exception e) {
			e.printStackTrace();
		}
	}

    public static void copyOneAsset(String filePath)
    {
        String pathFrom = "android"+File.separator+filePath;
        String pathTo = GameApp.I.getExternalFilesDir("").getAbsolutePath()+File.separator+filePath;
        // This keeps the path up to and including the last slash; for example, "a/b.txt" gives
        // "<dir>/a/" as the folder to create.
        String toDir = pathTo.substring(0, pathTo.lastIndexOf('/') + 1);
        File _file = new File(toDir);
        // mkdirs creates every missing directory level, parents included.
        if(!_file.exists())
            _file.mkdirs();

        try(InputStream ins=GameApp.I.getAssets().open(pathFrom);
            FileOutputStream outs=new FileOutputStream(new File(pathTo)))
        {
            byte[] buffer=new byte[1024];
            int byteCount;
            while((byteCount=ins.read(buffer))!=-1)
            {//循环从输入流读取
                //将读取的输入流写入到输出流
                outs.write(buffer,0,byteCount);
            }
            outs.flush();//刷新流

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

	public static void copy(String src,String dst) throws Exception
	{
		try {
			String _fileNames[] = GameApp.I.getAssets().list(src);
			// An asset path with children is a folder, and one without, including an empty folder,
			// is opened as a file. mkdir makes a single level, which works because each parent was
			// created earlier in the recursion.
			if (_fileNames.length > 0)
			{
				File file = new File(dst);
				String _mkdir = file.mkdir() ? "成功" : "失败";
				LogUtil.i("copyAssets", "["+src+"] 是一个文件夹, 创建文件夹: ["+dst+"] "+_mkdir);
				for (String filename : _fileNames)
				{
					copy(src+ File.separator +filename,dst+ File.separator +filename);
				}
			}
			else
			{
				// The streams are closed however the copy ends.
				try(InputStream ins=GameApp.I.getAssets().open(src);
					FileOutputStream outs=new FileOutputStream(new File(dst)))
				{
					byte[] buffer=new byte[1024];
					int byteCount;
					while((byteCount=ins.read(buffer))!=-1)
					{
						outs.write(buffer,0,byteCount);
					}
					outs.flush();
				}
				LogUtil.i("copyAssets", "文件: "+src+" 已拷贝至: "+dst);
			}
		} catch(Exception e) {
			e.printStackTrace();
			// Passed on, so copyAssets does not record a partial copy as done.
			throw e;
		}
	}

	public static String getFileNameWithoutExtension(String filePathStr)
	{
		// This cuts at the last dot, so "a/b.tar.gz" gives "a/b.tar". A path with no dot makes
		// substring throw StringIndexOutOfBoundsException.
		return filePathStr.substring(0,filePathStr.lastIndexOf("."));
	}

	public static String getSuffixName(File file)
	{
		String _fileName = file.getName();
		int _dotIndex = _fileName.lastIndexOf(".");
		// For example, "icon.png" gives "png", while "README" and "a." both give "".
		if (_dotIndex == -1)
			return "";

		return _fileName.substring(_dotIndex+1);
	}

}
