/*
 * Turns the rows of a SQL query on the asset database into typed value objects by reflection. The
 * constructor takes the database from AssetsDatabaseManager, so that manager must be initialised
 * first; MainActivity does this in initDatabase. getObject picks a container from the FoundType
 * and maps each row's integer "type" column to a value class. It then creates an instance and, for
 * each public field that has a column of the same name, reads the value through get and passes it
 * to the matching setter.
 */
package org.evdevel.jxtw;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Date;

import org.evdevel.mecha.enums.FoundType;
import org.evdevel.mecha.vo.Armor;
import org.evdevel.mecha.vo.CrystalGift;
import org.evdevel.mecha.vo.Drug;
import org.evdevel.mecha.vo.Equipments;
import org.evdevel.mecha.vo.Gift;
import org.evdevel.mecha.vo.Role;
import org.evdevel.mecha.vo.Roles;
import org.evdevel.mecha.vo.TaskInfo;
import org.evdevel.mecha.vo.Tasks;
import org.evdevel.mecha.vo.Weapon;

public class Dao {
	
	
	private SQLiteDatabase session;

	public Dao() {
		session  = AssetsDatabaseManager.getManager().getDatabase("zieckey.db"); 
	}
	
	/**
	 * Returns null when sql is null or empty. For any FoundType other than EQUIPMENT, ROLE or
	 * TASKS the result also stays null, although the rows are still read. Rows whose type is 0 or
	 * outside 1-14 are skipped. For example, a row with type 5 becomes an Armor added to the
	 * container.
	 */
	public Object getObject(String sql, FoundType type) {
		Object o = null;
		if (sql != null && !"".equals(sql)) {

			switch (type) {
			case EQUIPMENT:
				o = new Equipments();
				break;
			case ROLE:
				o = new Roles();
				break;
			case TASKS:
				o = new Tasks();
				break;
			}

			// No selection arguments are passed, so sql must be a complete statement.
			Cursor cur = session.rawQuery(sql, null);

			cur.moveToFirst();
			while (!cur.isAfterLast()) {

				try {
					Class clazz = null;
					switch (cur.getInt(cur.getColumnIndex("type"))) {
					case 0:
						break;
					case 1:
					case 2:
					case 3:
						clazz = Weapon.class;
						break;
					case 4:
					case 5:
					case 6:
						clazz = Armor.class;
						break;
					case 7:
					case 8:
						clazz = Drug.class;
						break;
					case 9:
					case 10:
					case 11:
						clazz = Role.class;
						break;
					case 12:
						clazz = TaskInfo.class;
						break;
					case 13:
						clazz = Gift.class;
						break;
					case 14:
						clazz = CrystalGift.class;
						break;
					}
					if (clazz == null) {
						cur.moveToNext();
						continue;
					}

					Object n = clazz.newInstance();

					// getFields returns only public fields, including inherited ones, so a
					// non-public field is never filled even if it has a setter.
					Field[] fields = clazz.getFields();
					for (Field f : fields) {
						String name = f.getName();
						int index = cur.getColumnIndex(name);
						if (index != -1) {
							Class ty = f.getType();
							Object v = get(cur, index, ty);
							// A null value means get has no mapping for this field type, so the
							// field keeps its default.
							if (v != null) {
								// The setter name is "set" plus the field name with its first
								// letter upper-cased, e.g. field level gives setLevel, looked up
								// with the field's exact type.
								String mname = name.charAt(0) + "";
								mname = mname.toUpperCase()
										+ name.substring(1);
								Method method = clazz.getMethod("set" + mname,
										ty);
								method.invoke(n, v);
							}
						}
					}
					switch (type) {
					case EQUIPMENT:
						((Equipments) o).add(n);
						break;
					case ROLE:
						((Roles) o).add(n);
						break;
					case TASKS:
						((Tasks) o).add(n);
						break;
					}

				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				cur.moveToNext();
			}
			cur.close();

		}
		return o;
	}

	/**
	 * Reads the column at index as the target field's Java type. BigDecimal and both date types
	 * are parsed from the column's text. Any other type returns null.
	 */
	public Object get(Cursor cur, int index, Class type) {

		if (type.equals(Integer.TYPE) || type.equals(Integer.class)) {
			return cur.getInt(index);
		} else if (type.equals(BigDecimal.class)) {
			return new BigDecimal(cur.getString(index));
		} else if (type.equals(String.class)) {
			return cur.getString(index);
		} else if (type.equals(Float.class) || type.equals(Float.TYPE)) {
			return cur.getFloat(index);
		} else if (type.equals(Double.class) || type.equals(Double.TYPE)) {
			return cur.getDouble(index);
		} else if (type.equals(Short.class) || type.equals(Short.TYPE)) {
			return cur.getShort(index);
		} else if (type.equals(Byte[].class) || type.equals(byte[].class)) {
			return cur.getBlob(index);
		} else if (type.equals(Long.class) || type.equals(Long.TYPE)) {
			return cur.getLong(index);
		} else if (type.equals(Byte.TYPE) || type.equals(Byte.class)) {
			return (byte) cur.getInt(index);
		} else if (type.equals(Date.class)) {
			return new Date(Date.parse(cur.getString(index)));
		} else if (type.equals(java.util.Date.class)) {
			return new java.util.Date(java.util.Date.parse(cur.getString(index)));
		}
		return null;
	}
	
}
