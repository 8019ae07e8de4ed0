/*
 * Keeps a grid of name and value pairs stored in a single record of a MIDP record store. The
 * constructor opens or creates the store. It seeds default names and zero values when the store is
 * empty or its header does not match; otherwise it reads the grid back. insertEntry changes only
 * the first column, and only in memory. save writes the whole grid over record 1 through
 * serialize, which is the one writer of the record format.
 */
package bowling;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class ScoreTable {
    private String names[][];
    private int values[][];
    private int cols;
    private int rows;
    private String storeName;

    public ScoreTable(String name, int colCount, int rowCount) throws Exception {
        int recreated = 0;
        RecordStore recordstore = null;
        storeName = name;
        rows = rowCount;
        cols = colCount;
        try {
            // If opening throws, the store is deleted and opened again from scratch.
            recordstore = RecordStore.openRecordStore(name, true);
        } catch (Exception e) {
            RecordStore.deleteRecordStore(name);
            recordstore = RecordStore.openRecordStore(name, true);
            recreated = 1;
        }
        // An empty store gets a default grid in which each row holds the names p0, p1 and so on by
        // column, all with value 0. This grid is written as record 1.
        if (recordstore.getNumRecords() == 0) {
            names = new String[rowCount][];
            values = new int[rowCount][];
            for (int i1 = 0; i1 < rowCount; i1++) {
                names[i1] = new String[colCount];
                values[i1] = new int[colCount];
                for (int j1 = 0; j1 < colCount; j1++) {
                    names[i1][j1] = "p".concat(String.valueOf(String.valueOf(j1)));
                    values[i1][j1] = 0;
                }
            }
            byte data[] = serialize();
            try {
                recordstore.addRecord(data, 0, data.length);
            } finally {
                recordstore.closeRecordStore();
            }
        } else {
            // Record 1 starts with a byte row count, a byte column count and a boolean. These are
            // followed by the names in row-major order, each written as UTF and followed by an int
            // value.
            byte record[] = recordstore.getRecord(1);
            DataInputStream datainputstream = new DataInputStream(new ByteArrayInputStream(record));
            byte storedRows = datainputstream.readByte();
            byte storedCols = datainputstream.readByte();
            boolean flag = datainputstream.readBoolean();
            // The stored header must match the requested size and carry the true flag. Otherwise
            // the store is deleted, recreated and seeded.
            if (storedRows == rowCount && storedCols == colCount && flag) {
                names = new String[rowCount][];
                values = new int[rowCount][];
                for (int k1 = 0; k1 < rowCount; k1++) {
                    names[k1] = new String[colCount];
                    values[k1] = new int[colCount];
                    for (int l1 = 0; l1 < colCount; l1++) {
                        names[k1][l1] = datainputstream.readUTF();
                        values[k1][l1] = datainputstream.readInt();
                    }
                }
                datainputstream.close();
                datainputstream = null;
            } else {
                datainputstream.close();
                datainputstream = null;
                recordstore.closeRecordStore();
                RecordStore.deleteRecordStore(name);
                // The store is gone, so a table made now seeds it anew as on first use.
                ScoreTable seeded = new ScoreTable(name, colCount, rowCount);
                names = seeded.names;
                values = seeded.values;
                // Reopens the store so that the close after this branch acts on an open handle.
                recordstore = RecordStore.openRecordStore(name, true);
                recreated = 1;
            }
            recordstore.closeRecordStore();
        }
    }

    public String getName(int row, int col)
            throws Exception {
        // Only upper bounds are checked here. A negative index fails later, on the array access.
        if (row >= rows) {
            throw new Exception(String.valueOf(String.valueOf((new StringBuffer("row(")).append(row).append(")>=rows(").append(rows).append(")"))));
        }
        if (col >= cols) {
            throw new Exception(String.valueOf(String.valueOf((new StringBuffer("col(")).append(col).append(")>=cols(").append(cols).append(")"))));
        } else {
            return names[row][col];
        }
    }

    public int getValue(int row, int col)
            throws Exception {
        if (row >= rows) {
            throw new Exception(String.valueOf(String.valueOf((new StringBuffer("row(")).append(row).append(")>=rows(").append(rows).append(")"))));
        }
        if (col >= cols) {
            throw new Exception(String.valueOf(String.valueOf((new StringBuffer("col(")).append(col).append(")>=cols(").append(cols).append(")"))));
        } else {
            return values[row][col];
        }
    }

    public void save()
            throws Exception {
        // Relies on record 1 existing, as the constructor leaves it.
        RecordStore recordstore = RecordStore.openRecordStore(storeName, true);
        try {
            byte data[] = serialize();
            recordstore.setRecord(1, data, 0, data.length);
        } finally {
            recordstore.closeRecordStore();
        }
    }

    private byte[] serialize()
            throws Exception {
        ByteArrayOutputStream bytearrayoutputstream = null;
        byte data[] = null;
        try {
            bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
					// The counts are written as single bytes. Sizes above 127 read back as
					// different signed values, which forces a reseed on the next load.
					dataoutputstream.writeByte(rows);
					dataoutputstream.writeByte(cols);
					// The constructor loads stored data only when this flag reads true.
					dataoutputstream.writeBoolean(true);
					for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    dataoutputstream.writeUTF(names[i][j]);
                    dataoutputstream.writeInt(values[i][j]);
                }
            }

            data = bytearrayoutputstream.toByteArray();
        } catch (Exception exception) {
            throw exception;
        }
        if (bytearrayoutputstream != null) {
            bytearrayoutputstream.close();
        }
        return data;
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    /**
     * Returns the top of the first column, which insertEntry keeps sorted from highest to lowest.
     */
    public int getTopValue() {
        return values[0][0];
    }

    // Inserts a score into the first column, keeping it sorted from highest to lowest.
    public void insertEntry(String name, int score)
            throws Exception {
        int k;
        // Stops at the first row whose score is not above the new one. A new score that ties an
        // existing one goes ahead of it.
        for (k = 0; k <= rows - 1 && score < values[k][0]; k++) {
            ;
        }
        // Shifts rows k through rows-2 down by one and drops the last entry; only column 0 moves.
        // For example, inserting 70 into [90,70,50] gives k=1 and the result [90,70(new),70].
        for (int i = rows - 1; i > k; i--) {
            names[i][0] = names[i - 1][0];
            values[i][0] = values[i - 1][0];
        }
        // k equals rows when the score is below every entry, and then nothing changes. Any change
        // stays in memory until save is called.
        if (k < rows) {
            names[k][0] = name;
            values[k][0] = score;
        }
    }
}
