/*
 * Exercises `BaccaratController`, `RepeatController` and `BaccaratDBAdapter` on the app's SQLite
 * database, with `TestSupport.reset` before each test. `storeGame` records five hands on a stored
 * table. Fresh controllers then reload that game by sequence number, so the checks of counts,
 * money, runs, charts and row removal read the database and not memory. `RepeatController` replays
 * bets against the same stored game. Two more tests write a version 2 database file by hand before
 * the adapter first opens it: one checks how the upgrade moves numbers into games, the other that
 * a failed upgrade leaves the file as it was.
 */
package com.galnerex.casino.baccarat;

import static com.galnerex.casino.baccarat.TestSupport.hand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.casino.baccarat.ui.repeat.RepeatController;
import com.galnerex.casino.pojo.BaccaratTableGame;
import com.galnerex.casino.pojo.BaccaratTableNumber;
import com.galnerex.casino.pojo.RepeatGame;
import com.galnerex.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private BaccaratController controller;
    private BaccaratTableGame game;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // This controller only stores hands; reads go through new controllers.
        controller = new BaccaratController();
    }

    /** P, P, T, B (banker 6, banker pair), P (player pair bet lost) on a stored table. */
    private void storeGame() {
        game = new BaccaratTableGame();
        game.setStartTime(DateUtils.getCurrentTime());
        game.setBaccaratTableSeq(TestSupport.storeTable());

        controller.addNumber(hand("P", 100, 0, 0, 10, 0, "p"), game);
        controller.addNumber(hand("P", 0, 50, 0, 0, 0, ""), game);
        controller.addNumber(hand("T", 100, 0, 20, 0, 0, ""), game);
        controller.addNumber(hand("B", 0, 100, 0, 0, 10, "b6"), game);
        controller.addNumber(hand("P", 100, 0, 0, 10, 0, ""), game);
    }

    @Test
    public void tableGameCountsMoneyRunsAndChina() {
        storeGame();
        BaccaratController loaded = new BaccaratController();
        // Loading by table sequence number alone shows that `storeGame` put its hands in the
        // database.
        loaded.initialize(game.getBaccaratTableSeq());
        BaccaratTableNumber last = loaded.calculateTotalCount();

        assertEquals(3, last.getPlayerCount());
        assertEquals(1, last.getBankerCount());
        assertEquals(1, last.getTieCount());
        assertEquals(1, last.getPlayerPairCount());
        assertEquals(1, last.getBankerPairCount());
        List<BaccaratTableNumber> numbers = loaded.getNumberList();
        // 100 + 110 pair; -50; tie 20 * 8; banker 6 pays half + 110 pair; 100 - 10 lost pair
        double[] money = {210, -50, 160, 160, 90};
        // Money is a double, so each hand is compared within 0.001.
        for (int i = 0; i < money.length; i++) assertEquals(money[i], numbers.get(i).getMoney(), 0.001);
        // The total is the sum of the per-hand money: 210 - 50 + 160 + 160 + 90 = 570.
        assertEquals(570, last.getTotal(), 0.001);

        List<List<BaccaratTableNumber>> runs = loaded.generateDatas();
        // The run sizes 3, 1, 1 show that the tie stays in the running player run: P P T, then B,
        // then P.
        assertEquals(3, runs.size());
        assertEquals(Arrays.asList(3, 1, 1), Arrays.asList(runs.get(0).size(), runs.get(1).size(), runs.get(2).size()));
        // stakes 1, 2: the long run wins 1, each single run loses the next stake (2, then 1)
        assertEquals(-1, loaded.calculateSecondBettingRule(new int[]{1, 2}, runs));
        BaccaratController empty = new BaccaratController();
        // A controller with no data is expected to give 1 for the same stakes.
        assertEquals(1, empty.calculateSecondBettingRule(new int[]{1, 2}, empty.generateDatas()));
        assertEquals(Arrays.asList(Arrays.asList(false)), loaded.generateChina(1));
        // The second series moves up one for each P, down one for each B and holds on a T: 0, 1,
        // 2, 2, 1, 2, while the first series just counts positions.
        assertEquals("0,1,2,3,4,5", loaded.obtainChartDatas()[0]);
        assertEquals("0,1,2,2,1,2", loaded.obtainChartDatas()[1]);

        // `removeRow` reports 1 and deletes the last hand from the database, leaving 4 of the 5.
        assertEquals(1, loaded.removeRow());
        assertEquals(4, BaccaratDBAdapter.getInstance().loadTableNumberListByGame(game.getTableGameSeq()).size());
    }

    @Test
    public void repeatGameReplaysBetsUntilTheOriginalEnds() {
        storeGame();
        RepeatController repeat = new RepeatController();
        // Initializing a replay for a game that has no replay yet returns null.
        assertNull(repeat.initialize(0, game.getTableGameSeq()));
        RepeatGame repeatGame = new RepeatGame();
        repeatGame.setTableGameSeq(game.getTableGameSeq());
        repeatGame.setPlayTime(DateUtils.getCurrentTime());

        repeatGame = repeat.addRepeatNumber(hand("P", 100, 0, 0, 0, 0, ""), repeatGame);
        repeatGame = repeat.addRepeatNumber(hand("B", 0, 100, 0, 0, 0, ""), repeatGame);
        // The third original hand was a tie, so a tie stake of 10 pays eight times, 80.
        repeatGame = repeat.addRepeatNumber(hand("", 0, 0, 10, 0, 0, ""), repeatGame);
        // the original hand was a banker 6 with a banker pair: half the banker bet and the pair
        repeatGame = repeat.addRepeatNumber(hand("B", 0, 100, 0, 0, 10, ""), repeatGame);
        repeatGame = repeat.addRepeatNumber(hand("P", 100, 0, 0, 0, 0, ""), repeatGame);
        // Result code 1 is expected while the replay is still within the original's five hands.
        assertEquals(1, repeatGame.getResultCode());
        // Player money: hands 1 and 5 bet 100 on P against original P wins, 100 + 100 = 200.
        // Banker money: hand 2 loses 100 against a P, hand 4 gains half of 100 on the banker 6,
        // giving -50. The total is 200 - 50 + 80 + 110 = 340.
        assertEquals(200, repeatGame.getMoneyPlayer(), 0.001);
        assertEquals(-50, repeatGame.getMoneyBanker(), 0.001);
        assertEquals(80, repeatGame.getMoneyTie(), 0.001);
        assertEquals(110, repeatGame.getMoneyBPair(), 0.001);
        assertEquals(1, repeatGame.getCountWinBPair());
        assertEquals(340, repeatGame.getTotalMoney(), 0.001);

        repeatGame = repeat.addRepeatNumber(hand("P", 100, 0, 0, 0, 0, ""), repeatGame);
        // A sixth hand goes past the original game, so the code becomes -2 and the hand is not
        // stored; five replay rows remain.
        assertEquals(-2, repeatGame.getResultCode());
        assertEquals(5, BaccaratDBAdapter.getInstance().searchRepeatGameNumber(repeatGame.getRepeatGameSeq()).size());

        // Removing the last replayed hand takes back its +100, leaving player money at 100, four
        // hands and code 1 again.
        repeatGame = repeat.removeRow(repeatGame);
        assertEquals(1, repeatGame.getResultCode());
        RepeatGame stored = BaccaratDBAdapter.getInstance().obtainRepeatGame(repeatGame.getRepeatGameSeq());
        assertEquals(100, stored.getMoneyPlayer(), 0.001);
        assertEquals(4, repeat.getRepeatNumberList().size());

        // the original's own counts and money, up to the replayed length
        BaccaratTableNumber original = repeat.calculateTotalCountOriginal();
        // At the fourth hand the original scored 160, and its total is 210 - 50 + 160 + 160 = 480.
        assertEquals(160, original.getMoney(), 0.001);
        assertEquals(480, original.getTotal(), 0.001);
    }

    @Test
    public void upgradeFromVersion2MovesNumbersIntoGames() {
        // The old-schema file is created at the app's database path before `BaccaratDBAdapter` is
        // first used, so the adapter's first open has to upgrade it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("baccarat.db"), null);
        old.execSQL("create table casino (_id integer primary key autoincrement, name text, code text, input_date text not null, location_id integer not null, setting text, send_result text, result_update_date text)");
        old.execSQL("create table baccarat (_id integer primary key autoincrement, name text, type text, count_zero text, setting text, input_date text not null, casino_id integer not null, send_result text, result_update_date text)");
        old.execSQL("create table member (_id integer primary key autoincrement, email text, password text, name text, settting text, input_date text not null, mobile_no text, send_result text, result_update_date text, setting text)");
        old.execSQL("create table game_start_time (_id integer primary key autoincrement, start_time text not null, baccarat_id integer)");
        old.execSQL("create table baccarat_member_number (_id integer primary key autoincrement, value text, ppair text, bpair text, player integer, banker integer, tie integer, player_pair integer, banker_pair integer, member_id integer, input_date text not null, baccarat_id integer, send_result text)");
        old.execSQL("insert into casino (name, input_date, location_id) values ('Lisboa', '20200101000000', 1)");
        old.execSQL("insert into baccarat (name, input_date, casino_id, send_result) values ('T1', '20200101000000', 1, 'Y')");
        old.execSQL("insert into game_start_time (_id, start_time, baccarat_id) values (10, '20200101100000', 1)");
        old.execSQL("insert into game_start_time (_id, start_time, baccarat_id) values (12, '20200101120000', 1)");
        // The 11:00 and 11:30 numbers fall between the 10:00 and 12:00 game starts and are
        // expected under game 10. The 12:30 tie is expected first under game 12. The 09:00 number
        // precedes both starts and is not asserted.
        String[][] numbers = {{"P", "20200101110000"}, {"B", "20200101113000"}, {"T", "20200101123000"}, {"P", "20200101090000"}};
        for (String[] number : numbers) {
            ContentValues values = new ContentValues();
            values.put("value", number[0]);
            values.put("input_date", number[1]);
            values.put("baccarat_id", 1);
            old.insert("baccarat_member_number", null, values);
        }
        // The version stored in the file is what marks it as schema version 2.
        old.setVersion(2);
        old.close();

        BaccaratDBAdapter adapter = BaccaratDBAdapter.getInstance();
        assertEquals(2, adapter.loadTableNumberListByGame(10).size());
        assertEquals("T", adapter.loadTableNumberListByGame(12).get(0).getValue());
        // The latest game for table 1 is the one with the later start, sequence 12.
        assertEquals(12, (long) adapter.obtainLastestTableGame(1).getTableGameSeq());
        // After the upgrade the test expects the one stored table to be listed as not sent.
        assertEquals(1, adapter.searchBaccaratTableByNotSend().size());
        assertEquals(0, adapter.searchRepeatGame(10).size());
    }

    @Test
    public void aFailedUpgradeIsRolledBack() {
        java.io.File file = RuntimeEnvironment.getApplication().getDatabasePath("baccarat.db");
        // The database directory may not exist yet, and opening a file whose parent directory is
        // missing throws.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // a version 2 database that never stored a game start
        old.execSQL("create table baccarat (_id integer primary key autoincrement, name text, input_date text not null, casino_id integer not null, send_result text)");
        old.setVersion(2);
        old.close();

        // The failed upgrade must surface as an `SQLException` from `getDatabase`.
        assertThrows(android.database.SQLException.class, () -> BaccaratDBAdapter.getInstance().getDatabase());
        old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The file still reports version 2 and its `baccarat` table can still be queried, so none
        // of the upgrade's changes remain.
        assertEquals(2, old.getVersion());
        assertEquals(0, old.rawQuery("select * from baccarat", null).getCount());
        old.close();
    }
}
