/*
 * Runs JCHBase against an in-process HBase mini cluster that is started once for the whole class.
 * Each test opens its own client on a table named for that test, writes through one put method and
 * reads the row back with get. Expected rows come from columns, whose values 1, 2, 3 follow the
 * order of the names, so passing the positional arguments "1" to "n" checks that each argument
 * lands in the right column.
 */
package com.draleza.jchbase;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.apache.hadoop.hbase.HBaseTestingUtility;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JCHBaseTest {
	/**
	 * Shared by every test; it is started in startCluster and shut down only after the last test.
	 */
	private static HBaseTestingUtility util;

	@BeforeClass
	public static void startCluster() throws Exception {
		util = new HBaseTestingUtility();
		// ZooKeeper on localhost:2181, where each new JCHBase looks for it
		util.getConfiguration().setInt("test.hbase.zookeeper.property.clientPort", 2181);
		util.startMiniCluster();
	}

	@AfterClass
	public static void stopCluster() throws Exception {
		util.shutdownMiniCluster();
	}

	/**
	 * Runs createTable right after init, so the test's table is in place before its first put.
	 */
	private static JCHBase open(String tableName) throws Exception {
		JCHBase db = new JCHBase("localhost", "16000", new String[] {"localhost"});
		db.init(tableName, "cf");
		db.createTable();
		return db;
	}

	/** columns named as given, valued "1", "2", ... in that order */
	private static Map<String, String> columns(String... names) {
		Map<String, String> map = new HashMap<String, String>();
		// The value is i + 1, so columns("a", "b") yields {a=1, b=2}, matching arguments numbered
		// from "1".
		for (int i = 0; i < names.length; i++)
			map.put(names[i], String.valueOf(i + 1));
		return map;
	}

	@Test
	public void putWritesEachEntryAsAColumn() throws Exception {
		JCHBase db = open("put");
		Map<String, String> row = columns("a", "b", "c");
		db.put("r1", row);
		assertEquals(row, db.get("r1"));
		db.close();
	}

	@Test
	public void putNewsWritesItsElevenColumns() throws Exception {
		JCHBase db = open("news");
		db.put_news("n1", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11");
		assertEquals(columns("url", "board", "post_time", "scratch_time", "content", "image", "poster",
				"srcmedia", "allow_comment", "comment_num", "shared_num"), db.get("n1"));
		db.close();
	}

	@Test
	public void putPostWritesItsThirteenColumns() throws Exception {
		JCHBase db = open("post");
		db.put_post("p1", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13");
		assertEquals(columns("url", "board", "post_time", "scratch_time", "newreply_time", "title", "content",
				"image", "poster", "post_id", "post_url", "read_num", "reply_num"), db.get("p1"));
		db.close();
	}

	@Test
	public void putWeiboWritesItsNineColumns() throws Exception {
		JCHBase db = open("weibo");
		db.put_weibo("w1", "1", "2", "3", "4", "5", "6", "7", "8", "9");
		assertEquals(columns("post_time", "scratch_time", "content", "image", "poster", "post_id", "post_url",
				"reply_num", "comment_num"), db.get("w1"));
		db.close();
	}

	@Test
	public void getOfAMissingRowIsEmpty() throws Exception {
		JCHBase db = open("missing");
		assertTrue(db.get("nothing").isEmpty());
		db.close();
	}

	@Test
	public void createTableMakesAnExistingTableAnew() throws Exception {
		JCHBase db = open("remade");
		db.put("r1", columns("a"));
		// Calling createTable on a table that already holds r1 must leave the table without that
		// row.
		db.createTable();
		assertTrue(db.get("r1").isEmpty());
		db.close();
	}

	@Test
	public void dropTableLeavesNoTableNorFamily() throws Exception {
		JCHBase db = open("dropped");
		assertTrue(util.getHBaseAdmin().tableExists("dropped"));
		db.dropTable("dropped");
		assertFalse(util.getHBaseAdmin().tableExists("dropped"));
		// The test also expects the family set by init to be null once the table is dropped.
		assertNull(db.getColumnFamily());
		db.close();
	}

	@Test
	public void eachInstanceJoinsItsOwnQuorumHosts() throws Exception {
		JCHBase first = new JCHBase("localhost", "16000", new String[] {"localhost"});
		JCHBase second = new JCHBase("localhost", "16000", new String[] {"a", "b", "c"});
		// Reads the public conf field: the hosts array becomes a comma-joined quorum string, and
		// checking first after second shows that the second client's hosts did not replace the
		// first's.
		assertEquals("a,b,c", second.conf.get("hbase.zookeeper.quorum"));
		assertEquals("localhost", first.conf.get("hbase.zookeeper.quorum"));
	}
}
