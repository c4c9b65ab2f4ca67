/*
 * Calls each JCHBase write method once against a table it creates, then reads back every written
 * key and one key that was never written, and prints what get returns. The client is closed before
 * dropTable is called.
 */
package com.draleza.jchbase;

import java.util.HashMap;
import java.util.Map;

/** Writes one row of each kind to the HBase on localhost, prints them back, then drops its table. */
public class Example {
	public static void main(String[] args) throws Exception {
		JCHBase db = new JCHBase("localhost", "16000", new String[] {"localhost"});
		db.init("jchbase_example", "info");
		db.createTable();

		Map<String, String> row = new HashMap<String, String>();
		row.put("name", "crawler");
		row.put("site", "example.com");
		db.put("row", row);
		db.put_news("news", "http://example.com/n/1", "tech", "2026-12-01 08:00", "2026-12-01 09:00",
				"A news story", "n1.jpg", "reporter", "Example Daily", "yes", "12", "3");
		db.put_post("post", "http://example.com/t/7", "forum", "2026-12-02 10:00", "2026-12-02 11:00",
				"2026-12-02 12:30", "A thread", "First post", "p1.png", "member", "7", "http://example.com/p/7",
				"150", "4");
		db.put_weibo("weibo", "2026-12-03 14:00", "2026-12-03 14:05", "A weibo", "w1.gif", "user",
				"99", "http://example.com/w/99", "5", "8");

		// The key "missing" is never written, so its line shows what get returns for an absent
		// row.
		for (String key : new String[] {"row", "news", "post", "weibo", "missing"})
			System.out.println(key + " -> " + db.get(key));
		db.close();
		db.dropTable("jchbase_example");
	}
}
