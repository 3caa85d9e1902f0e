/*
 * Stores casinos, baccarat tables, table games, per-game numbers, repeat games and repeat-game
 * numbers in one SQLite file, and maps rows to and from the pojo classes. The single shared
 * instance from getInstance owns a DatabaseHelper, which creates the schema on first open and
 * migrates older files; the data methods ask that helper for a database handle on each call. Rows
 * link by id in a chain: casino, then baccarat_table through casino_id, then baccarat_table_game
 * through baccarat_table_id, then baccarat_table_number through table_game_id, with repeat_game
 * pointing at a table game and repeat_game_number at a repeat game. Every insert stamps
 * send_result 'N', the not-send searches read those rows, and the matching update...SendResult
 * methods set them to 'Y'. BaseApplication.ApplicationObject must exist before the first
 * getInstance call, because building the helper reads its context.
 */
package com.galnerex.casino.baccarat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnerex.android.BaseApplication;
import com.galnerex.casino.pojo.BaccaratTable;
import com.galnerex.casino.pojo.BaccaratTableGame;
import com.galnerex.casino.pojo.BaccaratTableNumber;
import com.galnerex.casino.pojo.Casino;
import com.galnerex.casino.pojo.RepeatGame;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * SQLiteDatabase Access Layer which provides access to database methods
 * for casino, baccarat table, game and number data.
 */
public class BaccaratDBAdapter {
	
	/**
	 * The one shared adapter, created on the first getInstance call and kept for the life of the
	 * process.
	 */
	static private BaccaratDBAdapter instance;
	
	/**
	 * Owns the SQLite connection for the whole adapter; every query and write below goes through
	 * it, so all callers share one open database.
	 */
	private DatabaseHelper dbHelper;

	/**
	 * Schema version passed to SQLiteOpenHelper; a file stored with a lower version is sent
	 * through DatabaseHelper.onUpgrade when it is first opened, and raising this number triggers
	 * that path again.
	 */
	private static final int DATABASE_VERSION = 3;
	
	/**
	 * Singleton pattern
	 */
	private BaccaratDBAdapter() {
		
		/**
		 * SQLiteOpenHelper must require context, which was required lazy init.
		 * So initialization was adjusted that the object should be created
		 * after BaseApplication object created the first.
		 */
		if( this.dbHelper == null ) {
			// Building the helper does not open the file; creation or upgrade of the schema
			// happens on the first getReadableDatabase or getWritableDatabase call.
			this.dbHelper = new DatabaseHelper();
		}
	}

	/**
	 * Get the singleton instance.
	 * 
	 * @return BaccaratDBAdapter instance
	 */
	synchronized static public BaccaratDBAdapter getInstance() {
		// The method is synchronized, so two threads racing here still end up sharing one adapter
		// and one helper.
		if( instance == null ) {
			instance = new BaccaratDBAdapter();
		}

		return instance;
	}

	// =========================================================================
	// BaccaratTableNumber
	// =========================================================================
	public SQLiteDatabase getDatabase() {
		// Hands out the helper's own writable handle, the same connection the methods below use,
		// so callers can run their own statements or transactions on it.
		return this.dbHelper.getWritableDatabase();
	}

	/**
	 * Returns the game with the highest _id for the given table, or null when the table has no
	 * games or the table row itself no longer exists, because the join on baccarat_table drops
	 * games whose table is gone. For example, with games 10 and 12 on table 3, the result is game
	 * 12.
	 */
	public BaccaratTableGame obtainLastestTableGame(long tableSeq) {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = 
			"SELECT c.* " +
			" FROM baccarat_table a, baccarat_table_game c \n" +
			" WHERE a._id = c.baccarat_table_id AND a._id = " + tableSeq + " " +
			"ORDER BY c._id DESC " +
			" LIMIT 1 ";
		
		BaccaratTableGame tableGame = null;
		Cursor cursor = db.rawQuery(sql, null);
		// LIMIT 1 means at most one row, so a single moveToFirst decides between a game and null.
		if(cursor.moveToFirst()) {
			tableGame = new BaccaratTableGame();
			tableGame.setTableGameSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			tableGame.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
			tableGame.setBaccaratTableSeq(cursor.getLong(cursor.getColumnIndex("baccarat_table_id")));
		}
		cursor.close();

		return tableGame;
	}

	/**
	 * Delete the table game and number rows.
	 * 
	 * @param game_seq
	 * @return number rows, affected
	 */
	public long deleteTableGame( long game_seq) {

		long affects = 0;
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();

		// Counts deleted number rows; a game that was started but never received a number yields 0
		// here.
		affects = db.delete("baccarat_table_number", " table_game_id = " + game_seq, null);
		if( affects <= 0 ) return -1; 
		
		return db.delete("baccarat_table_game", " _id = " + game_seq, null);
	}

	/**
	 * Insert the user input number data.
	 * 
	 * @param number
	 * @return
	 */
	public long insertBaccaratTableNumber(BaccaratTableNumber number) {

		if( number == null ) {
			return -1;
		}

		ContentValues contentValues = new ContentValues();

		contentValues.put("value", number.getValue());
		contentValues.put("banker6", number.getBanker6());
		contentValues.put("ppair", number.getPpair());
		contentValues.put("bpair", number.getBpair());
		contentValues.put("player", number.getPlayer());
		contentValues.put("banker", number.getBanker());
		contentValues.put("tie", number.getTie());
		contentValues.put("player_pair", number.getPlayerPair());
		contentValues.put("banker_pair", number.getBankerPair());
		// The input date is always the current time, not a value from the pojo, as a 14-digit text
		// yyyyMMddHHmmss; equal-width digit strings sort as text in time order, which the >=
		// comparisons in migrateNumber rely on.
		contentValues.put("input_date", new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).
				format(new Date()));
		// New numbers start unsent; searchTableNumberListByNotSend picks them up until
		// updateTableNumberSendResult marks them.
		contentValues.put("send_result", "N");
		contentValues.put("member_id", number.getMemberSeq());
		contentValues.put("table_game_id", number.getTableGameSeq());

		// -) Add the data
		long affect = this.dbHelper.getWritableDatabase().insert(
				"baccarat_table_number", null, contentValues);

