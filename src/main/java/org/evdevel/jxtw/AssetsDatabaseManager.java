/*
 * Opens read-only SQLite databases shipped in the app's assets. On first use, each file is copied
 * to the app's database path, and the open handle is cached by name. initManager must run before
 * getManager returns a non-null instance.
 */
package org.evdevel.jxtw;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理assets下的数据库：第一次使用时拷贝到应用的数据库目录，再打开
 */
public class AssetsDatabaseManager {
	private static AssetsDatabaseManager manager;
	private Context context;
	private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	public static void initManager(Context context) {
		manager = new AssetsDatabaseManager(context);
	}

	public static AssetsDatabaseManager getManager() {
		return manager;
	}

	public SQLiteDatabase getDatabase(String name) {
		SQLiteDatabase db = databases.get(name);
		if (db != null)
			return db;
		File file = context.getDatabasePath(name);
		// An existing copy is opened as it is, even if the asset has since changed.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				InputStream in = context.getAssets().open(name);
				FileOutputStream out = new FileOutputStream(file);
				byte[] data = new byte[1024];
				int len;
				while ((len = in.read(data)) != -1)
					out.write(data, 0, len);
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed copy returns null and caches nothing for that name.
				return null;
			}
		}
		db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		databases.put(name, db);
		return db;
	}
}
