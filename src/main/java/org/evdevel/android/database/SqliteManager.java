/*
 * Returns the path of a SQLite database file, copying it from the app's assets first whenever the
 * file is absent. One method places it under external storage in a folder named after the given
 * package. The other places it in data_base under the app's data directory. Apart from the folder,
 * both follow the same steps.
 */
package org.evdevel.android.database;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SqliteManager {
	/**
	 * 
	 * @param packagename
	 *            包名
	 * @param dbname
	 *            数据库名字
	 * @param assetsdbname
	 *            拷贝文件名字
	 */
	public static String getDataBasePath(Context context, String packagename,
			String dbname, String assetsdbname) {
		String dbpath;
		File file;
		dbpath = Environment.getExternalStorageDirectory().getPath() + "/"
				+ packagename + "/";
		file = new File(dbpath);
		// mkdir creates only the last folder and its result is ignored. If the folder already
		// exists, it just returns false and the code carries on.
		file.mkdir();
		dbpath += dbname;
		file = new File(dbpath);
		System.out.println(dbpath);
		// An existing file is never overwritten, so a database already on disk keeps its data and
		// the copy happens only once.
		if (!file.exists()) {
			try {

				FileOutputStream fout = new FileOutputStream(file);
				InputStream fin = context.getAssets().open(assetsdbname);
				int len = 0;
				// The copy runs in 1024-byte chunks until read returns -1 at end of stream. Each
				// write uses only len bytes, so a short final chunk is not padded.
				byte[] data = new byte[1024];
				while (true) {
					len = fin.read(data);
					if (len == -1)
						break;
					fout.write(data, 0, len);
				}
				fout.close();
				fin.close();
				System.out.println("init success!");
			} catch (Exception e) {
				// Any failure is printed and swallowed, and the path is returned either way.
				e.printStackTrace();
			}

		}
		return dbpath;
	}

	/**
	 * 存放在data/data/包名/data_base下
	 * 不需要修改权限
	 * 上面的方法会在SD卡新建文件夹
	 * **/
	public static String getDataBasePathFromAppDataDir(Context context,
			 String dbname, String assetsdbname) {
		String dbpath;
		File file;
		String path = context.getApplicationInfo().dataDir;
		dbpath = path + "/data_base/";
		file = new File(dbpath);
		file.mkdir();
		dbpath += dbname;
		file = new File(dbpath);
		System.out.println(dbpath);
		// The same rule applies here: the asset is copied only when no file exists at the path.
		if (!file.exists()) {
			try {

				FileOutputStream fout = new FileOutputStream(file);
				InputStream fin = context.getAssets().open(assetsdbname);
				int len = 0;
				byte[] data = new byte[1024];
				while (true) {
					len = fin.read(data);
					if (len == -1)
						break;
					fout.write(data, 0, len);
				}
				fout.close();
				fin.close();
				System.out.println("init success!");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// The returned path is the data_base folder plus dbname, for example dataDir +
		// "/data_base/" + dbname.
		return dbpath;
	}


}
