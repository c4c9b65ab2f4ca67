/*
 * Wraps an HBase client connection around one table and one column family, storing and reading
 * rows whose cells are all strings. The constructors fill a shared Configuration with master and
 * ZooKeeper settings, init opens the table handle, and the put and get methods then use that
 * handle and the stored column family. createTable and dropTable go through a fresh HBaseAdmin
 * built from the same Configuration. The handle is held until close or dropTable releases it.
 */
package com.draleza.jchbase;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.HColumnDescriptor;
import org.apache.hadoop.hbase.HTableDescriptor;
import org.apache.hadoop.hbase.KeyValue;
import org.apache.hadoop.hbase.MasterNotRunningException;
import org.apache.hadoop.hbase.ZooKeeperConnectionException;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.HBaseAdmin;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;

public class JCHBase {
	public Configuration conf=null;
	
	private String hbaseMaster = "203.0.113.10";
	private String masterPort = "60000";
	private String[] hbaseZKQuorum = {"localhost"};
	
	/**
	 * Default name used by createTable if init has not set one yet.
	 */
	private String tableName="table";
	private HTable table=null;
	private String columnFamily=null;
	{
		// The instance initializer runs before either constructor body, so conf already exists
		// when the constructors call set on it.
		conf=HBaseConfiguration.create();
	}
	
	public JCHBase(){
		conf.set("hbase.master", hbaseMaster+":"+masterPort);
		// Only the first quorum host is used here; the array holds a single entry by default.
		conf.set("hbase.zookeeper.quorum", hbaseZKQuorum[0]);
	}
	public JCHBase(String hbaseMaster,String masterPort,String[] quorum){
		this.hbaseMaster=hbaseMaster;
		this.masterPort=masterPort;
		this.hbaseZKQuorum=quorum;
		
		conf.set("hbase.master", hbaseMaster+":"+masterPort);
		// comma-separated list of the quorum hosts
		String quorumStr="";
		// Joins the hosts with commas and no trailing comma, e.g. {"zk1","zk2","zk3"} gives
		// "zk1,zk2,zk3"; an empty array gives "".
		for(int i=0;i<quorum.length;i++){
			quorumStr+=quorum[i];
			if(i!=quorum.length-1)
				quorumStr+=",";
		}
		conf.set("hbase.zookeeper.quorum", quorumStr);

	}
	/**
	 * init
	 * @param tableName
	 * @param columnFamily
	 * @throws IOException
	 */
	public void init(String tableName,String columnFamily) throws IOException{
		this.tableName=tableName;
		this.columnFamily=columnFamily;
		// Stores the table name and family first, since createTable and every put read these
		// fields; call init before any put, get or createTable on a chosen table.
		this.table = new HTable(conf,this.tableName);
		
	}
	/**
	 * 创建表
	 * @throws MasterNotRunningException
	 * @throws ZooKeeperConnectionException
	 * @throws IOException
	 */		
	public void createTable() throws MasterNotRunningException, ZooKeeperConnectionException, IOException{
			HBaseAdmin admin=new HBaseAdmin(conf);
			// An existing table of the same name is disabled and deleted first, so its data is
			// lost and the table is recreated empty.
			if(admin.tableExists(tableName)){
				admin.disableTable(tableName);
				admin.deleteTable(tableName);
			}
			HTableDescriptor tableDesc=new HTableDescriptor(tableName);		
			// The table gets exactly one family, the one passed to init; while columnFamily is
			// still null, this call is handed null.
			tableDesc.addFamily(new HColumnDescriptor(columnFamily));
			admin.createTable(tableDesc);
			
	}	
	/**
	 * 删除表
	 * @param tableName
	 * @throws MasterNotRunningException
	 * @throws ZooKeeperConnectionException
	 * @throws IOException
	 */
	public void dropTable(String tableName) throws MasterNotRunningException, ZooKeeperConnectionException, IOException{
		// Clears the stored name and family and releases the handle before deleting, so init must
		// be called again before further use of this object.
		this.tableName=null;
		this.columnFamily=null;
		this.close();
		this.table=null;
		HBaseAdmin admin=new HBaseAdmin(conf);
		// Uses the parameter, not the field, so any table can be dropped; HBase requires a table
		// to be disabled before it can be deleted.
		admin.disableTable(tableName);
		admin.deleteTable(tableName);
	}
	