		return affect;
	}

	/**
	 * Marks one number row as sent by its tableNumberSeq; returns the count of updated rows, 0
	 * when the id is unknown.
	 */
	public long updateTableNumberSendResult(BaccaratTableNumber number) {

		ContentValues contentValues = new ContentValues();
		contentValues.put("send_result", "Y");

		String whereClause = "_id = " + number.getTableNumberSeq();

		// -) Update the data.
		long affect = this.dbHelper.getWritableDatabase().update(
				"baccarat_table_number", contentValues, whereClause, null);
		
		return affect;
	}

	/**
	 * Load the table number data using table game sequence.
	 * 
	 * @param table_game_seq
	 * @return
	 */
	public Map<Long, BaccaratTableNumber> loadTableNumberByGame(long table_game_seq) {

		Map<Long, BaccaratTableNumber> map = new TreeMap<Long, BaccaratTableNumber>();
		
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT * FROM baccarat_table_number WHERE table_game_id = " + table_game_seq +
			" order by _id asc  ";
		
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()) {
			BaccaratTableNumber number = new BaccaratTableNumber();
			number.setTableNumberSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			number.setInputDate(cursor.getString(cursor.getColumnIndex("input_date")));
			number.setTableGameSeq(cursor.getLong(cursor.getColumnIndex("table_game_id")));
			number.setValue(cursor.getString(cursor.getColumnIndex("value")));
			number.setBanker6(cursor.getString(cursor.getColumnIndex("banker6")));
			number.setPpair(cursor.getString(cursor.getColumnIndex("ppair")));
			number.setBpair(cursor.getString(cursor.getColumnIndex("bpair")));
			number.setPlayer(cursor.getLong(cursor.getColumnIndex("player")));
			number.setBanker(cursor.getLong(cursor.getColumnIndex("banker")));
			number.setTie(cursor.getLong(cursor.getColumnIndex("tie")));
			number.setPlayerPair(cursor.getLong(cursor.getColumnIndex("player_pair")));
			number.setBankerPair(cursor.getLong(cursor.getColumnIndex("banker_pair")));
			
			// The key is read back from the pojo just filled, so it equals the row's _id.
			map.put(number.getTableNumberSeq(), number);
		}
		cursor.close();

		return map;
	}

	/**
	 * Same rows and mapping as loadTableNumberByGame, returned as a list in ascending _id order,
	 * so index position follows entry order.
	 */
	public List<BaccaratTableNumber> loadTableNumberListByGame(long table_game_seq) {

		List<BaccaratTableNumber> list = new ArrayList<BaccaratTableNumber>();
		
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT * FROM baccarat_table_number WHERE table_game_id = " + table_game_seq +
			" order by _id asc  ";
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()) {
			BaccaratTableNumber number = new BaccaratTableNumber();
			number.setTableNumberSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			number.setInputDate(cursor.getString(cursor.getColumnIndex("input_date")));
			number.setTableGameSeq(cursor.getLong(cursor.getColumnIndex("table_game_id")));
			number.setValue(cursor.getString(cursor.getColumnIndex("value")));
			number.setBanker6(cursor.getString(cursor.getColumnIndex("banker6")));
			number.setPpair(cursor.getString(cursor.getColumnIndex("ppair")));
			number.setBpair(cursor.getString(cursor.getColumnIndex("bpair")));
			number.setPlayer(cursor.getLong(cursor.getColumnIndex("player")));
			number.setBanker(cursor.getLong(cursor.getColumnIndex("banker")));
			number.setTie(cursor.getLong(cursor.getColumnIndex("tie")));
			number.setPlayerPair(cursor.getLong(cursor.getColumnIndex("player_pair")));
			number.setBankerPair(cursor.getLong(cursor.getColumnIndex("banker_pair")));
			
			list.add(number);
		}
		cursor.close();

		return list;
	}

	/**
	 * Returns up to limit unsent numbers, newest _id first, each carrying a small object chain for
	 * display or upload. Only numbers whose game, table and casino rows all still exist are
	 * returned, because all four tables are inner-joined. In SQLite "limit 0, n" means offset 0
	 * and at most n rows, so limit 50 yields the 50 newest unsent numbers, and a negative limit
	 * removes the upper bound.
	 */
	public List<BaccaratTableNumber> searchTableNumberListByNotSend(int limit) {

		List<BaccaratTableNumber> list = new ArrayList<BaccaratTableNumber>();
		
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		// Only a.* brings an _id column into the result; the joined tables contribute aliased
		// names, so getColumnIndex("_id") below reads the number's own key.
		String sql = "SELECT a.*, b.start_time, c.name table_name, d.name casino_name, d.location_id location_id " + 
				" FROM baccarat_table_number a, baccarat_table_game b, baccarat_table c, casino d " +
				" WHERE a.table_game_id = b._id AND b.baccarat_table_id = c._id AND c.casino_id = d._id" +
				" AND a.send_result = 'N'  order by a._id desc limit 0, " + limit;
		
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()) {
			
			// Fresh objects per row: the number points to a game, the game to a table, the table
			// to a casino, and only the joined name, start_time and location fields are filled on
			// them.
			BaccaratTableNumber number = new BaccaratTableNumber();
			BaccaratTableGame tableGame = new BaccaratTableGame();
			BaccaratTable table = new BaccaratTable();
			Casino casino = new Casino();
			table.setCasino(casino);
			tableGame.setBaccaratTable(table);
			number.setBaccaratTableGame(tableGame);
			
			casino.setLocationSeq(cursor.getLong(cursor.getColumnIndex("location_id")));
			casino.setName(cursor.getString(cursor.getColumnIndex("casino_name")));
			table.setName(cursor.getString(cursor.getColumnIndex("table_name")));
			tableGame.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
			number.setTableNumberSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			number.setInputDate(cursor.getString(cursor.getColumnIndex("input_date")));
			number.setTableGameSeq(cursor.getLong(cursor.getColumnIndex("table_game_id")));
			number.setValue(cursor.getString(cursor.getColumnIndex("value")));
			number.setBanker6(cursor.getString(cursor.getColumnIndex("banker6")));
			number.setPpair(cursor.getString(cursor.getColumnIndex("ppair")));
			number.setBpair(cursor.getString(cursor.getColumnIndex("bpair")));
			number.setPlayer(cursor.getLong(cursor.getColumnIndex("player")));
			number.setBanker(cursor.getLong(cursor.getColumnIndex("banker")));
			number.setTie(cursor.getLong(cursor.getColumnIndex("tie")));
			number.setPlayerPair(cursor.getLong(cursor.getColumnIndex("player_pair")));
			number.setBankerPair(cursor.getLong(cursor.getColumnIndex("banker_pair")));
			
			list.add(number);
		}
		cursor.close();

		return list;
	}

	// =========================================================================
	// BaccaratTable
	// =========================================================================
	/**
	 * Insert the user input Baccarat table data.
	 * 
	 * @param baccarat
	 * @return
	 */
	public long insertBaccarat(BaccaratTable baccarat) {

		// -) Initialize ContentValues for adding data.
		ContentValues contentValues = new ContentValues();

		// The not-null input_date comes from the caller; when it is null SQLite rejects the row
		// and insert returns -1.
		contentValues.put("name", baccarat.getName());
		contentValues.put("casino_id", baccarat.getCasinoSeq());
		contentValues.put("input_date", baccarat.getInputDate());
		// A new table starts unsent so searchBaccaratTableByNotSend lists it.
		contentValues.put("send_result", "N");

		// -) Add the data
		long affect = this.dbHelper.getWritableDatabase().insert(
				"baccarat_table", null, contentValues);

		return affect;
	}

	/**
	 * Update the user input Baccarat table data.
	 * 
	 * @param baccarat
	 * @return
	 */
	public long updateBaccarat(BaccaratTable baccarat) {

		ContentValues contentValues = new ContentValues();

		contentValues.put("name", baccarat.getName());
		contentValues.put("casino_id", baccarat.getCasinoSeq());
		contentValues.put("input_date", baccarat.getInputDate());

		String whereClause = "_id = " + baccarat.getTableSeq();

		// -) Update the data
		long affect = this.dbHelper.getWritableDatabase().update(
				"baccarat_table", contentValues, whereClause, null);

		return affect;
	}

	/**
	 * Marks one table as sent by its tableSeq and returns the count of updated rows.
	 */
	public long updateBaccaratTableSendResult(BaccaratTable item) {

		ContentValues contentValues = new ContentValues();
		contentValues.put("send_result", "Y");

		String whereClause = "_id = " + item.getTableSeq();
		
		return this.dbHelper.getWritableDatabase().update("baccarat_table", contentValues, whereClause, null);
	}

	/**
	 * Deletes only the table row; its games and numbers stay, and from then on the joined not-send
	 * queries no longer return them.
	 */
	public long deleteBaccarat(long table_seq) {
		return this.dbHelper.getWritableDatabase().delete("baccarat_table", "_id = " + table_seq, null);
	}

	/**
	 * Returns the open cursor itself, positioned before the first row; the caller must close it.
	 */
	public Cursor loadBaccaratByCasino(long casinoSeq) {

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT a.* FROM baccarat_table a  " +
			" WHERE a.casino_id = " + casinoSeq + 
			" order by a._id asc  ";
		
		return db.rawQuery(sql, null);
	}

	/**
	 * Tables of one casino in ascending _id order. insertBaccarat and updateBaccarat never write
	 * type or count_zero, so for rows they create those fields read back null.
	 */
	public List<BaccaratTable> searchBaccaratByCasino(long casinoSeq) {

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT * FROM baccarat_table a  " +
			" WHERE a.casino_id = " + casinoSeq + 
			" order by _id asc  ";
		
		Cursor cursor = db.rawQuery(sql, null);
		
		List<BaccaratTable> list = new ArrayList<BaccaratTable>();

		while(cursor.moveToNext()){
			BaccaratTable baccarat = new BaccaratTable();
			baccarat.setTableSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			baccarat.setName(cursor.getString(cursor.getColumnIndex("name")));
			baccarat.setType(cursor.getString(cursor.getColumnIndex("type")));
			baccarat.setCountZero(cursor.getString(cursor.getColumnIndex("count_zero")));
			baccarat.setInputDate(cursor.getString(cursor.getColumnIndex("input_date")));
			baccarat.setCasinoSeq(cursor.getLong(cursor.getColumnIndex("casino_id")));
			
			list.add(baccarat);
		}
		cursor.close();

		return list;
	}

	/**
	 * Load not send the Baccarat table data.
	 * 
	 * @return
	 */
	public List<BaccaratTable> searchBaccaratTableByNotSend() {

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT a.*, b.location_id, b.name casino_name FROM baccarat_table a, casino b  WHERE a.casino_id = b._id AND a.send_result = 'N'" +
			" order by _id asc  ";
		
		Cursor cursor = db.rawQuery(sql, null);
		
		List<BaccaratTable> list = new ArrayList<BaccaratTable>();

		while(cursor.moveToNext()){
			BaccaratTable baccarat = new BaccaratTable();
			// A new Casino per row holds just the joined location and name; its own seq stays
			// unset, the id is on the table's casinoSeq.
			Casino casino = new Casino();
			baccarat.setTableSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			baccarat.setName(cursor.getString(cursor.getColumnIndex("name")));
			baccarat.setType(cursor.getString(cursor.getColumnIndex("type")));
			baccarat.setCountZero(cursor.getString(cursor.getColumnIndex("count_zero")));
			baccarat.setInputDate(cursor.getString(cursor.getColumnIndex("input_date")));
			baccarat.setCasinoSeq(cursor.getLong(cursor.getColumnIndex("casino_id")));
			casino.setLocationSeq(cursor.getLong(cursor.getColumnIndex("location_id")));
			casino.setName(cursor.getString(cursor.getColumnIndex("casino_name")));
			baccarat.setCasino(casino);
			
			list.add(baccarat);
		}
		cursor.close();
		
		return list;
	}

	/**
	 * Deletes a single number by _id and returns 0 or 1.
	 */
	public long deleteBaccaratTableNumber(long numberSeq) {
		return this.dbHelper.getWritableDatabase().delete("baccarat_table_number", "_id = " + numberSeq, null);
	}

	// =========================================================================
	// BaccaratTableGame
	// =========================================================================
	public long insertTableGame(BaccaratTableGame game) {

		// -) Initialize ContentValues for adding data.
		ContentValues contentValues = new ContentValues();

		contentValues.put("start_time", game.getStartTime());
		contentValues.put("baccarat_table_id", game.getBaccaratTableSeq());
		contentValues.put("send_result", "N");

		// -) Add the data
		long affect = this.dbHelper.getWritableDatabase().insert(
				"baccarat_table_game", null, contentValues);

		return affect;
	}

	/**
	 * Marks one game as sent by its tableGameSeq and returns the updated row count.
	 */
	public long updateTableGameSendResult(BaccaratTableGame game) {

		ContentValues contentValues = new ContentValues();
		contentValues.put("send_result", "Y");

		String whereClause = "_id = " + game.getTableGameSeq();

		// -) Update the data.
		long affect = this.dbHelper.getWritableDatabase().update(
				"baccarat_table_game", contentValues, whereClause, null);
		
		return affect;
	}

	/**
	 * Games of one table, newest _id first; the same query and mapping as searchTableGameByTable.
	 */
	public List<BaccaratTableGame> loadGameStartTimeByBaccarat(long tableSeq) {

		List<BaccaratTableGame> list = new ArrayList<BaccaratTableGame>();
		
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT * FROM baccarat_table_game WHERE baccarat_table_id = " + tableSeq + 
			" order by _id desc  ";
		
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()) {
			BaccaratTableGame game = new BaccaratTableGame();
			game.setTableGameSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			game.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
			game.setBaccaratTableSeq(cursor.getLong(cursor.getColumnIndex("baccarat_table_id")));
			
			list.add(game);
		}
		cursor.close();

		return list;
	}

	/**
	 * Loads one game by key, or null when no row has that _id.
	 */
	public BaccaratTableGame obtainTableGameByPk(long tableGameSeq) {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT * FROM baccarat_table_game WHERE _id = " + tableGameSeq;
		
		BaccaratTableGame tableGame = null;
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor.moveToNext()) {
			tableGame = new BaccaratTableGame();
			tableGame.setTableGameSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			tableGame.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
			tableGame.setBaccaratTableSeq(cursor.getLong(cursor.getColumnIndex("baccarat_table_id")));
		}
		cursor.close();

		return tableGame;
	}

	/**
	 * All games of all tables in ascending _id order as an open cursor; the caller must close it.
	 */
	public Cursor loadGameStartTimeByBaccarat() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		String sql = "SELECT * FROM baccarat_table_game order by _id asc  ";
		
		return db.rawQuery(sql, null);
	}

	/**
	 * All table numbers in ascending _id order as an open cursor; the caller must close it.
	 */
	public Cursor loadBaccaratTableNumberAll() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		String sql = "SELECT * FROM baccarat_table_number order by _id asc  ";
		
		return db.rawQuery(sql, null);
	}

	// =========================================================================
	// Casino
	// =========================================================================
	/**
	 * Insert the user input Casino data.
	 * 
	 * @param theVO
	 * @return
	 */
	public long insertCasino(Casino theVO) {

		ContentValues contentValues = new ContentValues();

		contentValues.put("name", theVO.getName());
		contentValues.put("location_id", theVO.getLocationSeq());
		contentValues.put("input_date", theVO.getInputDate());
		contentValues.put("send_result", "N");

		// -) Add the data
		long affect = this.dbHelper.getWritableDatabase().insert(
				"casino", null, contentValues);

		return affect;
	}

	/**
	 * Update the user input Casino data.
	 * 
	 * @param theVO
	 * @return
	 */
	public long updateCasino(Casino theVO) {

		ContentValues contentValues = new ContentValues();

		contentValues.put("name", theVO.getName());
		contentValues.put("location_id", theVO.getLocationSeq());
		contentValues.put("input_date", theVO.getInputDate());

		String whereClause = "_id = " + theVO.getCasinoSeq();

		long affect = this.dbHelper.getWritableDatabase().update(
				"casino", contentValues, whereClause, null);

		return affect;
	}

	/**
	 * Writes only the setting column, so the other casino fields stay as stored.
	 */
	public long updateCasinoSetting(Casino casino) {

		ContentValues contentValues = new ContentValues();

		contentValues.put("setting", casino.getSetting());

		String whereClause = "_id = " + casino.getCasinoSeq();

		long affect = this.dbHelper.getWritableDatabase().update(
				"casino", contentValues, whereClause, null);

		return affect;
	}

	/**
	 * Marks one casino as sent and returns the updated row count.
	 */
	public long updateCasinoSendResult(Casino casino) {

		ContentValues contentValues = new ContentValues();
		contentValues.put("send_result", "Y");

		String whereClause = "_id = " + casino.getCasinoSeq();

		long affect = this.dbHelper.getWritableDatabase().update(
				"casino", contentValues, whereClause, null);

		return affect;
	}

	/**
	 * Deletes only the casino row; tables pointing at it stay and drop out of the joined not-send
	 * queries.
	 */
	public long deleteCasino(long casinoSeq) {
		return this.dbHelper.getWritableDatabase().delete("casino", "_id = " + casinoSeq, null);
	}

	/**
	 * Loads one casino by key, or null when no row has that _id.
	 */
	public Casino obtainCasino(long casinoSeq) {

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT * FROM casino a WHERE _id = " + casinoSeq;
		
		Cursor cursor = db.rawQuery(sql, null);
		
		Casino casino = null;

		if(cursor.moveToNext()) {
			casino = new Casino();
			casino.setCasinoSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			casino.setName(cursor.getString(cursor.getColumnIndex("name")));
			casino.setInputDate(cursor.getString(cursor.getColumnIndex("input_date")));
			casino.setLocationSeq(cursor.getLong(cursor.getColumnIndex("location_id")));
			casino.setSetting(cursor.getString(cursor.getColumnIndex("setting")));
		}
		cursor.close();

		return casino;
	}

	/**
	 * Sorted by name with SQLite's default binary collation, which is case-sensitive: "Zeta" comes
	 * before "alpha" because upper-case letters sort first.
	 */
	public List<Casino> searchCasinoAll() {

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT * FROM casino a  order by name asc  ";
		
		Cursor cursor = db.rawQuery(sql, null);
		
		List<Casino> list = new ArrayList<Casino>();

		while(cursor.moveToNext()) {
			Casino casino = new Casino();
			casino.setCasinoSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			casino.setName(cursor.getString(cursor.getColumnIndex("name")));
			casino.setInputDate(cursor.getString(cursor.getColumnIndex("input_date")));
			casino.setLocationSeq(cursor.getLong(cursor.getColumnIndex("location_id")));
			casino.setSetting(cursor.getString(cursor.getColumnIndex("setting")));
			
			list.add(casino);
		}
		cursor.close();

		return list;
	}

	/**
	 * Casinos of one location, name order with the same case-sensitive collation as
	 * searchCasinoAll.
	 */
	public List<Casino> searchCasinoByLocation(long locationSeq) {

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT * FROM casino a WHERE location_id = " + locationSeq + " order by name asc  ";
		
		Cursor cursor = db.rawQuery(sql, null);
		List<Casino> list = new ArrayList<Casino>();

		while(cursor.moveToNext()){
			Casino casino = new Casino();
			casino.setCasinoSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			casino.setName(cursor.getString(cursor.getColumnIndex("name")));
			casino.setInputDate(cursor.getString(cursor.getColumnIndex("input_date")));
			casino.setLocationSeq(cursor.getLong(cursor.getColumnIndex("location_id")));
			casino.setSetting(cursor.getString(cursor.getColumnIndex("setting")));
			
			list.add(casino);
		}
		cursor.close();

		return list;
	}

	/**
	 * Load not send the Casino data.
	 * 
	 * @return
	 */
	public List<Casino> searchCasinoAllNotSend() {

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT * FROM casino a  where a.send_result = 'N' order by name asc  ";
		
		Cursor cursor = db.rawQuery(sql, null);
		List<Casino> list = new ArrayList<Casino>();

		while(cursor.moveToNext()) {
			Casino casino = new Casino();
			casino.setCasinoSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			casino.setName(cursor.getString(cursor.getColumnIndex("name")));
			casino.setInputDate(cursor.getString(cursor.getColumnIndex("input_date")));
			casino.setLocationSeq(cursor.getLong(cursor.getColumnIndex("location_id")));
			casino.setSetting(cursor.getString(cursor.getColumnIndex("setting")));
			
			list.add(casino);
		}
		cursor.close();

		return list;
	}

	/**
	 * Games of one table, newest _id first.
	 */
	public List<BaccaratTableGame> searchTableGameByTable(long tableSeq) {

		List<BaccaratTableGame> list = new ArrayList<BaccaratTableGame>();
		
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT * FROM baccarat_table_game WHERE baccarat_table_id = " + tableSeq + 
		" order by _id desc  ";
		
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()) {
			
			BaccaratTableGame tableGame = new BaccaratTableGame();
			tableGame.setTableGameSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			tableGame.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
			tableGame.setBaccaratTableSeq(cursor.getLong(cursor.getColumnIndex("baccarat_table_id")));
			
			list.add(tableGame);
		}
		cursor.close();

		return list;
	}

	/**
	 * Load not send the game data.
	 * 
	 * @return
	 */
	public List<BaccaratTableGame> searchTableGameByNotSend() {

		List<BaccaratTableGame> list = new ArrayList<BaccaratTableGame>();
		
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT a.*, b.name table_name, c.name casino_name, c.location_id  FROM baccarat_table_game a, baccarat_table b, casino c  WHERE a.baccarat_table_id = b._id and b.casino_id = c._id and a.send_result = 'N' ";
		
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()) {
			
			// Each game gets its own table and casino objects holding only the joined names and
			// location.
			BaccaratTableGame tableGame = new BaccaratTableGame();
			
			BaccaratTable table = new BaccaratTable();
			tableGame.setBaccaratTable(table);
			
			Casino casino = new Casino();
			table.setCasino(casino);
			
			tableGame.setTableGameSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			tableGame.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
			tableGame.setBaccaratTableSeq(cursor.getLong(cursor.getColumnIndex("baccarat_table_id")));
			
			table.setName(cursor.getString(cursor.getColumnIndex("table_name")));
			
			casino.setLocationSeq(cursor.getLong(cursor.getColumnIndex("location_id")));
			casino.setName(cursor.getString(cursor.getColumnIndex("casino_name")));
			
			list.add(tableGame);
		}
		cursor.close();

		return list;
	}

	/**
	 * Runs any single non-query statement on the writable database; an SQLException from SQLite
	 * propagates to the caller.
	 */
	public void executeSQL(String sql) {
		this.dbHelper.getWritableDatabase().execSQL(sql);
	}

	/**
	 * count(*) always yields exactly one row, so the loop reads it once; an empty table gives 0.
	 */
	public int countTableGame() {

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT count(*) cnt FROM baccarat_table_game";
		
		int result = 0;
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()) {
			result = cursor.getInt(cursor.getColumnIndex("cnt"));
		}
		cursor.close();

		return result;
	}

	// =========================================================================
	// RepeatGame
	// =========================================================================
	public long insertRepeatGame(RepeatGame game) {

		// -) Initialize ContentValues for adding data.
		ContentValues contentValues = new ContentValues();

		contentValues.put("table_game_id", game.getTableGameSeq());
		contentValues.put("play_time", game.getPlayTime());
		contentValues.put("send_result", "N");

		// -) Add the data
		long affect = this.dbHelper.getWritableDatabase().insert("repeat_game", null, contentValues);

		return affect;
	}

	/**
	 * Overwrites all five play counts, five win counts and five money totals of one repeat game at
	 * once, keyed by repeatGameSeq; table_game_id, play_time and send_result are left unchanged.
	 */
	public long updateRepeatGame(RepeatGame game) {

		ContentValues contentValues = new ContentValues();

		contentValues.put("play_player", game.getCountPlayPlayer());
		contentValues.put("play_banker", game.getCountPlayBanker());
		contentValues.put("play_tie", game.getCountPlayTie());
		contentValues.put("play_ppair", game.getCountPlayPPair());
		contentValues.put("play_bpair", game.getCountPlayBPair());
		contentValues.put("win_player", game.getCountWinPlayer());
		contentValues.put("win_banker", game.getCountWinBanker());
		contentValues.put("win_tie", game.getCountWinTie());
		contentValues.put("win_ppair", game.getCountWinPPair());
		contentValues.put("win_bpair", game.getCountWinBPair());
		contentValues.put("money_player", game.getMoneyPlayer());
		contentValues.put("money_banker", game.getMoneyBanker());
		contentValues.put("money_tie", game.getMoneyTie());
		contentValues.put("money_ppair", game.getMoneyPPair());
		contentValues.put("money_bpair", game.getMoneyBPair());

		String whereClause = "_id = " + game.getRepeatGameSeq();

		// -) Update the data
		long affect = this.dbHelper.getWritableDatabase().update("repeat_game", contentValues, whereClause, null);

		return affect;
	}

	/**
	 * Deletes only the repeat game row; its numbers are removed separately through
	 * deleteRepeatNumbersByGame.
	 */
	public long deleteRepeatGame(long repeatGameSeq) {
		return this.dbHelper.getWritableDatabase().delete("repeat_game", "_id = " + repeatGameSeq, null);
	}

	/**
	 * Loads one repeat game with all fifteen statistics, or null when no row has that _id; money
	 * columns are real, hence getDouble.
	 */
	public RepeatGame obtainRepeatGame(long repeatGameSeq) {

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT * FROM repeat_game WHERE _id = " + repeatGameSeq + "  ";
		
		RepeatGame obj = null;
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor.moveToNext()) {
			obj = new RepeatGame();
			obj.setRepeatGameSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			obj.setTableGameSeq(cursor.getLong(cursor.getColumnIndex("table_game_id")));
			obj.setPlayTime(cursor.getString(cursor.getColumnIndex("play_time")));
			
			obj.setCountPlayPlayer(cursor.getLong(cursor.getColumnIndex("play_player")));
			obj.setCountPlayBanker(cursor.getLong(cursor.getColumnIndex("play_banker")));
			obj.setCountPlayTie(cursor.getLong(cursor.getColumnIndex("play_tie")));
			obj.setCountPlayPPair(cursor.getLong(cursor.getColumnIndex("play_ppair")));
			obj.setCountPlayBPair(cursor.getLong(cursor.getColumnIndex("play_bpair")));
			
			obj.setCountWinPlayer(cursor.getLong(cursor.getColumnIndex("win_player")));
			obj.setCountWinBanker(cursor.getLong(cursor.getColumnIndex("win_banker")));
			obj.setCountWinTie(cursor.getLong(cursor.getColumnIndex("win_tie")));
			obj.setCountWinPPair(cursor.getLong(cursor.getColumnIndex("win_ppair")));
			obj.setCountWinBPair(cursor.getLong(cursor.getColumnIndex("win_bpair")));
			
			obj.setMoneyPlayer(cursor.getDouble(cursor.getColumnIndex("money_player")));
			obj.setMoneyBanker(cursor.getDouble(cursor.getColumnIndex("money_banker")));
			obj.setMoneyTie(cursor.getDouble(cursor.getColumnIndex("money_tie")));
			obj.setMoneyPPair(cursor.getDouble(cursor.getColumnIndex("money_ppair")));
			obj.setMoneyBPair(cursor.getDouble(cursor.getColumnIndex("money_bpair")));
		}
		cursor.close();

		return obj;
	}

	/**
	 * Repeat games of one table game, newest _id first, with the same mapping as obtainRepeatGame.
	 */
	public List<RepeatGame> searchRepeatGame(long gameSeq) {

		List<RepeatGame> list = new ArrayList<RepeatGame>();

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT * FROM repeat_game WHERE table_game_id = " + gameSeq + " order by _id desc  ";
		
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()) {
			RepeatGame obj = new RepeatGame();
			obj.setRepeatGameSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			obj.setTableGameSeq(cursor.getLong(cursor.getColumnIndex("table_game_id")));
			obj.setPlayTime(cursor.getString(cursor.getColumnIndex("play_time")));
			
			obj.setCountPlayPlayer(cursor.getLong(cursor.getColumnIndex("play_player")));
			obj.setCountPlayBanker(cursor.getLong(cursor.getColumnIndex("play_banker")));
			obj.setCountPlayTie(cursor.getLong(cursor.getColumnIndex("play_tie")));
			obj.setCountPlayPPair(cursor.getLong(cursor.getColumnIndex("play_ppair")));
			obj.setCountPlayBPair(cursor.getLong(cursor.getColumnIndex("play_bpair")));
			
			obj.setCountWinPlayer(cursor.getLong(cursor.getColumnIndex("win_player")));
			obj.setCountWinBanker(cursor.getLong(cursor.getColumnIndex("win_banker")));
			obj.setCountWinTie(cursor.getLong(cursor.getColumnIndex("win_tie")));
			obj.setCountWinPPair(cursor.getLong(cursor.getColumnIndex("win_ppair")));
			obj.setCountWinBPair(cursor.getLong(cursor.getColumnIndex("win_bpair")));
			
			obj.setMoneyPlayer(cursor.getDouble(cursor.getColumnIndex("money_player")));
			obj.setMoneyBanker(cursor.getDouble(cursor.getColumnIndex("money_banker")));
			obj.setMoneyTie(cursor.getDouble(cursor.getColumnIndex("money_tie")));
			obj.setMoneyPPair(cursor.getDouble(cursor.getColumnIndex("money_ppair")));
			obj.setMoneyBPair(cursor.getDouble(cursor.getColumnIndex("money_bpair")));
			
			list.add(obj);
		}
		cursor.close();

		return list;
	}

	// =========================================================================
	// RepeaterGameNumber
	// =========================================================================
	public long insertRepeatGameNumber(BaccaratTableNumber number) {

		ContentValues contentValues = new ContentValues();

		contentValues.put("value", number.getValue());
		contentValues.put("ppair", number.getPpair());
		contentValues.put("bpair", number.getBpair());
		contentValues.put("player", number.getPlayer());
		contentValues.put("banker", number.getBanker());
		contentValues.put("tie", number.getTie());
		contentValues.put("player_pair", number.getPlayerPair());
		contentValues.put("banker_pair", number.getBankerPair());
		
		contentValues.put("input_date", new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).
				format(new Date()));
		contentValues.put("send_result", "N");
		// Caller must place the repeat game id, not a table game id, in tableGameSeq;
		// obtainRepeatGameNumber and searchRepeatGameNumber map it back into the same field.
		contentValues.put("repeat_game_id", number.getTableGameSeq());

		// -) Add the data
		long affect = this.dbHelper.getWritableDatabase().insert(
				"repeat_game_number", null, contentValues);

		return affect;
	}

	/**
	 * Deletes one repeat number by _id.
	 */
	public long deleteRepeatGameNumber(long numberSeq) {
		return this.dbHelper.getWritableDatabase().delete("repeat_game_number", "_id = " + numberSeq, null);
	}

	/**
	 * Deletes every number of one repeat game and returns how many were removed; the repeat game
	 * row itself stays.
	 */
	public long deleteRepeatNumbersByGame(long gameSeq) {
		return this.dbHelper.getWritableDatabase().delete("repeat_game_number", " repeat_game_id = " + gameSeq, null);
	}

	/**
	 * Loads one repeat number by key; since _id is the primary key the loop runs at most once, and
	 * the result is null when nothing matches. banker6 is not read back.
	 */
	public BaccaratTableNumber obtainRepeatGameNumber(long repeatGameNumberSeq) {

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT * FROM repeat_game_number WHERE _id = " + repeatGameNumberSeq;
		
		BaccaratTableNumber number = null;
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()) {
			number = new BaccaratTableNumber();
			number.setTableNumberSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			number.setInputDate(cursor.getString(cursor.getColumnIndex("input_date")));
			number.setTableGameSeq(cursor.getLong(cursor.getColumnIndex("repeat_game_id")));
			number.setValue(cursor.getString(cursor.getColumnIndex("value")));
			number.setPpair(cursor.getString(cursor.getColumnIndex("ppair")));
			number.setBpair(cursor.getString(cursor.getColumnIndex("bpair")));
			number.setPlayer(cursor.getLong(cursor.getColumnIndex("player")));
			number.setBanker(cursor.getLong(cursor.getColumnIndex("banker")));
			number.setTie(cursor.getLong(cursor.getColumnIndex("tie")));
			number.setPlayerPair(cursor.getLong(cursor.getColumnIndex("player_pair")));
			number.setBankerPair(cursor.getLong(cursor.getColumnIndex("banker_pair")));
		}
		cursor.close();

		return number;
	}

	/**
	 * All numbers of one repeat game in entry order, ascending _id.
	 */
	public List<BaccaratTableNumber> searchRepeatGameNumber(long repeatGameSeq) {

		List<BaccaratTableNumber> list = new ArrayList<BaccaratTableNumber>();

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String sql = "SELECT * FROM repeat_game_number WHERE repeat_game_id = " + repeatGameSeq + " order by _id asc  ";
		
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()) {
			BaccaratTableNumber number = new BaccaratTableNumber();
			number.setTableNumberSeq(cursor.getLong(cursor.getColumnIndex("_id")));
			number.setInputDate(cursor.getString(cursor.getColumnIndex("input_date")));
			number.setTableGameSeq(cursor.getLong(cursor.getColumnIndex("repeat_game_id")));
			number.setValue(cursor.getString(cursor.getColumnIndex("value")));
			number.setPpair(cursor.getString(cursor.getColumnIndex("ppair")));
			number.setBpair(cursor.getString(cursor.getColumnIndex("bpair")));
			number.setPlayer(cursor.getLong(cursor.getColumnIndex("player")));
			number.setBanker(cursor.getLong(cursor.getColumnIndex("banker")));
			number.setTie(cursor.getLong(cursor.getColumnIndex("tie")));
			number.setPlayerPair(cursor.getLong(cursor.getColumnIndex("player_pair")));
			number.setBankerPair(cursor.getLong(cursor.getColumnIndex("banker_pair")));
			
			list.add(number);
		}
		cursor.close();

		return list;
	}

	/**
	 * Opens baccarat.db at DATABASE_VERSION using the application context, and builds or migrates
	 * the schema when the file is first opened.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

	    DatabaseHelper() {

	        // BaseApplication.ApplicationObject must already be set, or this line fails before the
	        // helper exists.
	        super(BaseApplication.ApplicationObject.getApplicationContext(), "baccarat.db", null,
	                DATABASE_VERSION);
	    }

	    /**
	     * Runs once for a new file and creates all six tables at the version 3 layout directly, so
	     * a fresh install never passes through onUpgrade.
	     */
	    @Override
		public void onCreate(SQLiteDatabase db) {

	        String sCreate = null;

	        // One try covers all statements: when one fails, the stack trace is printed, the
	        // remaining tables are not created and onCreate still returns normally.
	        try {
	        	sCreate = "create table casino" +
						" (_id integer primary key autoincrement, name text null" +
						", code text null" +
						", input_date text not null" +
						", location_id integer not null" +
						",   setting text null" +
						", send_result text null" +
						", result_update_date text null" +
						");";
				db.execSQL(sCreate);

	        	sCreate = "create table baccarat_table" +
						" (_id integer primary key autoincrement, name text null" +
						", type text null" +
						", count_zero text null" +
						",    setting text null" +
						", input_date text not null" +
						", casino_id integer not null" +
						", send_result text null" +
						", result_update_date text null" +
						");";
				db.execSQL(sCreate);

	        	sCreate = "create table baccarat_table_game" +
						" (_id integer primary key autoincrement, start_time text not null" +
						", player_count integer null" +
						", banker_count integer null" +
						", tie_count integer null" +
						", ppair_count integer null" +
						", bpair_count integer null" +
						",  baccarat_table_id integer not null" +
						", send_result text null" +
						", result_update_date text null" +
						");";
				db.execSQL(sCreate);

        		sCreate = "create table baccarat_table_number" +
        				" (_id integer primary key autoincrement, value text null" +
        				", ppair text null" +
        				", bpair text null" +
        				", banker6 text null" +
        				",  player integer null" +
        				", banker integer null" +
        				", tie integer null" +
        				", player_pair integer null" +
        				", banker_pair integer null" +
        				", member_id integer null" +
        				",   input_date text not null" +
        				", table_game_id integer not null" +
        				", send_result text null" +
        				", result_update_date text null" +
        				");";
            	db.execSQL(sCreate);

            	sCreate = "create table member" +
						" (_id integer primary key autoincrement, email text null" +
						", password text null" +
						", name text null" +
						",  settting text null" +
						", input_date text not null" +
						", mobile_no text null" +
						", send_result text null" +
						", result_update_date text null" +
						");";
				db.execSQL(sCreate);

	            sCreate = "create table repeat_game" +
	                    " (_id integer primary key autoincrement, play_time text not null" +
                        ",  play_player integer null" +
                        ", play_banker integer null" +
                        ", play_tie integer null" +
                        ", play_ppair integer null" +
                        ", play_bpair integer null" +
                        ",  win_player integer null" +
                        ", win_banker integer null" +
                        ", win_tie integer null" +
                        ", win_ppair integer null" +
                        ", win_bpair integer null" +
                        ",  money_player real null" +
                        ", money_banker real null" +
                        ", money_tie real null" +
                        ", money_ppair real null" +
                        ", money_bpair real null" +	    
	            		",  table_game_id integer not null" +
	            		", send_result text null" +
	            		", result_update_date text null" +
	            		");";
	            db.execSQL(sCreate);
	            
	            sCreate = "create table repeat_game_number" +
	            		" (_id integer primary key autoincrement, value text null" +
	            		", ppair text null" +
	            		", bpair text null" +
	            		", banker6 text null" +
	            		",  player integer null" +
	            		", banker integer null" +
	            		", tie integer null" +
	            		", player_pair integer null" +
	            		", banker_pair integer null" +
	            		", member_id integer null" +
	            		",   input_date text not null" +
	            		", repeat_game_id integer not null" +
	            		", send_result text null" +
	            		", result_update_date text null" +
	            		");";
	            db.execSQL(sCreate);
	    	} catch (SQLException e) {
	    		e.printStackTrace();
	    	}
		}

		/**
		 * Brings an older file up to the current layout; SQLiteOpenHelper calls this only when the
		 * stored version is below newVersion. Going from 1 to 3 runs both blocks; going from 2 to
		 * 3 runs only the second.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Each version 2 column add has its own try with an ignored error, so a column that
			// already exists does not stop the other statements.
			if( oldVersion < 2 ) {
				try {
					db.execSQL("ALTER TABLE casino ADD COLUMN setting text ;");
				} catch( SQLException e ) {}
				
				try {
					db.execSQL("ALTER TABLE baccarat ADD COLUMN setting text ;");
				} catch( SQLException e ) {}
				
				try {
					db.execSQL("ALTER TABLE member ADD COLUMN setting text ;");
				} catch( SQLException e ) {}
			}
			
			// All version 3 steps share one try block. An SQLException at any statement is
			// thrown on, so the open fails, the upgrade is rolled back and runs again next time.
			if( newVersion >= 3 ) {
				// With DATABASE_VERSION fixed at 3, newVersion is always 3 here, so every upgrade
				// call enters this block.
				try {
					// The rename comes first because the UPDATE and the later migration statements
					// refer to baccarat_table; resetting send_result to 'N' makes every existing
					// table unsent again.
					db.execSQL("ALTER TABLE baccarat RENAME TO baccarat_table ;");
					db.execSQL("UPDATE baccarat_table SET send_result = 'N' ;");

					db.execSQL("create table baccarat_table_game" +
							" (_id integer primary key autoincrement, start_time text not null" +
							", player_count integer null" +
							", banker_count integer null" +
							", tie_count integer null" +
							", ppair_count integer null" +
							", bpair_count integer null" +
							",  baccarat_table_id integer not null" +
							", send_result text null" +
							", result_update_date text null" +
							");");

	        		db.execSQL("create table baccarat_table_number" +
	        				" (_id integer primary key autoincrement, value text null" +
	        				", ppair text null" +
	        				", bpair text null" +
	        				", banker6 text null" +
	        				",  player integer null" +
	        				", banker integer null" +
	        				", tie integer null" +
	        				", player_pair integer null" +
	        				", banker_pair integer null" +
	        				", member_id integer null" +
	        				",   input_date text not null" +
	        				", table_game_id integer not null" +
	        				", send_result text null" +
	        				", result_update_date text null" +
	        				");");

	        		// Copies the old start times into games, keeping the old _id values so game
	        		// ids survive the move; rows with baccarat_id of 0 or less are not copied.
	        		db.execSQL("insert into baccarat_table_game(_id, start_time, baccarat_table_id, send_result) " +
							"select _id, start_time, baccarat_id, 'N' from game_start_time where baccarat_id > 0 ; ");
	    		
	        		// Must run after the game rows exist, because it reads baccarat_table_game,
	        		// and before the drops, because it reads baccarat_member_number.
	        		migrateNumber(db);

	        		// Old tables are dropped only after all their rows are copied; any old number
	        		// that no game claimed is discarded here.
	        		db.execSQL("DROP TABLE game_start_time;");
	        		db.execSQL("DROP TABLE baccarat_member_number;");

	        		db.execSQL("create table repeat_game" +
	                    " (_id integer primary key autoincrement, play_time text not null" +
                        ",  play_player integer null" +
                        ", play_banker integer null" +
                        ", play_tie integer null" +
                        ", play_ppair integer null" +
                        ", play_bpair integer null" +
                        ",  win_player integer null" +
                        ", win_banker integer null" +
                        ", win_tie integer null" +
                        ", win_ppair integer null" +
                        ", win_bpair integer null" +
                        ",  money_player real null" +
                        ", money_banker real null" +
                        ", money_tie real null" +
                        ", money_ppair real null" +
                        ", money_bpair real null" +
	            		",  table_game_id integer not null" +
	            		", send_result text null" +
	            		", result_update_date text null" +
	            		");");
	            
	        		db.execSQL("create table repeat_game_number" +
	            		" (_id integer primary key autoincrement, value text null" +
	            		", ppair text null" +
	            		", bpair text null" +
	            		", banker6 text null" +
	            		",  player integer null" +
	            		", banker integer null" +
	            		", tie integer null" +
	            		", player_pair integer null" +
	            		", banker_pair integer null" +
	            		", member_id integer null" +
	            		",   input_date text not null" +
	            		", repeat_game_id integer not null" +
	            		", send_result text null" +
	            		", result_update_date text null" +
	            		");");
	    		} catch (SQLException e) {
	    			throw e;
	    		}
			}
		}
		
		/**
		 * Moves the old per-table numbers into baccarat_table_number, assigning each
		 * number to the newest game that started at or before its input date.
		 * 
		 * @param db
		 */
		private void migrateNumber(SQLiteDatabase db) {

			// Games are read newest _id first, so each number is claimed by the latest game of its
			// table that started no later than it. This holds only when, within a table, a higher
			// game _id also has a later start_time.
			Cursor cursor = db.rawQuery("SELECT baccarat_table_id, _id, start_time " +
												" FROM baccarat_table_game " +
												"ORDER BY _id desc ", null);
			while(cursor.moveToNext()) {
				// start_time is compared as text against input_date below, so both must share the
				// same fixed-width digit format for the comparison to follow time.
				String start_time = cursor.getString(cursor.getColumnIndex("start_time"));
				int baccarat_table_id = cursor.getInt(cursor.getColumnIndex("baccarat_table_id"));

        		// Copies the numbers of this game's table entered at or after its start time,
        		// keeping their _id and send_result and setting table_game_id to this game's _id.
        		// For example, with game 8 starting at 10:00 and game 7 at 09:00 on one table, a
        		// number entered at 10:30 goes to game 8 here.
        		db.execSQL("INSERT INTO baccarat_table_number(_id, value, ppair, bpair, player, banker, tie, player_pair, banker_pair, member_id, input_date, "+
        						" table_game_id, send_result)  SELECT _id, value, ppair, bpair, player, banker, tie, player_pair, banker_pair, member_id, input_date, " +
        						cursor.getInt(cursor.getColumnIndex("_id")) + ", send_result " +
        						"FROM baccarat_member_number WHERE baccarat_id = " + baccarat_table_id + " AND input_date >= '" + start_time + "' ORDER BY _id asc ");
				
				// Deleting the copied numbers is what limits older games: continuing the example,
				// when game 7 is processed the 10:30 number is already gone, so only a number
				// entered at 09:30 is moved to game 7.
				db.execSQL("DELETE FROM baccarat_member_number WHERE baccarat_id = " + baccarat_table_id + " AND input_date >= '" + start_time + "'");
			}
			// Closed only after the loop, since each step reads the current game row from this
			// cursor.
			cursor.close();
		}
	}
}
