/*
 * Keeps event records in an on-device SQLite table behind a lazily built singleton whose
 * DatabaseHelper also serves as the lock for inserts, batch reads and deletes. Records enter
 * through insertRecord and come back in batches of at most 100 from queryEvents, either directly
 * or through a LoadTask that queryAsync posts to the background handler. They leave through
 * deleteByIds, removeSent and markSent. queryEvents returns only rows whose flag isRetryDue
 * accepts, so the flag works as a retry level capped by MAX_LEVEL. Building the instance posts one
 * ExpiredDataCleaner, so background cleanup starts with the first init or getInstance call.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.Config;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.schedule.QueryResult;
import com.xiaomi.onetrack.thread.BackgroundHandler;
import com.xiaomi.onetrack.payload.AppContext;
import com.xiaomi.onetrack.payload.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

public class EventStore {
	/**
	 * Assigned only inside init while holding the class lock, so concurrent first calls build one
	 * store.
	 */
	private static com.xiaomi.onetrack.database.EventStore INSTANCE;
	private static final String TAG = null;
	private final com.xiaomi.onetrack.database.EventStore.DatabaseHelper dbHelper;
	private static final String FALLBACK_TAG = null;
	/**
	 * A row whose flag is at or above this is never picked up by isRetryDue, and removeSent passes
	 * this value as its bind argument.
	 */
	private static final int MAX_LEVEL = 4; // 最大请求等级
	private final static int MAX_AGE_SECONDS =
			5 * 60;
	/**
	 * Caps how many accepted rows one queryEvents call returns.
	 */
	private final static int MAX_BATCH_SIZE = 100;                              // 批处理内事件上限
	private final static int MAX_DB_SIZE = 200 * 1024;
	private static final int RETENTION_DAYS = 7;

	/**
	 * Opens the database at schema version 1. onCreate runs its statement once, on the first open
	 * of a new file. onUpgrade is empty, so raising the version would leave the existing table
	 * unchanged.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		private final static int DATABASE_VERSION = 1;

		public static final String COLUMN_ID = null;
		public static final String COLUMN_NAME = null;
		public static final String COLUMN_VALUE = null;
		public static final String COLUMN_TIME = null;
		public static final String COLUMN_TYPE = null;
		public static final String COLUMN_EXTRA = null;
		public static final String COLUMN_FLAG = null;
		public static final String COLUMN_SIZE = null;
		public static final String COLUMN_STATUS = null;

		private static final String CREATE_SQL = null;

		public DatabaseHelper(Context context) {
			super(context,
					HexDecryptUtils.decrypt(new byte[]{}, 193),
					null,
					DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 124));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Takes the context from AppContext, and posts the cleanup task here so it is queued once per
	 * constructed store.
	 */
	private EventStore() {
		Context context = com.xiaomi.onetrack.payload.AppContext.getContext();
		this.dbHelper = new com.xiaomi.onetrack.database.EventStore.DatabaseHelper(context);
		registerCleanup();
	}

	/**
	 * Static bridge to the private insertRecord; it returns the new row id or -1.
	 */
	public static long insert(EventStore store, EventRecord record) {
		return store.insertRecord(record);
	}

	public static DatabaseHelper getHelper(EventStore store) {
		return store.dbHelper;
	}

	/**
	 * The null check here is not locked; init repeats it under the class lock before constructing
	 * anything.
	 */
	public static EventStore getInstance() {
		if (INSTANCE == null) {
			init(AppContext.getContext());
		}
		return INSTANCE;
	}

	public static void init(Context context) {
		if (INSTANCE == null) {
			synchronized (EventStore.class) {
				if (INSTANCE == null) {
					INSTANCE = new com.xiaomi.onetrack.database.EventStore();
				}
			}
		}
	}

	/**
	 * 删除SQLite中的指定一个或多个数据
	 *
	 * @return int
	 */
	public int deleteByIds(ArrayList<Integer> eventRecords) {
		// Uses the same lock as insert, query and markSent, so a delete never runs in the middle
		// of a batch read.
		synchronized (this.dbHelper) {
			// 判空
			if (eventRecords == null || eventRecords.size() == 0) {
				// Null or empty input returns 0 without opening the database.
				return 0;
			}
			try {
				// 删除
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// Capacity hint: digits of the first id plus one separator, times the count, plus
				// 16 for the fixed text. For ids [123, 45, 6789], (3+1)*3+16 = 28; if later ids
				// are longer, the builder simply grows.
				final int size = Long.toString(eventRecords.get(0)).length() + 1;
				int estSize = (size * eventRecords.size()) + 16;

				final StringBuilder sb = new StringBuilder(estSize);
				// The where clause is a fixed prefix, the first id, each further id after a
				// separator, and a fixed suffix.
				sb.append(
						Base64DecryptUtils.decrypt(new byte[]{},
								98));
				sb.append(
						Base64DecryptUtils.decrypt(new byte[]{},
								248));
				sb.append(eventRecords.get(0));
				final int total = eventRecords.size();
				for (int i = 1; i < total; i++) {
					sb.append(
							HexDecryptUtils.decrypt(new byte[]{},
									97));
					sb.append(eventRecords.get(i));
				}
				sb.append(
						Base64DecryptUtils.decrypt(new byte[]{},
								163));

				String deleteQuery = sb.toString();
				// The clause is passed with no bind arguments, and the ids are written straight
				// into it; the return value is the number of rows removed.
				int n = db.delete(
						HexDecryptUtils.decrypt(
								new byte[]{},
								84),
						deleteQuery, null);
				Logger.debug(
						HexDecryptUtils.decrypt(
								new byte[]{},
								140),
						Base64DecryptUtils.decrypt(
								new byte[]{},
								88) + n);
				// The row-count query runs only when debug logging is on, so normal runs make one
				// database call.
				if (Logger.debugEnabled) {
					Logger.debug(
							Base64DecryptUtils.decrypt(
									new byte[]{},
									134),
							Base64DecryptUtils.decrypt(
									new byte[]{},
									220) + getCount());
				}
				return n;
			} catch (Exception e) {
				Logger.error(
						Base64DecryptUtils.decrypt(
								new byte[]{},
								77),
						HexDecryptUtils.decrypt(
								new byte[]{},
								42) + e);
				return 0;
			}
		}
	}


	public void removeSent() {
		synchronized (this.dbHelper) {
			Cursor cursor = null;
			try {
				SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
				final String[] columns = new String[0];
				final String whereClause =
						Base64DecryptUtils.decrypt(
								new byte[]{}, 195);
				// MAX_LEVEL is bound as text to the placeholder in the where clause.
				final String[] whereArgs = new String[]{Long.toString(MAX_LEVEL)};
				cursor = dbWriter.query(
						Base64DecryptUtils.decrypt(
								new byte[]{},
								143),
						columns, whereClause, whereArgs, null, null,
						HexDecryptUtils.decrypt(
								new byte[]{},
								255));
				// The query only checks for matching rows; the delete runs only when at least one
				// exists, with the same clause and arguments.
				if (cursor.getCount() != 0) {
					int deleteCount = dbWriter.delete(
							Base64DecryptUtils.decrypt(
									new byte[]{},
									172),
							whereClause, whereArgs);
					final String message =
							Base64DecryptUtils.decrypt(new byte[]{},
									218) + deleteCount;
					Logger.debug(
							Base64DecryptUtils.decrypt(
									new byte[]{},
									191), message);
				}

				if (Logger.debugEnabled) {
					Logger.debug(
							HexDecryptUtils.decrypt(
									new byte[]{},
									101),
							Base64DecryptUtils.decrypt(
									new byte[]{},
									29) + getCount());
				}
			} catch (Exception e) {
				Logger.info(
						HexDecryptUtils.decrypt(new byte[]{},
								247), HexDecryptUtils.decrypt(
								new byte[]{},
								41) + e);
			} finally {
				// The cursor is closed on every path, including after an exception.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}


	/**
	 * 删除表中所有数据
	 */
	private void clearAll() {
		// Takes no lock itself; its only caller here, queryEvents, already holds the dbHelper
		// lock.
		try {
			String dropTable = HexDecryptUtils.decrypt(new byte[]{},
					95);
			// A null where clause deletes every row but keeps the table.
			dbHelper.getWritableDatabase().delete(dropTable, null, null);
			Logger.debug(Base64DecryptUtils.decrypt(
					new byte[]{},
					200), Base64DecryptUtils.decrypt(
					new byte[]{},
					170));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入数据
	 *
	 * @return long
	 */
	private long insertRecord(EventRecord record) {
		synchronized (this.dbHelper) {
			try {
				// Invalid records are rejected with -1 before the database is opened.
				if (!record.isValid()) {
					Logger.warn(
							Base64DecryptUtils.decrypt(
									new byte[]{},
									20), HexDecryptUtils.decrypt(
									new byte[]{},
									23) + record.getEventId());
					return -1L;
				}

				SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
				final ContentValues values = new ContentValues();
				// Writes five values taken from the record into the row; other columns are left to
				// the table's defaults.
				values.put(Base64DecryptUtils.decrypt(new byte[]{}, 77), record.getAppId());
				values.put(HexDecryptUtils.decrypt(new byte[]{}, 47), record.getContent());
				values.put(Base64DecryptUtils.decrypt(new byte[]{}, 75), record.getEventId());
				values.put(Base64DecryptUtils.decrypt(new byte[]{}, 182), record.getTimestamp());
				values.put(HexDecryptUtils.decrypt(new byte[]{}, 206), record.getExtra());
				// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
				final long rowId = dbWriter.insert(
						HexDecryptUtils.decrypt(new byte[]{},
								123), null, values);
				Logger.debug(
						HexDecryptUtils.decrypt(
								new byte[]{}, 42),
						HexDecryptUtils.decrypt(
								new byte[]{}, 196) + rowId);
				if (Logger.debugEnabled) {
					Logger.debug(
							Base64DecryptUtils.decrypt(
									new byte[]{},
									38),
							Base64DecryptUtils.decrypt(
									new byte[]{},
									252) + getCount());
				}
				return rowId;
			} catch (Throwable e) {
				Logger.debug(
						HexDecryptUtils.decrypt(new byte[]{},
								216), Base64DecryptUtils.decrypt(
								new byte[]{},
								67) + e.getMessage());
			}
			return -1;
		}
	}

	public QueryResult queryEvents() {
		synchronized (this.dbHelper) {
			Cursor cursor = null;
			try {
				final SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
				cursor = dbReader.query(
						Base64DecryptUtils.decrypt(
								new byte[]{},
								215), null, null, null, null,
						null, Base64DecryptUtils.decrypt(
								new byte[]{},
								218));

				// Column indexes are looked up once, before the loop, and reused for every row.
				final int id_idx = cursor.getColumnIndex(
						HexDecryptUtils.decrypt(
								new byte[]{},
								118));
				final int name_idx = cursor.getColumnIndex(
						HexDecryptUtils.decrypt(new byte[]{},
								56));
				final int type_idx = cursor.getColumnIndex(
						Base64DecryptUtils.decrypt(
								new byte[]{},
								199));
				final int extra_idx = cursor.getColumnIndex(
						Base64DecryptUtils.decrypt(
								new byte[]{},
								255));
				final int time_idx = cursor.getColumnIndex(
						Base64DecryptUtils.decrypt(
								new byte[]{},
								252));
				final int value_idx = cursor.getColumnIndex(
						Base64DecryptUtils.decrypt(
								new byte[]{},
								162));
				final int flag_idx = cursor.getColumnIndex(
						HexDecryptUtils.decrypt(new byte[]{},
								218));
				final ArrayList<EventRecord> queryRes = new ArrayList<EventRecord>();
				int num = 0;
				long currentTime = System.currentTimeMillis();
				// Rows that isRetryDue rejects are skipped and do not count toward the batch
				// limit.
				while (cursor.moveToNext()) {
					int flag = cursor.getInt(flag_idx);
					long time = cursor.getLong(time_idx);
					if (isRetryDue(currentTime, time, flag)) {
						final int id = cursor.getInt(id_idx);
						final String value = cursor.getString(value_idx);
						final EventRecord record = new EventRecord();
						// The value column goes into appId, the id column into type, and the flag
						// column into status, so callers must read the fields with this mapping.
						record.setAppId(value);
						record.setType(id);
						record.setTimestamp(time);
						record.setStatus(flag);
						queryRes.add(record);
						num++;
						// Breaking leaves the cursor on the last accepted row, and the
						// completeness check below relies on that.
						if (num >= MAX_BATCH_SIZE) {
							break;
						}
					}
				}
				int size = queryRes.size();
				// An empty result counts as complete. Otherwise the result is complete only if the
				// loop ran off the end of the cursor; for example, with 250 eligible rows it
				// breaks after 100 and reports false.
				boolean isQueryCompleted = true;
				if (size > 0) {
					Logger.debug(
							HexDecryptUtils.decrypt(new byte[]{},
									206),
							HexDecryptUtils.decrypt(
									new byte[]{},
									32) + queryRes.size());
					isQueryCompleted = cursor.isAfterLast();
					if (isQueryCompleted) {
						Logger.debug(
								Base64DecryptUtils.decrypt(
										new byte[]{},
										100),
								Base64DecryptUtils.decrypt(
										new byte[]{},
										130));
					}
				}
				return new QueryResult(num, queryRes, isQueryCompleted);
			} catch (SQLiteBlobTooBigException e) {
				Logger.error(
						HexDecryptUtils.decrypt(
								new byte[]{},
								8), Base64DecryptUtils.decrypt(
								new byte[]{},
								240), e);
				clearAll();
				return null;
			} catch (Exception e) {
				Logger.debug(
						Base64DecryptUtils.decrypt(
								new byte[]{},
								214), "", e);
				// Callers of queryEvents must handle a null result on any failure.
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Returns at once. The read happens in a LoadTask on the background handler, and errors while
	 * posting it are only logged.
	 */
	public void queryAsync(final EventPayload callback) {
		try {
			LoadTask task =
					new LoadTask(
							this,
							callback);
			BackgroundHandler.post(task);
		} catch (Throwable e) {
			Logger.debug(
					Base64DecryptUtils.decrypt(
							new byte[]{},
							143), Base64DecryptUtils.decrypt(
							new byte[]{},
							59) + e.getMessage());
		}
	}

	/**
	 * 获取表中事件的总个数
	 */
	public long getCount() {
		// Takes no lock. queryNumEntries counts the rows of the named table.
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
		return DatabaseUtils.queryNumEntries(dbReader,
				Base64DecryptUtils.decrypt(
						new byte[]{},
						42));
	}

	/**
	 * 该注册只调用一次， 在第一次实例化时
	 */
	public void registerCleanup() {
		// Each call posts another cleaner task; the constructor makes the one call shown.
		BackgroundHandler.post(new ExpiredDataCleaner(this));
	}

	/**
	 * 检查是否需要重试
	 */
	public boolean isRetryDue(long timeNow, long oldTime, int flag) {
		// 第一次，不用重试
		if (flag <= 0) {
			// A flag of zero or less means the event has not been attempted, so it is always due.
			return true;
		}

		// For flags 1 to MAX_LEVEL-1, the wait is Config.getDelay(flag-1). For example, with flag
		// 2, a stored time of 10000 and now at 70000, the gap is 60000, and the row is due once
		// getDelay(1) is at most 60000.
		if (flag < MAX_LEVEL) {
			// 请求失败，判断失败时间间隔是否大于延迟时间，大于则需要重试，小于则不需要
			long gap = Math.abs(oldTime - timeNow);
			long delay = Config.getDelay(flag - 1);
			if (gap < delay) {
				return false;
			}
			return true;
		}
		// Flags at or above MAX_LEVEL are never retried.
		return false;
	}


	public void markSent(ArrayList<Integer> ids) {
		synchronized (this.dbHelper) {
			try {
				if (ids == null || ids.size() <= 0) {
					return;
				}
				Base64DecryptUtils.decrypt(new byte[]{}, 53);
				SQLiteDatabase dbWriter = null;
				try {
					dbWriter = dbHelper.getWritableDatabase();
					// Every id's update commits together in one transaction, or none of them do.
					dbWriter.beginTransaction();
					for (int id : ids) {
						// Each statement is built from a format template that takes the table
						// name, column names and the id.
						final String markStatusSql = String.format(
								Base64DecryptUtils.decrypt(new byte[]{}, 164),
								HexDecryptUtils.decrypt(new byte[]{}, 84),
								Base64DecryptUtils.decrypt(new byte[]{}, 179),
								Base64DecryptUtils.decrypt(new byte[]{}, 165),
								Base64DecryptUtils.decrypt(new byte[]{}, 56),
								id
						);
						dbWriter.execSQL(markStatusSql);
					}
					// Marks success; the commit itself happens at the endTransaction call below.
					dbWriter.setTransactionSuccessful();
				} catch (Exception e) {
					Logger.error(
							Base64DecryptUtils.decrypt(new byte[]{}, 201),
							HexDecryptUtils.decrypt(new byte[]{}, 80) + e.getMessage()
					);
					if (dbWriter != null) {
						try {
							dbWriter.endTransaction();
							dbWriter.close();
						} catch (Exception closeError) {
							Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 115) + closeError.getMessage());
						}
					}
					return;
				} catch (Throwable e) {
					if (dbWriter != null) {
						try {
							dbWriter.endTransaction();
							dbWriter.close();
						} catch (Exception closeError) {
							Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 90) + closeError.getMessage());
						}
					}
					throw e;
				}
				// 事务成功后结束事务并关闭数据库
				try {
					dbWriter.endTransaction();
					dbWriter.close();
				} catch (Exception e) {
					Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 255) + e.getMessage());
				}
			} catch (Throwable e) {
				Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 191) + e.getMessage());
			}
		}
	}
}
