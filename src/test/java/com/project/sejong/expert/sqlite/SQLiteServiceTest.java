/*
 * Runs one sequence of SQLiteService calls on the record-list and play-list tables and checks the
 * rows after each step. Rows are shown as number and title, so "1a 2b " means row 1 titled a and
 * row 2 titled b. This makes the numbering visible, including that the two tables count separately
 * and that update() restarts the record table.
 */
package com.project.sejong.expert.sqlite;

import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.project.sejong.expert.sqlite.TableCreator.MyRecordListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SQLiteServiceTest {
    private static final String REC = MyRecordListInfo.TABLE_NAME, PLAY = TableCreator.MyPlayListInfo.TABLE_NAME;
    private final SQLiteService db = new SQLiteService(RuntimeEnvironment.getApplication());

    /**
     * Rows are ordered by no; an empty table gives "".
     */
    private String rows(String table) {
        StringBuilder sb = new StringBuilder();
        for (Map<Object, Object> row : db.selectQuery("select * from " + table + " order by no", Arrays.asList("no", "title"))) {
            sb.append(row.get("no")).append(row.get("title")).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void eachCallGivesTheRightRows() {
        // open and then create must run before any insert.
        db.open().create();
        db.insert(REC, singletonMap("title", "a"));
        db.insert(REC, singletonMap("title", "b"));
        db.insert(PLAY, singletonMap("title", "p"));
        assertEquals("1a 2b ", rows(REC));
        // Even with null as its first argument this reads the record list, returning the newest
        // row, b.
        assertEquals("b", db.selectLastRecord(null, MyRecordListInfo.getColumnList()).get(0).get("title"));
        assertTrue(db.updateColumn(REC, "1", singletonMap("title", "c")));
        assertTrue(db.deleteItem(REC, "2"));
        assertEquals("1c ", rows(REC));
        // The play list numbers its rows on its own, so its first row is 1 as well.
        assertEquals("1p ", rows(PLAY));
        db.deleteAll(PLAY);
        assertEquals("", rows(PLAY));
        // After update() the record table is empty, and the next insert gets number 1 again.
        db.update();
        assertEquals("", rows(REC));
        db.insert(REC, singletonMap("title", "d"));
        assertEquals("1d ", rows(REC));
    }
}
