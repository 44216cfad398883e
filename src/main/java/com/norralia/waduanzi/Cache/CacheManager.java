/*
 * Clears both caches: empties the SQLite duanzi store through SqlLiteHelper, then deletes every
 * file in the image cache folder.
 */
package com.norralia.waduanzi.Cache;

import android.content.Context;

public class CacheManager {
	private Context context;
	public CacheManager(Context _context){
		context=_context;
	}

	public void removeCache(){
		SqlLiteHelper sqllitehp = new SqlLiteHelper(context);
		sqllitehp.removeDBCache();
		
		FileCache filecache = new FileCache(context);
		filecache.clearCache();
	}
	
	
}