	/**
	 * put
	 * @param rowKey
	 * @param dicValues
	 */
	public void put(String rowKey,Map<String,String> dicValues) throws IOException{
		// Strings become bytes with the platform default charset, and get decodes them the same
		// way, so both ends should share that charset.
		Put put=new Put(rowKey.getBytes());
		Iterator<Map.Entry<String, String>> it = dicValues.entrySet().iterator();
		while (it.hasNext()) { 
				Map.Entry<String, String> entry = it.next(); 
		        // Each map key becomes a qualifier under the stored family, so
		        // {"title":"t","url":"u"} writes the two cells family:title and family:url in one
		        // row.
		        put.add(columnFamily.getBytes(), entry.getKey().getBytes(), entry.getValue().getBytes());
		} 
		this.table.put(put);
	}
	/**
	 * 
	 * @param rowKey
	 * @param url
	 * @param board
	 * @param post_time
	 * @param scratch_time
	 * @param content
	 * @param image
	 * @param poster
	 * @param srcmedia
	 * @throws IOException
	 */
	public void put_news(String rowKey, String url, String board, String post_time,
			String scratch_time, String content, String image, String poster,
			String srcmedia, String allow_comment, String comment_num, String shared_num) throws IOException{
		// Every argument is written as a fixed qualifier; a null argument throws
		// NullPointerException from getBytes before anything is sent.
		Put put=new Put(rowKey.getBytes());
		put.add(columnFamily.getBytes(), "url".getBytes(), url.getBytes());
		put.add(columnFamily.getBytes(), "board".getBytes(), board.getBytes());
		put.add(columnFamily.getBytes(), "post_time".getBytes(), post_time.getBytes());
		put.add(columnFamily.getBytes(), "scratch_time".getBytes(), scratch_time.getBytes());
		put.add(columnFamily.getBytes(), "content".getBytes(), content.getBytes());
		put.add(columnFamily.getBytes(), "image".getBytes(), image.getBytes());
		put.add(columnFamily.getBytes(), "poster".getBytes(), poster.getBytes());
		put.add(columnFamily.getBytes(), "srcmedia".getBytes(), srcmedia.getBytes());
		put.add(columnFamily.getBytes(), "allow_comment".getBytes(), allow_comment.getBytes());
		put.add(columnFamily.getBytes(), "comment_num".getBytes(), comment_num.getBytes());
		put.add(columnFamily.getBytes(), "shared_num".getBytes(), shared_num.getBytes());
		this.table.put(put);
	}

	public void put_post(String rowKey, String url, String board, String post_time,
			String scratch_time, String newreply_time, String title, String content, String image, String poster,
			String post_id, String post_url, String read_num, String reply_num) throws IOException{
		// Same row layout idea as put_news, with thread-specific qualifiers such as title, post_id
		// and read_num.
		Put put=new Put(rowKey.getBytes());
		put.add(columnFamily.getBytes(), "url".getBytes(), url.getBytes());
		put.add(columnFamily.getBytes(), "board".getBytes(), board.getBytes());
		put.add(columnFamily.getBytes(), "post_time".getBytes(), post_time.getBytes());
		put.add(columnFamily.getBytes(), "scratch_time".getBytes(), scratch_time.getBytes());
		put.add(columnFamily.getBytes(), "newreply_time".getBytes(), newreply_time.getBytes());
		put.add(columnFamily.getBytes(), "title".getBytes(), title.getBytes());
		put.add(columnFamily.getBytes(), "content".getBytes(), content.getBytes());
		put.add(columnFamily.getBytes(), "image".getBytes(), image.getBytes());
		put.add(columnFamily.getBytes(), "poster".getBytes(), poster.getBytes());
		put.add(columnFamily.getBytes(), "post_id".getBytes(), post_id.getBytes());
		put.add(columnFamily.getBytes(), "post_url".getBytes(), post_url.getBytes());
		put.add(columnFamily.getBytes(), "read_num".getBytes(), read_num.getBytes());
		put.add(columnFamily.getBytes(), "reply_num".getBytes(), reply_num.getBytes());
		this.table.put(put);
	}	
	public void put_weibo(String rowKey, String post_time,
			String scratch_time, String content, String image, String poster,
			String post_id, String post_url, String reply_num, String comment_num) throws IOException{
		// Has no url or board cells, unlike the other two fixed writers.
		Put put=new Put(rowKey.getBytes());
		put.add(columnFamily.getBytes(), "post_time".getBytes(), post_time.getBytes());
		put.add(columnFamily.getBytes(), "scratch_time".getBytes(), scratch_time.getBytes());
		put.add(columnFamily.getBytes(), "content".getBytes(), content.getBytes());
		put.add(columnFamily.getBytes(), "image".getBytes(), image.getBytes());
		put.add(columnFamily.getBytes(), "poster".getBytes(), poster.getBytes());
		put.add(columnFamily.getBytes(), "post_id".getBytes(), post_id.getBytes());
		put.add(columnFamily.getBytes(), "post_url".getBytes(), post_url.getBytes());
		put.add(columnFamily.getBytes(), "reply_num".getBytes(), reply_num.getBytes());
		put.add(columnFamily.getBytes(), "comment_num".getBytes(), comment_num.getBytes());
		this.table.put(put);
	}		
	/**
	 * get 
	 * @param rowKey
	 * @return map(qulifier->data)
	 * @throws IOException
	 */
	public Map<String,String> get(String rowKey) throws IOException{
		Map<String,String> dict=new HashMap<String,String>();
		Get get=new Get(rowKey.getBytes());
		Result rs=this.table.get(get);
		// The family is dropped from each key, so equal qualifiers from different families would
		// collide and the later cell would replace the earlier one in the map.
		for(KeyValue kv:rs.raw()){
			dict.put(new String(kv.getQualifier()), new String(kv.getValue()));
		}
		return dict;
		
	}
	/**
	 * close, must call
	 * @throws IOException
	 */
	public void close() throws IOException{
		// The null check lets close run before init or a second time after dropTable without
		// failing.
		if(this.table!=null)
			this.table.close();
	}
	/**
	 * getter for column family
	 * @return
	 */
	public String getColumnFamily(){
		return this.columnFamily;
	}
}
