/*
 * Two-level static byte-array cache keyed by string. It keeps an in-memory map plus files in a
 * per-day directory, with expiry deadlines and long-time flags held in SharedPreferences. init
 * must run first and only once: it opens the preferences, creates the cache and temp directories
 * and starts the single writer thread. put only queues a task. The writer thread takes tasks in
 * arrival order and process stores each one in memory and then on disk, trimming both. load reads
 * back through a CachePolicy, checking the stored deadline, then memory, then today's directory.
 */
package com.welrozo.framework.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrozo.framework.android.util.FileSizeUtil;
import com.welrozo.framework.android.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

	private static final String TAG = CacheManager.class.getSimpleName();

	public static File cacheDir;
	public static File tempDir;   //用于写文件
	private static SharedPreferences prefs;
	private static String cachePath;        //存储路径
	public static final int EXPIRE_SECONDS = 60 * 60;
	
	//自定义为长时缓存的前缀
	private static final String LONG_TIME_PREFIX = "IS_LONG_TIME_";

	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes; once getDiskSize exceeds this, trimDisk empties the
	 * whole disk cache.
	 */
	private static long maxDiskSize = 100 * 1024 * 1024; // 磁盘容量
	/**
	 * Names one subdirectory per day; load and trimDisk look only in today's.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	//内存缓存  存储数据 Key-DataByte
	private static ConcurrentHashMap<String, byte[]> memoryCache = new ConcurrentHashMap<String, byte[]>();
	private static long memoryCacheSize = 0;               //内存容量
	/**
	 * 512 * 1024 = 524,288 bytes; passing it makes trimMemory empty the whole map rather than
	 * evict single entries.
	 */
	private static long memoryCacheLimit = 512 * 1024;     //内存最大容量

	/**
	 * FIFO queue shared by put and the writer thread; both lock on the writerThread object, which
	 * is what this refers to inside run.
	 */
	private static ArrayList<CacheTask> pendingTasks = new ArrayList<CacheTask>();

	private static Thread writerThread = new Thread() {
		public void run() {
			while (true) {
				if (pendingTasks != null && !pendingTasks.isEmpty() && pendingTasks.size() > 0) {
					CacheTask task;
					synchronized (this) {
						// The head is only read here and stays queued until process returns; it is
						// removed afterwards.
						task = pendingTasks.get(0);
					}
					process(task);
					synchronized (this) {
						if (pendingTasks != null && !pendingTasks.isEmpty()) {
							pendingTasks.remove(0);
						}
					}
				} else {
					try {
						synchronized (this) {
							// Rechecked under the lock, so a task that put added and notified
							// before this point is not missed by waiting.
							if (pendingTasks.isEmpty()) {
								wait(); // 等待后面增加内容
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						// Interruption ends the thread; later puts still queue but are no longer
						// processed.
						break;
					}
				}
			}
		}
	};

	public static long getMaxDiskSize() {
		return maxDiskSize;
	}

	public static void setMaxDiskSize(long maxDiskSize) {
		CacheManager.maxDiskSize = maxDiskSize;
	}

	public static void init(String name, Context context) {
		// Deadlines and long-time flags are kept in the "httpcache" preferences file.
		prefs = context.getSharedPreferences("httpcache", Context.MODE_PRIVATE);
		cacheDir = new File(FileSizeUtil.getCachePath(context, name));
		if (!cacheDir.exists() || cacheDir.isFile()) {
			cacheDir.mkdirs();
		}
		tempDir = new File(cacheDir, "temp");
		if (!tempDir.exists() || tempDir.isFile()) {
			tempDir.mkdirs();
		}
		// A Thread can be started only once, so a second init call throws
		// IllegalThreadStateException.
		writerThread.start();
	}

	private static String toUuid(String key) {
		// A name-based UUID from the key's bytes, so the same key always maps to the same file
		// name; null or blank keys give null.
		return (key != null && key.trim().length() > 0 ? UUID.nameUUIDFromBytes(key.getBytes()).toString() : null);
	}

	private static String getCacheName(String key) {
		return toUuid(key);
	}

	/**
	 * 写缓存
	 * @param key        key
	 * @param data       data
	 * @param expireTime 过期时长  毫秒
	 * @param longTime   是否为长时缓存
	 */
	public static void put(String key, byte[] data, long expireTime, boolean longTime) {
		CacheTask task = new CacheTask();
		task.setKey(key);
		task.setData(data);
		task.setExpireTime(expireTime);
		task.longTime = longTime;
		// Adding and notifying under the writerThread monitor wakes the thread if it is waiting in
		// run.
		synchronized (writerThread) {
			pendingTasks.add(task);
			writerThread.notify();
		}
	}

	/**
	 * Holds the class lock, the same one clearDisk, clearTemp and getDiskSize use, so trimming and
	 * writing do not interleave.
	 */
	private static synchronized void process(CacheTask task) {
		putMemory(task);
		putDisk(task);
	}

	private static File moveToDiskCache(CacheTask task) {
		File cacheFile = null;
		if (task != null) {
			if (task.getKey() != null && task.getData() != null && task.getData().length > 0) {
				String cacheName = getCacheName(task.getKey());
				if (cacheName == null) {
					LogUtil.debug(TAG, "set cache data: cache name is null");
				} else {
					// Today's date picks the subdirectory, so a key written again on a later day
					// gets a new file while the old one stays in the older directory.
					String dateName = dateFormat.format(new Date());
					if (cacheDir == null || !cacheDir.exists() || tempDir == null || !tempDir.exists()) {
						LogUtil.debug(TAG, "set cache data: cache internal dir is not exists");
					} else {
						File dir = new File(cacheDir, dateName);
						cacheFile = new File(dir, cacheName);
						File tempFile = new File(tempDir, cacheName);
						if (dir != null && !dir.exists()) {
							dir.mkdirs();
						}
						try {
							// Data goes to the temp directory first and is moved over any existing
							// same-named file in today's directory only afterwards.
							FileSizeUtil.writeFile(tempFile, task.getData());               //写入文件
							if (tempFile != null && tempFile.exists() && tempFile.isFile()) {
								if (cacheFile != null && cacheFile.exists() && cacheFile.isFile()) {
									cacheFile.delete();
								}
								FileSizeUtil.moveFile(tempFile, cacheFile);
							}
						} catch (Exception e) {
							LogUtil.debug(TAG, "set cache data: move cache file exception " + e);
							e.printStackTrace();
						}
					}
				}
			} else {
				LogUtil.debug(TAG, "set cache data: cache task is null");
			}
		}
		// Null for a rejected task, otherwise the target path even if writing failed; putDisk
		// checks existence and length before recording anything.
		return cacheFile;
	}

	/**
	 * 获取缓存
	 * @param cachePolicy
	 * @return
	 */
	public static byte[] load(CachePolicy cachePolicy) {
		byte[] value = null;
		if (cachePolicy != null) {
			String key = cachePolicy.getCacheKey();
			//获取过期时间
			long deadline = prefs.getLong(key, -1);
			// POLICY_MASK (both top bits) reads regardless of expiry; otherwise a deadline must
			// exist (not -1) and lie in the future. For example, with expireTime 60000 stored at
			// time T, the entry is readable until T + 60000.
			if (cachePolicy.getPolicy() == CachePolicy.PolicyBits.POLICY_MASK || //可能过期
					(deadline != -1 && deadline > System.currentTimeMillis())) {//未过期

				if (memoryCache != null && memoryCache.containsKey(key)) {
					value = memoryCache.get(key);
				} else {
					// Only today's directory is searched, so a file written on an earlier day is
					// not found even if its deadline has not passed.
					String dateStr = new SimpleDateFormat(dateFormat.toPattern()).format(new Date());
					File cacheDateDir = new File(cacheDir, dateStr);
					File cacheFile = new File(cacheDateDir, getCacheName(key));
					if (cacheFile != null && cacheFile.exists() && cacheFile.isFile()) {
						try {
							value = FileSizeUtil.readFile(cacheFile);            //从文件读取
							LogUtil.debug(TAG,"get cache data: " + key);
						} catch (IOException e) {
							LogUtil.error(TAG,"get cache data ignore expire fail: " + key);
							e.printStackTrace();
						}
					} else {
						LogUtil.debug(TAG, "get cache data fail: " + key);
					}
				}
			}
		}
		return value;
	}

	/**
	 * Temp is recreated after deleting under cacheDir because it lives inside cacheDir, and
	 * moveToDiskCache refuses to write without it.
	 */
	public synchronized static void clearDisk() {
		// clear temp dir
		clearTemp();
		// clear cache dir
		if (cacheDir.exists() && cacheDir.isDirectory()) {
			FileSizeUtil.deleteDir(cacheDir, false);
			tempDir = new File(cacheDir, "temp");
			if (!tempDir.exists() || tempDir.isFile()) {
				tempDir.mkdirs();
			}
		}
	}

	private synchronized static void clearTemp() {
		if (tempDir.exists() && tempDir.isDirectory()) {
			FileSizeUtil.deleteDir(tempDir, false);
		}
	}

	public synchronized static long getDiskSize() {
		long size = 0;
		if (cacheDir != null && cacheDir.exists()) {
			size = FileSizeUtil.getSize(cacheDir);
		}
		return size;
	}

	//存入内存中
	private static void putMemory(CacheTask task) {
		if (memoryCache != null) {
			memoryCache.put(task.key, task.data);
			// Running byte total of data added since the last clear.
			memoryCacheSize += task.data.length;
			trimMemory();
		}
	}

	//存入文件
	private static void putDisk(CacheTask task) {
		// Trimming runs before the write, so this call never deletes the file it is about to
		// store.
		trimDisk();
		File cacheFile = moveToDiskCache(task);
		if (cacheFile != null && cacheFile.exists()) {
			if (cacheFile.length() > 0) {
				// Stores the absolute deadline as now plus expireTime (3600000 ms stored at time T
				// gives T + 3600000). It also stores the long-time flag under IS_LONG_TIME_ plus
				// the file's UUID name.
				prefs.edit()
						.putLong(task.key, System.currentTimeMillis() + task.getExpireTime())                 //key-过期时刻
						.putBoolean(LONG_TIME_PREFIX + cacheFile.getName(), task.longTime).commit();            //  IS_LONG_TIME_fileName-是否为长时保存   默认false
			}
		}
	}

	private static void trimMemory() {
		if (memoryCacheSize > memoryCacheLimit) {
			// All or nothing: with the 524,288-byte limit, adding a 600,000-byte entry empties the
			// map, the new entry included.
			memoryCache.clear();
			memoryCacheSize = 0;
		}
	}

	private static void trimDisk() {
		// Over the limit, the whole disk cache and every preference entry, deadlines and long-time
		// flags alike, are dropped.
		if (getDiskSize() > maxDiskSize) {
			clearDisk();
			if (prefs != null) {          //整体清理时
				prefs.edit().clear().commit();
			}
		} else {
			// Otherwise each expired key's file in today's directory is deleted unless its
			// long-time flag is true.
			ArrayList<String> expires = findExpiredKeys(System.currentTimeMillis());
			if (expires.size() > 0) {
				String dateStr = dateFormat.format(new Date());
				File cacheDateDir = new File(cacheDir, dateStr);
				for (String key : expires) {
					File cacheFile = new File(cacheDateDir, getCacheName(key));
					boolean flag = prefs.getBoolean(LONG_TIME_PREFIX + cacheFile.getName(), false);    // false : 非长时保存
					if (!flag)                                                                       //非长时保存  删除
						FileSizeUtil.deleteFile(cacheFile);
				}
			}
		}
	}

	/**
	 * 根据时间查找所有过期的key(非longTime)
	 * @param time
	 * @return
	 */
	private static ArrayList<String> findExpiredKeys(long time) {
		ArrayList<String> expiredKeys = new ArrayList<String>();
		if (prefs != null) {
			Map<String, ?> map = prefs.getAll();
			Set<String> keys = map.keySet();
			if (keys != null) {
				for (String k : keys) {
					if (!k.contains("SP_IS_LONG_TIME")) {
						// 值为过期时刻
						Object obj = map.get(k);
						// Only Long values count as deadlines, so Boolean long-time flags are
						// never returned as keys.
						if (obj instanceof Long && (Long) obj < time) {
							// The deadline is removed here, so a later load for that key reads -1
							// and misses unless the policy is POLICY_MASK.
							prefs.edit().remove(k).commit();
							expiredKeys.add(k);
						}
					}

				}
			}
		}
		return expiredKeys;
	}

	/**
	 * One queued write, built by put and consumed once by process on the writer thread; expireTime
	 * is a relative duration in milliseconds.
	 */
	private static class CacheTask {
		private String key;
		//毫秒级
		private long expireTime;              //过期时长
		private byte[] data;
		public boolean longTime;              //是否长时间存储

		/**
		 * 过期时间
		 *
		 * @return
		 */
		public long getExpireTime() {
			return expireTime;
		}

		public void setExpireTime(long expireTime) {
			this.expireTime = expireTime;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public byte[] getData() {
			return data;
		}

		public void setData(byte[] data) {
			this.data = data;
		}
	}
}
